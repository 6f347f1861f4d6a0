/*
 * Unit checks for helpers used across the app: the row-grouping grid adapter, the two-key bitmap
 * cache, folder ordering by picture count, EXIF-aware photo scaling, and the HTTP post in
 * MyFileUtil.SetIndex. Each test builds its own inputs and needs no screen flow, apart from a bare
 * Activity as the adapter's context.
 */
package com.valdatec.yeexm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valdatec.yeexm.adapter.GridAdapter;
import com.valdatec.yeexm.utils.CameraLib;
import com.valdatec.yeexm.utils.CompareMap;
import com.valdatec.yeexm.utils.MyFileUtil;
import com.valdatec.yeexm.utils.NativeImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Scanner;

public class UtilsTest extends AppTestCase {

	@Test
	public void gridRowsHoldThreeCellsAndReportTheInnerPosition() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Wraps a seven-item ArrayAdapter so each grid row holds up to three cells.
		GridAdapter<ArrayAdapter<String>> grid = new GridAdapter<ArrayAdapter<String>>(activity,
				new ArrayAdapter<String>(activity, R.layout.notemain, new String[] { "0", "1", "2", "3", "4", "5", "6" }));
		grid.setNumColumns(3);
		final int[] clicked = new int[4];
		grid.setOnItemClickListener((pos, realPos) -> {
			clicked[0] = pos;
			clicked[1] = realPos;
		});
		grid.setOnItemLongClickListener((pos, realPos) -> {
			clicked[2] = pos;
			clicked[3] = realPos;
		});
		// Seven items in rows of three make three rows: 0-2, 3-5 and 6.
		assertEquals(3, grid.getCount());
		ViewGroup last = (ViewGroup) grid.getView(2, null, new FrameLayout(activity));
		assertEquals("6", ((TextView) last.getChildAt(0)).getText().toString());
		// The last row still has three child views although it holds only one item.
		assertEquals(3, last.getChildCount());
		last.getChildAt(0).performClick();
		((ViewGroup) grid.getView(1, null, new FrameLayout(activity))).getChildAt(2).performLongClick();
		// Clicks report the row and the item index: row 2, cell 0 gives 2*3+0=6, and row 1, cell 2
		// gives 1*3+2=5.
		assertEquals("[2, 6, 1, 5]", java.util.Arrays.toString(clicked));
	}

	@Test
	public void bigAndSmallPicturesAreCachedUnderTheirOwnKeys() {
		NativeImageLoader loader = NativeImageLoader.getInstance();
		Bitmap big = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Bitmap small = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		loader.addBitmapToMemoryCache("NoteBig/p.png", big);
		loader.addBitmapToMemoryCache("NoteSm/p.png", small);
		// Lookups by path add the "NoteBig" or "NoteSm" prefix, so one path keeps a large and a
		// small entry apart.
		assertSame(big, loader.showCacheBigBitmap("/p.png"));
		assertSame(small, loader.showCacheBitmap("/p.png"));
		// removeCacheBmp drops only the large entry, and removeCacheSmBmp drops only the small
		// one.
		loader.removeCacheBmp("/p.png");
		assertNull(loader.showCacheBigBitmap("/p.png"));
		assertSame(small, loader.showCacheBitmap("/p.png"));
		loader.removeCacheSmBmp("/p.png");
		assertNull(loader.showCacheBitmap("/p.png"));
		loader.addBitmapToMemoryCache("NoteSm/p.png", small);
		// Adding under a key that is already present replaces the cached bitmap.
		loader.addBitmapToMemoryCache("NoteSm/p.png", big);
		assertSame(big, loader.showCacheBitmap("/p.png"));
	}

	@Test
	public void foldersWithMorePicturesComeFirst() {
		LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();
		folders.put("b", new ArrayList<String>(Arrays.asList("1", "2")));
		folders.put("c", new ArrayList<String>(Arrays.asList("1", "2", "3")));
		folders.put("a", new ArrayList<String>(Arrays.asList("1")));
		// Keys come back ordered by list size, largest first: c has 3, b has 2 and a has 1.
		assertEquals("[c, b, a]", new CompareMap(folders).getNew().keySet().toString());
	}

	@Test
	public void aPhotoIsTurnedAsItsExifSaysAndFitsTheBounds() throws Exception {
		File photo = picture(MyFileUtil.mTempDir + "p.jpg", 400, 200, Color.RED);
		ExifInterface exif = new ExifInterface(photo.getPath());
		// The EXIF tag asks for a 90-degree turn, which onCameraIntentResult reads into
		// rotateXDegrees.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		CameraLib camera = new CameraLib();
		camera.photoUri = Uri.fromFile(photo);
		camera.onCameraIntentResult(null, Activity.RESULT_OK, new Intent());
		assertEquals(90, camera.rotateXDegrees);
		Bitmap turned = CameraLib.zoomBitmapForUri(RuntimeEnvironment.getApplication(), camera.photoUri,
				camera.rotateXDegrees, 100, 100, 200);
		// Turned, the 400x200 photo becomes 200x400, and the result is 50x100, which keeps that
		// 1:2 shape.
		assertEquals(50, turned.getWidth());
		assertEquals(100, turned.getHeight());
	}

	@Test
	public void setIndexPostsTheEncodedTextAndReturnsTheReply() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/index", exchange -> {
			InputStream in = exchange.getRequestBody();
			// The \A delimiter makes Scanner return the whole request body as one token, which the
			// handler echoes after "got ".
			byte[] reply = ("got " + new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index";
			// The text is form-encoded before posting: the space becomes "+" and "&" becomes
			// "%26".
			assertEquals("got a+b%26c", MyFileUtil.SetIndex(url, "a b&c"));
		} finally {
			// Stopping in finally frees the port even when the assertion fails.
			server.stop(0);
		}
	}
}
