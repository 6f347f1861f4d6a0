/*
 * Settings screen whose three check boxes each mirror a boolean in the "checkmode" preferences
 * file, under "label", "phone" and "autostart". Each box starts from the stored value, defaulting
 * to false, and writes every change straight back. The back button only finishes the activity.
 */
package com.valdatec.yeexm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.umeng.analytics.MobclickAgent;

/**
 * 设置：分享图片下的应用信息、手机信息，开机自启动
 */
public class InstallActivity extends Activity {

	private SharedPreferences modepreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActList(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_install);
		modepreferences = getSharedPreferences("checkmode", Context.MODE_PRIVATE);
		initCheckBox(R.id.che_lable, "label");
		initCheckBox(R.id.che_phone, "phone");
		initCheckBox(R.id.cb_selfstart, "autostart");
		findViewById(R.id.menu_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * key is final so the listener can capture it; setChecked runs before the listener is
	 * attached, so loading the stored value does not write it back.
	 */
	private void initCheckBox(int id, final String key) {
		CheckBox checkBox = (CheckBox) findViewById(id);
		checkBox.setChecked(modepreferences.getBoolean(key, false));
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so the new value is on disk before this returns.
				modepreferences.edit().putBoolean(key, isChecked).commit();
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
