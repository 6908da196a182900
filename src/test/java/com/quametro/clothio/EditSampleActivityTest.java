package com.quametro.clothio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quametro.clothio.data.Designer;
import com.quametro.clothio.data.Sample;
import com.quametro.clothio.data.Shop;
import com.quametro.clothio.data.StoragePlace;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class EditSampleActivityTest extends ClothioTestCase {

    private EditSampleActivity open(Intent extras) {
        Intent intent = new Intent(context(), EditSampleActivity.class).putExtras(extras);
        return Robolectric.buildActivity(EditSampleActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private void type(EditSampleActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(EditSampleActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean checked(EditSampleActivity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private void save(final EditSampleActivity activity) throws Exception {
        tapAction(activity, R.id.save);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("waitingDialog"));
        waitUntil(activity::isFinishing);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("waitingDialog"));
    }

    /**
     * A new sample from a picture, with the name, designer, shop and storage typed in.
     */
    private Sample create(String name, String designer) throws Exception {
        String picture = picture(Color.RED, Color.rgb(0, 0, 139));
        EditSampleActivity activity = open(new Intent().putExtra("picturePath", picture));
        assertTrue(checked(activity, R.id.checkRed));
        assertTrue(checked(activity, R.id.checkDblue));
        assertFalse(checked(activity, R.id.checkWhite));
        assertFalse(checked(activity, R.id.checkPurple));
        type(activity, R.id.name_edit, name);
        type(activity, R.id.designer_edit, designer);
        type(activity, R.id.shop_edit, "Tela");
        activity.findViewById(R.id.owns_cb).performClick();
        type(activity, R.id.storage, "Box 3");
        save(activity);
        return dao(Sample.class).queryForEq("name", name).get(0);
    }

    @Test
    public void newSampleIsStoredWithDetectedColoursAndNamedRows() throws Exception {
        Sample first = create("Linen shirt", "Ana");
        assertEquals(Sample.STATUS_STORED, first.getStatus());
        assertTrue(first.isRed());
        assertTrue(first.isDarkBlue());
        assertTrue(first.isOwns());
        assertEquals("Ana", dao(Designer.class).queryForId(first.getDesignerItem().get_id()).getName());
        assertEquals("Tela", dao(Shop.class).queryForId(first.getShopItem().get_id()).getName());
        assertEquals("Box 3", dao(StoragePlace.class).queryForId(first.getStorageItem().get_id()).getName());

        Sample second = create("Silk scarf", "Ana");
        assertEquals(1, dao(Designer.class).countOf());
        assertEquals(first.getDesignerItem().get_id(), second.getDesignerItem().get_id());
    }

    @Test
    public void editFillsTheFormAndUpdatesTheRow() throws Exception {
        Sample stored = sample("Old name", "Ana", 1, 1000);
        stored.setWidth(1.5f);
        stored.setOwns(true);
        stored.setCotton(true);
        dao(Sample.class).update(stored);
        EditSampleActivity activity = open(new Intent().putExtra("id", (long) stored.getId()));
        assertEquals(activity.getString(R.string.edit), activity.getSupportActionBar().getTitle());
        assertEquals("Old name", activity.getSupportActionBar().getSubtitle());
        assertEquals("Old name", text(activity, R.id.name_edit));
        assertEquals("Ana", text(activity, R.id.designer_edit));
        assertEquals("1.5", text(activity, R.id.width));
        assertEquals("", text(activity, R.id.length));
        assertTrue(checked(activity, R.id.checkCotton));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.storage).getVisibility());

        type(activity, R.id.name_edit, "New name");
        save(activity);
        List<Sample> rows = dao(Sample.class).queryForAll();
        assertEquals(1, rows.size());
        assertEquals(stored.getId(), rows.get(0).getId());
        assertEquals("New name", rows.get(0).getName());
        assertTrue(rows.get(0).isCotton());
    }

    @Test
    public void fastShootStoresDraftThatSavingStores() throws Exception {
        String picture = picture(Color.WHITE, Color.WHITE);
        final EditSampleActivity activity = open(new Intent().putExtra("picturePath", picture).putExtra("fastShoot", true));
        waitUntil(activity::isFinishing);
        Sample draft = dao(Sample.class).queryForAll().get(0);
        assertEquals(Sample.STATUS_DRAFT, draft.getStatus());
        assertTrue(draft.isWhite());

        EditSampleActivity editor = open(new Intent().putExtra("id", (long) draft.getId()));
        save(editor);
        assertEquals(Sample.STATUS_STORED, dao(Sample.class).queryForId(draft.getId()).getStatus());
    }

    @Test
    public void failedSaveClosesTheDialogAndKeepsTheEditorOpen() throws Exception {
        dao(Designer.class).executeRaw("DROP TABLE designers");
        EditSampleActivity activity = open(new Intent().putExtra("picturePath", picture(Color.RED, Color.RED)));
        type(activity, R.id.designer_edit, "Ana");
        tapAction(activity, R.id.save);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("waitingDialog") == null);
        assertFalse(activity.isFinishing());
        assertEquals(0, dao(Sample.class).countOf());
    }

    @Test
    public void rotatingWhileSavingStillClosesTheWaitingDialog() throws Exception {
        ActivityController<EditSampleActivity> controller = Robolectric.buildActivity(EditSampleActivity.class,
                new Intent(context(), EditSampleActivity.class).putExtra("picturePath", picture(Color.RED, Color.RED))).setup();
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(holdUntil(hold));
        tapAction(controller.get(), R.id.save);
        controller.recreate();
        hold.countDown();
        waitUntil(() -> dao(Sample.class).countOf() == 1);
        waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("waitingDialog") == null);
    }

    @Test
    public void designerFieldSuggestsStoredNames() throws Exception {
        Dao<Designer, Long> designers = dao(Designer.class);
        Sample edited = null;
        for (String name : new String[]{"Ana", "Bob"}) {
            Designer designer = new Designer();
            designer.setName(name);
            designers.create(designer);
            edited = sample("By " + name, name, 1, 1000);
        }
        EditSampleActivity activity = open(new Intent().putExtra("id", (long) edited.getId()));
        final AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.designer_edit);
        field.requestFocus();
        field.setText("A");
        waitUntil(() -> field.getAdapter().getCount() == 1 && field.isPopupShowing());
        View row = field.getAdapter().getView(0, null, (ViewGroup) field.getParent());
        assertEquals("Ana", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.sample1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.sample2).getVisibility());

        ListView offered = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        offered.performItemClick(offered.getChildAt(0), 0, 0);
        assertEquals("Ana", field.getText().toString());
    }

    @Test
    public void ownsShowsStorageAndSizeAndBadWidthSavesZero() throws Exception {
        EditSampleActivity activity = open(new Intent().putExtra("picturePath", picture(Color.RED, Color.RED)));
        int[] owned = {R.id.storage, R.id.width, R.id.length, R.id.dimText, R.id.times, R.id.unity};
        for (int id : owned) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        activity.findViewById(R.id.owns_cb).performClick();
        for (int id : owned) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals("cm", text(activity, R.id.unity));
        activity.findViewById(R.id.owns_cb).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.width).getVisibility());
        activity.findViewById(R.id.owns_cb).performClick();

        type(activity, R.id.name_edit, "Owned");
        type(activity, R.id.width, "abc");
        type(activity, R.id.length, "2");
        save(activity);
        Sample stored = dao(Sample.class).queryForAll().get(0);
        assertEquals(0f, stored.getWidth(), 0f);
        assertEquals(2f, stored.getLength(), 0f);
    }
}
