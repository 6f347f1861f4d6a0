/*
 * Process-wide singleton over MemoryCache that keeps full and thumbnail bitmaps under separate
 * keys by prefixing the path with BIG or SMALL. showThumbnail uses a cached thumbnail at once, or
 * decodes and caches one in the background and then draws it only on a view still tagged with that
 * path.
 */
package com.valdatec.yeexm.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片缓存：大图的键为 "NoteBig"+路径，缩略图的键为 "NoteSm"+路径
 */
public class NativeImageLoader {
	private static final String BIG = "NoteBig";
	private static final String SMALL = "NoteSm";
	private static final int THUMB_SIZE = 100;
	private static NativeImageLoader INSTANCE = new NativeImageLoader();
	private MemoryCache mMemoryCache = MemoryCache.getInstance();

	public static NativeImageLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * Callers pass the full key including its prefix, while the show and remove methods add the
	 * prefix themselves.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	public Bitmap showCacheBigBitmap(String path) {
		return mMemoryCache.get(BIG + path);
	}

	public Bitmap showCacheBitmap(String path) {
		return mMemoryCache.get(SMALL + path);
	}

	/**
	 * Removes only the large entry; removeCacheSmBmp removes the thumbnail.
	 */
	public void removeCacheBmp(String path) {
		mMemoryCache.remove(BIG + path);
	}

	public void removeCacheSmBmp(String path) {
		mMemoryCache.remove(SMALL + path);
	}

	/**
	 * 显示缩略图：有缓存时直接显示，否则先显示占位图，在后台解码并缓存后显示在 parent 中 tag 为 path 的 ImageView 上
	 *
	 * @return 后台解码的任务，有缓存时为 null
	 */
	public AsyncTask<String, Void, Bitmap> showThumbnail(ImageView imageView, final ViewGroup parent,
			final String path, int placeholder) {
		// The tag is set first so onPostExecute can find this view by path, and a view reused for
		// another path is skipped.
		imageView.setTag(path);
		Bitmap bitmap = showCacheBitmap(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return null;
		}
		imageView.setImageResource(placeholder);
		return new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				// Decodes to fit 100 by 100 on a background thread; a null result is not cached,
				// so the next call tries again.
				Bitmap thumb = ImageTools.zoomBitmap(path, THUMB_SIZE, THUMB_SIZE);
				if (thumb != null) {
					addBitmapToMemoryCache(SMALL + path, thumb);
				}
				return thumb;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// The view is looked up by tag instead of being held, so nothing is drawn if it
				// was reused for another path or left the parent, while the thumbnail stays
				// cached.
				View view = parent.findViewWithTag(path);
				if (result != null && view instanceof ImageView) {
					((ImageView) view).setImageBitmap(result);
				}
			}
		}.execute(path);
	}
}
