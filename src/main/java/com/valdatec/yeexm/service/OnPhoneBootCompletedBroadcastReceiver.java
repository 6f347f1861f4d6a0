/*
 * On every broadcast it receives, starts CutNoteService, but only when the "autostart" flag in the
 * "checkmode" preferences is true. A missing flag counts as false, so nothing starts until that
 * option has been saved.
 */
package com.valdatec.yeexm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class OnPhoneBootCompletedBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isAutoStart = checkIsAutoStart(context);
		if (isAutoStart) {
			startService(context);
		}

	}

	private boolean checkIsAutoStart(Context context) {
		boolean isAutoStart;
		SharedPreferences modepreferences = context.getSharedPreferences("checkmode", Context.MODE_PRIVATE);
		isAutoStart = modepreferences.getBoolean("autostart", false);
		return isAutoStart;
	}

	private void startService(Context context) {
		Intent startService = new Intent(context, CutNoteService.class);
		context.startService(startService);
	}
}
