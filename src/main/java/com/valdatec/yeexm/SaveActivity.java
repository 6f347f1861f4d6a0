/*
 * Lets the user pick a folder under the save directory, either to store an edited image or to move
 * a batch of images into it. initDatas scans the save directory into mGroupMap (folder name to
 * file paths), drops the folder named by the caller, and passes the map through CompareMap.
 * subGroupOfImage then turns it into the ImageBean rows shown in the grid. Tapping a folder, or
 * creating one through SetNoteNameAct, runs one of two modes, chosen by whether movePath was
 * passed: move each listed file, or copy save_name from the temp or share directory through
 * doTransSaveFile. A finished write closes this screen, then opens EditLargeSDActivity or a share
 * chooser.
 */
package com.valdatec.yeexm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.valdatec.yeexm.adapter.SaveAdapter;
import com.valdatec.yeexm.utils.CompareMap;
import com.valdatec.yeexm.utils.MyFileUtil;
import com.valdatec.yeexm.utils.PreferenceUtil;
import com.valdatec.yeexm.utils.SerializableUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存界面
 * 
 */
public class SaveActivity extends Activity {

	/**
	 * Request code for SetNoteNameAct; onActivityResult only creates folders and writes files for
	 * a RESULT_OK carrying this code.
	 */
	private static final int AddNewNote = 32;
	/**
	 * Extra keys that SetNoteNameAct uses to return the new folder's full path and its bare name.
	 */
	public static final String NEW_SAVE_PATH = "new_path";
	public static final String NEW_SAVE_NAME = "new_name";
	/**
	 * Extra keys the caller supplies: the file name of the image to save, and its original path,
	 * which is used when no cached record matches.
	 */
	public static final String SAVE_NAME = "save_name";
	public static final String ORIGIN_PATH = "origin_path";
	private GridView gridview;
	/** 文件夹名与其中图片路径的对应关系 */
	private LinkedHashMap<String, ArrayList<String>> mGroupMap = new LinkedHashMap<String, ArrayList<String>>();
	/**
	 * Rows shown in the grid; a tapped position indexes straight into this list, so it must match
	 * what the adapter was given.
	 */
	private List<ImageBean> list = new ArrayList<ImageBean>();
	private SaveAdapter adapter;
	private String save_name;
	private String origin_path;
	/**
	 * Folder the images to move currently live in; initDatas removes it from the choices so files
	 * are not moved onto their own folder.
	 */
	private String pass_folderName;
	private RelativeLayout tvAdd;
	private Button btnBack;
	/**
	 * Absolute paths of files to move; while non-null, every folder choice runs in move mode, and
	 * after one batch it is cleared and nulled so a later choice saves instead.
	 */
	private ArrayList<String> movePath;
	/**
	 * Both are set by doTransSaveFile; desPath is a field because its onFinish callback reads it
	 * to find the folder to open next.
	 */
	private String srcPath;
	private String desPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActList(this);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		if (intent != null) {
			save_name = intent.getStringExtra(SAVE_NAME);
			origin_path = intent.getStringExtra(ORIGIN_PATH);
			pass_folderName = intent.getStringExtra(EditLargeSDActivity.PASSFILENAME);
			movePath = intent.getStringArrayListExtra(EditLargeSDActivity.PATHDATAS);
		}
		// initDatas runs before the layout is built, so mGroupMap is complete when the grid is
		// filled below.
		initDatas();
		setContentView(R.layout.save_layout);
		gridview = (GridView) findViewById(R.id.gv_save_layout);
		tvAdd = (RelativeLayout) findViewById(R.id.rl_add_bottom_contain);
		btnBack = (Button) findViewById(R.id.bt_back);
		// With no folders left to show, the grid gets no adapter; onResume prompts for a new
		// folder only when the save directory itself is empty.
		if (!mGroupMap.isEmpty()) {
			list = subGroupOfImage(mGroupMap);
			adapter = new SaveAdapter(this, list, gridview);
			gridview.setAdapter(adapter);
		}
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveActivity.this.finish();
			}
		});
		tvAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SaveActivity.this,
						SetNoteNameAct.class);
				SaveActivity.this.startActivityForResult(intent, AddNewNote);
			}
		});
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (movePath != null) {
					// Move mode: the folder name is appended straight to mSaveDir, and doTransFile
					// adds a separator and each file's own name.
					String desPath = MyFileUtil.mSaveDir
							+ list.get(position).getFolderName();
					for (int i = 0; i < movePath.size(); i++) {
						String name = new File(movePath.get(i)).getName();
						doTransFile(movePath.get(i), desPath, name);
					}
					App.showToast(getResources().getString(R.string.moveok));
					// Clearing and nulling movePath makes a further tap fall through to save mode.
					if (movePath != null) {
						movePath.clear();
						movePath = null;
					}
				} else {
					// Save mode: writes the image named save_name into the tapped folder.
					String parentName = list.get(position).getFolderName();
					String path = MyFileUtil.mSaveDir + parentName;
					String oriPath = "";
					// Looks up the cached ImageParams list for a record whose ID equals save_name;
					// the last match wins, and a failed read or cast leaves oriPath empty.
					try {
						Object object = SerializableUtil.ReadObject(App.cachePath, App.cacheName);
						ArrayList<ImageParams> arrayList = (ArrayList<ImageParams>) object;
						for (int i = 0; i < arrayList.size(); i++) {
							ImageParams params = arrayList.get(i);
							if (save_name.equals(params.getImgID())) {
								oriPath = params.getOrigImgPath();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					String saveName;
					// On a name clash in the chosen folder, a counter kept in preferences is put
					// before the extension; for example "a.jpg" with count 3 becomes "a3.jpg", and
					// the counter is raised so the next clash gets a new number.
					if (new File(MyFileUtil.mSaveDir + parentName, save_name)
							.exists()) {
						int count = PreferenceUtil.getInt(SaveActivity.this,
								"count", "count");
						String checkName;
						String imageType;
						try {
							// lastIndexOf gives -1 for a name without ".jpg", and substring(0, -1)
							// throws, which is what sends ".png" names to the catch branch.
							checkName = save_name.substring(0,
									save_name.lastIndexOf(".jpg"));
							imageType = ".jpg";
						} catch (Exception e) {
							checkName = save_name.substring(0,
									save_name.lastIndexOf(".png"));
							imageType = ".png";
							e.printStackTrace();
						}
						saveName = checkName + count + imageType;
						PreferenceUtil.putInt(SaveActivity.this, "count",
								"count", count + 1);
					} else {
						// Without a clash the name is kept and the caller's origin path is used.
						saveName = save_name;
						oriPath = origin_path;
					}
					ImageParams params = new ImageParams();
					params.setImgFileName(parentName);
					params.setImgID(saveName);
					params.setOrigImgPath(oriPath);

					// The source is still found by the original save_name; only the destination
					// uses the possibly renamed saveName.
					doTransSaveFile(path, save_name, saveName);
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	};

	@Override
	protected void onResume() {
		// An empty save directory opens SetNoteNameAct at once; the new folder comes back through
		// onActivityResult.
		File file = new File(MyFileUtil.mSaveDir);
		if (file.listFiles().length == 0) {
			Intent intent = new Intent(SaveActivity.this, SetNoteNameAct.class);
			SaveActivity.this.startActivityForResult(intent, AddNewNote);
		}
		super.onResume();
		MobclickAgent.onResume(this);

	}
	

	/**
	 * 移动文件
	 */
	private void doTransFile(final String srcPath, String desPath,
			String fileName) {
		// Writes srcPath to desPath plus separator plus fileName; onFinish then deletes the source
		// so the copy becomes a move.
		MyFileUtil util = new MyFileUtil();
		String desPaths = desPath + File.separator + fileName;
		util.write2DestPath(srcPath, desPaths,
				new MyFileUtil.OnWriteToDestFileListener() {
					@Override
					public void onError(String errorMsg) {
						App.showLog(errorMsg);
						super.onError(errorMsg);
					}

					@Override
					public void onFinish() {
						File file = new File(srcPath);
						file.delete();
						File parentFile = file.getParentFile();
						// If deleting the file emptied its folder, the folder is removed too,
						// followed by a 200 ms pause.
						if (parentFile.list().length == 0) {
							parentFile.delete();
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Raises the static CutActivity.ONRESTART flag before closing this screen.
						CutActivity.ONRESTART = true;
						SaveActivity.this.finish();
						super.onFinish();

					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode, so any cancelled child result closes this
		// screen.
		switch (resultCode) {
		// 新建文件夹完成的回调
		case RESULT_OK:
			if (requestCode == AddNewNote && data != null) {
				String path = data.getStringExtra(NEW_SAVE_PATH);
				String parentName = data.getStringExtra(NEW_SAVE_NAME);
				// Same two modes as a grid tap, aimed at the new folder; the folder was just
				// created, so no clash check is made and the file keeps save_name.
				if (movePath != null) {
					for (int i = 0; i < movePath.size(); i++) {
						String name = new File(movePath.get(i)).getName();
						doTransFile(movePath.get(i), path, name);
					}
					App.showToast(getResources().getString(R.string.moveok));
					if (movePath != null) {
						movePath.clear();
						movePath = null;
					}
				} else {
					String oriPath = "";
					try {
						Object object = SerializableUtil.ReadObject(App.cachePath, App.cacheName);
						if (object != null) {
							ArrayList<ImageParams> arrayList = (ArrayList<ImageParams>) object;
							for (int i = 0; i < arrayList.size(); i++) {
								ImageParams params = arrayList.get(i);
								if (save_name.equals(params.getImgID())) {
									oriPath = params.getOrigImgPath();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					ImageParams params = new ImageParams();
					params.setImgFileName(parentName);
					params.setImgID(save_name);
					// An empty oriPath means no cached record matched, so the caller's origin path
					// is used.
					if (oriPath.equals("")) {
						params.setOrigImgPath(origin_path);
					} else {
						params.setOrigImgPath(oriPath);
					}
					//保存图片到指定的文件夹
					doTransSaveFile(path, save_name, "");
				}
			}
			break;
		// 取消保存或者未保存的回掉
		case RESULT_CANCELED:
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doTransSaveFile(String savePath, final String srcName, String desName) {
		// The progress dialog is dismissed in both onError and onFinish.
		final ProgressDialog proDialog = ProgressDialog.show(this, null,
				getResources().getString(R.string.loadwait));
		MyFileUtil util = new MyFileUtil();
		// The source is looked for in mTempDir first, then in mShareDir if it is not there; an
		// empty desName keeps srcName as the target name.
		srcPath = MyFileUtil.mTempDir + srcName;
		File file = new File(srcPath);
		if (!file.exists()) {
			srcPath = MyFileUtil.mShareDir + srcName;
		}
		//写入的路径，即要保存到的文件夹的地址
		if (desName.equals("")) {
			desPath = savePath + File.separator + srcName;
		} else {
			desPath = savePath + File.separator + desName;
		}
		util.write2DestPath(srcPath, desPath,
				new MyFileUtil.OnWriteToDestFileListener() {
					@Override
					public void onError(String errorMsg) {
						proDialog.dismiss();
						App.showToast(getResources().getString(R.string.savefail));
						App.showLog(errorMsg);
						super.onError(errorMsg);
					}

					@Override
					public void onFinish() {
						proDialog.dismiss();
						App.showToast(getResources().getString(R.string.saveok));
						// Sends a broadcast with the action "kill" to any receivers registered for
						// it.
						Intent killIntent = new Intent("kill");
						sendBroadcast(killIntent);
						// In share mode the file shared is the one in mPhotoShareDir under
						// srcName, not the saved copy.
						if (ModeActivity.isShare) {
							SharePhoto(MyFileUtil.mPhotoShareDir + srcName);
						} else {

							File file = new File(desPath);
							// The parent of desPath is the folder just saved into; its name is
							// passed to EditLargeSDActivity as "data".
							String name = file.getParentFile().getName();
							Intent intent = new Intent(SaveActivity.this,
									EditLargeSDActivity.class);
							intent.putExtra("data", name);
							startActivity(intent);
							SaveActivity.this.finish();
						}
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});

	}

	public void SharePhoto(String photoUri) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(photoUri)));
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, "Share"));
		finish();
	}

	/**
	 * 根据记录的浏览图片的map信息，获取分组后的集合
	 * 
	 * @param mGroupMap
	 * @return
	 */
	private ArrayList<ImageBean> subGroupOfImage(
			LinkedHashMap<String, ArrayList<String>> mGroupMap) {
		if (mGroupMap.size() == 0) {
			// onCreate only calls this with a non-empty map, so the null return is not reached
			// from there.
			return null;
		}
		ArrayList<ImageBean> list = new ArrayList<ImageBean>();

		Iterator<Map.Entry<String, ArrayList<String>>> it = mGroupMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ArrayList<String>> entry = it.next();
			ImageBean mImageBean = new ImageBean();
			String key = entry.getKey();
			// The row's time comes from MyFileUtil.checkDate on the folder's full path.
			String time = MyFileUtil.checkDate(MyFileUtil.mSaveDir + key);

			List<String> value = entry.getValue();

			mImageBean.setTime(time);
			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			// Empty folders get a null cover path.
			mImageBean.setTopImagePath(value.isEmpty() ? null : value.get(0));// 获取该组的第一张图片
			list.add(mImageBean);
		}
		return list;
	}

	// 获取所有保存的文件夹名字和里面图片的路径
	private void initDatas() {
		// Treats each entry of mSaveDir as a folder and collects the absolute paths of its direct
		// children.
		File file = new File(MyFileUtil.mSaveDir);
		File[] files = file.listFiles();
		if (files.length > 0) {

			for (int i = 0; i < files.length; i++) {
				String parentName = files[i].getName();
				String path = files[i].getAbsolutePath();

				File chFile = new File(path);
				File[] chFiles = chFile.listFiles();
				if (chFiles.length > 0) {
					for (int j = 0; j < chFiles.length; j++) {
						String chPath = chFiles[j].getAbsolutePath();
						// Each folder name is met once in the outer loop, so its first child
						// creates the list and later children add to it.
						if (!mGroupMap.containsKey(parentName)) {
							ArrayList<String> childList = new ArrayList<String>();
							childList.add(chPath);
							mGroupMap.put(parentName, childList);
						} else {
							mGroupMap.get(parentName).add(chPath);

						}
					}
				} else {
					// Folders with no files still get an empty list, so they stay selectable as
					// targets.
					mGroupMap.put(parentName, new ArrayList<String>());
				}

			}
			// 从HashMap中删除截取之前的图片所在的文件夹的信息，用于移动
			if (pass_folderName != null) {
				mGroupMap.remove(pass_folderName);
			}
			// mGroupMap is replaced by the map CompareMap returns.
			mGroupMap = new CompareMap(mGroupMap).getNew();
		}
	}

}
