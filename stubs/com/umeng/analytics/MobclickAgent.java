// A do-nothing stand-in for Umeng's analytics SDK, which no registry here serves.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
