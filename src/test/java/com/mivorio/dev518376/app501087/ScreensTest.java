/*
 * Robolectric tests for the title, the Up arrow and the theme of each screen. They check that Up
 * from the viewer returns to the gallery, and that NavigationHelper's reachability depends on the
 * style name passed in.
 */
package com.mivorio.dev518376.app501087;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Reads the DISPLAY_HOME_AS_UP bit, which is set only when the action bar shows the Up arrow.
     */
    private static boolean showsUp(MivorioActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void galleryIsHomeWithItsTitleAndNoUp() {
        Gallery67351 gallery = Robolectric.setupActivity(Gallery67351.class);
        assertEquals("Gallery", gallery.getSupportActionBar().getTitle());
        assertFalse(showsUp(gallery));
        // With no extras, the gallery opens catalog 0.
        assertEquals(0, gallery.catalogId);
    }

    @Test
    public void upFromViewerOpensGallery() {
        Gallery67351_Content viewer = Robolectric.setupActivity(Gallery67351_Content.class);
        assertEquals("Gallery", viewer.getSupportActionBar().getTitle());
        assertTrue(showsUp(viewer));
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getDetailOverridesResId());

        // Up is handled (true), starts the gallery with FLAG_ACTIVITY_CLEAR_TOP so an existing
        // gallery instance is reused, and finishes the viewer.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery67351.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void websiteHasItsTitleAndTheAppTheme() {
        Website646766 website = Robolectric.setupActivity(Website646766.class);
        assertEquals("Website", website.getSupportActionBar().getTitle());
        assertEquals(R.style.AppTheme, website.appThemeId);
    }

    @Test
    public void parentIsReachableOnlyInTheMaterialStyle() {
        Gallery67351_Content viewer = Robolectric.setupActivity(Gallery67351_Content.class);
        MivorioActivity.NavigationHelper helper = new MivorioActivity.NavigationHelper();
        // The same viewer counts as reachable for "material" and not for "holo", so the result
        // depends on the style string alone.
        assertTrue(helper.isParentReachable(viewer, "material"));
        assertFalse(helper.isParentReachable(viewer, "holo"));
    }
}
