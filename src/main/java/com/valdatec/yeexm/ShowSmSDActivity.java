/*
 * Scans external storage for .jpg, .jpeg and .png files on a background thread and shows one row
 * per folder that holds any of them. Each row shows that folder's first picture as a thumbnail,
 * the folder name and a count such as "(2)". findImages fills mGroupMap on the worker thread.
 * onPostExecute then copies the keys into folders on the main thread, in the same order as the
 * rows, so a clicked position indexes straight into folders. A click sends that folder's picture
 * paths and name to ShowLargeSDActivity.
 */
package com.valdatec.yeexm;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valdatec.yeexm.utils.NativeImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SD卡中含有图片的文件夹
 */
public class ShowSmSDActivity extends Activity {

	/** 文件夹路径与其中图片路径的对应关系 */
	private LinkedHashMap<String, ArrayList<String>> mGroupMap = new LinkedHashMap<String, ArrayList<String>>();
	/**
	 * Kept as a field because the view binder hands the list to the thumbnail loader along with
	 * each ImageView.
	 */
	private ListView listView;
	/** 含有图片的文件夹，在后台查找完成后填入 */
	private final List<String> folders = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActList(this);
		// Must run before setContentView; Android throws if a window feature is requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_sd);
		listView = (ListView) findViewById(R.id.lv_show_sd);
		Button btnBack = (Button) findViewById(R.id.btn_show_sd_back);

		// Walking all of storage can be slow, so it runs off the main thread. The list has no
		// adapter until onPostExecute sets one.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				findImages(Environment.getExternalStorageDirectory());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// folders is filled only here, after the scan, in the LinkedHashMap's insertion
				// order: the order in which findImages first met a picture in each folder. Row i
				// of the adapter and folders.get(i) therefore name the same folder.
				folders.addAll(mGroupMap.keySet());
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (String folder : folders) {
					Map<String, String> row = new HashMap<String, String>();
					// Safe to take index 0: findImages creates a folder's list only just before
					// adding a path to it, so no list is empty. The thumbnail is the first picture
					// met in that folder.
					row.put("image", mGroupMap.get(folder).get(0));
					row.put("title", new File(folder).getName());
					// A folder with p1.jpg and p2.png gives "(2)".
					row.put("count", "(" + mGroupMap.get(folder).size() + ")");
					rows.add(row);
				}
				SimpleAdapter adapter = new SimpleAdapter(ShowSmSDActivity.this, rows, R.layout.show_sd_adapter,
						new String[] { "image", "title", "count" },
						new int[] { R.id.group_image, R.id.group_title, R.id.group_count });
				adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
					@Override
					public boolean setViewValue(View view, Object data, String text) {
						// Only ImageViews are bound here, with text being the "image" path.
						// Returning true stops SimpleAdapter from binding that path itself.
						// Returning false lets the title and count TextViews use the default text
						// binding.
						if (view instanceof ImageView) {
							NativeImageLoader.getInstance().showThumbnail((ImageView) view, listView, text,
									R.drawable.friends_sends_pictures_no);
							return true;
						}
						return false;
					}
				});
				listView.setAdapter(adapter);
			}
		}.execute();
		// The listener is set at once, but rows exist only after onPostExecute has filled folders,
		// so any clicked position is already in that list.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String folder = folders.get(position);
				Intent intent = new Intent(ShowSmSDActivity.this, ShowLargeSDActivity.class);
				intent.putStringArrayListExtra("data", mGroupMap.get(folder));
				intent.putExtra("FileName", new File(folder).getName());
				startActivity(intent);
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 查找文件夹及其子文件夹中的图片(.jpg .jpeg .png)
	 */
	private void findImages(File dir) {
		// listFiles returns null when dir is not a directory or cannot be read, so such folders
		// are skipped instead of failing the whole scan.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Lower-cased so that names such as IMG.JPG also match the suffix checks.
			String name = file.getName().toLowerCase(Locale.getDefault());
			if (file.isDirectory()) {
				// Depth-first: every subfolder gets its own key, so pictures in a/b are never
				// counted under a.
				findImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				// The parent path string is the map key, so all pictures directly in one folder
				// share one list.
				String parent = file.getParent();
				if (!mGroupMap.containsKey(parent)) {
					mGroupMap.put(parent, new ArrayList<String>());
				}
				mGroupMap.get(parent).add(file.getAbsolutePath());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lifecycle calls to the analytics agent, paired with the matching super calls.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
