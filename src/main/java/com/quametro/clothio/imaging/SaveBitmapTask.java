package com.quametro.clothio.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Environment;

import com.quametro.clothio.fragments.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Crops a centered square, rotates landscape input 90°, writes it as PNG under external storage,
 * and hands the path, or null if it could not be written, to the callback on the UI thread.
 */
public class SaveBitmapTask extends AsyncTask<StringCallback, Void, String> {

    private Bitmap bitmap;
    private StringCallback listener;

    public SaveBitmapTask(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    protected String saveBitmap(StringCallback... callbacks) {
        // At least one callback must be passed; only the first is used.
        listener = callbacks[0];

        float sWidth = bitmap.getWidth();
        float sHeight = bitmap.getHeight();
        float ratio = sWidth / sHeight;

        int top = 0, left = 0;
        int degrees = 0;

        int squareSize;

        // For 4000x3000, ratio 1.33, so square 3000, left 500, rotated. For 3000x4000, square
        // 3000, top 500, no rotation. A square input takes the else branch with top 0.
        if (ratio > 1) {
            degrees = 90;
            squareSize = (int) sHeight;
            left = (int) ((sWidth - sHeight) / 2);
        } else {
            squareSize = (int) sWidth;
            top = (int) ((sHeight - sWidth) / 2);
        }

        // Crop the square
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, left, top, squareSize, squareSize);

        // Rotate the bitmap!
        Matrix matrix = new Matrix();
        // For portrait input, degrees stays 0, so this is an identity rotation.
        matrix.postRotate(degrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(),
                croppedBitmap.getHeight(), matrix, true);

        FileOutputStream fOut;
        File file = null;

        try {
            // 130 random bits written in base 24 give a name of at most 29 digits.
            String filename = new BigInteger(130, new SecureRandom()).toString(24);
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File folder = new File(absolutePath, "com.example.clothio/ClothioPictures");

            // An existing folder is fine; the result is not checked.
            folder.mkdirs();
            file = new File(folder, filename + ".png");
            fOut = new FileOutputStream(file);
            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Nothing was written, so no path is handed on.
            file = null;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            if (croppedBitmap != null)
                croppedBitmap.recycle();
            if (rotatedBitmap != null)
                rotatedBitmap.recycle();
        }

        return file == null ? null : file.toString();
    }

    protected void notifyListener(String result) {
        if (listener != null) listener.onSelected(result);
    }

    @Override
    protected String doInBackground(StringCallback... params) {
        return saveBitmap(params);
    }

    /**
     * Runs on the UI thread with the path from doInBackground, null when nothing was written.
     */
    protected void onPostExecute(String result) {
        notifyListener(result);
    }
}
