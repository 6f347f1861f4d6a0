/*
 * Robolectric tests that drive the main screen, CutActivity, end to end. They cover the grid of
 * note folders built from the save and share folders, opening and deleting a folder, the back-key
 * dialog, the introductions, taking a photo, picking a picture from storage, and the settings
 * screen. Each test starts from the base class setup, writes picture files with note or picture,
 * builds the screen with start(), then checks views and the next started intents. The camera tests
 * register a fake MediaStore provider and a resolvable capture activity.
 */
package com.valdatec.yeexm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatec.yeexm.service.CutNoteService;
import com.valdatec.yeexm.utils.ImageTools;
import com.valdatec.yeexm.utils.MyFileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.Map;

public class CutActivityTest extends AppTestCase {

	/**
	 * setup() runs create, start and resume, so the folder list is already built when the test
	 * reads it.
	 */
	private CutActivity start() {
		return Robolectric.buildActivity(CutActivity.class).setup().get();
	}

	@Test
	public void showsNoneNoteForAnEmptyStorage() {
		CutActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.gv_show_save_data);
		// The list has one header view, so adapter index 0 is the header and index 1 is the first
		// real entry. With no notes, that entry is the none_note string.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(activity.getString(R.string.none_note), list.getAdapter().getItem(1));
		assertEquals("(0)", ((TextView) activity.findViewById(R.id.tv_note_count)).getText().toString());
	}

	@Test
	public void showsTheNoteFoldersThreeToARow() throws Exception {
		note("work", "a.png");
		note("home", "b.png");
		note("trip", "c.png");
		note("ideas", "d.png");
		picture(MyFileUtil.mShareDir + "e.png", 100, 100, Color.RED);
		CutActivity activity = start();

		ListView list = (ListView) activity.findViewById(R.id.gv_show_save_data);
		// Four note folders plus the share folder, shown as "history", make five cells. Three to a
		// row gives two rows once the header is subtracted from the count.
		assertEquals(2, list.getAdapter().getCount() - 1);
		assertEquals(3, ((ViewGroup) list.getChildAt(1)).getChildCount());
		// The count shows 5: the four note folders plus the share folder counted as one note.
		assertEquals("(5)", ((TextView) activity.findViewById(R.id.tv_note_count)).getText().toString());
		final View work = cell(activity, "work");
		assertEquals(MyFileUtil.checkDate(MyFileUtil.mSaveDir + "work"),
				((TextView) work.findViewById(R.id.tv_save_item_time)).getText().toString());
		assertTrue(cell(activity, "history") != null);
		// Thumbnails load in the background. waitFor keeps idling the main looper until the cell
		// shows a bitmap. Blue is the colour note() writes to the copy in origin/, while the saved
		// copy is green, so the cell shows the original.
		waitFor(() -> {
			Drawable image = ((ImageView) work.findViewById(R.id.iv_save_item_img)).getDrawable();
			return image instanceof BitmapDrawable
					&& ((BitmapDrawable) image).getBitmap().getPixel(5, 5) == Color.BLUE;
		});

		ImageView menu = (ImageView) activity.findViewById(R.id.iv_menu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.performClick();
		// Clicking the menu swaps its icon to the down drawable.
		assertEquals(R.drawable.down, shadowOf(menu.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void foldersWithMorePicturesComeFirstAndTheShareFolderCountsAllOfItsPictures() throws Exception {
		note("home", "a.png");
		note("work", "b.png");
		note("work", "c.png");
		for (String name : new String[] { "s1.png", "s2.png", "s3.png" }) {
			picture(MyFileUtil.mShareDir + name, 100, 100, Color.RED);
		}
		CutActivity activity = start();
		ViewGroup row = (ViewGroup) ((ListView) activity.findViewById(R.id.gv_show_save_data)).getChildAt(1);
		assertSame(cell(activity, "history"), row.getChildAt(0));
		assertSame(cell(activity, "work"), row.getChildAt(1));
		assertSame(cell(activity, "home"), row.getChildAt(2));
	}

	/**
	 * The two names differ only in their date part. The name that sorts later must come first in
	 * the grid, and the grid must hold both.
	 */
	@Test
	public void aFolderOpensItsPicturesNewestNameFirst() throws Exception {
		note("work", "2024-01-01 10-00-00.png");
		note("work", "2024-03-01 10-00-00.png");
		CutActivity activity = start();
		cell(activity, "work").performClick();

		EditLargeSDActivity folder = next(activity, EditLargeSDActivity.class);
		assertEquals("work", ((TextView) folder.findViewById(R.id.tv_edit_album_name)).getText().toString());
		assertEquals(MyFileUtil.checkDate(MyFileUtil.mSaveDir + "work"),
				((TextView) folder.findViewById(R.id.tv_edit_album_time)).getText().toString());
		GridView grid = (GridView) folder.findViewById(R.id.child_grid1);
		assertEquals(MyFileUtil.mSaveDir + "work/2024-03-01 10-00-00.png", grid.getAdapter().getItem(0));
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void longPressDeletesTheFolderAndItsOriginals() throws Exception {
		note("work", "a.png");
		note("home", "b.png");
		CutActivity activity = start();
		cell(activity, "work").performLongClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog title is the folder name, three spaces, then its checkDate string.
		assertEquals("work   " + MyFileUtil.checkDate(MyFileUtil.mSaveDir + "work"),
				((TextView) dialog.findViewById(R.id.tv_cutact_dialog_title)).getText().toString());
		dialog.findViewById(R.id.tv_cutact_delete).performClick();
		// The delete work posts to the main looper, so it is idled before the files and cells are
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertFalse(new File(MyFileUtil.mSaveDir + "work").exists());
		assertFalse(new File(MyFileUtil.mOriginDir + "a.png").exists());
		assertTrue(new File(MyFileUtil.mOriginDir + "b.png").exists());
		assertNull(cell(activity, "work"));
		assertTrue(cell(activity, "home") != null);
	}

	@Test
	public void backAsksToQuitOrKeepCapturing() {
		CutActivity activity = start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView keep = (TextView) dialog.findViewById(R.id.tv_cutact_delete);
		assertEquals(activity.getString(R.string.main_back_cut), keep.getText().toString());
		keep.performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(dialog.isShowing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TextView quit = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_cutact_share);
		assertEquals(activity.getString(R.string.main_back_yes), quit.getText().toString());
		// checkExit throws, so System.exit(0) surfaces as a SecurityException instead of ending
		// the test JVM. The empty checkPermission lets every other check pass. The finally block
		// removes the manager again.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			quit.performClick();
			fail("the app did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// Quitting must also have asked to stop the watcher service.
		assertEquals(CutNoteService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theShareFolderCountsAsOneNoteAndANoteWithoutOriginalShowsThePlaceholder() throws Exception {
		picture(MyFileUtil.mShareDir + "s.png", 100, 100, Color.RED);
		picture(MyFileUtil.mOriginDir + "s.png", 100, 100, Color.RED);
		picture(MyFileUtil.mSaveDir + "work/w.png", 100, 100, Color.RED);
		CutActivity activity = start();
		assertEquals("(2)", ((TextView) activity.findViewById(R.id.tv_note_count)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_menu).getVisibility());
		ImageView image = (ImageView) cell(activity, "work").findViewById(R.id.iv_save_item_img);
		assertEquals(R.drawable.friends_sends_pictures_no, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void startCapturingShowsTheIntroductionsUntilTheyAreTurnedOff() {
		CutActivity activity = start();
		activity.findViewById(R.id.bt_liscut).performClick();
		IntroductionsActivity intro = next(activity, IntroductionsActivity.class);
		intro.findViewById(R.id.check_chose).performClick();
		intro.findViewById(R.id.bt_start).performClick();
		assertTrue(shadowOf(intro).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertEquals(activity.getString(R.string.continuecut), ShadowToast.getTextOfLatestToast());
		assertTrue(intro.isFinishing());
		assertTrue(CutActivity.isStartCutAct);

		activity.findViewById(R.id.bt_liscut).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void takesAPhotoAndOpensItInTheEditor() throws Exception {
		registerCameraApp();
		CutActivity activity = start();
		activity.findViewById(R.id.ll_take_photo).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The provider's call() recorded the file path the app passed in. The test writes a
		// picture there, as the camera app would.
		String photo = MediaProvider.scanned;
		picture(photo, 300, 400, Color.RED);

		// RESULT_OK must open ModeActivity with that same path in BmpPath. The file on disk keeps
		// its 400-pixel height.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(ModeActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(photo, editor.getStringExtra(ModeActivity.BmpPath));
		assertEquals(400, BitmapFactory.decodeFile(photo).getHeight());
	}

	@Test
	public void aCancelledCameraOrNoCameraAppOpensNothing() throws Exception {
		CutActivity activity = start();
		activity.findViewById(R.id.ll_take_photo).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		registerCameraApp();
		activity.findViewById(R.id.ll_take_photo).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** The phone's MediaStore, which gives the camera app a content Uri for the app's file Uri. */
	public static class MediaProvider extends ContentProvider {
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void registerCameraApp() {
		// Registered under MediaStore.AUTHORITY, so resolver calls to that authority reach
		// MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		// This ResolveInfo makes resolveActivity find a handler for ACTION_IMAGE_CAPTURE. Without
		// it, startCameraIntent returns null.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	@Test
	public void picksAPictureFromTheSdCard() throws Exception {
		String sd = Environment.getExternalStorageDirectory().getPath();
		picture(sd + "/DCIM/Camera/p1.jpg", 60, 80, Color.RED);
		picture(sd + "/DCIM/Camera/p2.png", 60, 80, Color.RED);
		picture(sd + "/Download/x.jpeg", 60, 80, Color.RED);
		new File(sd + "/Music").mkdirs();
		new FileOutputStream(sd + "/Music/song.mp3").close();
		CutActivity activity = start();
		activity.findViewById(R.id.ll_check_sd).performClick();

		// The paused executor is installed before next() builds ShowSmSDActivity, so its AsyncTask
		// is only queued. The adapter stays null until runAll and a looper idle. Passing null
		// afterwards restores the normal executor.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShowSmSDActivity folders = next(activity, ShowSmSDActivity.class);
		ListView list = (ListView) folders.findViewById(R.id.lv_show_sd);
		// the storage is searched in the background, not while the screen opens
		assertNull(list.getAdapter());
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(2, list.getAdapter().getCount());
		// Row order depends on the order listFiles returns, so the Camera row is found by its
		// title instead of by a fixed index.
		int row = ((Map<?, ?>) list.getAdapter().getItem(0)).get("title").equals("Camera") ? 0 : 1;
		assertEquals("(2)", ((Map<?, ?>) list.getAdapter().getItem(row)).get("count"));
		shadowOf(list).performItemClick(row);

		ShowLargeSDActivity pictures = next(folders, ShowLargeSDActivity.class);
		assertEquals("Camera", ((TextView) pictures.findViewById(R.id.tv_chose_sd_file_name)).getText().toString());
		final GridView grid = (GridView) pictures.findViewById(R.id.child_grid);
		// Waits until the second grid cell has loaded a 60-pixel-wide bitmap, matching the
		// pictures written above.
		waitFor(() -> {
			Drawable image = ((ImageView) grid.getChildAt(1)).getDrawable();
			return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == 60;
		});
		String first = (String) grid.getAdapter().getItem(0);
		shadowOf(grid).performItemClick(0);
		// Tapping a picture must start the editor with that path in ChooseBmpPath.
		assertEquals(first, shadowOf(pictures).getNextStartedActivity().getStringExtra(ModeActivity.ChooseBmpPath));
	}

	@Test
	public void settingsAreKeptAndMarkSharedPictures() {
		Bitmap src = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		App.label = "Notes";
		App.versionName = "2.0";
		// The plain watermark height is measured with the same source bitmap, label and version
		// before any box is ticked. The later height is compared against this value.
		int plain = ImageTools.addWatermark(src, RuntimeEnvironment.getApplication()).getHeight();
		CutActivity activity = start();
		activity.findViewById(R.id.install).performClick();
		InstallActivity settings = next(activity, InstallActivity.class);
		settings.findViewById(R.id.che_lable).performClick();
		settings.findViewById(R.id.che_phone).performClick();
		settings.findViewById(R.id.menu_back).performClick();
		assertTrue(settings.isFinishing());

		// The watermark must grow by a fixed 2 * (5 + 33) pixels once both boxes are ticked.
		assertEquals(plain + 2 * (5 + 33), ImageTools.addWatermark(src, RuntimeEnvironment.getApplication()).getHeight());
		// A freshly built settings screen must still show che_phone ticked and autostart unticked,
		// so the choices were stored.
		settings = Robolectric.buildActivity(InstallActivity.class).setup().get();
		assertTrue(((CheckBox) settings.findViewById(R.id.che_phone)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.cb_selfstart)).isChecked());
	}
}
