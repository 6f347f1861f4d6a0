/*
 * Extends the graphics Path with the Parcelable interface; it adds no fields and reports no
 * special parcel contents.
 */
package com.valdatec.yeexm.utils;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

public class MyPath extends Path implements Parcelable {//修改Path类，使其实现Parcelable

	public MyPath() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
