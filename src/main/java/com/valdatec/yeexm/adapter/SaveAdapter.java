/*
 * List adapter for ImageBean folders. Each row shows the folder's name, time and a cover thumbnail
 * loaded through NativeImageLoader, with the list as the parent searched by tag. Rows are reused
 * through convertView.
 */
package com.valdatec.yeexm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdatec.yeexm.ImageBean;
import com.valdatec.yeexm.R;
import com.valdatec.yeexm.utils.NativeImageLoader;

import java.util.List;

/**
 * 文件夹列表：顶部图片、名称和时间
 */
public class SaveAdapter extends BaseAdapter {

	private List<ImageBean> list;
	private AbsListView mListView;
	protected LayoutInflater mInflater;

	public SaveAdapter(Context context, List<ImageBean> list, AbsListView mListView) {
		this.list = list;
		this.mListView = mListView;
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
			convertView = mInflater.inflate(R.layout.save_layout_item, parent, false);
		}
		ImageBean bean = list.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_save_item_img);
		((TextView) convertView.findViewById(R.id.tv_save_item_name)).setText(bean.getFolderName());
		((TextView) convertView.findViewById(R.id.tv_save_item_time)).setText(bean.getTime());
		// Clearing the tag matters for reused rows: a load still running for the row's old path
		// would otherwise find this view by that tag and draw the wrong cover over the
		// placeholder.
		if (bean.getTopImagePath() == null) {
			image.setTag(null);
			image.setImageResource(R.drawable.friends_sends_pictures_no);
		} else {
			// The returned task is not kept, so it cannot be cancelled from here.
			NativeImageLoader.getInstance().showThumbnail(image, mListView, bean.getTopImagePath(),
					R.drawable.friends_sends_pictures_no);
		}
		return convertView;
	}
}
