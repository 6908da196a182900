package com.quametro.clothio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SampleListActivityTest extends ClothioTestCase {

    private ListView list(SampleListActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSamplesNewestFirstWithDraftTag() throws Exception {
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
        final View empty = activity.findViewById(android.R.id.empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list(activity).getCount());
        assertEquals(activity.getString(R.string.no_samples),
                ((TextView) activity.findViewById(R.id.emptyViewText)).getText().toString());
    }

    @Test
    public void drawerOpensByItselfUntilTheUserHasOpenedIt() throws Exception {
        ActivityController<SampleListActivity> first = Robolectric.buildActivity(SampleListActivity.class).setup();
        final DrawerLayout drawer = (DrawerLayout) first.get().findViewById(R.id.drawer_layout);
        final View filters = first.get().findViewById(R.id.navigation_drawer);
        assertTrue(drawer.isDrawerOpen(filters));

        // Robolectric draws no frames: computeScroll moves the drawer as a frame would.
        drawer.closeDrawer(filters);
        waitUntil(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(filters); });
        drawer.openDrawer(filters);
        waitUntil(() -> {
            drawer.computeScroll();
            return PreferenceManager.getDefaultSharedPreferences(context())
                    .getBoolean("navigation_drawer_learned", false);
        });
        first.pause().stop().destroy();

        SampleListActivity second = Robolectric.setupActivity(SampleListActivity.class);
        assertFalse(((DrawerLayout) second.findViewById(R.id.drawer_layout))
                .isDrawerOpen(second.findViewById(R.id.navigation_drawer)));
    }
}
