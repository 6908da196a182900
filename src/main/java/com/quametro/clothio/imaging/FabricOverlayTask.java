/*
 * Builds a copy of a picture with a fabric-cut image blended over it and shows the copy in an
 * ImageView. The picture path is the view's tag, read when the task is created. Decoding and
 * blending run in doInBackground, off the UI thread. onPostExecute applies the result only if the
 * view still exists and its tag still equals that path, and then slides the image in from above. A
 * missing or unreadable file changes nothing.
 */
package com.quametro.clothio.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.quametro.clothio.R;

import java.lang.ref.WeakReference;

public class FabricOverlayTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Held weakly so a pending task does not keep a discarded view in memory.
     */
    private WeakReference<ImageView> imageRef;
    private String viewTag;
    private Context context;

    public FabricOverlayTask(ImageView imageView, Context context) {
        this.imageRef = new WeakReference<>(imageView);
        // The tag must be non-null when the task is built, and it is the path that doInBackground
        // decodes.
        this.viewTag = imageView.getTag().toString();
        this.context = context;
    }

    private void slideIn(ImageView imageView) {
        Animation transition;
        // The Y offset goes from -1 to 0 times the view's own height, so over 250 ms the image
        // moves down from one full height above into place.
        transition = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        transition.setDuration(250);
        imageView.setAnimation(transition);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap originalBitmap = BitmapFactory.decodeFile(viewTag);
        if (originalBitmap == null) {
            // A missing or unreadable file leaves the view as it is.
            return null;
        }
        Bitmap cutOverlayBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.bottom_fabric_cut);
        // The overlay is stretched to the photo's exact size without filtering, so drawing both at
        // 0,0 lines them up pixel for pixel.
        cutOverlayBitmap = Bitmap.createScaledBitmap(cutOverlayBitmap,
                originalBitmap.getWidth(), originalBitmap.getHeight(), false);
        Paint paint;

        Bitmap bmOverlay = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();
        canvas.setBitmap(bmOverlay);

        paint = new Paint();
        paint.setFilterBitmap(false);

        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        // For opaque pixels LIGHTEN keeps the lighter value of each channel, so light parts of the
        // cut image show over the photo and dark parts leave it as it was.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        canvas.drawBitmap(cutOverlayBitmap, 0, 0, paint);
        paint.setXfermode(null);

        return bmOverlay;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (imageRef != null && result != null) {
            final ImageView imageView = imageRef.get();
            // A reused view may now carry another path as its tag; the comparison stops a late
            // result from landing on the wrong item.
            if (imageView != null && imageView.getTag().toString().equals(viewTag)) {
                imageView.setImageBitmap(result);
                slideIn(imageView);
            }
        }

    }
}
