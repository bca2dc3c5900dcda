/*
 * End-to-end Robolectric tests of the Gallery67351 screen. They cover the thumbnail grid and its
 * loading, the tap into the viewer, and sharing and reading photos through FileAssetProvider. They
 * also cover the wallpaper flow, with its permission, MediaStore export, Set as chooser and
 * fallbacks. setUp registers a MediaStore provider before starting the activity, and the helpers
 * wait for background loads and drive the long-press menu.
 */
package com.mivorio.dev518376.app501087;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The asset shown in the first grid cell, which the share and wallpaper tests use.
     */
    static final String RED = "Gallery67351/gallery_0/red.jpg";

    private Application app;
    private Gallery67351 gallery;
    private RecyclerView grid;

    /**
     * MediaStore's image rows as a device keeps them: apps may record a file by its path
     * (Robolectric's own media provider refuses the _data column).
     */
    static final class MediaRows extends ContentProvider {
        /**
         * A path's index in this list is its row id.
         */
        final List<String> paths = new ArrayList<>();

        static MediaRows register() {
            MediaRows rows = new MediaRows();
            // Registered under MediaStore's authority, so the app's MediaStore queries and inserts
            // reach this object instead of Robolectric's own provider.
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, rows);
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // Expects the path as the first selection argument. A known path gives one row with
            // its index as _ID; an unknown path gives an empty cursor.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0])});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaRows mediaRows;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity starts, so any MediaStore work done at startup already
        // sees these rows.
        mediaRows = MediaRows.register();
        gallery = Robolectric.setupActivity(Gallery67351.class);
        grid = gallery.findViewById(R.id.recycler);
        // Runs whatever startup posted to the main looper before the tests inspect the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(ImageView view) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about 2 seconds, idling the main looper each time so a
        // finished ImageLoadTask can deliver. On timeout it just returns, and the caller's
        // assertion fails.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            byte[] buffer = new byte[8192];
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** Builds the long-press menu of a view, as Android does, and selects the item of the group. */
    static boolean selectContextItem(MivorioActivity activity, View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu asks the view's registered context-menu listener to fill the menu, as
        // a long press would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                // The first item whose group id matches is chosen, and the activity's own handler
                // runs it.
                return activity.onContextItemSelected(menu.getItem(i));
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    static File wallpaperFolder() {
        // The folder inside the public Pictures directory where exported wallpapers are written.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Phoenix Bird Wallpapers");
    }

    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real intent is the one wrapped in the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gridShowsEveryThumbnailInSpacedColumns() throws Exception {
        assertEquals(4, grid.getChildCount());
        // The default screen is 320 wide: a third of its short side is 106, which fits 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View cell = grid.getChildAt(1);
        // A left decoration width of 2 is the half spacing that SpacingDecoration puts on every
        // side.
        assertEquals(2, grid.getLayoutManager().getLeftDecorationWidth(cell));
        ImageView thumbnail = cell.findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getLayoutParams().width);
        // The thumbnail loads on a background thread, so the test waits for it.
        waitFor(thumbnail);
        assertNotNull(thumbnail.getDrawable());

        // Bound again, the thumbnail comes from the cache at once and the view's tag is cleared.
        grid.getAdapter().onBindViewHolder(grid.getChildViewHolder(cell), 1);
        assertNull(thumbnail.getTag());
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void loadedImageGoesOnlyToTheViewStillTaggedWithIt() throws Exception {
        String path = "Gallery67351/gallery_0/green_thumb.jpg";
        ImageView moved = new ImageView(app);
        moved.setTag("another/path.jpg");
        ImageCache cache = ImageCache.getInstance(app);
        // execute().get() blocks until doInBackground has finished and cached the drawable; the
        // idle then runs onPostExecute.
        new ImageLoadTask(moved, path).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag names another asset, so onPostExecute leaves the view empty.
        assertNull(moved.getDrawable());
        // The cache already holds the drawable, so getDrawable returns it without starting the new
        // task.
        assertNotNull(cache.getDrawable(path, new ImageLoadTask(moved, path)));
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery67351_Content.class.getName(), intent.getComponent().getClassName());
        // index_position carries the tapped cell's position; the default of -1 shows up only when
        // the extra is missing.
        assertEquals(2, intent.getIntExtra("index_position", -1));
        // CLEAR_TOP is checked with a bit mask because other flags may also be set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void shareSendsTheProviderUriOfThePhoto() {
        // Group 3 holds the share item of the first cell's menu.
        assertTrue(selectContextItem(gallery, grid.getChildAt(0), 3));
        Intent send = chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream Uri is the provider's authority followed by the asset path.
        assertEquals(Uri.parse("content://com.mivorio.dev518376.app501087.provider.FileAssetProvider/" + RED),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void otherAppsReadThePhotoThroughFileAssetProvider() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse("content://com.mivorio.dev518376.app501087.provider.FileAssetProvider/" + RED);
        byte[] expected = asset(RED);
        try (InputStream in = resolver.openInputStream(uri)) {
            // The buffer is one byte larger than expected, so a stream longer than the asset would
            // push n past the expected length.
            byte[] read = new byte[expected.length + 1];
            int n = 0;
            // Reads until read returns -1, or 0 once the buffer is full.
            for (int r; (r = in.read(read, n, read.length - n)) > 0; ) n += r;
            assertEquals(expected.length, n);
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the path's last segment, and the size is the asset's byte count.
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        Uri missing = Uri.parse("content://com.mivorio.dev518376.app501087.provider.FileAssetProvider/none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // A missing asset fails with FileNotFoundException naming the Uri.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // The query still returns a cursor, but without a size column.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void deniedPermissionSetsNothing() {
        // Group 1 is the set-wallpaper item. Without the storage permission, it first asks for a
        // permission with request code 2.
        assertTrue(selectContextItem(gallery, grid.getChildAt(0), 1));
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Takes any started activity off the queue, so the null check below only sees what the
        // denial starts.
        shadowOf(gallery).getNextStartedActivity();
        // The denial is fed back the way the system would report it.
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void wallpaperIsExportedAndOfferedToSetAsApps() throws Exception {
        // With the permission already held, the export runs without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(selectContextItem(gallery, grid.getChildAt(0), 1));
        Intent attach = chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Row id 0 is the first insert into MediaRows, made with the exported file's path.
        assertEquals(Uri.parse("content://media/external/images/media/0"), attach.getData());
        // The chooser's target needs the read grant to open the MediaStore Uri.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File exported = new File(wallpaperFolder(), "wallpaper.jpg");
        // The exported file holds the asset's bytes unchanged.
        assertArrayEquals(asset(RED), Files.readAllBytes(exported.toPath()));

        // A second export keeps the first file and takes the next free name.
        selectContextItem(gallery, grid.getChildAt(1), 1);
        assertTrue(new File(wallpaperFolder(), "wallpaper1.jpg").exists());
        // Each export inserts its own MediaStore row.
        assertEquals(2, mediaRows.paths.size());
    }

    @Test
    public void withoutSetAsAppsWallpaperManagerSetsItAndToastsOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes startActivity throw for intents that no activity resolves. The Set
        // as chooser therefore fails here, and no wallpaper picker is registered, so
        // WallpaperManager sets the bitmap.
        shadowOf(app).checkActivities(true);
        selectContextItem(gallery, grid.getChildAt(0), 1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts still give only one toast, so the screen reacts only to the first.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutSetAsAppsTheWallpaperPickerIsTheAlternative() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        // A resolvable picker makes hasFallbackHandler true, so the picker is launched instead of
        // WallpaperManager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        selectContextItem(gallery, grid.getChildAt(0), 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        // The bitmap stays unset, since the work is left to the picker.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
