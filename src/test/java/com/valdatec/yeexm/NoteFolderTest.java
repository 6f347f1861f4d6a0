/*
 * Drives the folder screen, EditLargeSDActivity, under Robolectric through its delete, move,
 * share, select-all and detail flows, and checks the files on disk, the toasts and the activities
 * started. Each test seeds pictures with the base-class helpers, opens one folder, and enters a
 * selection mode through the tools popup or the share button before confirming. Popup entries are
 * reached through the latest popup window the application shadow recorded, so btn_tools must be
 * clicked first. In each test, grid position 0 is the picture seeded last, as the assertions show.
 */
package com.valdatec.yeexm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdatec.yeexm.utils.MyFileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class NoteFolderTest extends AppTestCase {

	/**
	 * Opens the tools popup and clicks the entry with the given id; the lookup only works after
	 * the popup has just been shown.
	 */
	private static void tool(EditLargeSDActivity folder, int id) {
		folder.findViewById(R.id.btn_tools).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
				.performClick();
	}

	private static GridView grid(EditLargeSDActivity folder) {
		return (GridView) folder.findViewById(R.id.child_grid1);
	}

	@Test
	public void deletesTheSelectedPicturesAndTheirOriginals() throws Exception {
		note("work", "a.png");
		note("work", "b.png");
		note("work", "c.png");
		EditLargeSDActivity folder = openFolder("work");
		// Position 0 is c.png, the last one seeded, so only c.png and its original in mOriginDir
		// should go.
		tool(folder, R.id.tv_pop_delete);
		shadowOf(grid(folder)).performItemClick(0);
		folder.findViewById(R.id.btn_confirm).performClick();

		assertFalse(new File(MyFileUtil.mSaveDir + "work/c.png").exists());
		assertFalse(new File(MyFileUtil.mOriginDir + "c.png").exists());
		assertTrue(new File(MyFileUtil.mOriginDir + "b.png").exists());
		assertEquals(2, grid(folder).getAdapter().getCount());
		assertEquals(folder.getString(R.string.toast), ShadowToast.getTextOfLatestToast());

		// With every remaining picture deleted, the folder directory itself is removed and the
		// screen closes.
		tool(folder, R.id.tv_pop_delete);
		folder.findViewById(R.id.btn_edit_choseAll).performClick();
		folder.findViewById(R.id.btn_confirm).performClick();
		assertFalse(new File(MyFileUtil.mSaveDir + "work").exists());
		assertTrue(folder.isFinishing());
	}

	@Test
	public void movesTheSelectedPicturesToAnotherFolder() throws Exception {
		note("work", "a.png");
		note("work", "b.png");
		note("home", "h.png");
		EditLargeSDActivity folder = openFolder("work");
		tool(folder, R.id.tv_pop_move);
		// Selecting position 0 picks b.png; confirming closes this screen and hands over to
		// SaveActivity.
		shadowOf(grid(folder)).performItemClick(0);
		folder.findViewById(R.id.btn_confirm).performClick();
		assertTrue(folder.isFinishing());

		SaveActivity save = next(folder, SaveActivity.class);
		GridView folders = (GridView) save.findViewById(R.id.gv_save_layout);
		// The target list leaves out the source folder, so only "home" is offered.
		assertEquals(1, folders.getAdapter().getCount());
		assertEquals("home", ((ImageBean) folders.getAdapter().getItem(0)).getFolderName());
		shadowOf(folders).performItemClick(0);
		// The move completes off the click, so the test polls until the source file is gone before
		// it checks the target.
		waitFor(() -> !new File(MyFileUtil.mSaveDir + "work/b.png").exists());
		assertTrue(new File(MyFileUtil.mSaveDir + "home/b.png").exists());
		assertTrue(new File(MyFileUtil.mSaveDir + "work/a.png").exists());
		assertEquals(save.getString(R.string.moveok), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesWatermarkedCopiesOfTheSelectedPictures() throws Exception {
		note("work", "a.png");
		note("work", "b.png");
		final EditLargeSDActivity folder = openFolder("work");
		folder.findViewById(R.id.btn_share).performClick();
		assertEquals(folder.getString(R.string.title_share),
				((TextView) folder.findViewById(R.id.btn_confirm)).getText().toString());
		folder.findViewById(R.id.btn_edit_choseAll).performClick();
		folder.findViewById(R.id.btn_confirm).performClick();

		// A one-element array lets the lambda store the intent, because a lambda can only capture
		// effectively final locals.
		final Intent[] chooser = new Intent[1];
		waitFor(() -> (chooser[0] = shadowOf(folder).getNextStartedActivity()) != null);
		// The started intent is a chooser, and the real send intent is wrapped inside it as
		// EXTRA_INTENT.
		Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());
		for (Uri uri : uris) {
			assertTrue(uri.getPath().startsWith(MyFileUtil.mPhotoShareDir));
			// Each shared file must decode as an image taller than 300 pixels.
			assertTrue(BitmapFactory.decodeFile(uri.getPath()).getHeight() > 300);
		}
	}

	@Test
	public void selectAllTogglesAndCancelLeavesTheSelection() throws Exception {
		note("work", "a.png");
		note("work", "b.png");
		EditLargeSDActivity folder = openFolder("work");
		folder.findViewById(R.id.btn_share).performClick();
		TextView choseAll = (TextView) folder.findViewById(R.id.btn_edit_choseAll);
		choseAll.performClick();
		assertEquals(folder.getString(R.string.chose_none), choseAll.getText().toString());
		// Idling the main looper lets the grid lay out its children, so getChildAt returns a row
		// view.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(((CheckBox) grid(folder).getChildAt(1).findViewById(R.id.child_checkbox)).isChecked());
		choseAll.performClick();
		assertEquals(folder.getString(R.string.chose_all), choseAll.getText().toString());

		// Cancel hides the bottom bar, restores the top tools and hides the checkboxes, so a later
		// tap opens the detail screen instead of toggling a selection.
		folder.findViewById(R.id.btn_cancel).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, folder.findViewById(R.id.rl_mode_bottom_contain).getVisibility());
		assertEquals(View.VISIBLE, folder.findViewById(R.id.rl_edit_top_toolsContain).getVisibility());
		assertEquals(View.GONE, grid(folder).getChildAt(0).findViewById(R.id.child_checkbox).getVisibility());
		shadowOf(grid(folder)).performItemClick(0);
		assertEquals(EditDetailImgActivity.class.getName(),
				shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theShareFolderCannotBeMoved() throws Exception {
		// Pictures in mShareDir are listed under the folder name "history"; the Move entry is
		// hidden for that folder.
		picture(MyFileUtil.mShareDir + "s.png", 100, 100, Color.RED);
		picture(MyFileUtil.mOriginDir + "s.png", 100, 100, Color.RED);
		EditLargeSDActivity folder = openFolder("history");
		assertEquals(1, grid(folder).getAdapter().getCount());
		folder.findViewById(R.id.btn_tools).performClick();
		assertEquals(View.GONE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.tv_pop_move).getVisibility());
	}

	@Test
	public void theDetailViewPagesShowsOriginalsAndOpensTheEditor() throws Exception {
		note("work", "a.png");
		// b.png is written only to the save folder, with no original, unlike a.png, which comes
		// from note().
		picture(MyFileUtil.mSaveDir + "work/b.png", 200, 300, Color.GREEN);
		EditLargeSDActivity folder = openFolder("work");
		// Position 1 is a.png, shown as page "2" of "/2"; its original can be viewed in a dialog.
		shadowOf(grid(folder)).performItemClick(1);
		EditDetailImgActivity detail = next(folder, EditDetailImgActivity.class);
		assertEquals("2", ((TextView) detail.findViewById(R.id.tv_edit_detail_curItem)).getText().toString());
		assertEquals("/2", ((TextView) detail.findViewById(R.id.tv_edit_detail_totalItem)).getText().toString());

		detail.findViewById(R.id.btn_edit_check_ori).performClick();
		Dialog origin = ShadowDialog.getLatestDialog();
		ImageView image = (ImageView) origin.findViewById(R.id.iv_origin_img);
		// The dialog's pixel at (5, 5) is blue, while b.png is green, so the dialog shows the
		// stored original and not the saved picture.
		assertEquals(Color.BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
		origin.findViewById(R.id.btn_edit_back).performClick();
		assertFalse(origin.isShowing());

		ViewPager pager = (ViewPager) ((ViewGroup) detail.findViewById(R.id.linear_includeviewpager)).getChildAt(0);
		// Page 0 is b.png, which has no original, so the check-original button is hidden there.
		pager.setCurrentItem(0);
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_edit_detail_curItem)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_edit_check_ori).getVisibility());
		detail.findViewById(R.id.btn_edit_edit).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		// The editor is started with the saved file's path and the EDIT flag set.
		assertEquals(MyFileUtil.mSaveDir + "work/b.png", edit.getStringExtra(ModeActivity.ChooseBmpPath));
		assertTrue(edit.getBooleanExtra(ModeActivity.EDIT, false));
	}
}
