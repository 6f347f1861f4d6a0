/*
 * SaveAdapter with a ListView-typed constructor; rows, thumbnails and placeholders behave exactly
 * as in SaveAdapter.
 */
package com.valdatec.yeexm.adapter;

import android.content.Context;
import android.widget.ListView;

import com.valdatec.yeexm.ImageBean;

import java.util.ArrayList;

/**
 * 主界面的文件夹，与保存界面显示相同的条目
 */
public class MainAdapter extends SaveAdapter {

	public MainAdapter(Context context, ArrayList<ImageBean> list, ListView mListView) {
		super(context, list, mListView);
	}
}
