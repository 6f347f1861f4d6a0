/*
 * Opens one image for annotation, lets the user draw strokes or place text boxes on it, then
 * saves, shares or crops the result. onCreate takes the image path from an Intent extra, or, for a
 * screenshot, from CutNoteService after a short wait. It reads only the image bounds to choose the
 * orientation and layout, then builds a TuyaView canvas inside linear_include, either at once or
 * from a one-second Timer that keeps posting to handlertimer until the screenshot decodes. Touches
 * on linear_pingbi reach onTouch, where MAIN picks between adding DrawEditTextView boxes and
 * leaving strokes to the canvas. Many static flags (ISFOCUS, ONCLICK_LEFT, ONCLICK_RIGHT,
 * PAINTCOLOR, PAINTWIDTH, CUTPICTURE) hold mode and menu state that other classes can read. Saving
 * and sharing run in background tasks that write the canvas through TuyaView.saveBitmap, and then
 * hand off to another activity or to a share chooser.
 */
package com.valdatec.yeexm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatec.yeexm.service.CutNoteService;
import com.valdatec.yeexm.utils.MyFileUtil;
import com.valdatec.yeexm.utils.NativeImageLoader;
import com.valdatec.yeexm.utils.TuyaView;
import com.valdatec.yeexm.utils.TuyaView.DrawPath;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ModeActivity extends Activity implements OnTouchListener {

	/**
	 * Names of Intent extras: BmpPath and ChooseBmpPath give onCreate the image path, CutBmpPath
	 * carries the path sent to CutPictureActivity, and EDIT carries whether the origin-view button
	 * is shown.
	 */
	public static final String BmpPath = "bmpPath";
	public static final String ChooseBmpPath = "ChooseBmpPath";
	public static final String CutBmpPath = "CutBmpPath";
	public static final String EDIT = "edit";
	private static final String imageType = ".jpg";
	/**
	 * Set true by the share button and false by the save and cut-save paths, so code outside this
	 * instance can tell which action ran last.
	 */
	public static boolean isShare;

	/** 画笔的颜色 */
	public static int PAINTCOLOR;

	/** 画笔的宽度 */
	public static int PAINTWIDTH;
	/**
	 * Holds NOFOCUS or FOCUS; in text mode addNewView uses it to decide whether a tap only
	 * deselects the boxes or creates a new one. Pause, back and remove all push it back to
	 * NOFOCUS.
	 */
	public static int ISFOCUS = ModeActivity.NOFOCUS;
	public static final int NOFOCUS = 1;
	public static final int FOCUS = 2;
	/** 当前模式：1 为文字模式，2 为涂鸦模式 */
	int MAIN = 2;
	public static final int DRAW = 2;
	public static final int MOVTEXT = 1;
	/** 根据btnLeft的状态判断是否弹出相关左模块 选择颜色和字体大小 */
	public static int ONCLICK_LEFT = ModeActivity.FIRSTONCLICK;
	public static final int FIRSTONCLICK = 1;
	public static final int SECONDCLICK = 2;
	/** 右侧菜单是否已展开 */
	public static int ONCLICK_RIGHT = ModeActivity.FIRSTONCLICK_RIGHT;
	public static final int FIRSTONCLICK_RIGHT = 1;
	public static final int SECONDCLICK_RIGHT = 2;
	/** 截屏图片 */
	Bitmap bm;
	/**
	 * Base bitmap given to each TuyaView built in drawCanvas; MyTask also passes it to
	 * MyFileUtil.saveBitmaps after writing the canvas.
	 */
	private Bitmap newb;
	/** 图片名称获取 */
	private String oriImgName;
	/** 截屏之后重置之前图片 */
	private Bitmap resetBmp;
	/** 用于判断截屏还是从相册传入的路径 */
	public static boolean CUTPICTURE;
	/**
	 * Path of the image being edited. Undo, redo and reset decode it again to get a clean base,
	 * checkOriginImg takes its file name, and MyTask deletes it after saving unless the image was
	 * opened from the list.
	 */
	String result;
	private Dialog isCutDialog, checkOriginDialog;
	/** 点位的显示区域 */
	ViewGroup.LayoutParams lp_dian;
	Resources res;
	ProgressDialog proDialog, proDialog_SHARE_SAVE_OK, proDialog_SAVE_AS;
	int COLORS;
	int WIDTH;
	/** 状态栏高度 */
	int t;
	/**
	 * Current drawing canvas; drawCanvas and checkOriginImg take it out of linear_include and add
	 * a new one, so any saved reference to it goes stale.
	 */
	TuyaView img_cut;
	/**
	 * Every text box made by addEdit, in creation order. The same list object is given to each box
	 * and to img_cut, so removing from it affects all of them. onDestroy sets it to null.
	 */
	List<DrawEditTextView> list = new ArrayList<DrawEditTextView>();
	/** 保存到的时间 */
	public static String dateString;
	/** 完成线程的处理 */
	private static final int INITDONE = 51;
	/** 保存信息完成后提示 */
	private static final int SHARE_SAVE_OK = 0x11;
	/** 另存为功能 */
	private static final int SAVE_AS = 0x22;
	/** 是否放大查看图片 */
	private static boolean isClick = false;
	/** 临时保存目录 */
	public static String path = MyFileUtil.mTempDir;
	ImageView dian;
	ImageView mHintView;
	Button bt_share;
	Button bt_save, btn_origin;
	Intent shareIntent;
	Timer mTimer;
	ImageButton imbt_remove;
	ImageButton img_btbackground, img_btbackground2, imbt_choose,
			imbt_choose_right, imbt_movecut, imbt_movedraw, imbt_movetext,
			imbt_forward, imbt_back, imbt_reset;
	ImageButton imbt_hong, imbt_lv, imbt_lan, imbt_zi, imbt_cheng, imbt_huang,
			imbt_size1, imbt_size2, imbt_size3, imbt_size4, imbt_size5;
	/**
	 * Defaults for each new text box; chooseWidth and chooseColors change them, and confirming the
	 * origin view resets them to 20 and red.
	 */
	public int TEXTSIZE = 20;
	public int TEXTCOLOR = Color.rgb(242, 0, 0);
	LinearLayout linear_pingbi, linear_shu, linear_heng, linear_right_shu,
			linear_include;
	FrameLayout frame_in;
	FrameLayout frame_include;
	TextView tv;
	private DrawEditTextView editText;
	/**
	 * Coordinates of the latest touch on linear_pingbi, updated on every event before addNewView;
	 * addEdit places new boxes 40 pixels up and left of this point.
	 */
	public static int downX;
	public static int downY;
	/**
	 * True only when the image came from the screenshot service; undo, redo, reset and drawCanvas
	 * then crop the status bar off the top instead of scaling.
	 */
	private boolean CUTSCREEN = false;
	/**
	 * Filled from the saved state in onRestoreInstanceState.
	 */
	private int titleHeight;
	RelativeLayout titleLayout;
	private String mySharePath;

	/**
	 * 是否点击列表的图片打开此图片 true 表明点击列表的图片
	 */
	public boolean boolChooseTag = false;
	/**
	 * Runs on the main thread. Message 1 comes from MyTimerTask once a second. For a screenshot it
	 * tries to decode result: while the file is missing or unreadable decodeFile gives null and
	 * nothing happens, so the next tick tries again. Once it decodes, the canvas is built and
	 * INITDONE stops the timer. For any other source the first tick only cancels the timer.
	 */
	private Handler handlertimer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				if (isScreenShot) {
					bm = BitmapFactory.decodeFile(result);
					if (bm != null) {
						oriImgName = dateString + ".png";
						Rect frame = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(
								frame);
						// Builds the canvas from the screenshot at the full screen size; the
						// INITDONE sent next cancels the timer, so the image is not drawn a second
						// time.
						drawCanvas(App.screenW, App.screenH, result);
						handlertimer.sendEmptyMessage(INITDONE);
					}
				} else {
					if (mTimer != null)
						mTimer.cancel();
				}
				break;
			case INITDONE:
				if (mTimer != null)
					mTimer.cancel();
				// If the activity is already closing, this returns before touching its dialog or
				// views.
				if (ModeActivity.this.isFinishing()) {
					return;
				}

				if (proDialog != null) {
					if (proDialog.isShowing())
						proDialog.dismiss();
				}

				showOriginBtn();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the Timer thread and only posts message 1, so decoding and view changes happen on
	 * the main thread inside handlertimer.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			handlertimer.sendMessage(msg);
		}

	}

	/**
	 * Set in onCreate when the image is wider than it is tall; img_choose uses it to choose
	 * between the landscape and portrait animations of the left menu.
	 */
	public static boolean IsLandScape;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActList(this);
		// Must run before setContentView; the framework rejects window features requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		result = "";
		oriImgName = "";

		// Runs first so dateString is ready before any file name built from it.
		getTimes();
		CutPictureActivity.bolFirstCut = false;
		// 获得截图页面传来图片的路径
		Intent intent = getIntent();
		// BmpPath is checked before ChooseBmpPath, and the screenshot service is used only when
		// neither extra is present.
		if (intent.getStringExtra(BmpPath) != null) {
			result = intent.getStringExtra(BmpPath);
			if (intent.hasExtra(EDIT)) {
				isShowOrigin = intent.getBooleanExtra(EDIT, false);
			} else {
				isShowOrigin = false;
			}
			// false here means MyTask deletes the file at result after saving it.
			boolChooseTag = false;
			isScreenShot = false;
			CUTPICTURE = false;
		} else if (intent.getStringExtra(ChooseBmpPath) != null) {
			result = intent.getStringExtra(ChooseBmpPath);
			if (intent.hasExtra(EDIT)) {
				isShowOrigin = intent.getBooleanExtra(EDIT, false);
			} else {
				isShowOrigin = false;
			}
			// Opened from the picture list, so MyTask keeps the source file after saving.
			boolChooseTag = true;
			isScreenShot = false;
			CUTPICTURE = false;
		} else {
			try {
				// Waits 1500 ms on the calling thread before reading the screenshot path from
				// CutNoteService.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			result = CutNoteService.datapath.toString();

			CUTSCREEN = true;
			CUTPICTURE = true;
			boolChooseTag = false;
			isScreenShot = true;
		}
		// Bounds-only decode: no pixels are loaded, and a missing or unreadable file leaves
		// outWidth and outHeight at zero or below, which sends control to the error toast and back
		// to CutActivity.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(result, opts);
		if (opts.outWidth > 0 && opts.outHeight > 0) {
			Log.e(result, result);

			// Only a strictly wider image goes landscape; for example 1920x1080 is landscape,
			// while 1080x1080 and 1080x1920 both use the portrait layout.
			if (opts.outWidth > opts.outHeight) {
				IsLandScape = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setContentView(R.layout.activity_second_land);
				// In landscape, loadPicture is forced on only for screenshots; the portrait branch
				// always sets it, and drawCanvas decodes a new bitmap only while it is true.
				if (CUTSCREEN) {
					App.loadPicture = true;
				}
			} else {
				IsLandScape = false;
				App.loadPicture = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setContentView(R.layout.activity_second);
			}
			if (proDialog != null) {
				proDialog = null;
			}
			// Kept open until INITDONE dismisses it, or until onDestroy.
			proDialog = ProgressDialog.show(this, null,
					"Load....");

			initView();
			// A non-screenshot with loadPicture set is drawn at once; otherwise a timer starts
			// with no delay and a 1000 ms period, and handlertimer decides on each tick.
			if (!isScreenShot && App.loadPicture) {
				oriImgName = dateString + ".png";
				drawCanvas(App.screenW, App.screenH, result);

				handlertimer.sendEmptyMessage(INITDONE);
			} else {
				if (mTimer != null) {
					mTimer.cancel();
				}
				mTimer = new Timer();
				MyTimerTask myTimerTask = new MyTimerTask();

				mTimer.schedule(myTimerTask, 0, 1000);
			}
			// Starting brush matches width button 1 (5) and the red colour button.
			PAINTCOLOR = Color.rgb(242, 0, 0);
			PAINTWIDTH = 5;
			// Must come after initView, where dian is looked up.
			lp_dian = dian.getLayoutParams();
			res = getResources();
			// All touches on the blocking layer go to onTouch, where they become text boxes or
			// close menus.
			linear_pingbi.setOnTouchListener(this);
		} else {
			// The image had no readable size, so the editor closes and CutActivity starts again.
			App.showToast(getResources().getString(R.string.cuterror));
			startActivity(new Intent(this, CutActivity.class));
			finish();
		}

	}

	// 保存各种截屏的笔画
	private List<DrawPath> lists = new ArrayList<DrawPath>();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State is written only when strokes exist; the list is stored as Parcelable, which needs
		// DrawPath to be Parcelable at runtime.
		if (lists.size() > 0) {
			outState.putParcelableArrayList("list",
					(ArrayList<? extends Parcelable>) lists);
			outState.putInt("animHeight", titleLayout.getHeight());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads back only when the "list" key exists, which matches the condition used when
		// saving.
		if (savedInstanceState != null && savedInstanceState.containsKey("list")) {
			lists = savedInstanceState.getParcelableArrayList("list");
			titleHeight = savedInstanceState.getInt("animHeight");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	private boolean isScreenShot;
	//是否显示原图查看按钮
	private void showOriginBtn() {
		btn_origin.setVisibility(isShowOrigin ? View.VISIBLE : View.GONE);
	}

	private boolean isShowOrigin;

	/**
	 * Looks up every control in whichever layout onCreate set, so it must run after
	 * setContentView. Each clickable control gets its own CutButtonOnClick instance, and all
	 * clicks then go through one switch on the view id.
	 */
	private void initView() {
		// 右边编辑页面按钮
		ivPullDown = (ImageView) findViewById(R.id.iv_pull_btn);
		btn_origin = (Button) findViewById(R.id.btn_check_origin);
		bt_share = (Button) findViewById(R.id.btn_share);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_mode_title_contain);
		bt_share.setOnClickListener(new CutButtonOnClick());
		linear_include = (LinearLayout) findViewById(R.id.linear_cut);

		linear_heng = (LinearLayout) findViewById(R.id.linear_heng);
		linear_shu = (LinearLayout) findViewById(R.id.linear_shu);
		linear_right_shu = (LinearLayout) findViewById(R.id.right_shu);
		dian = (ImageView) findViewById(R.id.linear_dian);
		linear_pingbi = (LinearLayout) findViewById(R.id.linear_pingbi);
		frame_in = (FrameLayout) findViewById(R.id.frame_in);

		imbt_movetext = (ImageButton) findViewById(R.id.move_text);
		imbt_movedraw = (ImageButton) findViewById(R.id.move_draw);
		imbt_movecut = (ImageButton) findViewById(R.id.move_cut);
		imbt_remove = (ImageButton) findViewById(R.id.imbt_remove);
		imbt_forward = (ImageButton) findViewById(R.id.imbt_forward);
		imbt_back = (ImageButton) findViewById(R.id.imbt_back);
		imbt_reset = (ImageButton) findViewById(R.id.imbt_reset);
		imbt_choose = (ImageButton) findViewById(R.id.img_choose);
		imbt_choose_right = (ImageButton) findViewById(R.id.img_choose_right);
		img_btbackground = (ImageButton) findViewById(R.id.img_btbackground);
		img_btbackground2 = (ImageButton) findViewById(R.id.img_btbackground2);
		bt_quit = (Button) findViewById(R.id.bt_back);
		bt_save = (Button) findViewById(R.id.bt_save);
		imbt_hong = (ImageButton) findViewById(R.id.hong);
		imbt_lv = (ImageButton) findViewById(R.id.lv);
		imbt_lan = (ImageButton) findViewById(R.id.lan);
		imbt_zi = (ImageButton) findViewById(R.id.zi);
		imbt_cheng = (ImageButton) findViewById(R.id.cheng);
		imbt_huang = (ImageButton) findViewById(R.id.huang);
		imbt_size1 = (ImageButton) findViewById(R.id.width_1);
		imbt_size2 = (ImageButton) findViewById(R.id.width_2);
		imbt_size3 = (ImageButton) findViewById(R.id.width_3);
		imbt_size4 = (ImageButton) findViewById(R.id.width_4);
		imbt_size5 = (ImageButton) findViewById(R.id.width_5);
		imbt_movedraw.setOnClickListener(new CutButtonOnClick());
		// 保存
		bt_save.setOnClickListener(new CutButtonOnClick());
		btn_origin.setOnClickListener(new CutButtonOnClick());
		// 退出
		bt_quit.setOnClickListener(new CutButtonOnClick());
		// 按钮的返回
		imbt_back.setOnClickListener(new CutButtonOnClick());
		imbt_forward.setOnClickListener(new CutButtonOnClick());
		imbt_reset.setOnClickListener(new CutButtonOnClick());
		imbt_remove.setOnClickListener(new CutButtonOnClick());
		imbt_movecut.setOnClickListener(new CutButtonOnClick());
		imbt_choose.setOnClickListener(new CutButtonOnClick());
		imbt_choose_right.setOnClickListener(new CutButtonOnClick());
		// 左划界面按钮
		imbt_hong.setOnClickListener(new CutButtonOnClick());
		imbt_movetext.setOnClickListener(new CutButtonOnClick());
		imbt_lv.setOnClickListener(new CutButtonOnClick());
		imbt_lan.setOnClickListener(new CutButtonOnClick());
		imbt_zi.setOnClickListener(new CutButtonOnClick());
		imbt_cheng.setOnClickListener(new CutButtonOnClick());
		imbt_huang.setOnClickListener(new CutButtonOnClick());
		imbt_size1.setOnClickListener(new CutButtonOnClick());
		imbt_size2.setOnClickListener(new CutButtonOnClick());
		imbt_size3.setOnClickListener(new CutButtonOnClick());
		imbt_size4.setOnClickListener(new CutButtonOnClick());
		imbt_size5.setOnClickListener(new CutButtonOnClick());
		ivPullDown.setOnClickListener(new CutButtonOnClick());
	}

	/**
	 * Handles every click by view id. Colour and width buttons update the brush and the dian
	 * preview. Mode buttons switch between text and drawing. The remaining buttons run undo and
	 * redo, save, share, crop, the menus and the origin view.
	 */
	class CutButtonOnClick implements OnClickListener {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.imbt_back:
				imgButtonBack();
				break;
			case R.id.imbt_forward:
				imgButtonForward();
				break;
			case R.id.imbt_reset:
				imgButtonReset();
				break;
			case R.id.imbt_remove:
				imgButtonRemove();
				break;
			// Each colour button shows its circle drawable in dian and stores an index from 1 to 6
			// in COLORS; chooseColors turns that index into the RGB value for both strokes and
			// text.
			case R.id.hong:
				Drawable shape = res.getDrawable(R.drawable.shape_circle);
				dian.setImageDrawable(shape);
				COLORS = 1;
				chooseColors();
				break;
			case R.id.lv:
				Drawable shape_lv = res.getDrawable(R.drawable.shape_circle_lv);
				dian.setImageDrawable(shape_lv);
				COLORS = 2;
				chooseColors();
				break;
			case R.id.lan:
				Drawable shape_lan = res
						.getDrawable(R.drawable.shape_circle_lan);
				dian.setImageDrawable(shape_lan);
				COLORS = 3;
				chooseColors();
				break;
			case R.id.zi:
				Drawable shape_zi = res
						.getDrawable(R.drawable.shape_circle_zi);
				dian.setImageDrawable(shape_zi);
				COLORS = 4;
				chooseColors();
				break;
			case R.id.cheng:
				Drawable shape_cheng = res
						.getDrawable(R.drawable.shape_circle_cheng);
				dian.setImageDrawable(shape_cheng);
				COLORS = 5;
				chooseColors();
				break;
			case R.id.huang:
				Drawable shape_huang = res
						.getDrawable(R.drawable.shape_circle_huang);
				dian.setImageDrawable(shape_huang);
				COLORS = 6;
				chooseColors();
				break;
			// The dian preview is sized as a fraction of imbt_choose's height using integer
			// division: for a height of 120 the five buttons give 20, 30, 40, 60 and 120 minus 40,
			// which is 80.
			case R.id.width_1:
				lp_dian.height = imbt_choose.getHeight() / 6;
				lp_dian.width = imbt_choose.getHeight() / 6;
				dian.setLayoutParams(lp_dian);
				WIDTH = 1;
				chooseWidth();
				break;
			case R.id.width_2:
				lp_dian.height = imbt_choose.getHeight() / 4;
				lp_dian.width = imbt_choose.getHeight() / 4;
				dian.setLayoutParams(lp_dian);
				WIDTH = 2;
				chooseWidth();
				break;
			case R.id.width_3:
				lp_dian.height = imbt_choose.getHeight() / 3;
				lp_dian.width = imbt_choose.getHeight() / 3;
				dian.setLayoutParams(lp_dian);
				WIDTH = 3;
				chooseWidth();
				break;
			case R.id.width_4:
				lp_dian.height = imbt_choose.getHeight() / 2;
				lp_dian.width = imbt_choose.getHeight() / 2;
				dian.setLayoutParams(lp_dian);
				WIDTH = 4;
				chooseWidth();
				break;
			case R.id.width_5:
				lp_dian.height = imbt_choose.getHeight() - imbt_choose.getHeight() / 3;
				lp_dian.width = imbt_choose.getHeight() - imbt_choose.getHeight() / 3;
				dian.setLayoutParams(lp_dian);
				WIDTH = 5;
				chooseWidth();
				break;
			// Once CutPictureActivity has set bolFirstCut, the edit source becomes the cut file
			// named CutName. If the canvas has strokes, a dialog asks what to crop: the button
			// labelled no crops the file at result without strokes, and the one labelled yes first
			// saves the drawn canvas and then crops that copy.
			case R.id.move_cut:
				if (CutPictureActivity.bolFirstCut) {
					CUTPICTURE = false;
					result = MyFileUtil.mCutpathDir + CutName;
				}
				if (img_cut.isDrawL()) {
					isCutDialog = new AlertDialog.Builder(ModeActivity.this)
							.create();
					isCutDialog.show();
					Window window = isCutDialog.getWindow();
					window.setContentView(R.layout.share_delete_dialog);
					TextView tvMainTitle = (TextView) window
							.findViewById(R.id.tv_title);
					TextView ok = (TextView) window
							.findViewById(R.id.tv_cutact_share);
					TextView cancel = (TextView) window
							.findViewById(R.id.tv_cutact_delete);
					TextView tvTitle = (TextView) window
							.findViewById(R.id.tv_cutact_dialog_title);
					tvMainTitle.setText(getResources().getString(
							R.string.tv_dialog_title));
					ok.setText(getResources().getString(R.string.no));
					cancel.setText(getResources().getString(R.string.yes));
					tvTitle.setText(getResources().getString(
							R.string.cutpicturemessage));
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							isCutDialog.dismiss();
							rightMenuBack();
							Intent intent = new Intent(ModeActivity.this,
									CutPictureActivity.class);
							intent.putExtra(CutBmpPath, result);
							startActivityForResult(intent, 1);
						}
					});
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							isCutDialog.dismiss();
							isShare = false;
							saveCutpicDialog = ProgressDialog
									.show(ModeActivity.this, null, getResources()
											.getString(R.string.loadwait));
							// Leaves every box unfocused and without its edit background and
							// shadow before the canvas is written.
							for (int i = 0; i < list.size(); i++) {
								list.get(i).clearFocus();
								list.get(i).setFocusable(false);
								list.get(i).setFocusableInTouchMode(false);
								list.get(i).setBackground(null);
								list.get(i).setShadowLayer(0, 0, 0,
										android.R.color.black);
							}
							String strSaveCutpicpath = MyFileUtil.mCutpathDir;
							new SaveCutPictureAsync()
									.execute(strSaveCutpicpath, dateString);
							rightMenuBack();
							ISFOCUS = NOFOCUS;
						}
					});
				} else {
					rightMenuBack();
					Intent intent = new Intent(ModeActivity.this,
							CutPictureActivity.class);
					intent.putExtra(CutBmpPath, result);
					startActivityForResult(intent, 1);
				}
				break;
			// Enters text mode: the right menu closes, the mode button swaps to the draw option,
			// and linear_pingbi becomes clickable so that taps create boxes.
			case R.id.move_text:
				slideview(-imbt_choose_right.getWidth(), 0, imbt_choose_right);
				imbt_movedraw.setVisibility(View.VISIBLE);
				imbt_movetext.setVisibility(View.GONE);
				Drawable draw_text = res.getDrawable(R.drawable.font_over);
				imbt_choose_right.setImageDrawable(draw_text);
				linear_right_shu.setVisibility(View.GONE);
				ONCLICK_RIGHT = FIRSTONCLICK_RIGHT;
				dian.setVisibility(View.VISIBLE);
				imbt_choose.setVisibility(View.VISIBLE);
				img_btbackground.setVisibility(View.VISIBLE);
				linear_pingbi.setClickable(true);
				MAIN = MOVTEXT;
				frame_in.setClickable(true);
				break;
			// Enters draw mode: linear_pingbi stops being clickable, and MAIN is set to DRAW for
			// onTouch and for any boxes made later.
			case R.id.move_draw:
				slideview(-imbt_choose_right.getWidth(), 0, imbt_choose_right);
				imbt_movedraw.setVisibility(View.GONE);
				imbt_movetext.setVisibility(View.VISIBLE);
				Drawable draw_drawline = res.getDrawable(R.drawable.doodle_over);
				imbt_choose_right.setImageDrawable(draw_drawline);
				linear_right_shu.setVisibility(View.GONE);
				ONCLICK_RIGHT = FIRSTONCLICK_RIGHT;
				dian.setVisibility(View.VISIBLE);
				imbt_choose.setVisibility(View.VISIBLE);
				img_btbackground.setVisibility(View.VISIBLE);
				linear_pingbi.setClickable(false);
				MAIN = DRAW;
				break;
			// The title bar is slid away first, then the left menu opens or closes with the
			// animation set for the current orientation.
			case R.id.img_choose:
				if (titleLayout.getVisibility() == View.VISIBLE) {
					slideview_main(0, -titleLayout.getHeight(), titleLayout);
				}
				if (!IsLandScape) {
					loadLeftMenu();
				} else {
					loadLeftMenuLand();
				}
				break;
			case R.id.img_choose_right:
				if (titleLayout.getVisibility() == View.VISIBLE) {
					slideview_main(0, -titleLayout.getHeight(), titleLayout);
				}
				loadRightMenu();
				break;
			// Brings the title bar back and closes whichever side menu is open, so the title and
			// the menus are never shown at once.
			case R.id.iv_pull_btn:
				titleLayout.setVisibility(View.VISIBLE);
				slideview_mainback(-titleLayout.getHeight(), 0, titleLayout);
				if (ONCLICK_LEFT == SECONDCLICK)
					chooseVisible();
				if (ONCLICK_RIGHT == SECONDCLICK_RIGHT) {
					rightMenuBack();
				}
				break;
			case R.id.bt_back:
				buttonBack();
				break;
			case R.id.bt_save:
				isShare = false;
				TASKCHOOSE = SAVE_TASK;
				// The waiting dialog is shown only when the source is outside the save folder,
				// because only that branch of MyTask.onPostExecute dismisses saveDialog; the other
				// branch opens the save-choice dialog instead.
				if (!result.contains(MyFileUtil.mSaveDir)) {
					saveDialog = ProgressDialog.show(ModeActivity.this,
							null, getResources().getString(
									R.string.loadwait));
				}
				// The canvas is written to path under oriImgName; MyTask decides afterwards
				// whether to move it over the source or hand it to SaveActivity.
				String[] params = new String[] { path, oriImgName };
				for (int i = 0; i < list.size(); i++) {
					list.get(i).clearFocus();
					list.get(i).setFocusable(false);
					list.get(i).setFocusableInTouchMode(false);
					list.get(i).setBackground(null);
					list.get(i).setShadowLayer(0, 0, 0, android.R.color.black);
				}
				new MyTask().execute(params);
				ISFOCUS = NOFOCUS;
				break;
			// The canvas is written into the share folder, then MyTask shares the file named
			// oriImgName in the photo share folder and closes this screen.
			case R.id.btn_share:
				isClick = true;
				isShare = true;
				TASKCHOOSE = SHARE_TASK;
				String[] params_share = new String[] { MyFileUtil.mShareDir,
						oriImgName };
				for (int i = 0; i < list.size(); i++) {
					list.get(i).clearFocus();
					list.get(i).setFocusable(false);
					list.get(i).setFocusableInTouchMode(false);
					list.get(i).setBackground(null);
					list.get(i).setShadowLayer(0, 0, 0, android.R.color.black);
				}
				sharesaveDia = ProgressDialog.show(ModeActivity.this,null, getResources().getString(R.string.loadwait));
				new MyTask().execute(params_share);
				ISFOCUS = NOFOCUS;
				break;
			// With strokes on the canvas the user confirms first, because the origin view replaces
			// the canvas; confirming also resets the text defaults to 20 and red.
			case R.id.btn_check_origin:
				if (img_cut.isDrawL()) {
					checkOriginDialog = new AlertDialog.Builder(ModeActivity.this)
							.create();
					checkOriginDialog.show();
					Window window = checkOriginDialog.getWindow();
					window.setContentView(R.layout.share_delete_dialog);
					TextView tvMainTitle = (TextView) window
							.findViewById(R.id.tv_title);
					TextView ok = (TextView) window
							.findViewById(R.id.tv_cutact_share);
					TextView cancel = (TextView) window
							.findViewById(R.id.tv_cutact_delete);
					TextView tvTitle = (TextView) window
							.findViewById(R.id.tv_cutact_dialog_title);
					tvMainTitle.setText(getResources().getString(
							R.string.tv_dialog_title));
					ok.setText(getResources().getString(R.string.no));
					cancel.setText(getResources().getString(R.string.yes));
					tvTitle.setText(getResources().getString(
							R.string.show_origin_img_dialog_titile));
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							checkOriginDialog.dismiss();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							TEXTSIZE = 20;
							TEXTCOLOR = Color.rgb(242, 0, 0);
							checkOriginImg();
							checkOriginDialog.dismiss();
						}
					});
				} else {
					checkOriginImg();// 原图查看
				}
				break;
			}
		}
	}

	Button bt_quit;
	private Dialog cancelDialog;
	ImageView ivPullDown;

	/**
	 * Returning to this screen puts the saved strokes back onto the canvas and deletes temp.jpg,
	 * but only when strokes were saved.
	 */
	protected void onRestart() {
		if (ISFOCUS == FOCUS) {
			ISFOCUS = NOFOCUS;
		}
		if (lists.size() > 0) {
			img_cut.resetPaint(lists);
			File file = new File(tempPath);
			if (file.exists()) {
				file.delete();
			}
		}
		super.onRestart();
	}

	/**
	 * Clears a pending text focus so the next tap after returning does not add a box straight
	 * away.
	 */
	protected void onPause() {
		if (ISFOCUS == FOCUS) {
			ISFOCUS = NOFOCUS;
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Cancelling the timer stops further ticks from drawing into a destroyed activity. Setting
	 * loadPicture lets the next instance decode its own bitmap.
	 */
	protected void onDestroy() {
		if (list != null) {
			list.clear();
			list = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (proDialog != null) {
			if (proDialog.isShowing()) {
				proDialog.dismiss();
			}
		}
		App.loadPicture = true;
		super.onDestroy();
	}


	/**
	 * Request 1 comes from CutPictureActivity. On success this instance finishes and a new one
	 * opens the cut file through BmpPath, so that file counts as a working copy and MyTask deletes
	 * it after a save.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			CutName = data.getExtras().getString("cutname");
			finish();
			Intent intent = new Intent(ModeActivity.this,
					ModeActivity.class);
			intent.putExtra(ModeActivity.BmpPath, MyFileUtil.mCutpathDir
					+ CutName);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public String CutName;

	/**
	 * Taken once in onCreate; later saves reuse this stamp rather than the time of saving.
	 */
	private void getTimes() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		dateString = formatter.format(currentTime);
	}

	/**
	 * Adds one text box at the last touch point, focuses it and toggles the soft keyboard. It then
	 * gives the shared list to the new box and to the canvas. Example: a tap at (300, 500) gives
	 * left and top margins of 260 and 460.
	 */
	private void addEdit() {
		editText = new DrawEditTextView(this, imbt_remove, frame_in, MAIN,
				imbt_back, imbt_forward, imbt_reset);

		editText.setHint("  ");
		editText.setTextColor(TEXTCOLOR);
		editText.setBackgroundResource(R.drawable.editchoose);
		editText.setShadowLayer(10, 0, 0, Color.BLUE);
		editText.setTextSize(TEXTSIZE);
		editText.setTypeface(Typeface.DEFAULT_BOLD);
		editText.setCursorVisible(true);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();

		// 打开输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it shows the keyboard when it is hidden and
		// hides it when it is already showing.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flParams.setMargins(downX - 40, downY - 40, 0, 0);

		editText.setLayoutParams(flParams);
		frame_in.addView(editText, flParams);

		editText.l = downX - 40;
		editText.t = downY - 40;
		editText.r = 0;
		editText.b = 0;
		list.add(editText);
		editText.initDrawEdit(list);

		img_cut.initEdit(list);
	}

	/**
	 * TASKCHOOSE is set to SAVE_TASK or SHARE_TASK right before a MyTask starts, and
	 * MyTask.onPostExecute branches on it.
	 */
	public final int SAVE_TASK = 1;
	public final int SHARE_TASK = 2;
	public final int SHARECAN_TASK = 3;
	public int TASKCHOOSE;
	private Dialog editSaveDialog, saveDialog, sharesaveDia, saveCutpicDialog;
	Intent editIntent;
	Intent killIntent;

	/**
	 * 异步任务， 在图片保存前进行细节的操作
	 * 
	 */
	private class MyTask extends AsyncTask<String, Object, Object> {

		/**
		 * Runs off the main thread. It writes the canvas to the given folder and name, saves newb
		 * through MyFileUtil, then deletes the edited file unless it was opened from the list, and
		 * empties the cut folder. The writes come before the deletes because result can be the
		 * source of the canvas.
		 */
		@Override
		protected String doInBackground(String... params) {

			String path = params[0];
			String name = params[1];

			img_cut.saveBitmap(path, name);
			MyFileUtil.saveBitmaps(newb);
			if (boolChooseTag == false) {
				// 删除正在编辑的图
				File file_del = new File(result);
				file_del.delete();
			}
			// 删除裁剪的图

			File CutFile = new File(MyFileUtil.mCutpathDir);
			if (CutFile.exists()) {
				// Deletes the files directly inside the cut folder; the folder itself stays.
				File[] files = CutFile.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on the main thread once the write is done. For a save, a source already in the save
		 * folder leads to a choice between "save as", which opens SaveActivity, and overwrite,
		 * which moves the new file over the source and opens the folder view. Any other source
		 * goes straight to SaveActivity. For a share, the saved file goes to the system share
		 * sheet.
		 */
		@Override
		protected void onPostExecute(Object re) {

			switch (TASKCHOOSE) {
			case SAVE_TASK:
				if (result.contains(MyFileUtil.mSaveDir)) {
					editSaveDialog = new AlertDialog.Builder(ModeActivity.this)
							.create();
					editSaveDialog.show();
					Window window = editSaveDialog.getWindow();
					window.setContentView(R.layout.share_delete_dialog);
					TextView tvMainTitle = (TextView) window.findViewById(R.id.tv_title);
					TextView editSaveAs = (TextView) window.findViewById(R.id.tv_cutact_share);
					TextView editSave = (TextView) window.findViewById(R.id.tv_cutact_delete);
					TextView tvTitle = (TextView) window.findViewById(R.id.tv_cutact_dialog_title);
					tvMainTitle.setText(getResources()
							.getString(R.string.tv_dialog_title));
					editSave.setText(getResources().getString(
							R.string.save_yes));
					editSaveAs.setText(getResources().getString(
							R.string.save_other));
					tvTitle.setText(getResources().getString(
							R.string.savemessage));
					editSaveAs.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							editSaveDialog.dismiss();
							Intent intent = new Intent(
									ModeActivity.this,
									SaveActivity.class);
							intent.putExtra(SaveActivity.SAVE_NAME, oriImgName);
							intent.putExtra(
									SaveActivity.ORIGIN_PATH,
									result);
							startActivity(intent);
							finish();
						}
					});

					editSave.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							editSaveDialog.dismiss();
							// Removes the cached large and small bitmaps for this path so the
							// overwritten file is decoded again instead of showing the old cached
							// picture.
							NativeImageLoader.getInstance().removeCacheBmp(
									result);
							NativeImageLoader.getInstance().removeCacheSmBmp(
									result);
							doTransFile(result,
									oriImgName);
							File file = new File(result);
							// The name of the folder holding the image is passed as "data" to
							// EditLargeSDActivity.
							String name = file.getParentFile()
									.getName();
							editIntent = new Intent(ModeActivity.this,
									EditLargeSDActivity.class);
							editIntent.putExtra("data", name);
							startActivity(editIntent);
							killIntent = new Intent("kill");
							sendBroadcast(killIntent);
							finish();
						}
					});

				} else {

					// Matches the dialog opened by the save button, which is shown only when the
					// source is outside the save folder.
					saveDialog.dismiss();
					Intent intent = new Intent(ModeActivity.this,
							SaveActivity.class);
					intent.putExtra(SaveActivity.SAVE_NAME, oriImgName);
					intent.putExtra(SaveActivity.ORIGIN_PATH, result);
					startActivity(intent);
					finish();
				}
				break;
			case SHARE_TASK:
				sharesaveDia.dismiss();
				SharePhoto(MyFileUtil.mPhotoShareDir + oriImgName);
				// Broadcasts the "kill" action before this screen finishes.
				Intent killIntent = new Intent("kill");
				sendBroadcast(killIntent);
				finish();
				break;
			}

			super.onPostExecute(re);
		}
	}

	/**
	 * Temporary file deleted in onRestart once the strokes have been restored.
	 */
	private String tempPath = MyFileUtil.mTempDir + "temp.jpg";

	/**
	 * Takes every focused box out of the frame and out of the canvas by its index, then hides the
	 * keyboard. Afterwards it brings back the undo, redo and reset buttons that buttonMenuGone
	 * hid, as recorded in the static flags of DrawEditTextView.
	 */
	private void imgButtonRemove() {
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isFocused()) {
					frame_in.removeView(list.get(i));
					img_cut.removeEdit(i);
					frame_in.invalidate();
					backInput();

					// ISFOCUS ends as NOFOCUS when no boxes remain and as FOCUS otherwise, so the
					// next tap in text mode follows the right branch of addNewView.
					if (list.size() == 0) {
						ISFOCUS = NOFOCUS;
					} else {
						ISFOCUS = FOCUS;
					}
				}
			}
		}
		// In draw mode the blocking layer must stay non-clickable, so the remove action does not
		// turn touches back into text boxes.
		if (MAIN == DRAW)
			linear_pingbi.setClickable(false);
		imbt_remove.setVisibility(View.GONE);
		if (DrawEditTextView.FLAG_REMOVE_BACK) {
			imbt_back.setVisibility(View.VISIBLE);
			imbt_reset.setVisibility(View.VISIBLE);
			DrawEditTextView.FLAG_REMOVE_BACK = false;
		}
		if (DrawEditTextView.FLAG_REMOVE_FORWARD) {
			imbt_forward.setVisibility(View.VISIBLE);
			imbt_reset.setVisibility(View.VISIBLE);
			DrawEditTextView.FLAG_REMOVE_FORWARD = false;
		}
	}

	/**
	 * Hides the keyboard using linear_pingbi's window token, which works whichever box had focus.
	 */
	private void backInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(linear_pingbi.getWindowToken(), 0);
	}

	/**
	 * The original copy is expected in the origin folder under the same file name as result. A new
	 * TuyaView built from it at screen size replaces the current canvas. Any exception, such as a
	 * missing file, is printed and the current canvas state is kept as it is.
	 */
	private void checkOriginImg() {

		try {
			File file = new File(result);
			String name = file.getName();
			String oriPath = MyFileUtil.mOriginDir + name;

			linear_include.removeView(img_cut);
			bm = newBitmap(oriPath, App.screenW, App.screenH);
			// 新建画布显示原图
			img_cut = new TuyaView(this, bm, imbt_back, imbt_forward,
					imbt_reset, App.screenW, App.screenH, linear_pingbi);
			linear_include.addView(img_cut, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the file MyTask wrote in the temp folder to path. The destination is deleted only when
	 * both files exist, so a missing temp file never costs the existing image. The local dialog
	 * hides the field of the same name and is closed in both callbacks.
	 */
	private void doTransFile(String path, final String name) {
		// 实现文件的剪切
		final ProgressDialog proDialog = ProgressDialog.show(this, null,
				"Saving...");
		MyFileUtil util = new MyFileUtil();
		final String srcPath = MyFileUtil.mTempDir + name; // 源路径
		String desPath = path; // 目标路径
		// 如果存在这个路径且源文件存在，先删除
		File file = new File(desPath);
		if (file.exists() && new File(srcPath).exists()) {
			file.delete();
		}
		util.write2DestPath(srcPath, desPath,
				new MyFileUtil.OnWriteToDestFileListener() {
					@Override
					public void onError(String errorMsg) {
						// 写入错误
						proDialog.dismiss();
						App.showToast(getResources().getString(
								R.string.savefail));
						App.showLog(errorMsg);
						super.onError(errorMsg);
					}

					@Override
					public void onFinish() {
						// 写入完成
						proDialog.dismiss();
						// The temp copy is deleted only after the write succeeded, so an error
						// keeps it.
						File file = new File(srcPath);
						file.delete();
						App.showToast(getResources().getString(
								R.string.saveok));
						finish();
						super.onFinish();
					}

					@Override
					public void onStart() {
						// 开始
						super.onStart();
					}
				});
	}

	/**
	 * 调用分享
	 * 
	 * @param photoUri
	 *            图片文件路径
	 */
	public void SharePhoto(String photoUri) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(photoUri))); // 传输图片或者文件 采用流的方式
		shareIntent.setType("image/*"); // 分享文件
		startActivity(Intent.createChooser(shareIntent, "Share"));
		finish();
	}

	/**
	 * Posted to handlertimer so it runs after the current click returns. The base image is rebuilt
	 * the same way drawCanvas built it, and then undo is applied to it. For a portrait screenshot
	 * of 1080x1920 with t set to 72, the crop starts at y 72 with height 1920 minus 72, which is
	 * 1848.
	 */
	private void imgButtonBack() {
		handlertimer.post(new Runnable() {
			@Override
			public void run() {
				if (CUTSCREEN) {
					Bitmap bm1 = BitmapFactory.decodeFile(result);
					if (bm1.getWidth() > bm1.getHeight()) {
						bm = Bitmap.createBitmap(bm1, 0, t, App.screenH,
								bm1.getHeight() - t);
					} else {
						bm = Bitmap.createBitmap(bm1, 0, t, bm1.getWidth(),
								App.screenH - t);
					}
				} else {
					bm = newBitmap(result, App.screenW, App.screenH);
				}
				img_cut.undo(bm, imbt_back, imbt_forward);
			}
		});
	}

	/**
	 * Builds a fresh base in the same way as undo, then asks the canvas to redo one step on top of
	 * it.
	 */
	private void imgButtonForward() {
		handlertimer.post(new Runnable() {
			@Override
			public void run() {
				if (CUTSCREEN) {
					Bitmap bm1 = BitmapFactory.decodeFile(result);

					if (bm1.getWidth() > bm1.getHeight()) {
						resetBmp = Bitmap.createBitmap(bm1, 0, t, App.screenH,
								bm1.getHeight() - t);
					} else {
						resetBmp = Bitmap.createBitmap(bm1, 0, t,
								bm1.getWidth(), App.screenH - t);
					}
				} else {
					resetBmp = newBitmap(result, App.screenW, App.screenH);
				}
				img_cut.redo(resetBmp, imbt_forward, imbt_back);
			}
		});
	}

	/**
	 * Runs directly on the click rather than being posted. It rebuilds the clean base and passes
	 * it to resetAll together with the three history buttons.
	 */
	private void imgButtonReset() {
		if (CUTSCREEN) {

			Bitmap bm1 = BitmapFactory.decodeFile(result);
			if (bm1.getWidth() > bm1.getHeight()) {
				resetBmp = Bitmap.createBitmap(bm1, 0, t, App.screenH,
						bm1.getHeight() - t);
			} else {
				resetBmp = Bitmap.createBitmap(bm1, 0, t, bm1.getWidth(),
						App.screenH - t);
			}
		} else {
			resetBmp = newBitmap(result, App.screenW, App.screenH);
		}
		img_cut.resetAll(resetBmp, imbt_reset, imbt_back, imbt_forward);
	}

	/**
	 * Key prefix used when a decoded base bitmap is added to the memory cache.
	 */
	static final String NoteBig = "NoteBig";

	/**
	 * Measures the status bar, removes the current canvas, and gets the base bitmap from the cache
	 * or by decoding result. It then adds a new TuyaView that fills linear_include. The isClick
	 * branch decodes on every cache miss, while the other branch decodes only while
	 * App.loadPicture is true.
	 */
	private void drawCanvas(final int w, final int h, String paths) {
		t = getStatusBarHeight(getApplicationContext());

		if (img_cut != null) {
			linear_include.removeView(img_cut);
		}

		if (isClick) {

			if (bm != null) {
				linear_include.removeView(img_cut);
			}
			Bitmap bm_buffer = NativeImageLoader.getInstance()
					.showCacheBigBitmap(result);
			if (bm_buffer != null) {
				newb = bm_buffer;
			}
			if (bm_buffer == null) {
				if (CUTSCREEN) {
					bm = BitmapFactory.decodeFile(result);
					// The crop height is capped by the screen height: a 1080x2000 screenshot with
					// a screen height of 1920 and t set to 72 keeps 1920 minus 72, which is 1848
					// rows.
					newb = Bitmap.createBitmap(bm, 0, t, bm.getWidth(),
							Math.min(bm.getHeight(), App.screenH) - t);
				} else {
					newb = newBitmap(result, App.screenW, App.screenH);
				}
				NativeImageLoader.getInstance().addBitmapToMemoryCache(
						NoteBig + result, newb);
			}

			img_cut = new TuyaView(this, newb, imbt_back, imbt_forward,
					imbt_reset, App.screenW, App.screenH, linear_pingbi);
			isClick = false;
		} else {
			if (App.loadPicture) {
				Bitmap bm1 = NativeImageLoader.getInstance()
						.showCacheBigBitmap(result);
				if (bm1 != null) {
					newb = bm1;
				}
				if (bm1 == null) {
					if (CUTSCREEN) {
						bm = BitmapFactory.decodeFile(result);
						if (bm.getWidth() > bm.getHeight()) {
							newb = Bitmap.createBitmap(bm, 0, t, App.screenH,
									bm.getHeight() - t);
						} else {
							newb = Bitmap.createBitmap(bm, 0, t, bm.getWidth(),
									App.screenH - t);
						}
					} else {
						newb = newBitmap(result, App.screenW, App.screenH);
					}
					NativeImageLoader.getInstance().addBitmapToMemoryCache(
							NoteBig + result, newb);
				}
				// Cleared after one load, so later calls on this branch reuse newb instead of
				// decoding again.
				App.loadPicture = false;
			}
			img_cut = new TuyaView(this, newb, imbt_back, imbt_forward,
					imbt_reset, App.screenW, App.screenH, linear_pingbi);
		}

		linear_include.addView(img_cut, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return 状态栏高度
	 */
	public int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Landscape left menu toggle. On the first click the colour row and width column appear, the
	 * right controls hide, and each button slides in from an offset that is a multiple of
	 * imbt_choose's size; with a width of 100, hong starts 600 pixels left and huang 100 pixels
	 * left. The second click plays the exit animations and restores the hidden buttons.
	 */
	private void loadLeftMenuLand() {
		switch (ONCLICK_LEFT) {
		case FIRSTONCLICK:
			// 选择颜色
			linear_shu.setVisibility(View.VISIBLE);
			linear_heng.setVisibility(View.VISIBLE);
			imbt_choose_right.setVisibility(View.GONE);
			img_btbackground2.setVisibility(View.GONE);
			// 往右移动
			slideview_heng(-imbt_choose.getWidth() / 2, 0, linear_heng);

			slideview_heng(-imbt_choose.getWidth() * 6, 0, imbt_hong);
			slideview_heng(-imbt_choose.getWidth() * 5, 0, imbt_lv);
			slideview_heng(-imbt_choose.getWidth() * 4, 0, imbt_lan);
			slideview_heng(-imbt_choose.getWidth() * 3, 0, imbt_zi);
			slideview_heng(-imbt_choose.getWidth() * 2, 0, imbt_cheng);
			slideview_heng(-imbt_choose.getWidth() * 1, 0, imbt_huang);
			// 选择粗细
			// 验证向下移动
			slideview(imbt_choose.getHeight() / 2, 0, imbt_size1);
			slideview(imbt_choose.getHeight(), 0, imbt_size2);
			slideview(imbt_choose.getHeight() * 2, 0, imbt_size3);
			slideview(imbt_choose.getHeight() * 3, 0, imbt_size4);
			slideview(imbt_choose.getHeight() * 3, 0, imbt_size5);
			slideview(imbt_choose.getHeight() / 2, 0, linear_shu);
			// Hides undo, redo and reset while the menu covers them, and remembers which were
			// visible so buttonMenuVisi can bring them back.
			buttonMenuGone();
			ONCLICK_LEFT = SECONDCLICK;
			break;
		case SECONDCLICK:
			linear_shu.setVisibility(View.GONE);
			linear_heng.setVisibility(View.GONE);
			imbt_choose_right.setVisibility(View.VISIBLE);
			img_btbackground2.setVisibility(View.VISIBLE);
			slideview_back(0, imbt_choose.getHeight() * 2, imbt_size1);
			slideview_back(0, imbt_choose.getHeight() * 3, imbt_size2);
			slideview_back(0, imbt_choose.getHeight() * 4, imbt_size3);
			slideview_back(0, imbt_choose.getHeight() * 5, imbt_size4);
			slideview_back(0, imbt_choose.getHeight() * 6, imbt_size5);
			slideview_back(0, imbt_choose.getHeight(), linear_shu);

			Animation aan = AnimationUtils.loadAnimation(this,
					R.anim.dialog_exit);
			linear_shu.startAnimation(aan);

			slideview_X(0, -imbt_choose.getHeight() * 6, imbt_hong);
			slideview_X(0, -imbt_choose.getHeight() * 5, imbt_lv);
			slideview_X(0, -imbt_choose.getHeight() * 4, imbt_lan);
			slideview_X(0, -imbt_choose.getHeight() * 3, imbt_zi);
			slideview_X(0, -imbt_choose.getHeight() * 2, imbt_cheng);
			slideview_X(0, -imbt_choose.getHeight() * 1, imbt_huang);
			slideview_X(0, -imbt_choose.getHeight() * 1, linear_heng);

			Animation aan2 = AnimationUtils.loadAnimation(this,
					R.anim.dialog_y_exit);
			linear_heng.startAnimation(aan2);
			buttonMenuVisi();
			ONCLICK_LEFT = FIRSTONCLICK;
			break;
		default:
			break;
		}
	}

	/**
	 * Portrait version of the same toggle, with the axes swapped: widths slide in horizontally and
	 * colours vertically. With a height of 100, hong starts 600 pixels below its place and huang
	 * 50 pixels below.
	 */
	private void loadLeftMenu() {
		switch (ONCLICK_LEFT) {
		case FIRSTONCLICK:
			// 选择颜色
			linear_shu.setVisibility(View.VISIBLE);
			linear_heng.setVisibility(View.VISIBLE);
			imbt_choose_right.setVisibility(View.GONE);
			img_btbackground2.setVisibility(View.GONE);
			// 往右移动
			slideview_heng(-imbt_choose.getWidth() * 3, 0, imbt_size5);
			slideview_heng(-imbt_choose.getWidth() * 3, 0, imbt_size4);
			slideview_heng(-imbt_choose.getWidth() * 2, 0, imbt_size3);
			slideview_heng(-imbt_choose.getWidth(), 0, imbt_size2);
			slideview_heng(-imbt_choose.getWidth() / 2, 0, imbt_size1);
			slideview_heng(-imbt_choose.getWidth() / 2, 0, linear_heng);

			// 选择粗细
			// 验证向下移动
			slideview(imbt_choose.getHeight() * 6, 0, imbt_hong);
			slideview(imbt_choose.getHeight() * 5, 0, imbt_lv);
			slideview(imbt_choose.getHeight() * 4, 0, imbt_lan);
			slideview(imbt_choose.getHeight() * 3, 0, imbt_zi);
			slideview(imbt_choose.getHeight() * 2, 0, imbt_cheng);
			slideview(imbt_choose.getHeight() * 1 / 2, 0, imbt_huang);
			slideview(imbt_choose.getHeight() / 2, 0, linear_shu);
			buttonMenuGone();
			ONCLICK_LEFT = SECONDCLICK;
			break;
		case SECONDCLICK:
			linear_shu.setVisibility(View.GONE);
			linear_heng.setVisibility(View.GONE);
			imbt_choose_right.setVisibility(View.VISIBLE);
			img_btbackground2.setVisibility(View.VISIBLE);
			slideview_back(0, imbt_choose.getHeight() * 6, imbt_hong);
			slideview_back(0, imbt_choose.getHeight() * 5, imbt_lv);
			slideview_back(0, imbt_choose.getHeight() * 4, imbt_lan);
			slideview_back(0, imbt_choose.getHeight() * 3, imbt_zi);
			slideview_back(0, imbt_choose.getHeight() * 2, imbt_cheng);
			slideview_back(0, imbt_choose.getHeight() * 1, imbt_huang);

			Animation aan = AnimationUtils.loadAnimation(this,
					R.anim.dialog_exit);
			linear_shu.startAnimation(aan);

			slideview_X(0, -imbt_choose.getHeight() / 3, linear_heng);

			slideview_X(0, -imbt_choose.getHeight() / 3, imbt_size1);
			slideview_X(0, -imbt_choose.getHeight() * 2, imbt_size2);
			slideview_X(0, -imbt_choose.getHeight() * 3, imbt_size3);
			slideview_X(0, -imbt_choose.getHeight() * 4, imbt_size4);
			slideview_X(0, -imbt_choose.getHeight() * 5, imbt_size5);

			Animation aan2 = AnimationUtils.loadAnimation(this,
					R.anim.dialog_y_exit);
			linear_heng.startAnimation(aan2);
			buttonMenuVisi();
			ONCLICK_LEFT = FIRSTONCLICK;
			break;
		default:
			break;
		}
	}

	/**
	 * First click shows the mode column, hides the left menu controls and slides in whichever mode
	 * buttons are visible; the second click closes it through rightMenuBack.
	 */
	private void loadRightMenu() {
		switch (ONCLICK_RIGHT) {
		case FIRSTONCLICK_RIGHT:
			linear_right_shu.setVisibility(View.VISIBLE);
			dian.setVisibility(View.GONE);
			imbt_choose.setVisibility(View.GONE);
			img_btbackground.setVisibility(View.GONE);
			if (imbt_movetext.getVisibility() == View.VISIBLE) {
				slideview(imbt_choose_right.getHeight(), 0, imbt_movetext);
			}
			if (imbt_movedraw.getVisibility() == View.VISIBLE) {
				slideview(imbt_choose_right.getHeight(), 0, imbt_movedraw);
			}
			if (imbt_movecut.getVisibility() == View.VISIBLE) {
				slideview(imbt_choose_right.getHeight() * 3, 0, imbt_movecut);
			}
			slideview(imbt_choose_right.getHeight(), 0, linear_right_shu);
			ONCLICK_RIGHT = SECONDCLICK_RIGHT;
			break;
		case SECONDCLICK_RIGHT:
			rightMenuBack();
			break;
		}
	}

	/**
	 * Hides the mode column, shows the left menu controls again, plays the exit animations for the
	 * visible mode buttons and marks the right menu as closed.
	 */
	private void rightMenuBack() {
		linear_right_shu.setVisibility(View.GONE);
		dian.setVisibility(View.VISIBLE);
		imbt_choose.setVisibility(View.VISIBLE);
		img_btbackground.setVisibility(View.VISIBLE);
		if (imbt_movetext.getVisibility() == View.VISIBLE) {
			slideview_backright(0, imbt_choose_right.getWidth() * 2,
					imbt_movetext);
		}
		if (imbt_movedraw.getVisibility() == View.VISIBLE) {
			slideview_backright(0, imbt_choose_right.getWidth() * 2,
					imbt_movedraw);
		}
		if (imbt_movecut.getVisibility() == View.VISIBLE) {
			slideview_backright(0, imbt_choose_right.getWidth() * 3,
					imbt_movecut);
		}
		slideview_backright(0, imbt_choose_right.getWidth(), linear_right_shu);

		ONCLICK_RIGHT = FIRSTONCLICK_RIGHT;
	}

	/**
	 * The flags live as statics in DrawEditTextView, so code outside this class can also see that
	 * the history buttons were hidden by a menu.
	 */
	private void buttonMenuGone() {
		if (imbt_back.getVisibility() == View.VISIBLE) {
			imbt_back.setVisibility(View.GONE);
			imbt_reset.setVisibility(View.GONE);
			DrawEditTextView.FLAG_REMOVE_BACK = true;
		}
		if (imbt_forward.getVisibility() == View.VISIBLE) {
			imbt_forward.setVisibility(View.GONE);
			imbt_reset.setVisibility(View.GONE);
			DrawEditTextView.FLAG_REMOVE_FORWARD = true;
		}
	}

	/**
	 * Shows only the buttons whose flag is set, then clears that flag, so calling it twice makes
	 * no further change.
	 */
	private void buttonMenuVisi() {
		if (DrawEditTextView.FLAG_REMOVE_BACK) {
			imbt_back.setVisibility(View.VISIBLE);
			imbt_reset.setVisibility(View.VISIBLE);
			DrawEditTextView.FLAG_REMOVE_BACK = false;
		}
		if (DrawEditTextView.FLAG_REMOVE_FORWARD) {
			imbt_forward.setVisibility(View.VISIBLE);
			imbt_reset.setVisibility(View.VISIBLE);
			DrawEditTextView.FLAG_REMOVE_FORWARD = false;
		}
	}

	/**
	 * Maps COLORS 1 to 6 onto one RGB value used for both strokes and text, closes the left menu,
	 * and recolours only the first focused box; an index outside 1 to 6 does nothing.
	 */
	private void chooseColors() {
		switch (COLORS) {
		case 1:
			PAINTCOLOR = Color.rgb(242, 0, 0);
			TEXTCOLOR = Color.rgb(242, 0, 0);
			chooseVisible();
			resetTextColor(TEXTCOLOR);
			break;
		case 2:
			PAINTCOLOR = Color.rgb(0, 242, 0);
			TEXTCOLOR = Color.rgb(0, 242, 0);
			chooseVisible();
			resetTextColor(TEXTCOLOR);
			break;
		case 3:
			PAINTCOLOR = Color.rgb(0, 137, 242);
			TEXTCOLOR = Color.rgb(0, 137, 242);
			chooseVisible();
			resetTextColor(TEXTCOLOR);
			break;
		case 4:
			PAINTCOLOR = Color.rgb(102, 0, 242);
			TEXTCOLOR = Color.rgb(102, 0, 242);
			chooseVisible();
			resetTextColor(TEXTCOLOR);
			break;
		case 5:
			PAINTCOLOR = Color.rgb(242, 125, 0);
			TEXTCOLOR = Color.rgb(242, 125, 0);
			chooseVisible();
			resetTextColor(TEXTCOLOR);
			break;
		case 6:
			PAINTCOLOR = Color.rgb(255, 228, 0);
			TEXTCOLOR = Color.rgb(255, 228, 0);
			chooseVisible();
			resetTextColor(TEXTCOLOR);
			break;
		default:
			break;
		}
	}

	/**
	 * WIDTH to stroke width and text size: 1 gives 5 and 20, 2 gives 10 and 30, 3 gives 20 and 35,
	 * 4 gives 30 and 40, and 5 gives 40 and 45. Any other value does nothing.
	 */
	private void chooseWidth() {
		switch (WIDTH) {
		case 1:
			PAINTWIDTH = 5;
			TEXTSIZE = 20;
			chooseVisible();
			resetTextSize(TEXTSIZE);
			break;
		case 2:
			TEXTSIZE = 30;
			PAINTWIDTH = 10;
			chooseVisible();
			resetTextSize(TEXTSIZE);
			break;
		case 3:
			TEXTSIZE = 35;
			PAINTWIDTH = 20;
			chooseVisible();
			resetTextSize(TEXTSIZE);
			break;
		case 4:
			TEXTSIZE = 40;
			PAINTWIDTH = 30;
			chooseVisible();
			resetTextSize(TEXTSIZE);
			break;
		case 5:
			TEXTSIZE = 45;
			PAINTWIDTH = 40;
			chooseVisible();
			resetTextSize(TEXTSIZE);
			break;
		default:
			break;
		}
	}

	/**
	 * Only the first focused box changes; when no box has focus, only the default for new boxes
	 * changes. The null check covers calls made after onDestroy.
	 */
	private void resetTextSize(int size) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isFocused()) {
					list.get(i).setTextSize(size);
					break;
				}
			}
		}
	}

	/**
	 * Same rule as resetTextSize, applied to the text colour.
	 */
	private void resetTextColor(int color) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isFocused()) {
					list.get(i).setTextColor(color);
					break;
				}
			}
		}
	}

	/**
	 * Closes the left menu without its slide animations and resets ONCLICK_LEFT, so the next
	 * img_choose click opens it again.
	 */
	public void chooseVisible() {
		linear_shu.setVisibility(View.GONE);
		linear_heng.setVisibility(View.GONE);
		imbt_choose_right.setVisibility(View.VISIBLE);
		img_btbackground2.setVisibility(View.VISIBLE);

		Animation aan = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
		linear_shu.startAnimation(aan);

		Animation aan2 = AnimationUtils.loadAnimation(this,
				R.anim.dialog_y_exit);
		linear_heng.startAnimation(aan2);
		ONCLICK_LEFT = FIRSTONCLICK;
	}

	/**
	 * Vertical slide over 280 ms with overshoot. Since no fill-after is set, the view is drawn
	 * back at its layout position when the animation ends.
	 */
	public void slideview(float from, float to, View view) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, from, to);
		animation.setInterpolator(new OvershootInterpolator(2.0F));
		animation.setDuration(280);
		animation.setStartOffset(0);
		view.startAnimation(animation);
	}

	/**
	 * Vertical slide over 280 ms that speeds up toward the end, used when closing the left menu.
	 */
	public void slideview_back(float from, float to, View view) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, from, to);
		animation.setInterpolator(new AccelerateInterpolator(2.0F));
		animation.setDuration(280);
		animation.setStartOffset(0);
		view.startAnimation(animation);
	}

	/**
	 * Horizontal counterpart of slideview, used to bring menu items in from the left.
	 */
	public void slideview_heng(float from, float to, View view) {
		/* 左图标从 右边进入 */
		TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
		animation.setInterpolator(new OvershootInterpolator(2.0F));
		animation.setDuration(280);
		animation.setStartOffset(0);
		view.startAnimation(animation);
	}

	/**
	 * Horizontal slide with default acceleration, used for the closing animation of the left menu.
	 */
	public void slideview_X(float from, float to, View view) {
		TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(280);
		animation.setStartOffset(0);
		view.startAnimation(animation);
	}

	/**
	 * Despite its name it moves on the vertical axis, exactly like slideview_back.
	 */
	public void slideview_backright(float from, float to, View view) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, from, to);
		animation.setInterpolator(new AccelerateInterpolator(2.0F));
		animation.setDuration(280);
		animation.setStartOffset(0);
		view.startAnimation(animation);

	}

	/**
	 * Plays a 600 ms slide, then at once sets the view GONE and shows the pull-down button. A
	 * hidden title with ivPullDown visible is the state the iv_pull_btn click expects.
	 */
	public void slideview_main(float from, float to, View view) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, from, to);
		animation.setInterpolator(new OvershootInterpolator(3.0F));
		animation.setDuration(600);
		animation.setStartOffset(0);
		view.startAnimation(animation);

		view.setVisibility(View.GONE);
		ivPullDown.setVisibility(View.VISIBLE);
	}

	/**
	 * Slides the title back in over 300 ms and hides the pull-down button; the caller has to make
	 * the view visible first.
	 */
	public void slideview_mainback(float from, float to, View view) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, from, to);
		animation.setDuration(300);
		animation.setStartOffset(0);
		view.startAnimation(animation);

		ivPullDown.setVisibility(View.GONE);
	}

	/**
	 * With no strokes and no boxes it closes at once, broadcasting "kill" if CutActivity had been
	 * started. Otherwise a dialog that ignores outside touches asks first: yes discards and
	 * closes, and no only dismisses. In both cases ISFOCUS ends as NOFOCUS.
	 */
	private void buttonBack() {
		if (!img_cut.isDrawL() && list.size() <= 0) {
			if (CutActivity.isStartCutAct) {
				Intent killIntent = new Intent("kill");
				sendBroadcast(killIntent);
				ISFOCUS = NOFOCUS;
			}
			finish();
		} else {
			cancelDialog = new AlertDialog.Builder(this).create();
			cancelDialog.setCanceledOnTouchOutside(false);

			cancelDialog.show();
			Window window = cancelDialog.getWindow();
			window.setContentView(R.layout.share_delete_dialog);
			TextView tvMainTitle = (TextView) window.findViewById(R.id.tv_title);
			TextView editOk = (TextView) window.findViewById(R.id.tv_cutact_share);
			TextView editCancel = (TextView) window
					.findViewById(R.id.tv_cutact_delete);

			TextView tvTitle = (TextView) window
					.findViewById(R.id.tv_cutact_dialog_title);
			tvMainTitle.setText(getResources().getString(
					R.string.tv_dialog_title));
			editCancel.setText(getResources().getString(R.string.yes));
			editOk.setText(getResources().getString(R.string.no));
			tvTitle.setText(getResources().getString(
					R.string.mode_cancel_dialog_title));

			editCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (CutActivity.isStartCutAct) {
						Intent killIntent = new Intent("kill");
						sendBroadcast(killIntent);
					}
					finish();
				}
			});

			editOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					cancelDialog.dismiss();
				}
			});
			ISFOCUS = NOFOCUS;
		}
		ISFOCUS = NOFOCUS;
	}

	/**
	 * Records the touch point on every event. In text mode a press hides the title, runs
	 * addNewView and closes the menus. In draw mode a press closes the menus, hides the keyboard
	 * and unfocuses every box. It returns false, so the view's own touch handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		downX = (int) event.getX();
		downY = (int) event.getY();

		if (MAIN == MOVTEXT) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (titleLayout.getVisibility() == View.VISIBLE) {
					slideview_main(0, -titleLayout.getHeight(), titleLayout);
				}
				addNewView();
				if (ONCLICK_LEFT == SECONDCLICK) {
					chooseVisible();
				}
				if (ONCLICK_RIGHT == SECONDCLICK_RIGHT) {
					rightMenuBack();
				}

				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			}
		} else {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (titleLayout.getVisibility() == View.VISIBLE) {
					slideview_main(0, -titleLayout.getHeight(), titleLayout);
				}
				if (ONCLICK_LEFT == SECONDCLICK) {
					chooseVisible();
				}
				if (ONCLICK_RIGHT == SECONDCLICK_RIGHT) {
					rightMenuBack();
				}
				// 失去焦点
				if (list != null) {
					backInput();
					for (int i = 0; i < list.size(); i++) {
						list.get(i).clearFocus();
						list.get(i).setFocusable(false);
						list.get(i).setFocusableInTouchMode(false);
						list.get(i).setBackground(null);
						list.get(i).setShadowLayer(0, 0, 0,
								android.R.color.black);

					}
					imbt_remove.setVisibility(View.GONE);
					imbt_remove.setVisibility(View.GONE);
					DrawEditTextView.ONCLICK = FIRSTONCLICK;
					buttonMenuVisi();
				}
				ISFOCUS = NOFOCUS;
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			}
		}
		return false;
	}

	/**
	 * Chooses what a tap in text mode does. With no boxes it adds one. If the newest box is empty,
	 * every empty box is removed and no new box is made. If the newest box has text, a tap with
	 * NOFOCUS only deselects and sets FOCUS, and a tap with FOCUS adds a box and sets NOFOCUS. So
	 * after typing, the first tap deselects and the second tap creates a box.
	 */
	public void addNewView() {
		if (list.size() == 0) {
			addEdit();
		} else if (list.size() > 0
				&& list.get(list.size() - 1).getText().length() == 0) {
			backInput();
			for (int i = 0; i < list.size(); i++) {
				list.get(i).clearFocus();
				list.get(i).setBackground(null);
				list.get(i).setShadowLayer(0, 0, 0, android.R.color.black);
				if (list.get(i).getText().length() == 0) {
					frame_in.removeView(list.get(i));
					// The decrement keeps the loop on the element that moved into the removed
					// slot, so two empty boxes next to each other are both removed.
					list.remove(i--);
					backInput();
				}
				if (list.size() > 1) {
					ISFOCUS = FOCUS;
				}
			}
			frame_in.setFocusable(true);
			frame_in.setFocusableInTouchMode(true);

		} else if (list.size() > 0
				&& list.get(list.size() - 1).getText().length() > 0) {
			switch (ISFOCUS) {
			case NOFOCUS:
				backInput();
				for (int i = 0; i < list.size(); i++) {
					list.get(i).clearFocus();
					list.get(i).setFocusable(false);
					list.get(i).setFocusableInTouchMode(false);
					list.get(i).setBackground(null);
					list.get(i).setShadowLayer(0, 0, 0, android.R.color.black);
				}
				frame_in.setFocusable(true);
				frame_in.setFocusableInTouchMode(true);
				imbt_remove.setVisibility(View.GONE);
				imbt_remove.setVisibility(View.GONE);
				DrawEditTextView.ONCLICK = FIRSTONCLICK;
				buttonMenuVisi();
				ISFOCUS = FOCUS;
				break;
			case FOCUS:
				addEdit();
				ISFOCUS = NOFOCUS;
				break;
			}
		}

	}

	/**
	 * 屏幕进行缩放 处理
	 * 
	 * @param path
	 * @param w
	 *            当前宽度
	 * @param h
	 *            当前高度
	 * @return
	 */
	public Bitmap newBitmap(String path, int w, int h) {
		Bitmap desBmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if ((opts.outWidth == w) && (opts.outHeight >= h)) {
			Bitmap scaleBmp = scaledBitmap(path, w, h);
			if (scaleBmp != null) {
				desBmp = scaleBmp.copy(Config.ARGB_8888, true);
				return desBmp;
			}
		}
		float desW;
		float desH;
		// 如果图片高大于宽
		if (opts.outHeight > opts.outWidth) {
			float bmpScale = (float) opts.outHeight / opts.outWidth;
			float widgetScale = (float) h / w;
			float scale;
			if (bmpScale >= widgetScale) {
				scale = (float) h / opts.outHeight;
			} else {
				scale = (float) w / opts.outWidth;
			}
			desW = opts.outWidth * scale;
			desH = opts.outHeight * scale;
			if (desW > w) {
				desW = w;
			}
			if (desH > h) {
				desH = h;
			}
		} else {
			float bmpScale = (float) opts.outWidth / opts.outHeight;
			float widgetScale = (float) w / h;
			float scale;
			if (bmpScale >= widgetScale) {
				scale = (float) w / opts.outHeight;
			} else {
				scale = (float) h / opts.outWidth;
			}
			desW = opts.outWidth * scale;
			desH = opts.outHeight * scale;
			if (desW > h) {
				desW = h;
			}
			if (desH > w) {
				desH = w;
			}
		}
		Bitmap scaleBmp = scaledBitmap(path, (int) desW, (int) desH);
		try {
			// An out-of-memory error is printed and null is returned instead of a bitmap.
			desBmp = scaleBmp.copy(Config.ARGB_8888, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return desBmp;
	}

	/**
	 * 根据屏幕的大小进行缩放
	 * 
	 * @param path
	 * @param desWidth
	 * @param desHeight
	 * @return
	 */
	public Bitmap scaledBitmap(String path, int desWidth, int desHeight) {
		Bitmap desBmp = null;
		Bitmap srcBmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = calculateInSampleSize(opts, desWidth, desHeight);
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inJustDecodeBounds = false;
		try {
			srcBmp = BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		try {
			desBmp = Bitmap.createScaledBitmap(srcBmp, desWidth, desHeight,
					true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return desBmp;
	}

	/**
	 * Doubles the factor while both halved sides, divided by the factor, stay above the request.
	 * For 4000x4000 against 1000x1000 the halves are 2000: 2000 is above 1000 so the factor
	 * becomes 2, and 1000 is not above 1000 so it stops, giving a 2000x2000 decode. An image
	 * already within the request gets 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Only the first press of back, with a repeat count of 0, goes to buttonBack, so holding the
	 * key opens one dialog. Returning false without calling super leaves Activity's default key
	 * handling out.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			buttonBack();
		}
		return false;
	}

	/**
	 * Resumes the analytics session that onPause paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 保存裁剪的图片
	 */
	class SaveCutPictureAsync extends AsyncTask<String, Object, Object> {
		/**
		 * Set in the background step and read in onPostExecute to build the path of the file sent
		 * to the cropper.
		 */
		String strSaveCutpicpath, strSaveCutpic;

		/**
		 * Writes the drawn canvas to the given folder as "savecut_" plus the timestamp plus
		 * ".png".
		 */
		@Override
		protected Object doInBackground(String... params) {
			strSaveCutpicpath = params[0];
			strSaveCutpic = params[1];
			img_cut.saveBitmap(strSaveCutpicpath, "savecut_" + strSaveCutpic
					+ ".png");
			return null;
		}

		/**
		 * Opens CutPictureActivity on the file just written, using request code 1, so the cropped
		 * result comes back through onActivityResult; CUTPICTURE is cleared first.
		 */
		@Override
		protected void onPostExecute(Object result) {
			saveCutpicDialog.dismiss();
			CUTPICTURE = false;
			Intent intent = new Intent(ModeActivity.this,
					CutPictureActivity.class);
			intent.putExtra(CutBmpPath, strSaveCutpicpath + "savecut_"
					+ strSaveCutpic + ".png");
			startActivityForResult(intent, 1);
			super.onPostExecute(result);
		}
	}

}
