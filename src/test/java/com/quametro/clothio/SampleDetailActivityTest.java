/*
 * Checks under Robolectric what the sample detail screen shows and stores for samples written
 * through the test base class's DAO. Each test opens the screen with the sample's id as the
 * "item_id" extra. The tests cover the owns checkbox and the measure bar writing back to the
 * database at once, a refresh after the row changes while the screen is stopped, a deleted picture
 * file leaving the placeholder without a thread crash, and the share and delete actions. Work the
 * screen finishes later is awaited with waitUntil or by idling the main looper.
 */
package com.quametro.clothio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quametro.clothio.data.Sample;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class SampleDetailActivityTest extends ClothioTestCase {

    /**
     * The id is cast to long because the screen reads "item_id" as a long extra; setup() runs
     * create, start and resume, so the views are filled before the activity is returned.
     */
    private SampleDetailActivity open(Sample sample) {
        Intent intent = new Intent(context(), SampleDetailActivity.class).putExtra("item_id", (long) sample.getId());
        return Robolectric.buildActivity(SampleDetailActivity.class, intent).setup().get();
    }

    private String text(SampleDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets two colours, two materials, one pattern, owns, a length and a storage place, then
     * updates the row through the DAO, so the screen reads these values from the database and not
     * from this object. Owns is set so the measure bar starts visible.
     */
    private Sample owned() throws Exception {
        Sample sample = sample("Linen shirt", "Ana", 1, 1000);
        sample.setShop("Tela");
        sample.setRed(true);
        sample.setDarkBlue(true);
        sample.setSilk(true);
        sample.setCotton(true);
        sample.setStriped(true);
        sample.setOwns(true);
        sample.setLength(2.5f);
        sample.setStorage("Box 3");
        dao(Sample.class).update(sample);
        return sample;
    }

    @Test
    public void showsTheSampleAndStoresOwnsAndLength() throws Exception {
        Sample sample = owned();
        final SampleDetailActivity activity = open(sample);

        assertEquals("Linen shirt", activity.getSupportActionBar().getTitle());
        assertEquals("Ana", activity.getSupportActionBar().getSubtitle());
        assertEquals("Linen shirt", text(activity, R.id.name));
        assertEquals("Tela", text(activity, R.id.shop));
        assertEquals("Ana", text(activity, R.id.designer));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.red).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dblue).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.white).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.brown).getVisibility());
        // Silk was set before cotton above, yet "Cotton, Silk" is expected, so the order of the
        // text does not follow the order of the setters.
        assertEquals("Cotton, Silk", text(activity, R.id.materials));
        assertEquals("Striped", text(activity, R.id.patterns));
        // The stored length 2.5f must come back as "2.5" with the unit in its own view.
        assertEquals("2.5", text(activity, R.id.measureText));
        assertEquals("cm", text(activity, R.id.unity));
        assertEquals("Box 3", text(activity, R.id.storage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.measure).getVisibility());

        // The picture comes with the fabric cut, white along its bottom edge.
        final ImageView picture = (ImageView) activity.findViewById(R.id.picture);
        // The drawable changes after setup returns, so the check polls until a BitmapDrawable
        // replaces whatever was there first.
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // Column 5 is sampled in the top row and in row 39: the top must keep pure red, while row
        // 39 must already be pure white.
        assertEquals(Color.RED, shown.getPixel(5, 0));
        assertEquals(Color.WHITE, shown.getPixel(5, 39));

        Dao<Sample, Long> samples = dao(Sample.class);
        // Each click writes the new owns value to the row at once. Unticking hides the bar as
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        activity.findViewById(R.id.owns).performClick();
        assertFalse(samples.queryForId(sample.getId()).isOwns());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.measure).getVisibility());
        activity.findViewById(R.id.owns).performClick();
        assertTrue(samples.queryForId(sample.getId()).isOwns());

        // A drag of the bar that ends at 37 tenths of its 50.
        SeekBar bar = (SeekBar) activity.findViewById(R.id.measure);
        // Worked number: the bar's 50 steps span only the track between the paddings, so 0.74 of
        // that width gives 0.74 × 50 = 37 steps, shown as 3.7.
        float x = bar.getPaddingLeft() + 0.74f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x move the thumb straight to that spot; y = 5 stays inside
        // the bar's height.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
        // The new length must show in the text and be written to the row, compared within 0.001
        // because it is a float.
        assertEquals("3.7", text(activity, R.id.measureText));
        assertEquals(3.7f, samples.queryForId(sample.getId()).getLength(), 0.001f);
    }

    @Test
    public void showsUnknownWithoutMaterialsOrPatterns() throws Exception {
        SampleDetailActivity activity = open(sample("Plain", "", 1, 1000));
        assertEquals("Unknown", text(activity, R.id.materials));
        assertEquals("Unknown", text(activity, R.id.patterns));
        // An empty designer must leave the subtitle null rather than empty. With no storage and
        // owns unset, the storage view is GONE and the bar INVISIBLE.
        assertNull(activity.getSupportActionBar().getSubtitle());
        assertEquals(View.GONE, activity.findViewById(R.id.storage).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.measure).getVisibility());
    }

    @Test
    public void returningAfterAnEditHidesRemovedColourAndOwns() throws Exception {
        Sample sample = owned();
        ActivityController<SampleDetailActivity> controller = Robolectric.buildActivity(SampleDetailActivity.class,
                new Intent(context(), SampleDetailActivity.class).putExtra("item_id", (long) sample.getId())).setup();
        // The row is changed between stop and restart, so the later checks pass only if the screen
        // reads the sample again on coming back rather than keeping what it loaded at creation.
        controller.pause().stop();
        sample.setRed(false);
        sample.setOwns(false);
        dao(Sample.class).update(sample);
        // Dark blue was left set, so only the removed colour may disappear.
        controller.restart().start().resume();
        SampleDetailActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.red).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dblue).getVisibility());
        assertFalse(((CheckBox) activity.findViewById(R.id.owns)).isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.measure).getVisibility());
    }

    @Test
    public void missingPictureLeavesThePlaceholderWithoutCrashing() throws Exception {
        // Any exception thrown on a background thread during the failed load is collected instead
        // of ending the run. The list is copy-on-write because the handler runs on other threads,
        // and the previous handler is put back in the finally block.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Sample sample = sample("Lost", "", 1, 1000);
            // Deleting the file makes the picture load fail.
            new File(sample.getPicture()).delete();
            SampleDetailActivity activity = open(sample);
            ImageView picture = (ImageView) activity.findViewById(R.id.picture);
            // The drawable is taken before the load can finish, so it can be compared with the one
            // left at the end.
            Drawable placeholder = picture.getDrawable();
            // The overlay task runs before this on the same serial executor.
            CountDownLatch overlaid = new CountDownLatch(1);
            // The latch opens only when the serial executor reaches this runnable, so await
            // returns once everything queued before it has run.
            AsyncTask.SERIAL_EXECUTOR.execute(overlaid::countDown);
            overlaid.await();
            // The short sleep and the looper idle give anything posted from that task to the main
            // thread a chance to run before the checks.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.emptyList(), crashes);
            assertEquals(placeholder, picture.getDrawable());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void shareSendsNameAndPicture() throws Exception {
        Sample sample = owned();
        SampleDetailActivity activity = open(sample);
        tapAction(activity, R.id.share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Linen shirt", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra must be a file Uri of the sample's stored picture path.
        assertEquals(Uri.fromFile(new File(sample.getPicture())), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        Sample sample = owned();
        Dao<Sample, Long> samples = dao(Sample.class);
        SampleDetailActivity activity = open(sample);

        // Answering No must leave the row in place and keep the screen open.
        tapAction(activity, R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets anything the click posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(samples.queryForId(sample.getId()));
        assertFalse(activity.isFinishing());

        tapAction(activity, R.id.delete);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Answering Yes must remove the row and finish the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(samples.queryForId(sample.getId()));
        assertTrue(activity.isFinishing());
    }
}
