/*
 * Loads a picture from the path passed in the launching intent, shows it in a square crop frame,
 * and on the crop button writes the cropped region as a timestamp-named PNG, returning that name
 * as the "cutname" result extra. When ModeActivity.CUTPICTURE is set the file is decoded and
 * trimmed by the status-bar height; otherwise the bitmap comes from NativeImageLoader's cache,
 * decoded and cached on a miss. The PNG write runs in LoadImageAsync under a progress dialog, and
 * onPostExecute sets the result and finishes. getTimes must run before any crop click, because
 * strCutName is built from strCutTimeName.
 */
package com.valdatec.yeexm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.valdatec.yeexm.utils.LogUtil;
import com.valdatec.yeexm.utils.MyFileUtil;
import com.valdatec.yeexm.utils.NativeImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CutPictureActivity extends Activity {

	CropImageView cropImageView;
	public String strCutName;
	private Dialog proLoadImage;
	public String strCutTimeName;

	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	private Bitmap bmp_original;
	private Bitmap bmp_croppedImage;
	public static boolean bolFirstCut = false;
	int iTopHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e(getClass().getName(), "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cut_picture);

		App.getInstance().addActList(CutPictureActivity.this);

		Typeface mFont = Typeface
				.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.mylayout);
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		setFont(root, mFont);

		getTimes();

		final String strCutpath = getIntent().getStringExtra(ModeActivity.CutBmpPath);

		iTopHeader = getStatusBarHeight(getApplicationContext());

		if (bmp_original != null) {
			bmp_original.recycle();
			bmp_original = null;
			System.gc();
		}

		if (ModeActivity.CUTPICTURE) {
			Bitmap bm_temp = BitmapFactory.decodeFile(strCutpath);
			if (bm_temp != null) {
				// Drops the top iTopHeader rows and caps the height at App.screenH first; e.g. a
				// 1080x1920 file with screenH 1920 and a 63 px status bar keeps rows 63 to 1919, a
				// height of 1857.
				bmp_original = Bitmap.createBitmap(bm_temp, 0, iTopHeader,
						bm_temp.getWidth(), Math.min(bm_temp.getHeight(), App.screenH) - iTopHeader);
			}
		} else {
			bmp_original = NativeImageLoader.getInstance().showCacheBigBitmap(
					strCutpath);
			if (bmp_original == null) {
				bmp_original = BitmapFactory.decodeFile(strCutpath);
				// The fresh decode is cached under the path prefixed with ModeActivity.NoteBig.
				NativeImageLoader.getInstance().addBitmapToMemoryCache(
						ModeActivity.NoteBig + strCutpath, bmp_original);
			}
		}

		if (bmp_original != null) {
			cropImageView.setImageBitmap(bmp_original);
			// Equal width and height values lock the crop frame to a 1:1 square.
			cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES,
					DEFAULT_ASPECT_RATIO_VALUES);
			cropImageView.setGuidelines(2);
		} else {
			// With nothing decoded the activity reports the failure and closes instead of showing
			// an empty cropper.
			App.showToast(getResources().getString(R.string.loadfail));
			finish();
		}

		(findViewById(R.id.Button_crop)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The crop is taken on the UI thread; only the file write is deferred to
						// the background task.
						bmp_croppedImage = cropImageView.getCroppedImage();

						proLoadImage = ProgressDialog.show(
								CutPictureActivity.this,
								null,
								CutPictureActivity.this.getResources()
										.getString(R.string.loadwait));
						// The timestamp is fixed once in onCreate, so every crop in this activity
						// instance gets the same file name.
						strCutName = "Cut" + strCutTimeName + ".png";
						new LoadImageAsync()
								.execute(bmp_croppedImage);
					}
				});

		(findViewById(R.id.Button_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Recurses through nested ViewGroups; EditText and Button are TextView subclasses, so every
	 * text-bearing view gets the font.
	 */
	public void setFont(ViewGroup group, Typeface font) {
		int count = group.getChildCount();
		View v;
		for (int i = 0; i < count; i++) {
			v = group.getChildAt(i);
			if (v instanceof TextView || v instanceof EditText
					|| v instanceof Button) {
				((TextView) v).setTypeface(font);
			} else if (v instanceof ViewGroup)
				setFont((ViewGroup) v, font);
		}
	}

	public static void saveBitmaps(Bitmap bm, String path, String name) {
		File file = new File(path);
		if (!file.exists()) {
			// mkdir creates only the last path level, so the parent directories must already
			// exist.
			file.mkdir();
		}

		File f = new File(file, name);
		try {
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			// Failures are only printed; the caller gets no signal and still reports the name as
			// saved.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Reads the internal status_bar_height dimension through reflection
	public int getStatusBarHeight(Context context) {
		// Stays 0 if the reflective lookup fails, so the CUTPICTURE path then trims nothing from
		// the top.
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The static field holds a resource id, which is then resolved to a pixel size for
			// this device.
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources()
					.getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	private void getTimes() {
		Date currentTime = new Date();
		// Hyphens stand in for colons so the text can go into a file name; resolution is one
		// second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		strCutTimeName = formatter.format(currentTime);
	}

	class LoadImageAsync extends AsyncTask<Bitmap, Object, Bitmap> {

		protected void onPostExecute(Bitmap result) {
			// Closes the dialog opened by the crop click before returning the file name to the
			// caller.
			proLoadImage.dismiss();
			bolFirstCut = true;
			Intent intent = new Intent();
			intent.putExtra("cutname", strCutName);
			setResult(RESULT_OK, intent);
			finish();
			super.onPostExecute(result);
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			// The result is unused; returning null only signals completion to onPostExecute.
			Bitmap bm_cut = params[0];
			saveBitmaps(bm_cut, MyFileUtil.mCutpathDir, strCutName);
			return null;
		}

	}
}
