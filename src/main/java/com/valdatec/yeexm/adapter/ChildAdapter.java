/*
 * Grid adapter for one folder's image paths. Each cell inflates a grid item and asks
 * NativeImageLoader for a thumbnail, keeping any background decode task that call returns.
 * cancelAllTasks cancels every kept task and empties the set.
 */
package com.valdatec.yeexm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.valdatec.yeexm.MyImageView;
import com.valdatec.yeexm.R;
import com.valdatec.yeexm.utils.NativeImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一个文件夹中图片的缩略图
 */
public class ChildAdapter extends BaseAdapter {

	private List<String> list;
	private GridView mGridView;
	protected LayoutInflater mInflater;
	/**
	 * Holds each task started by getView; tasks are not removed when they finish, so the set grows
	 * until cancelAllTasks clears it.
	 */
	private Set<AsyncTask<String, Void, Bitmap>> taskCollection = new HashSet<AsyncTask<String, Void, Bitmap>>();

	public ChildAdapter(Context context, List<String> list, GridView mGridView) {
		this.list = list;
		this.mGridView = mGridView;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_child_item, parent, false);
		}
		MyImageView image = (MyImageView) convertView.findViewById(R.id.child_image);
		// The loader tags the image with the path; a recycled convertView gets the new path's tag,
		// so an older task for the previous path no longer finds this view when it completes.
		AsyncTask<String, Void, Bitmap> task = NativeImageLoader.getInstance().showThumbnail(image, mGridView,
				list.get(position), R.drawable.friends_sends_pictures_no);
		// A null task means the thumbnail came from the cache and was set at once.
		if (task != null) {
			taskCollection.add(task);
		}
		return convertView;
	}

	public void cancelAllTasks() {
		for (AsyncTask<String, Void, Bitmap> task : taskCollection) {
			// cancel(false) does not interrupt a decode already running; it only stops
			// onPostExecute from running for that task.
			task.cancel(false);
		}
		taskCollection.clear();
	}
}
