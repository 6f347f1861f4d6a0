/*
 * Wraps View.postOnAnimation, available from API 16, which runs the Runnable on the next animation
 * frame.
 */
package com.valdatec.yeexm.utils;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 这个类是为了区分是否api 版本为 16
 *
 */

@TargetApi(16)
public class SDK16{

	public static void postOnAnimation(View v,Runnable r){
		
		v.postOnAnimation(r);
		
	}
	
	
}
