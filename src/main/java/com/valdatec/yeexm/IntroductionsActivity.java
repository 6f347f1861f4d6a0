/*
 * Screenshot instructions screen. The check box stores the "don't show again" choice as
 * "checkchoose" in the "checkboxchoose" preferences. The start button opens the home screen, sets
 * CutActivity.isStartCutAct, shows a hint toast and finishes this activity.
 */
package com.valdatec.yeexm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.umeng.analytics.MobclickAgent;

/**
 * 截屏说明
 */
public class IntroductionsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActList(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_introductions);
		CheckBox checkChose = (CheckBox) findViewById(R.id.check_chose);
		Button btnStart = (Button) findViewById(R.id.bt_start);
		checkChose.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 不再显示说明
				getSharedPreferences("checkboxchoose", Context.MODE_PRIVATE).edit()
						.putBoolean("checkchoose", isChecked).commit();
			}
		});
		btnStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An ACTION_MAIN intent with CATEGORY_HOME opens the launcher;
				// FLAG_ACTIVITY_NEW_TASK starts it in its own task instead of on top of this
				// screen.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				// isStartCutAct is a static field on CutActivity, shared across the process, and
				// is set before this screen finishes.
				CutActivity.isStartCutAct = true;
				App.showToast(getResources().getString(R.string.continuecut));
				// finish removes this screen from the back stack, so going back does not return to
				// the instructions.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
