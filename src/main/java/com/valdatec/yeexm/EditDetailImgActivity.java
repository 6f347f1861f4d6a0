/*
 * Shows the image paths from the "datas" extra one per page in a ViewPager, starting at the "init"
 * extra, with a "current/total" counter. Each page change calls showCurItem, which updates the
 * counter and shows the check-original button only when a file of the same name exists under
 * MyFileUtil.mOriginDir. The check-original button opens a fullscreen dialog with that file scaled
 * to the screen. The edit button starts ModeActivity with the current path and the EDIT flag.
 */
package com.valdatec.yeexm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatec.yeexm.utils.ImageTools;
import com.valdatec.yeexm.utils.MyFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 逐张查看文件夹中的图片，查看原图，编辑
 */
public class EditDetailImgActivity extends Activity {

	/**
	 * Image paths from the launching intent; the pages, counter and button actions all index into
	 * this list by pager position.
	 */
	private ArrayList<String> datas;
	private ViewPager viewPager;
	private TextView tvCurItem;
	private Button btnCheckOri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActList(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editdetail);
		datas = getIntent().getStringArrayListExtra("datas");
		tvCurItem = (TextView) findViewById(R.id.tv_edit_detail_curItem);
		((TextView) findViewById(R.id.tv_edit_detail_totalItem)).setText("/" + datas.size());
		btnCheckOri = (Button) findViewById(R.id.btn_edit_check_ori);

		// The pager is built in code and added to the placeholder layout so that it fills it.
		viewPager = new ViewPager(this);
		((LinearLayout) findViewById(R.id.linear_includeviewpager)).addView(viewPager,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(EditDetailImgActivity.this);
				// Each page decodes its bitmap, scaled to the screen size, when the page is
				// created; destroyItem removes the view again, so pages the pager drops are not
				// kept.
				image.setImageBitmap(ImageTools.zoomBitmap(datas.get(position), App.screenW, App.screenH));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCurItem(position);
			}
		});
		// showCurItem is called directly because onPageSelected does not fire when the start
		// position is already the current item, as with the default init of 0.
		int init = getIntent().getIntExtra("init", 0);
		viewPager.setCurrentItem(init);
		showCurItem(init);

		btnCheckOri.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog originDialog = new Dialog(EditDetailImgActivity.this,
						android.R.style.Theme_NoTitleBar_Fullscreen);
				originDialog.setContentView(R.layout.origin_layout);
				// The original is found by the current page's file name, e.g. ".../a.jpg" maps to
				// mOriginDir + "a.jpg".
				String origin = originPath(viewPager.getCurrentItem());
				((ImageView) originDialog.findViewById(R.id.iv_origin_img)).setImageBitmap(ImageTools.zoomBitmap(
						origin, App.screenW, App.screenH));
				originDialog.findViewById(R.id.btn_edit_back).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						originDialog.dismiss();
					}
				});
				originDialog.show();
			}
		});
		findViewById(R.id.btn_edit_edit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditDetailImgActivity.this, ModeActivity.class);
				// ModeActivity gets the path of the shown image, not the original.
				intent.putExtra(ModeActivity.ChooseBmpPath, datas.get(viewPager.getCurrentItem()));
				intent.putExtra(ModeActivity.EDIT, true);
				startActivity(intent);
			}
		});
	}

	/** 当前图片的原图路径 */
	private String originPath(int position) {
		// Only the file name is kept, so paths with the same name share one original; mOriginDir
		// is concatenated as it is and must end with a separator for the result to be a valid
		// path.
		return MyFileUtil.mOriginDir + new File(datas.get(position)).getName();
	}

	private void showCurItem(int position) {
		// The counter is 1-based, so position 0 shows "1".
		tvCurItem.setText("" + (position + 1));
		// GONE hides the button when no original exists, so the dialog can only open for a file
		// that is present.
		btnCheckOri.setVisibility(new File(originPath(position)).exists() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause calls bracket the time the screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
