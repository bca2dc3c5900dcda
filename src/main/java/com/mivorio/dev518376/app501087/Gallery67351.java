/*
 * Shows a grid of bundled asset photos and opens a detail screen when a thumbnail is tapped. A
 * long press offers a menu to set the photo as wallpaper or to share it. GalleryAdapter builds
 * asset paths from a string array and loads thumbnails through ImageCache. Taps come back to the
 * activity through IntListener, and menu choices come back as item ids that carry the adapter
 * position. Setting a wallpaper first checks for the storage write permission, keeping the
 * position in pendingPosition while any permission dialog is open. It then either streams the
 * asset straight to WallpaperManager or exports it to public Pictures storage and offers an attach
 * chooser for its MediaStore URI.
 */
package com.mivorio.dev518376.app501087;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements IntListener so that each thumbnail holder can report a tapped position back through
 * onPageSelected.
 */
public class Gallery67351 extends MivorioActivity implements IntListener {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    /**
     * The value -1 means not yet resolved, and onCreate asks CatalogHelper only while the field
     * still holds -1.
     */
    int catalogId
            =-1;
    private int lastPosition = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared when that write fails or when
     * the change broadcast arrives, so at most one success toast follows each direct write.
     */
    private boolean wallpaperPending=false;
    private final BroadcastReceiver wallpaperReceiver=new WallpaperChangeReceiver();
    /**
     * Both values are computed in onCreate from the display size; columnWidth becomes the
     * thumbnail edge length passed to the adapter.
     */
    private int columnWidth=0;
    private int spanCount=0;
    /**
     * A value of 1 selects the spaced grid. A value of 0, or any other value, gives a
     * single-column list without the spacing decoration.
     */
    private int layoutMode=1;

    /**
     * Copies the asset photo at index into a public Pictures subfolder under a unique name and
     * asks the media scanner to index it. Returns the file URI, or null when there is no photo
     * path. The URI is assigned before the copy; a copy error is logged and the partial file is
     * removed.
     */
    private Uri exportPhoto(int index, boolean isWallpaper) {
        Uri res=null;
        File resFile=null;
        String photoPath=getPhotoPath(index);
        if (photoPath!="") {
            Uri pu=Uri.parse(photoPath);
            if (pu!=null) {
                String photoFileName = pu.getLastPathSegment();
                // The suffix keeps the dot, so an asset named a.png gives ".png".
                String suffix = photoFileName.substring(photoFileName.lastIndexOf("."));
                String destFileName;
                // Wallpaper exports always use the base name "wallpaper", so repeated exports
                // become wallpaper.png, wallpaper1.png and so on through uniqueFileName.
                if (isWallpaper) {
                    if ((photoFileName==null) || ("".equals(photoFileName))) {
                        destFileName="wallpaper";
                        suffix=".jpg";
                    } else {
                        destFileName="wallpaper";
                        suffix=photoFileName.substring(photoFileName.lastIndexOf("."));
                    }
                } else {
                    if ((photoFileName==null) || ("".equals(photoFileName))) {
                        destFileName="image";
                        suffix=".jpg";
                    } else {
                        destFileName=photoFileName;
                    }
                }
                File pictures = null;
                // From API 8 the public Pictures directory is asked for. Older systems get the
                // same subfolder built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Phoenix Bird Wallpapers");
                } else {
                    pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Phoenix Bird Wallpapers");
                }
                // The result of mkdirs is not checked. If the folder cannot be made, the copy
                // below fails with an IOException and lands in the catch.
                if(!pictures.exists())  {
                    pictures.mkdirs();
                }
                String dirName=pictures.getAbsolutePath();
                if (dirName!=null) {
                    dirName = uniqueFileName(dirName, destFileName, suffix);
                }
                if (dirName!=null) {
                    // The string is parsed back into a Uri so that res.getPath() gives a plain
                    // filesystem path for the File.
                    res = Uri.parse(dirName);
                    if (res!=null) {
                        resFile=new File(res.getPath());
                    }
                }
                if (resFile!=null) {
                    try {
                        // openFd throws an IOException for an asset that is stored compressed in
                        // the package, which ends in the catch below.
                        AssetFileDescriptor assetFD = getResources().getAssets().openFd(photoPath);
                        copyStream(assetFD, resFile);
                        // Scanning runs asynchronously, which is why findMediaUri inserts a
                        // MediaStore row itself when its query finds none.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, res));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so that it is never offered.
                        resFile.delete();
                    }
                }
            }
        }
        return res;
    }

    /**
     * Maps a file on disk to a content URI in the external images table. It looks up the row whose
     * DATA column equals the absolute path and builds the URI from its _ID. If there is no row, it
     * inserts one for a file that exists and returns the inserted URI. It returns null when the
     * file does not exist.
     */
    private static Uri findMediaUri(Context context, File image) {
        Uri uri = null;
        String path = image.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.Media._ID
                },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {
                        path
                }, null);
        if (cursor!=null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            uri =  Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

        } else {
            if (image.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA,path);
                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                uri = null;
            }
        }
        // The cursor is closed after either branch, including when the query matched no row.
        if (cursor!=null) {
            cursor.close();
        }
        return uri;
    }

    private static String uniqueFileName(String dir, String name, String ext) {
        String result=name+ext;
        File file=new File(dir, result);
        int i=0;
        while (file.exists()) {
            i++;
            result=name+i+ext;
            file=new File(dir, result);
        }
        return "file://" + dir + File.separator + result;
    }

    /**
     * Copies the asset bytes into destiny in 8192-byte chunks through buffered streams. A read,
     * write or close failure is printed and rethrown, so exportPhoto can delete the partial file.
     */
    private static void copyStream(final AssetFileDescriptor assetFd, final File destiny) throws IOException {
        final byte[] buffer = new byte[8192];
		InputStream from = null;
		OutputStream to = null;
		try {
			from = new BufferedInputStream(assetFd.createInputStream());
			to = new BufferedOutputStream(new FileOutputStream(destiny));
			int bytesRead;
			// read returns -1 at the end of the stream, and each pass writes only bytesRead bytes,
			// so a short final chunk is not padded.
			while((bytesRead = from.read(buffer)) != -1)
				to.write(buffer, 0, bytesRead);
		} catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
			// The input is closed before the output. Closing the buffered output also flushes what
			// is left in its buffer to the file.
			try {
				if (null != from) from.close();
				if (to != null) to.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}


    /**
     * Builds the asset-relative path for pos. For example, an entry "a.png" becomes
     * Gallery67351/gallery_0/a.png, and an empty entry gives an empty string that callers treat as
     * no photo. It reads photo_files while the adapter lists photo_index_files, so positions from
     * the grid index this array, and pos must be inside it.
     */
    private String getPhotoPath(int pos) {
        String[] files = getResources().getStringArray(R.array.Gallery67351_photo_files);
        String res = "";
        if (files[pos] != "") {
            res = "Gallery67351" + "/" + "gallery_0" + "/" + files[pos];
        }
        return res;
    }

    /**
     * Does nothing unless wallpaper support is enabled. Below Gingerbread, when WallpaperHelper
     * reports no set-as support, it streams the asset straight to WallpaperManager. Every other
     * case goes through setAsPicture.
     */
    private void setWallpaper(final int position) {
            if (wallpaperEnabled) {
                if ((android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.isSetAsSupported())) {
                        // Use standard route
                    String photoPath=getPhotoPath(position);
                    if (photoPath!="") {
                        InputStream data = null;
                        try {
                                // The flag is raised before setStream because replacing the
                                // wallpaper can fire the change broadcast. The catch lowers it
                                // again, so a failed write gives the error toast and no success
                                // toast.
                                wallpaperPending = true;
                                data = getResources().getAssets().open(photoPath);
                                WallpaperManager.getInstance(this).setStream(data);
                                Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
                                Analytics.logEvent("Photo", "Set as wallpaper");
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } finally {
                                // Errors on close are ignored, since by then the wallpaper is
                                // already set or the failure has been reported.
                                try {
                                    if (data != null) data.close();
                                } catch (IOException e) {
                                }
                            }
                    }
                } else {
                        // Use alternative route
                    setAsPicture(position);
            }
        }
    }

    /**
     * Exports the photo to shared storage, resolves its MediaStore content URI and offers an
     * ACTION_ATTACH_DATA chooser so that another app can apply the image. If no activity takes the
     * chooser, it runs WallpaperHelper's fallback when there is one. Otherwise it writes the asset
     * straight to WallpaperManager, like the direct route in setWallpaper. Only that last route
     * raises wallpaperPending.
     */
    private void setAsPicture(final int position) {
        boolean isWallpaper=true;
        if (wallpaperEnabled) {
            String photoPath=getPhotoPath(position);
            if (photoPath!="") {
                Uri src=exportPhoto(position, isWallpaper);
                File temp=new File(src.getPath());
                // A MediaStore content URI is used rather than the file URI, so that the receiving
                // app can be given access through the grant flags below.
                Uri contentUri=findMediaUri(this, temp);
                if (contentUri!=null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(contentUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // The read and write grants apply to the content URI in the intent data, so
                    // the chosen app can open that MediaStore row.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent=Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.logEvent("Photo", "Set picture as", photoPath);
                    Analytics.logEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException alertException) {
						if (WallpaperHelper.hasFallbackHandler()) {
							WallpaperHelper.runFallbackHandler(this);
						} else {
                        try {
                            if (photoPath != "") {
                                InputStream data = null;
                                try {
                                    wallpaperPending = true;
                                    data = getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(data);
                                    Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
                                    Analytics.logEvent("Photo", "Set as wallpaper");
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } finally {
                                    try {
                                        if (data != null) data.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        } catch (NullPointerException npe) {
                        }
						}
                    }
                }
            }
        }

    }

    /**
     * Supplies one square thumbnail for each entry of photo_index_files. Each holder reports taps
     * and long-press menus with its adapter position. Thumbnails come from the shared ImageCache,
     * which is given an ImageLoadTask for the view.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        int arrayResId = R.array.Gallery67351_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private IntListener clickListener;

        /**
         * Holds one grid cell and sizes its ImageView to a square of thumbSize pixels. The context
         * menu listener is attached only when wallpaper or sharing is enabled, so otherwise a long
         * press shows no menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail=null;
            private IntListener listener;

            public ThumbnailHolder (final View itemView, int thumbSize, final IntListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                if (Gallery67351.wallpaperEnabled || Gallery67351.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail!=null) {
                    LinearLayout.LayoutParams paramsByWidth = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(paramsByWidth);
                }
            }
            @Override
            public void onClick(final View itemView) {
                if (listener != null) {
                    // get position
                    int pos = getAdapterPosition();
                    listener.onPageSelected(pos);
                }
            }
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position travels as the menu item id. onContextItemSelected reads it back
                // with getItemId, and the group id picks the action: 1 for wallpaper, 3 for share.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery67351.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery67351.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Reads the photo list once, so the item count stays fixed for the adapter's lifetime.
         * thumbSize is the column width that onCreate computes.
         */
        public GalleryAdapter(Context context, int thumbSize, final IntListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles=resources.getStringArray(arrayResId);
            this.thumbSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    // Uses the same path layout as getPhotoPath, but over the index array and
                    // without the empty-entry check.
                    String photoPath = "Gallery67351" + "/" + "gallery_0" + "/" + photoFiles[position];
                    ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, photoPath);
                    // The path is tagged on the view while a load may still be pending. On a cache
                    // hit the drawable is set at once and the tag is cleared.
                    thumbnailHolder.thumbnail.setTag(photoPath);
                    BitmapDrawable bitmapDrawable = imageCache.getDrawable(photoPath, imageLoadTask);
                    if (bitmapDrawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
            final Context context = viewGroup.getContext();
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(view, thumbSize, this.clickListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it listens for the
        // activity's whole lifetime.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (catalogId == -1) {
            catalogId = CatalogHelper.getCatalogId(this);
        }
        setToolbarTitle(R.string.Gallery67351_activity_title);
        recyclerView = ((RecyclerView) findViewById(R.id.recycler));
        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example for 1080x1920: the column is min(360, 640) = 360, the span is 1080/360 = 3,
            // with no round-up, and the width stays 360. For 1920x1080: the column is min(640,
            // 360) = 360, the span is 1920/360 = 5, which rounds up to 6, and the width becomes
            // 1920/6 = 320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // Rounds the span up when the width is not an exact multiple, so that columns never
            // come out wider than the first estimate.
            if (spanCount < ((double) display.getWidth() / (double) columnWidth)) {
                spanCount++;
            }
            // Recomputed so that spanCount columns share the whole width. Integer division can
            // still leave a few pixels spare.
            columnWidth = display.getWidth() / spanCount;
            // The item count never changes after construction, so a fixed size is declared.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        // The banner is requested after the list is set up, and onDelayedAdLoad repeats the same
        // request into the same container.
        AdHelper.loadBannerAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadBannerAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public final void onPageSelected(int position) {
        try {
            Class<?> cls = Class.forName("com.mivorio.dev518376.app501087.Gallery67351_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException cnfe) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Set to 2 before each wallpaper permission request, which matches the case handled in
     * onRequestPermissionsResult. pendingPosition keeps the chosen position across the permission
     * dialog.
     */
    int permissionRequestCode;
    private int pendingPosition;

    /**
     * Computed once when the class loads, and read both here and by ThumbnailHolder when it
     * decides whether to attach a context menu.
     */
    private static boolean wallpaperEnabled=!WallpaperSupport.isDisabled();
    private static boolean shareEnabled=true;

    private static MivorioActivity.NavigationHelper navigationHelper=new MivorioActivity.NavigationHelper();

    @Override
    public boolean onContextItemSelected(final android.view.MenuItem item) {
        int position = item.getItemId();
        // An item id of -1 carries no thumbnail position, so the item goes to the base class.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
// "Set wallpaper"
                    permissionRequestCode=2;
                    pendingPosition=position;
                    // If the permission is missing and a rationale is due, a dialog explains it
                    // first. Without a rationale, the request is made at once. If the permission
                    // is already granted, the wallpaper is set now.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message=getString(R.string.file_save_permission_request);
                            // One listener serves both buttons, and only BUTTON_POSITIVE starts
                            // the request, so Cancel ends the flow without setting anything.
                            DialogInterface.OnClickListener listener= new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (id==DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery67351.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                }
                            }
                            };
                            (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        setWallpaper(pendingPosition);
                    }
                }
                return true;
            // No holder adds items to group 2, so this case only consumes the event.
            case 2:
// "Save as"
                return true;
            case 3:
// "Share"
                if (shareEnabled) {
                    Intent shareIntent = getShareIntent(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Builds an ACTION_SEND chooser whose stream is a content URI under the app's
     * FileAssetProvider authority, with the asset path appended, for example
     * .../Gallery67351/gallery_0/a.png. It returns null when sharing is off or the entry is empty.
     */
    private Intent getShareIntent(final int position) {
        Intent result=null;
        if (shareEnabled) {
            result = new Intent(Intent.ACTION_SEND);
            result.setType("image/jpeg");
            String src=getPhotoPath(position);
            if (src!="") {
                result.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev518376.app501087.provider.FileAssetProvider/" + src));
                result=Intent.createChooser(result, getString(R.string.share_using));
            } else {
                result=null;
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery67351_activity_title);
    }
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hears every wallpaper change but shows the toast only after a direct write from this screen
     * raised wallpaperPending. It then lowers the flag, so later changes from elsewhere stay
     * silent. Changes made through the attach chooser never raise the flag and get no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
                if (wallpaperPending) {
                    Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                    wallpaperPending = false;
                }
        }
    }
}
