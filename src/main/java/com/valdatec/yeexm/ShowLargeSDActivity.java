/*
 * Shows a grid of the image paths passed in the "data" extra, under the title passed as
 * "FileName". Tapping an image opens ModeActivity with that path and closes this screen; back also
 * just closes it.
 */
package com.valdatec.yeexm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.valdatec.yeexm.adapter.ChildAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShowLargeSDActivity extends Activity {

	private GridView mGridView;
	private List<String> list;
	private ChildAdapter adapter;
	private Button btnBack;
	private TextView tvFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActList(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_image_activity);
		tvFileName = (TextView) findViewById(R.id.tv_chose_sd_file_name);
		mGridView = (GridView) findViewById(R.id.child_grid);
		// The list comes straight from the intent; a tapped grid position indexes into it.
		list = this.getIntent().getStringArrayListExtra("data");
		String fileName = this.getIntent().getStringExtra("FileName");
		tvFileName.setText(fileName);
		adapter = new ChildAdapter(ShowLargeSDActivity.this, list, mGridView);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new ClickListen());
		btnBack = (Button) findViewById(R.id.btn_child_back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		// The adapter is built in onCreate, so it exists whenever onPause runs.
		adapter.cancelAllTasks();// 停止异步线程，防止出错
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class ClickListen implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ShowLargeSDActivity.this, ModeActivity.class);
			// Passes the tapped path under ModeActivity.ChooseBmpPath; finishing afterwards keeps
			// this grid out of the back stack.
			intent.putExtra(ModeActivity.ChooseBmpPath, list.get(position));
			startActivity(intent);
			finish();
		}
	}
}
