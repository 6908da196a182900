/*
 * Sets an ImageView's bitmap from a file path, using the shared bitmapCache keyed by path so each
 * file is decoded at most once while it stays cached. If the view has been collected by then,
 * nothing is decoded.
 */
package com.quametro.clothio.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.quametro.clothio.helpers.ClothioApplication;

import java.lang.ref.WeakReference;

public class ImageLoadRunnable implements Runnable {
    private WeakReference<ImageView> imageRef;
    private String path;

    public ImageLoadRunnable(ImageView imageView, String path) {
        imageRef = new WeakReference<>(imageView);
        this.path = path;
    }

    @Override
    public void run() {
        if (imageRef.get() != null) {
            Bitmap thumb = ClothioApplication.bitmapCache.get(path);
            if (thumb == null) {
                thumb = BitmapFactory.decodeFile(path);
                ClothioApplication.bitmapCache.put(path, thumb);
            }
            imageRef.get().setImageBitmap(thumb);
        }
    }
}
