package com.quametro.clothio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.quametro.clothio.data.ClothDatabase;
import com.quametro.clothio.data.Sample;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Stores rows and pictures as the app would find them, and waits for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ClothioTestCase {

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T> Dao<T, Long> dao(Class<T> type) throws Exception {
        return DaoManager.createDao(new AndroidConnectionSource(
                OpenHelperManager.getHelper(context(), ClothDatabase.class)), type);
    }

    /**
     * A stored sample with a picture; the caller sets flags on it and stores them with update.
     */
    protected Sample sample(String name, String designer, int status, long creationTime) throws Exception {
        Sample sample = new Sample();
        sample.setName(name);
        sample.setDesigner(designer);
        sample.setShop("");
        sample.setStorage("");
        sample.setStatus(status);
        sample.setCreationTime(creationTime);
        sample.setPicture(picture(Color.RED, Color.RED));
        dao(Sample.class).create(sample);
        return sample;
    }

    /**
     * A PNG whose left half has one colour and right half the other.
     */
    protected String picture(int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, 20, 40, paint);
        paint.setColor(right);
        canvas.drawRect(20, 0, 40, 40, paint);
        File file = File.createTempFile("picture", ".png", context().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds, while the app's background threads work.
     */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Work that keeps its thread busy until the latch is counted down.
     */
    protected static Runnable holdUntil(CountDownLatch latch) {
        return () -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        };
    }

    /**
     * Chooses an action-bar item, as a tap on it or in its overflow does.
     */
    protected void tapAction(Activity activity, int id) {
        ActionMenuView bar = find(activity.getWindow().getDecorView(), ActionMenuView.class);
        assertTrue(bar.getMenu().performIdentifierAction(id, 0));
    }

    @SuppressWarnings("unchecked")
    protected static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void closeDatabase() {
        OpenHelperManager.getHelper(context(), ClothDatabase.class).close();
        OpenHelperManager.setHelper(null);
    }
}
