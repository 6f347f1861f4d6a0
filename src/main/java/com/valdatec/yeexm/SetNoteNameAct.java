/*
 * Dialog screen that creates a new folder under mSaveDir from a typed name and returns its full
 * path and name to the caller. Empty names, names containing the history string, and names that
 * already exist are refused with a toast. If mkdirs fails, a save-failure toast is shown and the
 * dialog stays open.
 */
package com.valdatec.yeexm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.valdatec.yeexm.utils.MyFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/** 添加新文件夹时弹出的对话框 */
public class SetNoteNameAct extends Activity {

	private EditText editText;
	private Button btnCancel;
	private Button btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActList(this);
		setContentView(R.layout.add_note_dialog);

		editText = (EditText) findViewById(R.id.et_add_note_name);
		btnCancel = (Button) findViewById(R.id.btn_add_note_cancel);
		btnOk = (Button) findViewById(R.id.btn_add_note_ok);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel returns RESULT_CANCELED, which also makes SaveActivity finish.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = editText.getText().toString();
				if (content.equals("")) {
					App.showToast(getResources().getString(R.string.notenamenotnull));
				} else if (content.contains(getResources().getString(R.string.history))) {
					App.showToast(getResources().getString(R.string.notenamenothistory));
				} else {
					// The folder is made here, before returning, so the caller can write into it
					// straight away.
					File file = new File(MyFileUtil.mSaveDir + content);
					if (file.exists()) {
						App.showToast(getResources().getString(R.string.notenameexist));
					} else if (!file.mkdirs()) {
						App.showToast(getResources().getString(R.string.savefail));
					} else {
						String path = MyFileUtil.mSaveDir + content;
						Intent intent = new Intent();
						// The keys come from SaveActivity, which reads the path and name back in
						// onActivityResult.
						intent.putExtra(SaveActivity.NEW_SAVE_PATH, path);
						intent.putExtra(SaveActivity.NEW_SAVE_NAME, content);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
