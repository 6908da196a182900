/*
 * Checks under Robolectric the sample list screen and the application's task queue. The rows and
 * the empty text appear after a background load, so most checks poll with waitUntil. The tests
 * cover row order and tags, the drawer that opens by itself until the "navigation_drawer_learned"
 * preference is set, filter checkboxes with the clear button, taps that open the detail screen or
 * the editor, and the new-sample picture flow through a chooser with its error dialog. A last test
 * checks that later PriorityFutureTask submissions run before earlier ones.
 */
package com.quametro.clothio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quametro.clothio.data.Sample;
import com.quametro.clothio.fragments.ErrorDialogFragment;
import com.quametro.clothio.helpers.ClothioApplication;
import com.quametro.clothio.imaging.PriorityFutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SampleListActivityTest extends ClothioTestCase {

    /**
     * The list and its empty view use the platform ids android.R.id.list and android.R.id.empty.
     */
    private ListView list(SampleListActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSamplesNewestFirstWithDraftTag() throws Exception {
        // The third argument decides listing: rows with 1 and 0 appear, 0 with the draft tag, and
        // -1 is left out, leaving three rows. The last argument orders them highest first: the
        // draft at 3000 comes before New at 2000 and Old at 1000, while Gone at 4000 is not
        // listed.
        sample("Old", "Ana", 1, 1000);
        sample("", "", 0, 3000);
        sample("New", "", 1, 2000);
        sample("Gone", "Bob", -1, 4000);
        final SampleListActivity activity = Robolectric.setupActivity(SampleListActivity.class);
        waitUntil(() -> list(activity).getChildCount() == 3);

        View draft = list(activity).getChildAt(0);
        assertEquals(View.VISIBLE, draft.findViewById(R.id.draftTag).getVisibility());
        assertEquals("", text(draft, R.id.title));
        View newer = list(activity).getChildAt(1);
        assertEquals("New", text(newer, R.id.title));
        // An empty designer hides the whole designer container, not just its text.
        assertEquals(View.GONE, newer.findViewById(R.id.designerContainer).getVisibility());
        assertEquals(View.GONE, newer.findViewById(R.id.draftTag).getVisibility());
        final View older = list(activity).getChildAt(2);
        assertEquals("Old", text(older, R.id.title));
        assertEquals("Ana", text(older, R.id.designer));
        // The placeholder gives way to the picture.
        waitUntil(() -> ((ImageView) older.findViewById(R.id.thumb)).getDrawable().getIntrinsicWidth() == 40);
    }

    @Test
    public void showsEmptyTextWithoutSamples() throws Exception {
        final SampleListActivity activity = Robolectric.setupActivity(SampleListActivity.class);
        // The empty view turns visible only after the load, so the test waits for it. The
        // no_samples text is for an empty database, while too_much_filtered is for filters that
        // leave nothing.
        final View empty = activity.findViewById(android.R.id.empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list(activity).getCount());
        assertEquals(activity.getString(R.string.no_samples),
                ((TextView) activity.findViewById(R.id.emptyViewText)).getText().toString());
    }

    @Test
    public void drawerOpensByItselfUntilTheUserHasOpenedIt() throws Exception {
        // Nothing sets the preference before this first launch, so the drawer must open by itself.
        ActivityController<SampleListActivity> first = Robolectric.buildActivity(SampleListActivity.class).setup();
        final DrawerLayout drawer = (DrawerLayout) first.get().findViewById(R.id.drawer_layout);
        final View filters = first.get().findViewById(R.id.navigation_drawer);
        assertTrue(drawer.isDrawerOpen(filters));

        // Robolectric draws no frames: computeScroll moves the drawer as a frame would.
        drawer.closeDrawer(filters);
        // Each computeScroll advances the drawer's settle step, and the loop runs until the close
        // has finished.
        waitUntil(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(filters); });
        // The test then waits for the learned flag to be written after this opening, calling
        // computeScroll so the drawer keeps moving in the meantime.
        drawer.openDrawer(filters);
        waitUntil(() -> {
            drawer.computeScroll();
            return PreferenceManager.getDefaultSharedPreferences(context())
                    .getBoolean("navigation_drawer_learned", false);
        });
        // The first screen is destroyed, so the second one starts fresh and reads the stored flag.
        first.pause().stop().destroy();

        // With the flag set, the new screen must start with the drawer closed.
        SampleListActivity second = Robolectric.setupActivity(SampleListActivity.class);
        assertFalse(((DrawerLayout) second.findViewById(R.id.drawer_layout))
                .isDrawerOpen(second.findViewById(R.id.navigation_drawer)));
    }

    @Test
    public void tickedFiltersNarrowTheListAndClearShowsAll() throws Exception {
        Dao<Sample, Long> samples = dao(Sample.class);
        // Three rows: Both is red and owned, Red is only red, and Owned is only owned, so each
        // filter removes a different row.
        Sample both = sample("Both", "", 1, 3000);
        both.setRed(true);
        both.setOwns(true);
        samples.update(both);
        Sample red = sample("Red", "", 1, 2000);
        red.setRed(true);
        samples.update(red);
        Sample owned = sample("Owned", "", 1, 1000);
        owned.setOwns(true);
        samples.update(owned);
        ActivityController<SampleListActivity> controller = Robolectric.buildActivity(SampleListActivity.class).setup();
        final SampleListActivity activity = controller.get();
        waitUntil(() -> list(activity).getCount() == 3);
        View clear = activity.findViewById(R.id.btnClearResults);
        assertEquals(View.GONE, clear.getVisibility());

        // Ticked filters combine: red keeps Both and Red (2), and adding owns keeps only Both (1).
        activity.findViewById(R.id.checkRed).performClick();
        waitUntil(() -> list(activity).getCount() == 2);
        activity.findViewById(R.id.owns).performClick();
        waitUntil(() -> list(activity).getCount() == 1);
        // The row is built from the adapter at position 0 rather than taken from the list's
        // children.
        assertEquals("Both", text(list(activity).getAdapter().getView(0, null, list(activity)), R.id.title));
        // The clear button shows only while some filter is ticked.
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Back from another screen, a new row shows under the filters still ticked.
        controller.pause().stop();
        // The row is added while the screen is stopped. With red and owns still ticked, the count
        // becomes 2 (Another and Both) only if the screen reloads when it comes back.
        Sample another = sample("Another", "", 1, 4000);
        another.setRed(true);
        another.setOwns(true);
        samples.update(another);
        controller.restart().resume();
        waitUntil(() -> list(activity).getCount() == 2);
        // Brown added to red and owns matches no row, so the empty text changes to
        // too_much_filtered rather than no_samples.
        activity.findViewById(R.id.checkBrown).performClick();
        waitUntil(() -> list(activity).getCount() == 0);
        assertEquals(activity.getString(R.string.too_much_filtered),
                ((TextView) activity.findViewById(R.id.emptyViewText)).getText().toString());

        // Clear unticks every filter and brings back all four rows.
        clear.performClick();
        waitUntil(() -> list(activity).getCount() == 4);
        assertFalse(((CheckBox) activity.findViewById(R.id.checkRed)).isChecked());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void filterActionOpensTheDrawer() throws Exception {
        // The flag is set first so the drawer stays shut at launch and only the filter action
        // opens it.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean("navigation_drawer_learned", true).commit();
        SampleListActivity activity = Robolectric.setupActivity(SampleListActivity.class);
        final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        final View filters = activity.findViewById(R.id.navigation_drawer);
        assertFalse(drawer.isDrawerOpen(filters));
        tapAction(activity, R.id.filter);
        waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(filters);
        });
    }

    @Test
    public void tapOpensDetailOrDraftInEditor() throws Exception {
        // Stored at 2000 sorts above the draft at 1000, so the stored row is child 0 and the draft
        // child 1.
        Sample stored = sample("Stored", "", 1, 2000);
        Sample draft = sample("", "", 0, 1000);
        final SampleListActivity activity = Robolectric.setupActivity(SampleListActivity.class);
        waitUntil(() -> list(activity).getChildCount() == 2);

        // A stored row opens the detail screen with its id as "item_id"; a draft opens the editor
        // with its id under "id" instead.
        list(activity).performItemClick(list(activity).getChildAt(0), 0, stored.getId());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SampleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals((long) stored.getId(), detail.getLongExtra("item_id", 0));

        list(activity).performItemClick(list(activity).getChildAt(1), 1, draft.getId());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditSampleActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals((long) draft.getId(), editor.getLongExtra("id", 0));
    }

    @Test
    public void newSamplePictureGoesToEditorAsSquarePng() throws Exception {
        final SampleListActivity activity = Robolectric.setupActivity(SampleListActivity.class);
        tapAction(activity, R.id.newSample);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Worked case: a 60 × 40 PNG comes back from the chooser as a file Uri, and the editor
        // must get a 40 × 40 file, the shorter side.
        Bitmap wide = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        File file = new File(context().getCacheDir(), "wide.png");
        FileOutputStream out = new FileOutputStream(file);
        wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        final Intent[] editor = new Intent[1];
        // The array lets the lambda keep the intent it polled, because each getNextStartedActivity
        // call takes that intent off the queue.
        waitUntil(() -> (editor[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(EditSampleActivity.class.getName(), editor[0].getComponent().getClassName());
        Bitmap stored = BitmapFactory.decodeFile(editor[0].getStringExtra("picturePath"));
        assertEquals(40, stored.getWidth());
        assertEquals(40, stored.getHeight());
    }

    @Test
    public void pictureThatCannotBeStoredShowsErrorDialog() throws Exception {
        // A file where the pictures folder should be, as on storage that can't take it.
        new File(Environment.getExternalStorageDirectory(), "com.example.clothio").createNewFile();
        // With a plain file at that path, storing the picture must fail, so an error dialog is
        // expected instead of the editor.
        final SampleListActivity activity = Robolectric.setupActivity(SampleListActivity.class);
        tapAction(activity, R.id.newSample);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Here the result carries a bitmap in the "data" extra instead of a Uri, so this path is
        // tested without a file to read.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("error") != null);
        // No editor may be started after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterPictureLoadsRunFirst() throws Exception {
        // The context here is the application itself, whose submit queues PriorityFutureTask work.
        ClothioApplication application = (ClothioApplication) context();
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        for (CountDownLatch busy : new CountDownLatch[]{first, second}) {
            // The two held tasks block until their latches open, so the loads submitted next must
            // wait in the queue.
            application.submit(new PriorityFutureTask(holdUntil(busy)));
        }
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < 3; i++) {
            // The copy gives the lambda an effectively final value.
            int load = i;
            application.submit(new PriorityFutureTask(() -> order.add(load)));
        }
        // Worked order: once the first held task is released, the loads queued as 0, 1 and 2 must
        // run 2, 1, 0, the latest first. The second held task is released only after that, so no
        // task is left blocked.
        first.countDown();
        waitUntil(() -> order.size() == 3);
        second.countDown();
        assertEquals(Arrays.asList(2, 1, 0), order);
    }

    @Test
    public void unreadablePictureShowsErrorDialog() throws Exception {
        SampleListActivity activity = Robolectric.setupActivity(SampleListActivity.class);
        tapAction(activity, R.id.newSample);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A text file handed back as a picture cannot be decoded.
        File file = new File(context().getCacheDir(), "notes.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("not a picture".getBytes());
        out.close();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A single idle of the main looper is enough here for the error dialog to be showing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment error = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("error");
        assertTrue(error instanceof ErrorDialogFragment);
        assertTrue(error.getDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
