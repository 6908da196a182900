package com.quametro.clothio.helpers;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.quametro.clothio.imaging.PriorityExecutor;
import com.quametro.clothio.imaging.PriorityFutureTask;

/**
 * Holds what the screens share: the thumbnail cache, keyed by picture path, and the executor that
 * loads the thumbnails.
 */
public class ClothioApplication extends Application {

    /**
     * Sized in bytes, an eighth of the memory the process may use.
     */
    public static final LruCache<String, Bitmap> bitmapCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    private final PriorityExecutor executor = new PriorityExecutor(2);

    public void submit(PriorityFutureTask task) {
        executor.submit(task);
    }
}
