/*
 * Caches decoded bitmaps for Volley's ImageLoader in an LRU map keyed by URL, with both the limit
 * and each entry's size counted in kilobytes.
 */
package app.player.ui;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache extends androidx.collection.LruCache<String, Bitmap>
	    implements ImageLoader.ImageCache {
	public BitmapCache() {
	    this(defaultCacheSize());
	}

	public BitmapCache(int maxSize) {
	    super(maxSize);
	}

	public static int defaultCacheSize() {
	    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	    // One eighth of the heap limit: a 256 MB heap gives 262144 KB, so 32768 KB.
	    return maxMemory / 8;
	}

	// 以 KB 计算单个位图占用的缓存大小
	@Override
	public int sizeOf(String key, Bitmap bitmap) {
	    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}

	@Override
	public Bitmap getBitmap(String url) {
	    return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
	    put(url, bitmap);
	}
}
