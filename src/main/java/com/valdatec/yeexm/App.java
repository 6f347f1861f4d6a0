/*
 * Subclass of Application that stores itself in a static singleton when the process starts,
 * records the cache directory and screen metrics in static fields, and offers static helpers for
 * toasts and network checks. Other screens share the static lists here: ActLists collects
 * activities that exit() finishes, and OriginLists is refilled by CutActivity. getInstance returns
 * null until onCreate has run, so showToast relies on the application already existing.
 */
package com.valdatec.yeexm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;

public class App extends Application {
	private static String TAG = "lp";
	/**
	 * Assigned once in onCreate and read back through getInstance.
	 */
	private static App INSTANCE;
	public static String cacheName = "NoteDatas";
	public static String cachePath;
	public static String label = null;
	public static String versionName = null;
	public static float density;
	public static boolean loadPicture = false;
	/**
	 * Filled only through addActList; exit() finishes each non-null entry but leaves the list
	 * itself unchanged.
	 */
	public static ArrayList<Activity> ActLists = new ArrayList<Activity>();
	public static ArrayList<String> OriginLists = new ArrayList<String>();
	public static int count = 0;
	public static int screenH;
	public static int screenW;

	@Override
	public void onCreate() {
		
		super.onCreate();
		INSTANCE = this;
		cachePath = getCacheDir().getAbsolutePath();
		
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen size and density are read once at startup, so later changes in display
		// configuration do not update these fields.
		mWindowManager.getDefaultDisplay().getMetrics(metric);
		density = metric.density;
		screenH = metric.heightPixels;
		screenW = metric.widthPixels;

	}
	public static App getInstance() {
		synchronized (App.class) {
			return INSTANCE;
		}
	}

	public void addActList(Activity act) {
		ActLists.add(act);
	}
	public void exit() {
		try {
			for (Activity activity : ActLists) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Concatenating with "" turns any object into text through toString, and null becomes the text
	 * "null".
	 */
	public static void showToast(Object obj) {
		Toast.makeText(App.getInstance(), obj + "", Toast.LENGTH_SHORT).show();
	}
	public static void showLog(Object obj) {
	}
	/**
	 * Returns true only when an active network exists and is both available and connected; any
	 * exception from the lookup is printed and false is returned.
	 */
	public static boolean networkStatusOK(Context mContext) {
		boolean netStatus = false;
		try {
			ConnectivityManager connectManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectManager.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable()
					&& networkinfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netStatus;
	}

}
