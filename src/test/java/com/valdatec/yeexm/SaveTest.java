/*
 * Covers saving a picture into a note folder: from the editor into a chosen folder, into a new
 * folder named on SetNoteNameAct, into an empty folder, a copy that fails, and a name that is
 * already taken. saveScreen writes a red temp file and starts SaveActivity with it, and pick taps
 * a folder and waits for the save-ok toast. Saving runs past the click, so results are checked
 * only after waitFor sees the toast. SetNoteNameAct is also tested on its own for its name checks
 * and the result it returns.
 */
package com.valdatec.yeexm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.valdatec.yeexm.utils.MyFileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveTest extends AppTestCase {

	/**
	 * Taps a folder tile and polls until the save-ok toast appears, so callers can then check the
	 * files.
	 */
	private static void pick(final SaveActivity save, int position) throws Exception {
		shadowOf((GridView) save.findViewById(R.id.gv_save_layout)).performItemClick(position);
		waitFor(() -> save.getString(R.string.saveok).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void savesTheEditedPictureIntoAFolderAndItsOriginal() throws Exception {
		note("work", "old.png");
		String photo = picture(MyFileUtil.mTempDir + "photo.jpg", 200, 300, Color.WHITE).getPath();
		final ModeActivity mode = EditorTest.editor(ModeActivity.BmpPath, photo, false);
		// Picks the red colour (R.id.hong) and draws a stroke, so the saved picture differs from
		// the original and the two copies can be told apart.
		EditorTest.click(mode, R.id.hong);
		EditorTest.stroke(mode);
		EditorTest.click(mode, R.id.bt_save);
		waitFor(mode::isFinishing);

		// After saving, the folder screen lists "work" first, as the only existing folder.
		SaveActivity save = next(mode, SaveActivity.class);
		assertEquals("work", ((ImageBean) ((GridView) save.findViewById(R.id.gv_save_layout)).getAdapter().getItem(0))
				.getFolderName());
		pick(save, 0);
		String name = ModeActivity.dateString + ".png";
		// The saved copy is named after ModeActivity.dateString; its centre pixel is red from the
		// stroke, while the original stays white.
		assertTrue(Color.red(pixel(MyFileUtil.mSaveDir + "work/" + name, 100, 150)) > 200);
		assertEquals(Color.WHITE, pixel(MyFileUtil.mOriginDir + name, 100, 150));
		// The temp photo is removed once saved, and the folder name is passed on to the next
		// screen as "data".
		assertFalse(new File(photo).exists());
		assertEquals("work", shadowOf(save).getNextStartedActivity().getStringExtra("data"));
	}

	/**
	 * Writes a 100x100 red temp file and starts SaveActivity with its name and an origin path.
	 */
	private static SaveActivity saveScreen(String name) throws Exception {
		picture(MyFileUtil.mTempDir + name, 100, 100, Color.RED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
				.putExtra(SaveActivity.SAVE_NAME, name).putExtra(SaveActivity.ORIGIN_PATH, "/sdcard/shot.png");
		return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
	}

	@Test
	public void withNoFolderItAsksForANewOne() throws Exception {
		SaveActivity save = saveScreen("x.png");
		// With no folders, SaveActivity starts SetNoteNameAct for a result straight away.
		ShadowActivity.IntentForResult ask = shadowOf(save).getNextStartedActivityForResult();
		SetNoteNameAct name = Robolectric.buildActivity(SetNoteNameAct.class, ask.intent).setup().get();
		((EditText) name.findViewById(R.id.et_add_note_name)).setText("trip");
		name.findViewById(R.id.btn_add_note_ok).performClick();
		// The test hands the naming screen's result back to SaveActivity by hand, then waits for
		// the save into the new "trip" folder.
		shadowOf(save).receiveResult(ask.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		waitFor(() -> save.getString(R.string.saveok).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(MyFileUtil.mSaveDir + "trip/x.png").exists());
	}

	@Test
	public void anEmptyFolderIsListedAndCanBePicked() throws Exception {
		new File(MyFileUtil.mSaveDir + "empty").mkdirs();
		SaveActivity save = saveScreen("x.png");
		// An empty folder is still listed, with a null top image path, since it has no picture to
		// show.
		ImageBean empty = (ImageBean) ((GridView) save.findViewById(R.id.gv_save_layout)).getAdapter().getItem(0);
		assertEquals("empty", empty.getFolderName());
		assertNull(empty.getTopImagePath());
		pick(save, 0);
		assertTrue(new File(MyFileUtil.mSaveDir + "empty/x.png").exists());
	}

	@Test
	public void aFailedCopyIsReportedAndOpensNothing() throws Exception {
		note("work", "n.png");
		final SaveActivity save = saveScreen("x.png");
		// The temp file is deleted after the screen opens, so the copy triggered by the tap has no
		// source and fails.
		new File(MyFileUtil.mTempDir + "x.png").delete();
		shadowOf((GridView) save.findViewById(R.id.gv_save_layout)).performItemClick(0);
		waitFor(() -> save.getString(R.string.savefail).equals(ShadowToast.getTextOfLatestToast()));
		// Idling the main looper flushes any work still queued, so the checks see the final state:
		// the fail toast still stands, the latest dialog is dismissed and no activity was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(save.getString(R.string.savefail), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(save).getNextStartedActivity());
	}

	@Test
	public void aNameThatIsTakenGetsACount() throws Exception {
		note("work", "x.png");
		// x.png already exists, so the first save is stored as x0.png and the second as x1.png;
		// the count goes before the extension.
		pick(saveScreen("x.png"), 0);
		assertTrue(new File(MyFileUtil.mSaveDir + "work/x0.png").exists());
		pick(saveScreen("x.png"), 0);
		assertTrue(new File(MyFileUtil.mSaveDir + "work/x1.png").exists());
	}

	@Test
	public void aNewFolderNeedsAFreshNameWithoutTheShareFolder() throws Exception {
		new File(MyFileUtil.mSaveDir + "work").mkdirs();
		SetNoteNameAct act = Robolectric.buildActivity(SetNoteNameAct.class).setup().get();
		EditText text = (EditText) act.findViewById(R.id.et_add_note_name);
		// Each pair holds a refused name and the name of the string resource for its toast, found
		// through getIdentifier.
		String[][] refused = { { "", "notenamenotnull" }, { "my history", "notenamenothistory" },
				{ "work", "notenameexist" } };
		for (String[] name : refused) {
			text.setText(name[0]);
			act.findViewById(R.id.btn_add_note_ok).performClick();
			int message = act.getResources().getIdentifier(name[1], "string", act.getPackageName());
			assertEquals(act.getString(message), ShadowToast.getTextOfLatestToast());
			// A refused name leaves the screen open so the user can try again.
			assertFalse(act.isFinishing());
		}
		text.setText("trip");
		act.findViewById(R.id.btn_add_note_ok).performClick();
		// An accepted name creates the directory and returns RESULT_OK with the folder name and
		// its full path.
		assertTrue(new File(MyFileUtil.mSaveDir + "trip").isDirectory());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals("trip", shadowOf(act).getResultIntent().getStringExtra(SaveActivity.NEW_SAVE_NAME));
		assertEquals(MyFileUtil.mSaveDir + "trip", shadowOf(act).getResultIntent().getStringExtra(SaveActivity.NEW_SAVE_PATH));
	}
}
