/*
 * Robolectric tests for the picture editor, ModeActivity. They cover pen strokes with undo, redo
 * and reset, text boxes, cropping, sharing, saving, the back dialog, stopping the refresh thread,
 * and reopening in landscape. Helpers build the editor with a path extra and wait until img_cut is
 * set. They read pixels by drawing a view into a bitmap, and send synthetic touches through the
 * decor view as a finger would. Results are read from the temp, share and save folders named by
 * MyFileUtil.
 */
package com.valdatec.yeexm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdatec.yeexm.service.CutNoteService;
import com.valdatec.yeexm.utils.MyFileUtil;
import com.valdatec.yeexm.utils.TuyaView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EditorTest extends AppTestCase {

	/**
	 * extra chooses how the path is passed. EDIT marks the opening of a saved note, which brings
	 * the origin button and the save dialog into play.
	 */
	static ModeActivity editor(String extra, String path, boolean edit) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModeActivity.class).putExtra(extra, path);
		if (edit) {
			intent.putExtra(ModeActivity.EDIT, true);
		}
		final ModeActivity mode = Robolectric.buildActivity(ModeActivity.class, intent).setup().get();
		// img_cut is assigned only after the picture has loaded, so the helper waits for it.
		waitFor(() -> mode.img_cut != null);
		return mode;
	}

	static String white() throws Exception {
		// The same temp file is rewritten on each call as a 200x300 white PNG.
		return picture(MyFileUtil.mTempDir + "pick.png", 200, 300, Color.WHITE).getPath();
	}

	/** What the picture view shows (drawing it also gives the pen the chosen colour, as each frame does). */
	static Bitmap shown(View view) {
		// The bitmap takes the view's laid-out size, so the view must already be measured, as
		// setup() ensures.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Sent to the decor view so the activity's own touch dispatch handles the event. Down time
		// and event time are equal, and meta state is 0.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger stroke from (50,150) to (150,150). */
	static void stroke(ModeActivity mode) {
		shown(mode.img_cut);
		touch(mode, MotionEvent.ACTION_DOWN, 50, 150);
		// Ten moves at x = 60, 70, ... 150 along y = 150, so the pixel (100,150) lies on the
		// stroke.
		for (int x = 60; x <= 150; x += 10) {
			touch(mode, MotionEvent.ACTION_MOVE, x, 150);
		}
		touch(mode, MotionEvent.ACTION_UP, 150, 150);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs any work the click posted before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawsInTheChosenColourWithUndoRedoAndReset() throws Exception {
		// lv picks the pen colour, and the stroke paints (100,150) in it. Back undoes to white,
		// forward redoes, and reset clears everything and hides itself.
		ModeActivity mode = editor(ModeActivity.ChooseBmpPath, white(), false);
		click(mode, R.id.lv);
		stroke(mode);
		assertEquals(Color.rgb(0, 242, 0), shown(mode.img_cut).getPixel(100, 150));
		assertEquals(View.VISIBLE, mode.findViewById(R.id.imbt_back).getVisibility());

		click(mode, R.id.imbt_back);
		assertEquals(Color.WHITE, shown(mode.img_cut).getPixel(100, 150));
		click(mode, R.id.imbt_forward);
		assertEquals(Color.rgb(0, 242, 0), shown(mode.img_cut).getPixel(100, 150));
		click(mode, R.id.imbt_reset);
		assertEquals(Color.WHITE, shown(mode.img_cut).getPixel(100, 150));
		assertEquals(View.GONE, mode.findViewById(R.id.imbt_reset).getVisibility());
	}

	/** The running refresh threads of picture views. */
	static Set<Thread> refreshThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		// A thread counts as a refresh thread when any frame of its stack is TuyaView.run.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().equals(TuyaView.class.getName()) && frame.getMethodName().equals("run")) {
					threads.add(thread.getKey());
				}
			}
		}
		return threads;
	}

	@Test
	public void closingTheEditorStopsItsRefreshThread() throws Exception {
		// Threads left by earlier tests are taken first and subtracted, so exactly one new refresh
		// thread must appear for this editor. After destroy it must end within two seconds.
		final Set<Thread> before = refreshThreads();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModeActivity.class)
				.putExtra(ModeActivity.ChooseBmpPath, white());
		ActivityController<ModeActivity> controller = Robolectric.buildActivity(ModeActivity.class, intent).setup();
		final Set<Thread> mine = new HashSet<Thread>();
		waitFor(() -> {
			mine.addAll(refreshThreads());
			mine.removeAll(before);
			return mine.size() == 1;
		});
		controller.pause().stop().destroy();
		Thread refresh = mine.iterator().next();
		refresh.join(2000);
		assertFalse(refresh.isAlive());
	}

	@Test
	public void addsATextBoxWhereThePictureIsTouchedAndSavesItsText() throws Exception {
		ModeActivity mode = editor(ModeActivity.ChooseBmpPath, white(), false);
		click(mode, R.id.move_text);
		touch(mode, MotionEvent.ACTION_DOWN, 100, 200);
		FrameLayout frame = (FrameLayout) mode.findViewById(R.id.frame_in);
		DrawEditTextView box = (DrawEditTextView) frame.getChildAt(frame.getChildCount() - 1);
		assertEquals(60, ((FrameLayout.LayoutParams) box.getLayoutParams()).leftMargin);
		box.setText("HHHH");
		click(mode, R.id.width_5);
		click(mode, R.id.lan);
		assertEquals(Color.rgb(0, 137, 242), box.getCurrentTextColor());
		assertEquals(45f, box.getTextSize(), 0.1f);

		click(mode, R.id.bt_save);
		waitFor(mode::isFinishing);
		// After saving, the box's text must show as blue pixels in the saved file near where it
		// was placed.
		assertTrue(savedBlue(56, 160, 160, 220) > 20);
	}

	/** The blue pixels of the saved picture in [x0,x1) x [y0,y1). */
	static int savedBlue(int x0, int x1, int y0, int y1) {
		// The saved file is named after ModeActivity.dateString, in the temp folder.
		Bitmap picture = BitmapFactory.decodeFile(MyFileUtil.mTempDir + ModeActivity.dateString + ".png");
		int blue = 0;
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				int c = picture.getPixel(x, y);
				// A pixel counts when its blue channel is above 150 and its red below 100. The
				// ranges are half-open, so (56,160,160,220) checks 104 * 60 = 6240 pixels.
				blue += Color.blue(c) > 150 && Color.red(c) < 100 ? 1 : 0;
			}
		}
		return blue;
	}

	@Test
	public void leavingWithoutEditsClosesAndWithEditsAsksFirst() throws Exception {
		ModeActivity mode = editor(ModeActivity.ChooseBmpPath, white(), false);
		// With no edits, back closes the editor at once. After a stroke it opens a dialog instead:
		// tv_cutact_share keeps editing, and tv_cutact_delete leaves.
		mode.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(mode.isFinishing());

		mode = editor(ModeActivity.ChooseBmpPath, white(), false);
		stroke(mode);
		mode.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(mode.getString(R.string.mode_cancel_dialog_title),
				((TextView) dialog.findViewById(R.id.tv_cutact_dialog_title)).getText().toString());
		dialog.findViewById(R.id.tv_cutact_share).performClick();
		assertFalse(mode.isFinishing());
		dialog.findViewById(R.id.tv_cutact_delete).performClick();
		assertTrue(mode.isFinishing());
	}

	@Test
	public void cropsAndReopensTheCroppedPictureInTheEditor() throws Exception {
		String path = white();
		ModeActivity mode = editor(ModeActivity.ChooseBmpPath, path, false);
		click(mode, R.id.move_cut);
		// move_cut starts the crop screen for a result, passing the picture path in CutBmpPath.
		ShadowActivity.IntentForResult crop = shadowOf(mode).getNextStartedActivityForResult();
		assertEquals(path, crop.intent.getStringExtra(ModeActivity.CutBmpPath));

		final CutPictureActivity cut = Robolectric.buildActivity(CutPictureActivity.class, crop.intent).setup().get();
		click(cut, R.id.Button_crop);
		waitFor(() -> cut.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
		// The crop screen's own result intent is fed back. The editor must then finish and reopen
		// on the cropped file in mCutpathDir.
		shadowOf(mode).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
		assertTrue(mode.isFinishing());
		String cropped = shadowOf(mode).getNextStartedActivity().getStringExtra(ModeActivity.BmpPath);
		assertEquals(MyFileUtil.mCutpathDir + cut.strCutName, cropped);
		Bitmap picture = BitmapFactory.decodeFile(cropped);
		assertTrue(picture.getWidth() > 0 && picture.getHeight() < 470);
	}

	@Test
	public void aLandscapeScreenshotAfterAShareOpensAndCrops() throws Exception {
		// A share first runs to completion. The next editor is built without any extra, so it
		// shows the picture named by CutNoteService.datapath, a 470x320 landscape image.
		final ModeActivity shared = editor(ModeActivity.ChooseBmpPath, white(), false);
		click(shared, R.id.btn_share);
		waitFor(shared::isFinishing);

		CutNoteService.datapath = picture(MyFileUtil.mTempDir + "shot.png", 470, 320, Color.GREEN).getPath();
		final ModeActivity mode = Robolectric.buildActivity(ModeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ModeActivity.class)).setup().get();
		waitFor(() -> mode.img_cut != null);
		assertEquals(Color.GREEN, shown(mode.img_cut).getPixel(100, 100));
		click(mode, R.id.move_cut);
		Intent crop = shadowOf(mode).getNextStartedActivityForResult().intent;
		CutPictureActivity cut = Robolectric.buildActivity(CutPictureActivity.class, crop).setup().get();
		assertFalse(cut.isFinishing());
	}

	@Test
	public void sharesTheEditedPictureWithAppAndPhoneInfo() throws Exception {
		// The label and phone options are switched on in the checkmode preferences before the
		// editor opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("checkmode", 0).edit().putBoolean("label", true)
				.putBoolean("phone", true).commit();
		App.label = "Notes";
		final ModeActivity mode = editor(ModeActivity.ChooseBmpPath, white(), false);
		stroke(mode);
		click(mode, R.id.btn_share);
		final Intent[] chooser = new Intent[1];
		// The one-element array lets the lambda hand the started intent back out.
		waitFor(() -> (chooser[0] = shadowOf(mode).getNextStartedActivity()) != null);

		// The chooser wraps the real ACTION_SEND intent, which streams the copy in mPhotoShareDir.
		Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String name = ModeActivity.dateString + ".png";
		assertEquals(MyFileUtil.mPhotoShareDir + name, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		Bitmap shared = BitmapFactory.decodeFile(MyFileUtil.mPhotoShareDir + name);
		Bitmap kept = BitmapFactory.decodeFile(MyFileUtil.mShareDir + name);
		// The shared copy must be taller than the copy kept in mShareDir by exactly this fixed
		// sum.
		assertEquals(kept.getHeight() + 10 + 5 + 40 + 5 + 2 * (5 + 33), shared.getHeight());
		assertTrue(Color.red(shared.getPixel(shared.getWidth() - 1, shared.getHeight() - 1)) > 200);
		// The kept copy must have a green channel below 100 at the stroke point, where the white
		// source had 255.
		assertTrue(Color.green(kept.getPixel(100, 150)) < 100);
		assertTrue(mode.isFinishing());
	}

	@Test
	public void savingAnEditedNoteOverwritesItInPlace() throws Exception {
		// Editing a saved note: the pen is set to hong, a stroke is drawn and save is pressed. The
		// save dialog offers save_other and save_yes.
		final String path = note("work", "n.png").getPath();
		final ModeActivity mode = editor(ModeActivity.ChooseBmpPath, path, true);
		click(mode, R.id.hong);
		stroke(mode);
		click(mode, R.id.bt_save);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(mode.getString(R.string.save_other),
				((TextView) dialog.findViewById(R.id.tv_cutact_share)).getText().toString());
		TextView save = (TextView) dialog.findViewById(R.id.tv_cutact_delete);
		assertEquals(mode.getString(R.string.save_yes), save.getText().toString());
		save.performClick();

		waitFor(() -> mode.getString(R.string.saveok).equals(ShadowToast.getTextOfLatestToast()));
		// Saving must overwrite the same file, so its stroke point now reads red.
		assertTrue(Color.red(pixel(path, 100, 150)) > 200);
		Intent folder = shadowOf(mode).getNextStartedActivity();
		// The editor must return to the folder, with "data" set to the folder's name.
		assertEquals("work", folder.getStringExtra("data"));
	}

	@Test
	public void showsTheOriginalOfAnEditedNote() throws Exception {
		// The saved copy is green and its original in origin/ is blue. The origin button must
		// switch the view to the original.
		String path = note("work", "n.png").getPath();
		ModeActivity mode = editor(ModeActivity.ChooseBmpPath, path, true);
		assertEquals(View.VISIBLE, mode.findViewById(R.id.btn_check_origin).getVisibility());
		assertEquals(Color.GREEN, shown(mode.img_cut).getPixel(100, 100));
		click(mode, R.id.btn_check_origin);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.BLUE, shown(mode.img_cut).getPixel(100, 100));
	}

	@Test
	public void aTextBoxMovesWithTheFingerAndCanBeRemoved() throws Exception {
		ModeActivity mode = editor(ModeActivity.ChooseBmpPath, white(), false);
		click(mode, R.id.move_text);
		touch(mode, MotionEvent.ACTION_DOWN, 100, 200);
		FrameLayout frame = (FrameLayout) mode.findViewById(R.id.frame_in);
		// frame_in already holds two children, so the new box sits at index 2.
		DrawEditTextView box = (DrawEditTextView) frame.getChildAt(2);
		box.setText("Hi");
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 30, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 30, 0));
		// The drag from (10,10) to (40,30) moves the box 30 pixels right, from leftMargin 60 to
		// 90. Its t must reach 180.
		assertEquals(90, ((FrameLayout.LayoutParams) box.getLayoutParams()).leftMargin);
		assertEquals(180, box.t);

		assertEquals(View.VISIBLE, mode.findViewById(R.id.imbt_remove).getVisibility());
		click(mode, R.id.imbt_remove);
		// Removing the box leaves frame_in with its two original children and hides the remove
		// button.
		assertEquals(2, frame.getChildCount());
		assertEquals(View.GONE, mode.findViewById(R.id.imbt_remove).getVisibility());
	}

	@Test
	public void aTappedTextBoxIsSavedWhereItShows() throws Exception {
		final ModeActivity mode = editor(ModeActivity.ChooseBmpPath, white(), false);
		click(mode, R.id.move_text);
		touch(mode, MotionEvent.ACTION_DOWN, 100, 200);
		FrameLayout frame = (FrameLayout) mode.findViewById(R.id.frame_in);
		DrawEditTextView box = (DrawEditTextView) frame.getChildAt(2);
		box.setText("HHHH");
		click(mode, R.id.lan);
		int[] at = new int[2];
		box.getLocationInWindow(at);
		// A tap inside the box, 10 pixels in from its window position, must select it rather than
		// add a second box, so the child count stays 3.
		touch(mode, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
		touch(mode, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10);
		assertEquals(3, frame.getChildCount());

		click(mode, R.id.bt_save);
		waitFor(mode::isFinishing);
		int x = box.getLeft(), y = box.getTop();
		// The blue text must be saved inside the box's own bounds.
		assertTrue(savedBlue(x, x + box.getWidth(), y, y + box.getHeight()) > 20);
	}

	@Test
	public void saveAsOffersTheOtherFolders() throws Exception {
		String path = note("work", "n.png").getPath();
		final ModeActivity mode = editor(ModeActivity.ChooseBmpPath, path, true);
		click(mode, R.id.bt_save);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cutact_share).performClick();
		Intent save = shadowOf(mode).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
		assertEquals(ModeActivity.dateString + ".png", save.getStringExtra(SaveActivity.SAVE_NAME));
		assertEquals(path, save.getStringExtra(SaveActivity.ORIGIN_PATH));
		assertTrue(mode.isFinishing());
	}

	@Test
	public void aLandscapePictureOpensInTheEditorOfAFreshlyStartedApp() throws Exception {
		// loadPicture is cleared first, and the test later waits for it to be false again after
		// the picture is shown.
		App.loadPicture = false;
		String path = picture(MyFileUtil.mTempDir + "wide.png", 300, 200, Color.GREEN).getPath();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModeActivity.class)
				.putExtra(ModeActivity.ChooseBmpPath, path);
		ActivityController<ModeActivity> controller = Robolectric.buildActivity(ModeActivity.class, intent).setup();
		// The phone turns the screen as the editor asks, and creates the editor again.
		RuntimeEnvironment.setQualifiers("land");
		Configuration land = new Configuration(controller.get().getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		final ModeActivity mode = controller.configurationChange(land).visible().get();
		waitFor(() -> mode.img_cut != null && !App.loadPicture);
		assertEquals(Color.GREEN, shown(mode.img_cut).getPixel(100, 100));
	}
}
