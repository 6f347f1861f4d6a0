/*
 * Paint subclass that only passes its two constructors through to Paint.
 */
package com.valdatec.yeexm.utils;

import android.graphics.Paint;

public class MyPaint extends Paint {//涂鸦使用的画笔

	public MyPaint() {
		super();
	}

	public MyPaint(int flags) {
		super(flags);
	}

}
