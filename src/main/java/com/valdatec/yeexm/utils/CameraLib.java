/*
 * Starts the system camera so that it writes a full-size JPEG into the app's temp folder, then
 * reads that file's EXIF orientation to tell the caller how far to rotate it. Calls must come in
 * order: startCameraIntent sets photoUri, the caller starts the returned intent, then passes its
 * result to onCameraIntentResult, which reads photoUri. photoUri and rotateXDegrees are the state
 * shared between those calls. The static helpers decode, shrink and rotate a photo, and save a
 * bitmap.
 */
package com.valdatec.yeexm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * 调用系统相机拍照
 */
public class CameraLib {
	/** 照片文件的Uri，没有照片时为 null */
	public Uri photoUri;
	/** 照片需要旋转的角度 */
	public int rotateXDegrees;

	/**
	 * @return 拍照的Intent，照片存到临时目录；没有相机应用时为 null
	 */
	public Intent startCameraIntent(Activity activity) {
		// Cleared first so that, when no camera app exists, the caller sees null rather than a
		// previous photo.
		photoUri = null;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE. The
		// method then returns before any file Uri is made.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			return null;
		}
		// The millisecond timestamp in the name gives each capture its own file.
		File photo = new File(MyFileUtil.getTempDir(), "photo" + System.currentTimeMillis() + ".jpg");
		photoUri = Uri.fromFile(photo);
		// EXTRA_OUTPUT makes the camera write the full image to this Uri instead of returning a
		// small thumbnail in the result data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		return intent;
	}

	public void onCameraIntentResult(Activity activity, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			// A cancelled or failed capture leaves no photo.
			photoUri = null;
			return;
		}
		// Reset before reading, so an unreadable EXIF block or a missing orientation tag leaves 0.
		rotateXDegrees = 0;
		try {
			// With the ORIENTATION_NORMAL default, only the three rotate values change
			// rotateXDegrees. Flipped or transposed orientations also stay at 0.
			int orientation = new ExifInterface(photoUri.getPath()).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotateXDegrees = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotateXDegrees = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotateXDegrees = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解码照片：采样到约 maxDecodeSize 大小，再缩放到 maxWidth x maxHeight 以内并旋转 degrees
	 */
	public static Bitmap zoomBitmapForUri(Context context, Uri uri, int degrees, int maxWidth,
			int maxHeight, int maxDecodeSize) {
		Bitmap bm = ImageTools.zoomBitmap(uri.getPath(), maxDecodeSize, maxDecodeSize);
		if (bm == null) {
			return null;
		}
		// The scale only shrinks, never enlarges. For example, a 1000x800 decode with limits
		// 500x500 gives min(1, min(0.5, 0.625)) = 0.5, so the result is 500x400.
		float scale = Math.min(1f, Math.min((float) maxWidth / bm.getWidth(), (float) maxHeight / bm.getHeight()));
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Rotation is applied after scaling. A 90 or 270 degree turn swaps the output sides, so
		// the 500x400 bitmap becomes 400x500.
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/**
	 * 把图片以JPEG格式保存到 path
	 */
	public static void saveBitmap(String path, Bitmap bitmap) {
		// The argument order differs from ImageTools.saveBitmap, which takes the bitmap first.
		ImageTools.saveBitmap(bitmap, path);
	}
}
