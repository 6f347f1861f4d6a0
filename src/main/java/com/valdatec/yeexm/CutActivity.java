/*
 * Main screen that groups saved note images by folder and shows them as a three-column grid, with
 * a note count, a history entry, delete and open actions, photo capture and picking from storage.
 * initDatas scans the save, share and origin directories into mGroupMap and App.OriginLists,
 * subGroupOfImage turns the map into ImageBean rows, and MainAdapter wrapped in GridAdapter
 * displays them. resetDatas repeats this on restart and after a deletion. CutNoteService is
 * started in onCreate and stopped in onDestroy or from the exit dialog, and the static
 * isStartCutAct flag is set before other screens are launched.
 */
package com.valdatec.yeexm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatec.yeexm.adapter.GridAdapter;
import com.valdatec.yeexm.adapter.GridAdapter.OnGridItemClickListener;
import com.valdatec.yeexm.adapter.GridAdapter.OnGridLongItemClickListener;
import com.valdatec.yeexm.adapter.MainAdapter;
import com.valdatec.yeexm.service.CutNoteService;
import com.valdatec.yeexm.utils.CameraLib;
import com.valdatec.yeexm.utils.CompareMap;
import com.valdatec.yeexm.utils.LogUtil;
import com.valdatec.yeexm.utils.MyFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.FROYO) public class CutActivity extends Activity implements OnClickListener {

	private LinearLayout linear_liscut, linear_takePic, linear_PicFromSD;
	/**
	 * preferences holds the "checkchoose" flag, and pathpreferences receives the screenshot folder
	 * found by getFile.
	 */
	private SharedPreferences preferences, pathpreferences;

	private ImageView iv_menu;
	private TextView tvNoteCount;
	private ListView listview;
	/**
	 * Set by getFile to the first screenshot folder that exists; it stays null if none is found,
	 * and that null is still written to preferences.
	 */
	private String getpath = null;
	private ArrayAdapter<String> smAdapter;
	private MainAdapter adapter;
	private Button bt_install;
	public static boolean ONRESTART = false;
	private View headerView;
	/**
	 * Maps a folder name to the absolute paths of its files; initDatas replaces it with the map
	 * returned by CompareMap.
	 */
	private LinkedHashMap<String, ArrayList<String>> mGroupMap = new LinkedHashMap<String, ArrayList<String>>();
	/**
	 * Parallel to the grid rows; click callbacks index it with realPos.
	 */
	private ArrayList<ImageBean> list = new ArrayList<ImageBean>();
	private GridAdapter<BaseAdapter> mAdapter;
	private String folderName;
	private boolean isClickMenu = true;
	private Dialog longClickDialog;
	/**
	 * Static so onDestroy and the back dialog stop the same service; it is set to null after
	 * stopping so a second stop is skipped.
	 */
	private static Intent serIntent;
	public static boolean isStartCutAct = false;
	/**
	 * Stays null until takePhoto runs, and onActivityResult ignores results while it is null.
	 */
	private CameraLib myCameraLib = null;
	private long exitTime = 0L;
	public static final int ChooseMenuGone = 1;
	public static final int ChooseMenuVisi = 2;
	String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e(getClass().getName(), "onCreate");
		// Must run before the branch below, because it fills mGroupMap and App.OriginLists, which
		// that branch tests.
		initDatas();
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		listview = (ListView) findViewById(R.id.gv_show_save_data);
		serIntent = new Intent(CutActivity.this, CutNoteService.class);
		startService(serIntent);
		try {
			// With no groups or no origin files, a single "none_note" text row is shown instead of
			// the grid; both branches add the header as a non-selectable row before setting the
			// adapter.
			if (mGroupMap.isEmpty() || App.OriginLists.size()==0) {
				String[] items = new String[] { CutActivity.this.getResources()
						.getString(R.string.none_note) };
				smAdapter = new ArrayAdapter<String>(this, R.layout.notemain,
						items);
				headerView = getLayoutInflater().inflate(
						R.layout.main_include, listview, false);
				listview.addHeaderView(headerView, null, false);
				listview.setAdapter(smAdapter);
			} else {
				list = subGroupOfImage(mGroupMap);
				adapter = new MainAdapter(this, list, listview);
				mAdapter = new GridAdapter<BaseAdapter>(this, adapter);
				mAdapter.setNumColumns(3);
				headerView = getLayoutInflater().inflate(
						R.layout.main_include, listview, false);
				listview.addHeaderView(headerView, null, false);
				listview.setAdapter(mAdapter);
				adapterOnclick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must precede the count code because tvNoteCount and iv_menu stay null until views are
		// bound.
		initView();

		// The length checks below require mSaveDir to exist, since listFiles returns null for a
		// missing directory; the share directory is checked with exists() first.
		File[] files = new File(MyFileUtil.mSaveDir).listFiles();
		File[] files_his = new File(MyFileUtil.mShareDir).listFiles();

		// A non-empty history folder counts as one extra note. For example, two save folders plus
		// history give "(3)" and show the menu because 2 >= 2, while two folders without history
		// give "(2)" and hide it because the threshold is 3.
		if (new File(MyFileUtil.mShareDir).exists()
				&& files_his.length > 0) {
			if (files.length == 0) {
				tvNoteCount.setText("("
						+ 1 + ")");
			} else {
				tvNoteCount.setText("("
						+ (files.length + 1) + ")");
			}

			if (files.length >= 2) {
				iv_menu.setVisibility(View.VISIBLE);

			} else {
				iv_menu.setVisibility(View.GONE);
			}

		} else {
			if (files.length == 0) {
				tvNoteCount.setText("("
						+ 0 + ")");
			} else {
				tvNoteCount.setText("("
						+ (files.length) + ")");
			}

			if (files.length >= 3) {
				iv_menu.setVisibility(View.VISIBLE);
			} else {
				iv_menu.setVisibility(View.GONE);
			}
		}

		// Only getFile's side effect on getpath is used; the return value is dropped.
		getFile();

		pathpreferences = getSharedPreferences("savepath",
				Context.MODE_PRIVATE);
		pathpreferences.edit().putString("savepathkey", getpath).commit();

		linear_liscut.setOnClickListener(this);
		iv_menu.setOnClickListener(this);
		linear_takePic.setOnClickListener(this);
		linear_PicFromSD.setOnClickListener(this);
		bt_install.setOnClickListener(this);

	}

	/**
	 * Binds listeners to the current mAdapter, so it has to be called again whenever a new
	 * GridAdapter is created, as resetDatas does.
	 */
	private void adapterOnclick() {

		mAdapter.setOnItemClickListener(new OnGridItemClickListener() {
			@Override
			public void onItemClick(int pos, int realPos) {
				folderName = list.get(realPos).getFolderName();
				Intent mIntent = new Intent(CutActivity.this,
						EditLargeSDActivity.class);
				// Any folder name containing "history" passes the localized history label to the
				// editor instead of the raw folder name.
				if (folderName.contains("history")) {
					mIntent.putExtra("data",
							CutActivity.this.getResources().getString(
									R.string.history));
				} else {
					mIntent.putExtra("data", folderName);
				}
				startActivity(mIntent);

			}
		});
		mAdapter.setOnItemLongClickListener(new OnGridLongItemClickListener() {
			@Override
			public void onItemLongClick(int pos, int realPos) {
				final String folderName = list.get(realPos).getFolderName();
				// Computed from the save directory path even for the history entry, but only shown
				// in the non-history branch.
				String times = MyFileUtil.checkDate(MyFileUtil.mSaveDir
						+ folderName);
				longClickDialog = new AlertDialog.Builder(
						CutActivity.this).create();
				longClickDialog.show();
				Window window = longClickDialog.getWindow();
				window.setContentView(R.layout.share_delete_dialog);
				TextView tvShare = (TextView) window
						.findViewById(R.id.tv_cutact_share);
				TextView tvDelete = (TextView) window
						.findViewById(R.id.tv_cutact_delete);
				TextView tvTitle = (TextView) window
						.findViewById(R.id.tv_cutact_dialog_title);
				TextView tvMainTitle = (TextView) window
						.findViewById(R.id.tv_title);
				tvMainTitle
						.setText(CutActivity.this.getResources().getString(
								R.string.tv_dialog_title));
				tvShare.setText(CutActivity.this.getResources().getString(
						R.string.title_share));
				tvDelete.setText(CutActivity.this.getResources().getString(
						R.string.delete));

				if (folderName.contains(MyFileUtil.getShareFolder())) {
					String time = MyFileUtil.checkDate(MyFileUtil.mShareDir);
					tvTitle.setText(CutActivity.this.getResources().getString(
							R.string.history)
							+ "   " + time);
				} else {
					tvTitle.setText(folderName + "   " + times);
				}
				// The share option only closes the dialog.
				tvShare.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						longClickDialog.dismiss();
					}
				});
				tvDelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// For each file in the chosen folder, every origin file whose name
						// contains that file's name is deleted, then the file, then the folder.
						// For example, "a.png" also removes origin files "a.png" and "x_a.png".
						// Nothing is removed unless both directories exist.
						if (folderName.contains(MyFileUtil.getShareFolder())) {
							File file = new File(MyFileUtil.mShareDir);
							File file_OriginDir = new File(
									MyFileUtil.mOriginDir);
							if (file.exists() && file_OriginDir.exists()) {
								File[] files = file.listFiles();
								File[] files_or = file_OriginDir.listFiles();
								for (int i = 0; i < files.length; i++) {
									for (int j = 0; j < files_or.length; j++) {
										if (files_or[j].getName().contains(
												files[i].getName())) {
											files_or[j].delete();
										}
									}
									files[i].delete();
								}
								file.delete();
							}
						} else {
							File file = new File(MyFileUtil.mSaveDir
									+ folderName);
							File file_OriginDir = new File(
									MyFileUtil.mOriginDir);
							if (file.exists() && file_OriginDir.exists()) {
								File[] files = file.listFiles();
								File[] files_or = file_OriginDir.listFiles();
								for (int i = 0; i < files.length; i++) {
									for (int j = 0; j < files_or.length; j++) {
										if (files_or[j].getName().contains(
												files[i].getName())) {
											files_or[j].delete();
										}
									}
									files[i].delete();
								}
								file.delete();
							}
						}

						// Rebuilds the grid, listeners and count so the deleted folder disappears.
						resetDatas();
						longClickDialog.dismiss();

					}
				});
			}
		});
	}

	private String getFile() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Used only if getExternalStorageDirectory throws.
			String path="/mnt/sdcard";
			try {
				path = Environment.getExternalStorageDirectory().getPath();
			} catch (Exception e) {
			}
			// screenshot folders used by different device vendors
			String huaweipath = path + "/Pictures/Screenshots/";
			String meizupath = path + "/Photo/Screenshots/";
			String xiaomipath = path + "/DCIM/Screenshots/";
			File file_huawei = new File(huaweipath);
			File file_meizu = new File(meizupath);
			File file_xiaomi = new File(xiaomipath);
			// Candidates are checked in a fixed order and the first existing one wins; if none
			// exists, getpath keeps its prior value and null is returned.
			if (file_huawei.exists()) {
				getpath = huaweipath;
				return getpath;
			}
			if (file_meizu.exists()) {
				getpath = meizupath;
				return getpath;
			}
			if (file_xiaomi.exists()) {
				getpath = xiaomipath;
				return getpath;
			}
		} else {
			// Unmounted storage shows a toast and returns null.
			Toast.makeText(this, this.getString(R.string.msg_extrnal_stroge_unable), Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	private void initView() {

		linear_liscut = (LinearLayout) findViewById(R.id.bt_liscut);
		iv_menu = (ImageView) findViewById(R.id.iv_menu);
		linear_takePic = (LinearLayout) findViewById(R.id.ll_take_photo);
		linear_PicFromSD = (LinearLayout) findViewById(R.id.ll_check_sd);
		tvNoteCount = (TextView) findViewById(R.id.tv_note_count);
		bt_install = (Button) findViewById(R.id.install);
	}

	@Override
	public void onClick(View arg0) {
		// Dispatches on the ids of the five views whose listeners onCreate registers.
		switch (arg0.getId()) {
		case R.id.install:
			Intent intent=new Intent(CutActivity.this,InstallActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.menu_righttoleft, R.anim.menu_lefttoright);
			break;
		case R.id.bt_liscut: {
			checkChoose();
			break;
		}

		case R.id.ll_take_photo:
			takePhoto();
			break;

		case R.id.ll_check_sd:
			checkSD();
			break;
		case R.id.iv_menu:
			chooseMenu();
			break;
		}
	}

	@Override
	protected void onRestart() {
		// Rebuilds the data so changes made in other screens are visible on return.
		resetDatas();
		super.onRestart();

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

	private void resetDatas() {
		// Cleared first because initDatas only appends to mGroupMap.
		if (!mGroupMap.isEmpty()) {
			mGroupMap.clear(); 
		}
		initDatas();

		try {
			// Same selection as onCreate, but the header is not added again because it is already
			// attached to the list.
			if (mGroupMap.isEmpty()||App.OriginLists.size()==0) {
				String[] items = new String[] { CutActivity.this.getResources()
						.getString(R.string.none_note) };
				smAdapter = new ArrayAdapter<String>(this, R.layout.notemain,
						items);
				listview.setAdapter(smAdapter);
			} else {
				list = subGroupOfImage(mGroupMap);
				adapter = new MainAdapter(this, list, listview);
				mAdapter = new GridAdapter<BaseAdapter>(this, adapter);
				mAdapter.setNumColumns(3);
				listview.setAdapter(mAdapter);
				adapterOnclick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		File[] files = new File(MyFileUtil.mSaveDir).listFiles();
		File[] files_his = new File(MyFileUtil.mShareDir).listFiles();
		if (new File(MyFileUtil.mShareDir).exists()
				&& files_his.length > 0) {

			if (files.length == 0) {
				tvNoteCount.setText("("
						+ 1 + ")");
			} else {
				tvNoteCount.setText("("
						+ (files.length + 1) + ")");
			}


			if (files.length >= 2) {
				iv_menu.setVisibility(View.VISIBLE);

			} else {
				iv_menu.setVisibility(View.GONE);
			}

		} else {

			if (files.length == 0) {
				tvNoteCount.setText("("
						+ 0 + ")");
			} else {
				tvNoteCount.setText("("
						+ (files.length) + ")");
			}
			if (files.length >= 3) {
				iv_menu.setVisibility(View.VISIBLE);
			} else {
				iv_menu.setVisibility(View.GONE);
			}

		}
	}

	private void checkSD() {
		Intent intent = new Intent(CutActivity.this, ShowSmSDActivity.class);
		// Cleared before ShowSmSDActivity, while the camera and home paths set it to true.
		isStartCutAct = false;
		startActivity(intent);
	}

	private void takePhoto() {
		// A fresh CameraLib per capture; onActivityResult reads its photoUri and rotation.
		myCameraLib = new CameraLib();
		Intent camera = myCameraLib.startCameraIntent(CutActivity.this);

		if (camera != null) {
			// Request code 1 is not checked later; resultCode is passed to CameraLib instead.
			startActivityForResult(camera, 1);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (myCameraLib != null) {
			myCameraLib.onCameraIntentResult(this, resultCode, data);
			// Only a non-null photoUri continues: the photo is scaled, written back over its own
			// path, and opened in ModeActivity.
			if (myCameraLib.photoUri != null) {
				Bitmap photo = CameraLib.zoomBitmapForUri(this,
						myCameraLib.photoUri, myCameraLib.rotateXDegrees, 1440, 1440, 800);

				Uri uri = myCameraLib.photoUri;
				CameraLib.saveBitmap(uri.getPath(), photo);
				Intent intent = new Intent(this,
						ModeActivity.class);
				isStartCutAct = true;
				intent.putExtra(ModeActivity.BmpPath, uri.getPath());
				this.startActivity(intent);
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void checkChoose() {

		preferences = getSharedPreferences("checkboxchoose",
				Context.MODE_PRIVATE);
		// With "checkchoose" set, the home screen is opened so capturing continues in the
		// background; otherwise IntroductionsActivity is shown.
		if (preferences.getBoolean("checkchoose", false)) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			isStartCutAct = true;
			App.showToast(getResources().getString(R.string.continuecut));
		} else {
			startActivity(new Intent(CutActivity.this,
					IntroductionsActivity.class));
		}
	}

	@Override protected void onDestroy() {
		// Stops the service, then empties the temp and photo share directories; only their direct
		// entries are deleted.
		if (serIntent != null) {
			stopService(serIntent);
			serIntent = null;
		}
		File tmpFile = new File(MyFileUtil.mTempDir);
		if (tmpFile.exists()) {
			File[] tmpFiles = tmpFile.listFiles();
			for (int i = 0; i < tmpFiles.length; i++) {
				tmpFiles[i].delete();
			}
		}
		File shareFile = new File(MyFileUtil.mPhotoShareDir);
		if (shareFile.exists()) {
			File[] files = shareFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
		super.onDestroy();

	}

	private void chooseMenu() {
		// isClickMenu is never changed here, so each click scrolls the list by the header's
		// measured height over 1000 ms.
		if (isClickMenu) {
			iv_menu.setImageResource(R.drawable.down);
			listview.smoothScrollBy(headerView.getMeasuredHeight(), 1000);
		}
	}


	private void initDatas() {
		File file = new File(MyFileUtil.mSaveDir);
		File[] files = file.listFiles();
		File oriNames = new File(MyFileUtil.mOriginDir);
		File file_history = new File(MyFileUtil.mShareDir);
		File[] files_history = file_history.listFiles();
		// The origin directory is created if missing, so the listFiles call that follows returns
		// an array.
		if (!oriNames.exists()) {
			oriNames.mkdirs();
		}
		// OriginLists is rebuilt from scratch as the names in the origin directory.
		if (!App.OriginLists.isEmpty()) {
			App.OriginLists.clear();
		}
		File[] oriName = oriNames.listFiles();
		if (oriNames.exists() && oriName.length > 0) {
			for (int i = 0; i < oriName.length; i++) {
				String name = oriName[i].getName();
				App.OriginLists.add(name);
			}
		}

		// Each subfolder of the save directory becomes a key mapping to its files' paths; empty
		// subfolders are deleted instead of added.
		if (file.exists() && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				String parentName = files[i].getName();
				String path = files[i].getAbsolutePath();
				File chFile = new File(path);
				File[] chFiles = chFile.listFiles();
				if (chFiles.length > 0) {
					for (int j = 0; j < chFiles.length; j++) {
						String chPath = chFiles[j].getAbsolutePath();
						if (!mGroupMap.containsKey(parentName)) {
							ArrayList<String> childList = new ArrayList<String>();
							childList.add(chPath);
							mGroupMap.put(parentName, childList);
						} else {
							mGroupMap.get(parentName).add(chPath);
						}
					}
				} else {
					chFile.delete();
				}
			}
		}
		// The history folder is added under its own directory name, with all its files in one
		// list.
		if (file_history.exists() && files_history.length > 0) {
			ArrayList<String> childList = new ArrayList<String>();
			for (int j = 0; j < files_history.length; j++) {
				String chPath = files_history[j].getAbsolutePath();
				childList.add(chPath);
				mGroupMap.put(file_history.getName(), childList);
			}
		}
		mGroupMap = new CompareMap(mGroupMap).getNew();
	}

	private ArrayList<ImageBean> subGroupOfImage(
			LinkedHashMap<String, ArrayList<String>> mGroupMap) throws Exception {
		// Returns null for an empty map; callers reach this only when the map is not empty.
		if (mGroupMap.size() == 0) {
			return null;
		}
		ArrayList<ImageBean> list = new ArrayList<ImageBean>();
		Iterator<Map.Entry<String, ArrayList<String>>> it = mGroupMap
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ArrayList<String>> entry = it.next();
			ImageBean mImageBean = new ImageBean();
			String key = entry.getKey();
			// A key with no folder in the save directory is the history entry, so its date comes
			// from the share directory.
			if (!new File(MyFileUtil.mSaveDir + key).exists()) {
				time = MyFileUtil.checkDate(MyFileUtil.mShareDir);
			} else {
				time = MyFileUtil.checkDate(MyFileUtil.mSaveDir + key);
			}
			List<String> value = entry.getValue();
			mImageBean.setTime(time);
			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			if (App.OriginLists != null) {
				// The thumbnail is the origin file whose name appears in the group's first path;
				// if several match, the last one wins, and if none match, no top image is set.
				String oldPath = value.get(0);
				for (int i = 0; i < App.OriginLists.size(); i++) {
					String name = App.OriginLists.get(i);
					if (oldPath.contains(name)) {
						String newPath = MyFileUtil.mOriginDir + name;
						mImageBean.setTopImagePath(newPath);
					}
				}
			} else {
				mImageBean.setTopImagePath(value.get(0));
			}
			list.add(mImageBean);
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a two-choice dialog that reuses the share/delete layout: the first option
		// stops the service, finishes and ends the process with System.exit, and the second goes
		// to the home screen and leaves the app running. The key is consumed by returning true,
		// and other keys use the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			longClickDialog = new AlertDialog.Builder(CutActivity.this)
					.create();
			longClickDialog.show();
			Window window = longClickDialog.getWindow();
			window.setContentView(R.layout.share_delete_dialog);
			TextView tvMainTitle = (TextView) window
					.findViewById(R.id.tv_title);
			TextView tvShare = (TextView) window
					.findViewById(R.id.tv_cutact_share);
			TextView tvDelete = (TextView) window
					.findViewById(R.id.tv_cutact_delete);
			TextView tvTitle = (TextView) window
					.findViewById(R.id.tv_cutact_dialog_title);
			tvMainTitle.setText(CutActivity.this.getResources().getString(
					R.string.main_back_title));
			tvShare.setText(CutActivity.this.getResources().getString(
					R.string.main_back_yes));
			tvDelete.setText(CutActivity.this.getResources().getString(
					R.string.main_back_cut));

			tvTitle.setText(CutActivity.this.getResources().getString(
					R.string.main_back_message));
			tvShare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (serIntent != null) {
						stopService(serIntent);
						serIntent = null;
					}
					longClickDialog.dismiss();
					finish();
					System.exit(0);
				}
			});
			tvDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					longClickDialog.dismiss();
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
				}
			});
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
