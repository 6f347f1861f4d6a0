/*
 * Keeps one shared, size-bounded cache of bitmaps keyed by string. Entries sit in an
 * access-ordered LinkedHashMap, so iteration starts at the least recently used entry. A running
 * byte total is kept by put and remove; once it passes the limit, checkSize evicts from the oldest
 * end. The limit is a quarter of the VM's maximum heap, so with a 256 MB heap it is 64 MB. At that
 * limit, 1080x1920 ARGB_8888 bitmaps (about 8.3 MB each) fit about seven at a time.
 */
package com.valdatec.yeexm.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存缓存管理类
 */
public class MemoryCache {
	private static MemoryCache INSTANCE;
    /**
     * The third constructor argument, true, makes iteration follow access order, which is what
     * makes eviction least recently used first.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true));//Last argument true for LRU ordering
    private LruCache<String, Bitmap> mMemoryCache = null;
    /**
     * Must stay equal to the summed sizes of the cached bitmaps; each method that changes the map
     * adjusts it.
     */
    private long size = 0;//current allocated size
    private long limit = 1000000;//max memory in bytes

    private MemoryCache() {
        // 用最大内存的1/4作为图片缓存空间
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }


    public void setLimit(long new_limit) {
        limit = new_limit;
    }

    /**
     * Size is row bytes times height, so a 1080-wide ARGB_8888 row is 4320 bytes. A null bitmap
     * counts as 0, which keeps remove of a missing key harmless.
     */
    long getSizeInBytes(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static MemoryCache getInstance(){
    	if(INSTANCE==null)
    		INSTANCE = new MemoryCache();
    	return INSTANCE;
    }

    @SuppressLint("NewApi")
    private int getBitmapCount(Bitmap bmp) {
        // 12
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bmp.getRowBytes() * bmp.getHeight();
        }
        return bmp.getByteCount();
    }

    /**
     * 将bitmap加入内存缓存
     */
    public void put(String key, Bitmap value) {
        // Replacing a key first takes the old bitmap's size off the total, so the same key is
        // never counted twice.
        try {
            if (cache.containsKey(key)) {
                size -= getSizeInBytes(cache.get(key));
            }
            cache.put(key, value);
            // 当前已经用的空间
            size += getSizeInBytes(value);
            // 检测是否已经超标
            checkSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 从缓存中根据key 拿bitmap
     */
    public Bitmap get(String id) {
        Bitmap bitmap = null;
        try {
            // containsKey does not change the access order, but the get call below does, so a hit
            // moves the entry to the most recently used end.
            if (!cache.containsKey(id)) {
                return null;
            }

            bitmap = cache.get(id);
        } catch (NullPointerException ex) {
        }
        return bitmap;
    }

    /**
     * 清除某一部分缓存
     */
    public void remove(String key) {
        // Removing a key that is not cached returns null, which counts as 0 bytes and leaves the
        // total unchanged.
        Bitmap removed = cache.remove(key);
        size -= getSizeInBytes(removed);
    }

    /**
     * 清空所有缓存
     */
    public void clear() {
        // Resets the total together with the map, so later puts start counting from zero.
        cache.clear();
        size = 0;

        // 收集内存垃圾
        System.gc();
    }

    // 检查是否超出限制长度
    private void checkSize() {
        if (size > limit) {
            // least recently accessed item will be the first one iterated
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
            // 需要清理
            while (iter.hasNext()) {
                // Evicts entries one at a time from the least recently used end and stops as soon
                // as the total is back within the limit, so only as many are removed as needed.
                Map.Entry<String, Bitmap> entry = iter.next();
                size -= getSizeInBytes(entry.getValue());
                iter.remove();
                if (size <= limit)
                    break;
            }
            System.gc();
        }

    }
}
