/*
 * Robolectric tests for the photo viewer, opened on the third of four photos. setUp registers the
 * media rows, empties FileProvider's path cache, builds the activity with index_position 2 and
 * drains the main looper, so every test starts with the pager laid out. The helpers reach a page's
 * views through the adapter's stored fragment references. The tests cover swiping, the captions
 * toggle and its survival across recreation, sharing through a FileProvider copy, exporting a
 * wallpaper behind the storage permission, the photo's context menu and an index past the end.
 */
package com.mivorio.dev518376.app501087;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Asset of the photo at position 2, which the setUp intent opens. Shared copies and exported
     * wallpapers are compared with it byte for byte.
     */
    static final String BLUE = "Gallery67351/gallery_0/blue.jpg";

    private Application app;
    private ActivityController<Gallery67351_Content> controller;
    private Gallery67351_Content viewer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before the activity is built, so whatever it registers is in place when the viewer
        // loads its rows.
        GalleryTest.MediaRows.register();
        // FileProvider keeps the files folder of the first test; each test has its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Position 2 is the third of the four pages, "Blue", which the tests below expect as the
        // shown photo.
        Intent intent = new Intent(app, Gallery67351_Content.class).putExtra("index_position", 2);
        controller = Robolectric.buildActivity(Gallery67351_Content.class, intent).setup();
        viewer = controller.get();
        // Lets posted work finish, such as the pager creating its fragments, before any test reads
        // the pages.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only pages the adapter has already created can be read this way. The tests ask for the
     * current page and its direct neighbours, which ViewPager keeps alive by default.
     */
    private static View page(Gallery67351_Content viewer, int position) {
        Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagerOpensAtTheIndexAndSwipesThroughPhotos() throws Exception {
        assertEquals(4, viewer.viewPager.getAdapter().getCount());
        assertEquals(2, viewer.viewPager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("Blue", text(page, R.id.photo_title));
        assertEquals("A blue placeholder photo", text(page, R.id.photo_caption));
        ImageView photo = page.findViewById(R.id.photo);
        // The photo's drawable is only checked after this wait, so its image must be set by then.
        GalleryTest.waitFor(photo);
        assertNotNull(photo.getDrawable());

        // Passing false jumps without a scroll animation. The idle that follows lets page 3's
        // fragment bind its title.
        viewer.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yellow", text(page(viewer, 3), R.id.photo_title));
    }

    @Test
    public void captionsStartHiddenAndTheirStateSurvivesRecreation() {
        assertEquals(View.GONE, page(viewer, 2).findViewById(R.id.photo_caption).getVisibility());
        Menu menu = new MenuBuilder(viewer);
        viewer.onCreateOptionsMenu(menu);
        // The captions item is not in the inflated menu, yet selecting its id below still toggles
        // captions. So onOptionsItemSelected acts on ids the menu does not show.
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share).getIcon());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 2).findViewById(R.id.photo_caption).getVisibility());
        // Page 1 is only the off-screen neighbour, so the toggle reaches every live page and not
        // just the shown one.
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.photo_caption).getVisibility());

        // recreate() destroys the activity and builds a new instance. The captions state must
        // carry over to it.
        Gallery67351_Content recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(recreated, 2).findViewById(R.id.photo_caption).getVisibility());
    }

    @Test
    public void shareCopiesTheShownPhotoAndGrantsReadingIt() throws Exception {
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent send = GalleryTest.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev518376.app501087.provider", uri.getAuthority());
        // The URI's last path segment is the copy's file name directly under getFilesDir(), so the
        // provider maps that folder's root.
        File copy = new File(app.getFilesDir(), uri.getLastPathSegment());
        assertArrayEquals(GalleryTest.asset(BLUE), Files.readAllBytes(copy.toPath()));
        // Opening the URI through the content resolver proves the authority resolves to the copied
        // file.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertNotNull(in);
        }
    }

    @Test
    public void shareThatCannotCopyThePhotoStartsNothing() throws Exception {
        File files = viewer.getFilesDir();
        // Replaces the files directory with a plain file, so the photo cannot be copied into it.
        assertTrue(files.delete() && files.createNewFile());
        // The item still counts as handled (true) even though the copy failed and nothing is
        // started.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperExportsTheShownPhoto() throws Exception {
        // With the permission already granted, the export runs at once, with no rationale or
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        Intent attach = GalleryTest.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        File exported = new File(GalleryTest.wallpaperFolder(), "wallpaper.jpg");
        assertArrayEquals(GalleryTest.asset(BLUE), Files.readAllBytes(exported.toPath()));
    }

    @Test
    public void rationaleComesBeforeThePermissionRequestAndDenialSetsNothing() {
        // Once a rationale is due, selecting the item must show a dialog before any permission is
        // requested.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request goes out only after the positive click, with request code 2. The denial
        // result below must use that code.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Drops whatever the click started, so the null check after the denial sees only what the
        // denial itself starts.
        shadowOf(viewer).getNextStartedActivity();

        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu() {
        ImageView photo = page(viewer, 2).findViewById(R.id.photo);
        assertTrue(photo.isLongClickable());
        // Context item 3 leads to a share intent, as the ACTION_SEND check shows.
        assertTrue(GalleryTest.selectContextItem(viewer, photo, 3));
        Intent send = GalleryTest.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void indexPastTheEndHasNoPhotoAndNoShareIntent() throws Exception {
        // createShareChooser is private, so it is reached by reflection. Index 4 equals the page
        // count, so it is one past the last photo and must give null.
        Method share = Gallery67351_Content.class.getDeclaredMethod("createShareChooser", int.class);
        share.setAccessible(true);
        assertNull(share.invoke(viewer, 4));
        // The neighbour past the last page is skipped.
        viewer.onPageScrolled(3, 0f, 0);
    }
}
