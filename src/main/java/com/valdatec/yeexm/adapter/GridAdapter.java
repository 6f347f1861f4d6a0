/*
 * Wraps another adapter so a ListView shows its items numColumns to a row. Each row is a new
 * horizontal LinearLayout of equal-width cells taken from the wrapped adapter, and unused slots in
 * the last row get empty views. Clicks and long clicks report both the row and the item's position
 * in the wrapped adapter.
 */
package com.valdatec.yeexm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把一个Adapter的条目按每行 numColumns 个显示在ListView中
 */
public class GridAdapter<T extends BaseAdapter> extends BaseAdapter {

	private Context context;
	private T adapter;
	private int numColumns = 1;
	private OnGridItemClickListener onItemClickListener;
	private OnGridLongItemClickListener onItemLongClickListener;

	public interface OnGridItemClickListener {
		/** @param pos 行的位置  @param realPos 条目在原Adapter中的位置 */
		void onItemClick(int pos, int realPos);
	}

	public interface OnGridLongItemClickListener {
		void onItemLongClick(int pos, int realPos);
	}

	public GridAdapter(Context context, T adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnGridItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnGridLongItemClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	@Override
	public int getCount() {
		// Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows; numColumns must be at
		// least 1, since 0 would divide by zero.
		return (adapter.getCount() + numColumns - 1) / numColumns;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is built each time, and cells are requested with a
		// null convertView, so the wrapped adapter always inflates fresh views.
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < numColumns; i++) {
			// In a 3-column grid, row 2 maps to items 6, 7 and 8.
			final int realPos = position * numColumns + i;
			View cell;
			if (realPos < adapter.getCount()) {
				cell = adapter.getView(realPos, null, row);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(position, realPos);
						}
					}
				});
				cell.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (onItemLongClickListener != null) {
							onItemLongClickListener.onItemLongClick(position, realPos);
						}
						// Returning true consumes the long click even without a listener, so no
						// ordinary click follows it.
						return true;
					}
				});
			} else {
				cell = new View(context);
			}
			// Width 0 with weight 1 splits the row evenly, filler cells included, so items in the
			// last row line up with the rows above.
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		return row;
	}
}
