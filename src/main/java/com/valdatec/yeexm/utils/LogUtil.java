/*
 * Forwards messages to Log.e only while the constant DEBUG flag is true.
 */
package com.valdatec.yeexm.utils;

import android.util.Log;

public class LogUtil {

    public static final boolean DEBUG = true;

    public static void e(String TAG,String info) {
        if(DEBUG){
            Log.e(TAG, info);
        }
    }
}
