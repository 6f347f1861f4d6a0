/*
 * Watches one folder and, for each created file, posts a Message carrying its full path to the
 * given Handler; with the one-argument constructor filepath stays null, so every event is ignored.
 */
package com.valdatec.yeexm.utils;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 
 * 监听sd卡的路径目录 当目录下有新文件创建时，能够得到通知 执行操作
 */
public class PackageReads extends FileObserver {

	private String filepath = null;
	private Handler screenshotHandler;

	public PackageReads(String path) {
		super(path);

	}

	public PackageReads(String path, Handler screenshotHandler) {
		super(path);
		this.screenshotHandler = screenshotHandler;
		this.filepath = path;

	}

	public Handler getScreenshotHandler() {
		return screenshotHandler;
	}

	public void setScreenshotHandler(Handler screenshotHandler) {
		this.screenshotHandler = screenshotHandler;
	}

	@Override
	public void onEvent(int event, String path) {

		if (filepath == null)
			return;
		if (path == null)
			return;

		switch (event) {

		case FileObserver.CREATE:

			Message msg = new Message();
			Log.d("all", "path:" + path);

			// Plain concatenation: the watched path must end with a separator, so /x/shots/ plus
			// a.png gives /x/shots/a.png.
			msg.obj = filepath + path;

			screenshotHandler.sendMessage(msg);

			break;

		}
	}
}
