/*
 * Tests the screenshot watcher. The main screen starts CutNoteService, whose private
 * packagelistener, a PackageReads, watches the screenshot folder. Calling its onEvent with CREATE
 * stands in for a new screenshot. The service then records the top task's label and version in
 * App's static fields and starts ModeActivity on the file. A separate test checks that the boot
 * broadcast starts the service only when autostart is on.
 */
package com.valdatec.yeexm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;

import com.valdatec.yeexm.service.CutNoteService;
import com.valdatec.yeexm.utils.PackageReads;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

public class CutNoteServiceTest extends AppTestCase {

	/** The phone's screenshot folder. */
	private static String shots() {
		return Environment.getExternalStorageDirectory() + "/Pictures/Screenshots/";
	}

	/** The watcher of the service that the main screen starts. */
	private static PackageReads watcher() throws Exception {
		// Created before the service starts, so the watcher has an existing folder.
		new File(shots()).mkdirs();
		CutActivity main = Robolectric.buildActivity(CutActivity.class).setup().get();
		// The service is started with the exact intent that CutActivity sent, through create and
		// one startCommand.
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals(CutNoteService.class.getName(), start.getComponent().getClassName());

		final CutNoteService service = Robolectric.buildService(CutNoteService.class, start).create()
				.startCommand(0, 1).get();
		// packagelistener is private, so it is read by reflection. It is set only after work on
		// the main looper, which waitFor keeps idling until the field is non-null.
		final Field watcher = CutNoteService.class.getDeclaredField("packagelistener");
		watcher.setAccessible(true);
		waitFor(() -> watcher.get(service) != null);
		return (PackageReads) watcher.get(service);
	}

	@Test
	public void aNewScreenshotOpensTheEditorWithTheTopAppsLabel() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageReads watcher = watcher();
		// The fake task list puts this app's CutActivity on top. The label therefore resolves to
		// app_name and the version to "1.0".
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, CutActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		picture(shots() + "s.png", 320, 480, Color.GREEN);
		// onEvent is called directly instead of waiting for a real file event, then the looper is
		// idled so the posted work runs.
		watcher.onEvent(FileObserver.CREATE, "s.png");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.app_name), App.label);
		assertEquals("1.0", App.versionName);
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(ModeActivity.class.getName(), edit.getComponent().getClassName());
		final ModeActivity mode = Robolectric.buildActivity(ModeActivity.class, edit).setup().get();
		// img_cut stays null until the editor has loaded the picture in the background.
		waitFor(() -> mode.img_cut != null);
		assertEquals(Color.GREEN, EditorTest.shown(mode.img_cut).getPixel(100, 100));
	}

	@Test
	public void withNoTopTaskTheDefaultLabelIsUsedAndAnUnreadableScreenshotGoesBack() throws Exception {
		// No task list is set, so the default label and version strings are used. The screenshot
		// is an empty file that cannot be decoded, so the editor must finish, show cuterror and
		// return to CutActivity.
		Application app = RuntimeEnvironment.getApplication();
		new File(shots()).mkdirs();
		new FileOutputStream(shots() + "s.png").close();
		PackageReads watcher = watcher();
		watcher.onEvent(FileObserver.CREATE, "s.png");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.systemtable), App.label);
		assertEquals(app.getString(R.string.versionNamenull), App.versionName);

		ModeActivity mode = Robolectric.buildActivity(ModeActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		assertTrue(mode.isFinishing());
		assertEquals(app.getString(R.string.cuterror), ShadowToast.getTextOfLatestToast());
		assertEquals(CutActivity.class.getName(),
				shadowOf(mode).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bootStartsTheWatcherOnlyWhenAutostartIsOn() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		Robolectric.buildActivity(InstallActivity.class).setup().get().findViewById(R.id.cb_selfstart).performClick();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CutNoteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
