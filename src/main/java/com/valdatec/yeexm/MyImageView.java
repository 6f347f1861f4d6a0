/*
 * Plain ImageView subclass with only the XML-inflation constructor, so layouts can name it;
 * ChildAdapter casts its grid cell image to this type.
 */
package com.valdatec.yeexm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片列表中显示缩略图的ImageView
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
