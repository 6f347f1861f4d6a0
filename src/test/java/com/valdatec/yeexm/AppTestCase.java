package com.valdatec.yeexm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatec.yeexm.utils.MemoryCache;
import com.valdatec.yeexm.utils.MyFileUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The phone's side for every test: mounted storage, empty app folders, an empty bitmap cache. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void setUpPhone() throws Exception {
		// The app folders are deleted and then recreated, so every test starts with them existing
		// and empty.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String dir : new String[] { MyFileUtil.mOriginDir, MyFileUtil.mTempDir, MyFileUtil.mSaveDir,
				MyFileUtil.mPhotoShareDir, MyFileUtil.mShareDir, MyFileUtil.mCutpathDir }) {
			delete(new File(dir));
			new File(dir).mkdirs();
		}
		// Cached bitmaps and registered activities are static and would otherwise carry over from
		// one test to the next.
		MemoryCache.getInstance().clear();
		App.ActLists.clear();
	}

	/**
	 * Children go first because File.delete fails on a non-empty directory. For a plain file,
	 * listFiles is null.
	 */
	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Writes a picture of one colour (JPEG when the name ends in .jpg, else PNG). */
	static File picture(String path, int width, int height, int color) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(path.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** A saved note: the picture in save/folder and its original in origin/. */
	static File note(String folder, String name) throws Exception {
		picture(MyFileUtil.mOriginDir + name, 200, 300, Color.BLUE);
		return picture(MyFileUtil.mSaveDir + folder + "/" + name, 200, 300, Color.GREEN);
	}

	static int pixel(String path, int x, int y) {
		return BitmapFactory.decodeFile(path).getPixel(x, y);
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Tries for up to 10 seconds, idling the main looper before each check so results posted
		// by background work get delivered, then waits 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The cell of the folder with that name on the main screen. */
	static View cell(CutActivity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.gv_show_save_data);
		// Index 0 is the list header, so rows start at 1. Each row holds several cells, and each
		// cell is matched by its title.
		for (int i = 1; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				TextView title = (TextView) row.getChildAt(j).findViewById(R.id.tv_save_item_name);
				if (title != null && title.getText().toString().equals(name)) {
					return row.getChildAt(j);
				}
			}
		}
		return null;
	}

	/** The note folder as the main screen opens it. */
	static EditLargeSDActivity openFolder(String name) {
		CutActivity main = Robolectric.buildActivity(CutActivity.class).setup().get();
		cell(main, name).performClick();
		return next(main, EditLargeSDActivity.class);
	}

	/** The screen that the activity started, as the phone would open it. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Checks that the started Intent targets the expected class, then builds the screen from
		// that Intent so its extras arrive.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
