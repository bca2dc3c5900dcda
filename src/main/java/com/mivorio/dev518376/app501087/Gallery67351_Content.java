/*
 * Shows a swipeable gallery of bundled asset photos, with one PhotoViewerFragment for each entry
 * of the photo file, title and caption string arrays, and offers set-as-wallpaper and share
 * actions for the current page. The adapter builds fragments from those arrays and keeps weak
 * references by position, so that caption visibility can be pushed to live pages when the user
 * toggles it or scrolls. A wallpaper request first passes a storage permission check. It then
 * either streams the asset straight to WallpaperManager or exports it to the public Pictures
 * folder, registers it with MediaStore and opens a set-as chooser. Sharing copies the asset into
 * internal storage and sends it through a FileProvider URI, while the captions flag survives
 * recreation through the saved instance state.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery67351_Content extends MivorioActivity
   implements ViewPager.OnPageChangeListener
{

   /**
    * Static, so one helper is shared by every instance of this activity; it is used only by
    * isParentReachable.
    */
   private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

   PhotoPagerAdapter pagerAdapter;
   PhotoViewPager viewPager;
   int lastIndex = -1;
   /**
    * When true, onCreate jumps the pager to the "index_position" extra of the launching intent.
    */
   private boolean applyIndexFromIntent = true;
   /**
    * Fixed when the activity is constructed; it gates the wallpaper menu items and both wallpaper
    * paths.
    */
   private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
   private boolean canShare = true;
   /**
    * Serves as the captions state on a fresh start, and while false, onCreateOptionsMenu removes
    * the captions toggle.
    */
   private boolean defaultCaptionsEnabled = false;
   /**
    * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
    * exists.
    */
   private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
   /**
    * Set just before a direct setStream call and reset on failure, so a wallpaper change made by
    * anything else shows no success toast.
    */
   private boolean wallpaperPending = false;
   /**
    * Fields initialise in textual order, so this starts as false; onCreate and
    * onRestoreInstanceState then overwrite it.
    */
   private boolean captionsVisible = defaultCaptionsEnabled;
   /**
    * Assigned in onCreate before the adapter is attached, because getItem passes it to every
    * fragment it creates.
    */
   private ImageCache imageCache = null;
   /**
    * Holds 2, the code onRequestPermissionsResult checks for; every storage permission request
    * passes it.
    */
   private int permissionRequestCode;

   /**
    * Reacts to the system wallpaper-changed broadcast: it toasts once for a pending direct set and
    * then clears the flag, so repeat broadcasts stay silent.
    */
   final class WallpaperChangeReceiver
      extends BroadcastReceiver
   {
      private WallpaperChangeReceiver()
      {
      }

      public final void onReceive(Context context, Intent intent)
      {
         if (Gallery67351_Content.this.wallpaperPending)
         {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            Gallery67351_Content.this.wallpaperPending = false;
         }
      }
   }

   /**
    * Supplies one PhotoViewerFragment per photo and records each live fragment by position, so the
    * activity can reach pages it did not create itself.
    */
   public final class PhotoPagerAdapter
      extends FragmentStatePagerAdapter
   {

      /**
       * Weak references do not keep fragments alive after the state adapter drops them, so a
       * lookup can return null and callers must check get().
       */
      Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

      public PhotoPagerAdapter(FragmentManager manager)
      {
         super(manager);
      }

      public final void destroyItem(ViewGroup container, int position, Object object)
      {
         super.destroyItem(container, position, object);
         // The reference is cleared, not removed, so the key stays and later lookups see a null
         // referent instead of a destroyed fragment.
         WeakReference<Fragment> reference = this.fragmentRefs.get(position);
         if (reference != null)
         {
            reference.clear();
         }
      }

      public final int getCount()
      {
         // The page count follows only the file-name array; the title and caption arrays are
         // indexed by the same position and need at least as many entries.
         return Gallery67351_Content.this.getResources().getStringArray(R.array.Gallery67351_photo_files).length;
      }

      public final Fragment getItem(int position)
      {
         Resources resources = Gallery67351_Content.this.getResources();
         Fragment fragment;
         if (resources != null)
         {
            String[] files = resources.getStringArray(R.array.Gallery67351_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery67351_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery67351_photo_captions);
            if (files == null || titles == null || captions == null)
            {
               fragment = null;
               return fragment;
            }

            // For example, files[0] = "a.jpg" gives "Gallery67351/gallery_0/a.jpg". The current
            // captions flag is read here, so a newly built page matches the toggle state.
            fragment = PhotoViewerFragment.newInstance("Gallery67351/gallery_0/" + files[position], titles[position], captions[position], Gallery67351_Content.this.captionsVisible, Gallery67351_Content.this.imageCache);
         }
         else
         {
            fragment = null;
         }

         return fragment;
      }

      public final Object instantiateItem(ViewGroup container, int position)
      {
         // The base class returns the fragment it already holds for this position, or builds one
         // through getItem, so this also serves updateFragmentCaptions as a lookup.
         Object item = super.instantiateItem(container, position);
         if (item != null)
         {
            PhotoViewerFragment fragment = (PhotoViewerFragment)item;
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null)
            {
               reference.clear();
            }

            // The older reference is cleared before it is replaced, so only the current fragment
            // for a position is reachable.
            this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
         }

         return item;
      }
   }

   private Uri exportPhotoToPictures(int index, boolean asWallpaper)
   {
      String assetPath = this.getPhotoAssetPath(index);
      File targetFile = null;
      if (assetPath != "")
      {
         Uri assetUri = Uri.parse(assetPath);
         if (assetUri != null)
         {
            String fileName = assetUri.getLastPathSegment();
            // The extension keeps its dot, so "a.jpg" yields ".jpg".
            String extension = fileName.substring(fileName.lastIndexOf("."));
            // For wallpaper exports the base name is replaced, so "a.png" becomes "wallpaper.png",
            // and uniqueFilePath later turns it into "wallpaper1.png" if that name is taken.
            if (asWallpaper)
            {
               if (fileName != null && !"".equals(fileName))
               {
                  extension = fileName.substring(fileName.lastIndexOf("."));
                  fileName = "wallpaper";
               }
               else
               {
                  fileName = "wallpaper";
                  extension = ".jpg";
               }
            }
            else if (fileName == null || "".equals(fileName))
            {
               fileName = "image";
               extension = ".jpg";
            }

            File directory;
            // getExternalStoragePublicDirectory exists only from API level 8, so older systems
            // build the same Pictures path by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
               directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Phoenix Bird Wallpapers");
            }
            else
            {
               directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Phoenix Bird Wallpapers");
            }

            if (!directory.exists())
            {
               // Creates any missing parent folders before a unique name is chosen inside them.
               directory.mkdirs();
            }

            String path = directory.getAbsolutePath();
            if (path != null)
            {
               path = uniqueFilePath(path, fileName, extension);
            }

            Uri fileUri;
            if (path != null)
            {
               fileUri = Uri.parse(path);
               if (fileUri != null)
               {
                  targetFile = new File(fileUri.getPath());
               }
            }
            else
            {
               fileUri = null;
            }

            if (targetFile != null)
            {
               try
               {
                  // The asset is opened through a file descriptor; any IOException from the open
                  // or the copy lands in the catch below.
                  copyAssetToFile(this.getResources().getAssets().openFd(assetPath), targetFile);
                  // Asks the media scanner to index the new file so that gallery apps and
                  // MediaStore can see it.
                  this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
               }
               catch (IOException e)
               {
                  e.printStackTrace();
                  // A partial copy is removed so that it is never offered.
                  targetFile.delete();
               }
            }

            return fileUri;
         }
      }

      return null;
   }

   /**
    * Looks up the MediaStore images row whose DATA column equals the file's absolute path and
    * returns its content URI; for example, id 42 gives the images URI with "/42" appended. Without
    * a match, it inserts a new row when the file exists and returns null otherwise.
    */
   private static Uri findOrInsertMediaUri(Context context, File file)
   {
      String absolutePath = file.getAbsolutePath();
      Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
      Uri uri;
      if (cursor != null && cursor.moveToFirst())
      {
         int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
         uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
         // The cursor is closed on both branches before any return, so no query result is left
         // open.
         cursor.close();
      }
      else
      {
         if (cursor != null)
         {
            cursor.close();
         }

         // A row is inserted only for a file present on disk, so a failed export yields null and
         // no chooser is opened.
         if (file.exists())
         {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return uri;
         }

         uri = null;
      }

      return uri;
   }

   // Appends an increasing counter to the base name until no file of that name exists
   private static String uniqueFilePath(String directory, String baseName, String extension)
   {
      // The counter starts at 0 and the first clash gives 1, so "wallpaper.jpg", then
      // "wallpaper1.jpg", then "wallpaper2.jpg" are tried in turn.
      String fileName = baseName + extension;
      File file = new File(directory, fileName);
      int counter = 0;
      while (file.exists())
      {
         ++counter;
         fileName = baseName + counter + extension;
         file = new File(directory, fileName);
      }

      StringBuilder builder = new StringBuilder();
      builder.append("file://").append(directory).append(File.separator).append(fileName);
      return builder.toString();
   }

   /**
    * Request code 2 ties the permission request to onRequestPermissionsResult. With the permission
    * already granted, the wallpaper is set at once for the current page; otherwise the result
    * callback continues the flow.
    */
   private void ensureStoragePermissionThenSetWallpaper()
   {
      this.permissionRequestCode = 2;
      if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
      {
         // The platform reports true here after an earlier denial, so an explanation dialog is
         // shown before asking again.
         if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
         {
            this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
               public final void onClick(DialogInterface dialog, int which)
               {
                  // The same listener handles both buttons, so only the positive one goes on to
                  // request the permission; cancel ends the flow.
                  if (which == DialogInterface.BUTTON_POSITIVE)
                  {
                     ActivityCompat.requestPermissions(Gallery67351_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery67351_Content.this.permissionRequestCode);
                  }

               }
            });
         }
         else
         {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.permissionRequestCode);
         }
      }
      else
      {
         this.setAsWallpaper(this.viewPager.getCurrentItem());
      }

   }

   /**
    * Pushes caption visibility to the page at one position. The bounds check lets callers pass
    * neighbouring positions, such as position + 1 on the last page, without failing.
    */
   private void updateFragmentCaptions(int position, boolean visible, boolean animate)
   {
      if (position >= 0 && position < this.pagerAdapter.getCount())
      {
         // instantiateItem returns the existing fragment, or creates and records one, so the page
         // is reachable even if it is not cached yet.
         PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
         if (fragment != null)
         {
            fragment.setCaptionVisible(visible, animate);
         }
      }

   }

   /**
    * Streams the asset into the file in 8 KB chunks until read returns -1, then closes both
    * streams. Errors are printed and rethrown, so the caller's catch can delete the partial file.
    */
   private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException
   {
      InputStream input = null;
      OutputStream output = null;

      try
      {
         byte[] buffer = new byte[8192];
         input = new BufferedInputStream(descriptor.createInputStream());
         output = new BufferedOutputStream(new FileOutputStream(file));

         while (true)
         {
            int read = input.read(buffer);
            if (read == -1)
            {
               break;
            }

            output.write(buffer, 0, read);
         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
         throw e;
      }
      finally
      {
         try
         {
            if (input != null)
            {
               input.close();
            }

            if (output != null)
            {
               output.close();
            }
         }
         catch (IOException e)
         {
            e.printStackTrace();
            throw e;
         }
      }
   }

   /**
    * Both buttons share one listener, which tells them apart by the "which" argument.
    */
   private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
   {
      (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
   }

   /**
    * Builds an ACTION_SEND intent for one photo. The asset is copied into internal storage and
    * exposed through a FileProvider URI with a read grant. It returns null when sharing is off,
    * the path is empty or any step throws.
    */
   private Intent buildShareIntent(int index)
   {
      Intent result;
      if (this.canShare)
      {
         Intent intent = new Intent(Intent.ACTION_SEND);
         intent.setType("image/*");
         String assetPath = this.getPhotoAssetPath(index);
         if (assetPath != "")
         {
            String extension = assetPath.substring(assetPath.lastIndexOf("."));
            // The name is the current time in milliseconds plus the asset's extension, for example
            // "1700.jpg", so repeated shares do not overwrite each other within the same
            // millisecond-resolution clock.
            String fileName = System.currentTimeMillis() + extension;
            File file = new File(this.getFilesDir(), fileName);
            InputStream input = null;
            FileOutputStream output = null;

            try
            {
               input = this.getAssets().open(assetPath);
               byte[] buffer = new byte[1024];
               output = new FileOutputStream(file);

               while (true)
               {
                  int read = input.read(buffer, 0, 1024);
                  // Both streams are closed before the URI is built, so the receiving app sees the
                  // complete file.
                  if (read <= 0)
                  {
                     output.close();
                     input.close();
                     Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                     intent.putExtra(Intent.EXTRA_STREAM, uri);
                     break;
                  }

                  output.write(buffer, 0, read);
               }
            }
            catch (Exception e)
            {
               // Any failure discards the intent, so callers start nothing and the user sees no
               // half-built share.
               intent = null;
               try
               {
                  if (output != null)
                  {
                     output.close();
                  }

                  if (input != null)
                  {
                     input.close();
                  }
               }
               catch (IOException closeException)
               {
               }
            }
         }
         else
         {
            intent = null;
         }

         result = intent;
      }
      else
      {
         result = null;
      }

      return result;
   }

   /**
    * Wraps the share intent in a chooser titled with share_using, and passes a null through
    * unchanged.
    */
   private Intent createShareChooser(int index)
   {
      Intent intent;
      if (this.canShare)
      {
         intent = this.buildShareIntent(index);
         if (intent != null)
         {
            intent = Intent.createChooser(intent, this.getString(R.string.share_using));
         }
      }
      else
      {
         intent = null;
      }

      return intent;
   }

   /**
    * Maps a page index to its asset path, and returns an empty string for an out-of-range index,
    * which every caller tests for before using it.
    */
   private String getPhotoAssetPath(int index)
   {
      String path;
      String[] files = this.getResources().getStringArray(R.array.Gallery67351_photo_files);
      if (index >= 0 && index < files.length && files[index] != "")
      {
         path = "Gallery67351/gallery_0/" + files[index];
      }
      else
      {
         path = "";
      }

      return path;
   }

   /**
    * Below Gingerbread, when the helper reports no set-as support, the asset is streamed straight
    * to WallpaperManager; every other case goes through the set-as chooser.
    */
   private void setAsWallpaper(int index)
   {
      if (this.canSetWallpaper)
      {
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported())
         {
            String assetPath = this.getPhotoAssetPath(index);
            if (assetPath != "")
            {
               InputStream input = null;
               try
               {
                  // The flag is set before setStream, because the wallpaper-changed broadcast can
                  // arrive only after that call and the receiver checks the flag.
                  this.wallpaperPending = true;
                  input = this.getResources().getAssets().open(assetPath);
                  WallpaperManager.getInstance(this).setStream(input);
                  Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
                  Analytics.logEvent("Photo", "Set as wallpaper");
               }
               catch (IOException e)
               {
                  // The flag is reset on failure so that a later, unrelated wallpaper change does
                  // not toast success.
                  this.wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
               finally
               {
                  try
                  {
                     if (input != null)
                     {
                        input.close();
                     }
                  }
                  catch (IOException closeException)
                  {
                  }
               }
            }
         }
         else
         {
            this.launchSetPictureAs(index);
         }
      }

   }

   /**
    * Exports the photo under a "wallpaper" name, finds or creates its MediaStore URI, and offers
    * it through an ACTION_ATTACH_DATA chooser with read and write grants.
    */
   private void launchSetPictureAs(int index)
   {
      if (this.canSetWallpaper)
      {
         String assetPath = this.getPhotoAssetPath(index);
         if (assetPath != "")
         {
            // canSetWallpaper is already true inside this branch, so the export always uses the
            // "wallpaper" file name.
            Uri exportedUri = this.exportPhotoToPictures(index, this.canSetWallpaper);
            Uri mediaUri = findOrInsertMediaUri(this, new File(exportedUri.getPath()));
            if (mediaUri != null)
            {
               Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
               intent.setDataAndType(mediaUri, "image/*");
               intent.putExtra("mimeType", "image/*");
               // The handler is given read and write access to the content URI so that it can open
               // and crop the image.
               intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
               Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
               chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               Analytics.logEvent("Photo", "Set picture as", assetPath);
               Analytics.logEvent("Photo", "Set picture as");

               try
               {
                  this.startActivity(chooser);
               }
               catch (ActivityNotFoundException e)
               {
                  // When no activity can handle the chooser, the helper's fallback runs if it has
                  // one; otherwise the asset is set directly as in setAsWallpaper.
                  if (WallpaperHelper.hasFallbackHandler())
                  {
                     WallpaperHelper.runFallbackHandler(this);
                  }
                  else
                  {
                     // No chooser target: set the wallpaper directly
                     try
                     {
                        if (assetPath != "")
                        {
                           InputStream input = null;
                           try
                           {
                              this.wallpaperPending = true;
                              input = this.getResources().getAssets().open(assetPath);
                              WallpaperManager.getInstance(this).setStream(input);
                              Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
                              Analytics.logEvent("Photo", "Set as wallpaper");
                           }
                           catch (IOException ioException)
                           {
                              this.wallpaperPending = false;
                              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                           }
                           finally
                           {
                              try
                              {
                                 if (input != null)
                                 {
                                    input.close();
                                 }
                              }
                              catch (IOException closeException)
                              {
                              }
                           }
                        }
                     }
                     catch (NullPointerException nullPointerException)
                     {
                     }
                  }
               }

            }
         }
      }

   }

   public final void onPageScrollStateChanged(int state)
   {
   }

   /**
    * During a swipe both the page on the left and the next one are visible, so both get the
    * current caption state without animation.
    */
   public final void onPageScrolled(int position, float offset, int offsetPixels)
   {
      this.updateFragmentCaptions(position, this.captionsVisible, false);
      this.updateFragmentCaptions(position + 1, this.captionsVisible, false);
   }

   public final void onPageSelected(int position)
   {
      this.viewPager.heldPage = null;
      // The newly selected page gets the caption state at once, in case it was built before the
      // last toggle.
      this.updateFragmentCaptions(position, this.captionsVisible, false);
   }

   protected String getActivityTitleForAnalytics()
   {
      return this.getString(R.string.Gallery67351_activity_title);
   }

   protected String getActivityTypeForAnalytics()
   {
      return "Photo";
   }

   /**
    * Swaps each unpinned detail style for its pinned counterpart and passes any other style
    * through unchanged.
    */
   protected int getDetailOverridesResId()
   {
      int resId = super.getDetailOverridesResId();
      if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
      {
         resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
      }
      else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
      {
         resId = R.style.DetailOverrides_PinnedNoImage;
      }

      return resId;
   }

   protected boolean getHandleCustomWindowColor()
   {
      return false;
   }

   /**
    * Reads the parent activity class names from a string array resource.
    */
   public String[] getParentClassNamesArray()
   {
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   protected boolean isDetailActivity()
   {
      return true;
   }

   protected boolean isParentReachable()
   {
      // Delegates to the shared static helper with the given key.
      return navigationHelper.isParentReachable(this, "material");
   }

   protected boolean isToolbarEnabled()
   {
      return true;
   }

   public void onBackPressed()
   {
      super.onBackPressed();
   }

   /**
    * Dispatches on group id, matching onCreateContextMenu: 1 sets the wallpaper, 3 shares, and 2
    * is consumed with no action. These groups return true even when their feature is off, and
    * other groups go to the superclass.
    */
   public boolean onContextItemSelected(MenuItem item)
   {
      int currentItem = this.viewPager.getCurrentItem();
      if (currentItem != -1)
      {
         switch (item.getGroupId())
         {
            case 1:
               if (this.canSetWallpaper)
               {
                  this.ensureStoragePermissionThenSetWallpaper();
               }
               break;
            case 2:
               break;
            case 3:
               if (this.canShare)
               {
                  Intent intent = this.createShareChooser(currentItem);
                  if (intent != null)
                  {
                     this.startActivity(intent);
                  }
               }
               break;
            default:
               return super.onContextItemSelected(item);
         }

         return true;
      }

      return super.onContextItemSelected(item);
   }

   /**
    * Order matters here: the caption flag is restored and the image cache obtained before the
    * adapter is attached, because getItem reads both as soon as the pager builds its first pages.
    */
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      this.setToolbarTitle(R.string.Gallery67351_activity_title);
      boolean showCaptions;
      if (savedInstanceState != null)
      {
         // A missing key in a saved bundle defaults to true, while a fresh start uses
         // defaultCaptionsEnabled.
         showCaptions = savedInstanceState.getBoolean("CaptionState", true);
      }
      else
      {
         showCaptions = this.defaultCaptionsEnabled;
      }

      this.captionsVisible = showCaptions;
      this.imageCache = ImageCache.getInstance(this);
      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      this.registerReceiver(this.wallpaperChangeReceiver, filter);
      this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
      this.viewPager = (PhotoViewPager)this.findViewById(R.id.pager);
      // Converts 16 dp of gap between pages to pixels; at density 2.0 that is 32 px.
      this.viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
      this.viewPager.setAdapter(this.pagerAdapter);
      this.viewPager.setOnPageChangeListener(this);
      if (this.applyIndexFromIntent)
      {
         Bundle extras = this.getIntent().getExtras();
         int startIndex;
         if (extras != null)
         {
            startIndex = extras.getInt("index_position", -1);
         }
         else
         {
            startIndex = -1;
         }

         if (startIndex != -1)
         {
            // The jump is made without animation, so the requested photo appears directly; -1
            // means the extra was absent.
            this.viewPager.setCurrentItem(startIndex, false);
         }
      }

      // Loads a banner into the contentAdLayout container of the layout.
      AdHelper.loadBannerAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
   }

   /**
    * Adds items under group ids 1 and 3, which onContextItemSelected switches on; each item keeps
    * id 0, so only the group distinguishes them.
    */
   public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
   {
      super.onCreateContextMenu(menu, view, menuInfo);
      menu.setHeaderTitle(R.string.photo_context_menu_title);
      if (this.canSetWallpaper)
      {
         menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
      }

      if (this.canShare)
      {
         menu.add(3, 0, 0, R.string.photo_context_menu_share);
      }

   }

   /**
    * Inflates the options menu, then removes the captions toggle when captions are off by default
    * and the wallpaper item when wallpapers are disabled. The share item is added in code with id
    * R.id.share and always shown as an action.
    */
   public boolean onCreateOptionsMenu(Menu menu)
   {
      this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
      if (menu != null)
      {
         if (!this.defaultCaptionsEnabled)
         {
            menu.removeItem(R.id.captions);
         }

         if (!this.canSetWallpaper)
         {
            menu.removeItem(R.id.set_as_wallpaper);
         }
      }

      if (this.canShare)
      {
         MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
         if (shareItem != null)
         {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
         }
      }

      return super.onCreateOptionsMenu(menu);
   }

   public void onDelayedAdLoad()
   {
      super.onDelayedAdLoad();
      // Reloads the banner into the same container that onCreate uses.
      AdHelper.loadBannerAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
   }

   public void onDestroy()
   {
      super.onDestroy();
      // Pairs with registerReceiver in onCreate; without it the registered receiver would outlive
      // the activity.
      this.unregisterReceiver(this.wallpaperChangeReceiver);
   }

   public boolean onOptionsItemSelected(MenuItem item)
   {
      boolean handled;
      switch (item.getItemId())
      {
         case R.id.captions:
            // XOR with true flips the flag.
            this.captionsVisible ^= true;
            int currentItem = this.viewPager.getCurrentItem();
            // Only the visible page animates; the others change instantly in the loop below.
            this.updateFragmentCaptions(currentItem, this.captionsVisible, true);

            for (int position = 0; position < this.pagerAdapter.getCount(); ++position)
            {
               Fragment fragment = null;
               // Cleared or collected references give null, so destroyed pages are skipped; they
               // read the flag again when getItem recreates them or when onPageScrolled reaches
               // them.
               WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(position);
               if (reference != null)
               {
                  fragment = reference.get();
               }

               PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
               if (position != currentItem && photoFragment != null)
               {
                  photoFragment.setCaptionVisible(this.captionsVisible, false);
               }
            }

            handled = true;
            break;
         case R.id.set_as_wallpaper:
            this.ensureStoragePermissionThenSetWallpaper();
            handled = true;
            break;
         case R.id.share:
            Intent shareChooser = this.createShareChooser(this.viewPager.getCurrentItem());
            if (shareChooser != null)
            {
               this.startActivity(shareChooser);
            }
            handled = true;
            break;
         default:
            handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   public void onPause()
   {
      super.onPause();
   }

   /**
    * Only request code 2 is handled here, and all others go to the superclass. A grant sets the
    * wallpaper for the current page, while a denial or an empty result from a cancelled request
    * does nothing.
    */
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
   {
      if (requestCode != 2)
      {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
      else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      {
         this.setAsWallpaper(this.viewPager.getCurrentItem());
      }

   }

   protected void onRestoreInstanceState(Bundle savedInstanceState)
   {
      // Reads the flag before super restores the view state, with the same default of true when
      // the key is absent.
      boolean showCaptions = false;
      if (savedInstanceState != null)
      {
         showCaptions = savedInstanceState.getBoolean("CaptionState", true);
      }
      else
      {
         showCaptions = this.captionsVisible;
      }

      this.captionsVisible = showCaptions;
      super.onRestoreInstanceState(savedInstanceState);
   }

   public void onResume()
   {
      super.onResume();
   }

   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
      if (outState != null)
      {
         // Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read
         // back.
         outState.putBoolean("CaptionState", this.captionsVisible);
      }

   }

   public void onStart()
   {
      super.onStart();
   }

   public void onStop()
   {
      super.onStop();
   }

   protected void setContentView()
   {
      // The layout must contain R.id.pager as a PhotoViewPager and contentAdLayout as a
      // LinearLayout, because onCreate casts both.
      this.setContentView(R.layout.photo_main);
   }
}
