/*
 * An activity that shows one web page in a WebView and routes the links the user taps. onCreate
 * sets up the view and loads either a bundled asset subpage named in the intent, the saved WebView
 * state, or a URL taken from a string resource. WebClient sends special link schemes to other apps
 * through intents and lets other links load in place. It also tracks currentUrl and the loading
 * flag, which the refresh menu item and the retry dialog read. ChromeClient answers geolocation
 * prompts, and when runtime permission is needed it parks the WebView callback in geoCallback and
 * geoOrigin until onRequestPermissionsResult answers it. The pause and resume callbacks pause and
 * resume the WebView and cookie syncing.
 */
package com.mivorio.dev518376.app501087;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646766 extends MivorioActivity {

   private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
   /**
    * Requested together under request code 1, which onRequestPermissionsResult matches.
    */
   private static String[] LOCATION_PERMISSIONS = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
   /**
    * -1 means the theme has not been resolved yet; onCreate resolves it once.
    */
   int appThemeId = -1;
   WebView webView;
   /**
    * Null until the options menu is created, so each use is guarded.
    */
   MenuItem refreshItem;
   /**
    * True only between onResume and onPause; the retry dialog is shown only while it holds.
    */
   private boolean resumed;
   
   /**
    * The last page that started loading, never about:blank; refresh and retry reload it.
    */
   private String currentUrl;
   /**
    * Picks which of the two routing modes handleUrl uses for schemes it does not recognise, and
    * whether sms links are sent out.
    */
   private boolean customSchemeHandling = false;
   private boolean loading = false;
   /**
    * While false, onCreate leaves geolocation off and ChromeClient denies every prompt.
    */
   private boolean geolocationEnabled = false;
   /**
    * Drives all the zoom and wide-viewport settings set in onCreate.
    */
   private boolean zoomEnabled = true;
   
   /**
    * A geolocation prompt that is waiting for the runtime permission answer; cleared once it has
    * been answered.
    */
   private GeolocationPermissions.Callback geoCallback = null;
   private String geoOrigin = null;
   
   /**
    * Calls a public no-argument WebView method by name through reflection. A missing or failing
    * method is silently ignored, and nothing happens once webView has been set to null.
    */
   private void invokeWebViewMethod(String methodName) {
      if (webView != null) {
         try {
            Method m = WebView.class.getMethod(methodName);
            m.invoke(webView);
         } catch (NoSuchMethodException e) {
         } catch (IllegalAccessException e) {
         } catch (InvocationTargetException e) {
         }
      }
   }
   
   /**
    * Expands the refresh item's action view while a page loads; onPageFinished collapses it again.
    */
   protected final void updateRefreshItem() {
      if (refreshItem != null) {
         android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
      }
   }
   
   @Override
   protected boolean isDetailActivity() {
      return false;
   }
   
   @Override
   protected boolean isParentReachable() {
      return navigationHelper.isParentReachable(this, "material");
   }
   
   /**
    * Whether to enable the toolbar for this activity.
    * 
    * @return Whether to handle custom toolbar styles for this activity.
    */
   @Override
   protected boolean isToolbarEnabled() {
      return true;
   }
   
   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // Resolved only on the first onCreate of this instance.
      if (appThemeId == -1) {
         appThemeId = ThemeHelper.resolveThemeId(this);
      }
      
      this.setToolbarTitle(R.string.Website646766_activity_title);
      
      // Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
      // onPageFinished.
      CookieSyncManager.createInstance(this);
      
      this.webView = (WebView) this.findViewById(R.id.webView1);
      
      this.webView.setWebChromeClient(new ChromeClient());
      if (this.geolocationEnabled) {
         this.webView.getSettings().setGeolocationEnabled(true);
      }
      this.webView.setWebViewClient(new WebClient());
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.webView.getSettings().setLightTouchEnabled(true);
      this.webView.getSettings().setDatabaseEnabled(true);
      // Keeps web databases in the app's own data directory.
      this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
      this.webView.getSettings().setDomStorageEnabled(true);
      CookieManager.getInstance().setAcceptCookie(true);
      CookieManager.getInstance().setAcceptFileSchemeCookies(true);
      // These two APIs exist only from Lollipop on: they allow mixed content in compatibility mode
      // and third-party cookies for this view.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
         CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
         this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      }
      
      this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
      // Pinch zoom works, but the on-screen zoom buttons stay hidden.
      this.webView.getSettings().setDisplayZoomControls(false);
      this.webView.getSettings().setSupportZoom(this.zoomEnabled);
      this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
      this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
      
      // Downloads are handed as a URL plus MIME type to any app that can view them; if none can,
      // the URL goes to the fallback opener.
      this.webView.setDownloadListener(new DownloadListener() {
         
         @Override
         public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType( Uri.parse(url), mimetype );
            try {
               Website646766.this.startActivity(i);
            } catch (ActivityNotFoundException e) {
               WallpaperSupport.openDownloadFallback(Website646766.this.webView.getContext(), url);
            }
         }
      });
      
      String url = "";
      String subUrl = "";
      Intent intent = getIntent();
      if (intent != null) {
         subUrl = intent.getStringExtra("com.mivorio.dev518376.app501087.NAVIGATION_PAGE");
      }
      
      // A missing extra and an empty one are treated the same.
      if ((subUrl != null) && !subUrl.equals("")) {
         url = "file:///android_asset/Website646766" + subUrl;
         
         this.webView.loadUrl(url);
      } else {
         if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
         } else {
            url = this.getString(R.string.Website646766_webview_content);
            this.webView.loadUrl(url);
         }
      }
      
   }
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = this.getMenuInflater();
      inflater.inflate(R.menu.webview_options_menu, menu);
      this.refreshItem = menu.findItem(R.id.refresh);
      // A page may have started loading before the menu existed, so the loading state is shown
      // now.
      if (this.loading) {
         this.updateRefreshItem();
      }
      return super.onCreateOptionsMenu(menu);
   }
   
   @Override
   public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
   }
   
   @Override
   public void onDestroy() {
      super.onDestroy();
   }
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back walks the WebView history first and leaves the activity only when there is nothing
      // left to go back to.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null) && this.webView.canGoBack()) {
         this.webView.goBack();
         return true;
      }
      
      return super.onKeyDown(keyCode, event);
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case R.id.refresh:
            if (this.webView != null) {
               // After an error the view shows about:blank, so reload() would only reload the
               // blank page; loading currentUrl goes back to the page that failed.
               if(this.currentUrl != null) {
                  this.webView.loadUrl(this.currentUrl);
               }
               else {
                  this.webView.reload();
               }
            }
            return true;
      }
      return super.onOptionsItemSelected(item);
   }
   
   @Override
   public void onPause() {
      super.onPause();
      // Pauses the WebView and stops cookie syncing; clearing resumed stops retry dialogs from
      // appearing while the activity is paused.
      invokeWebViewMethod("onPause");
      CookieSyncManager.getInstance().stopSync();
      
      this.resumed = false;
   }
   
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // An empty result, as from an interrupted request, counts as a denial, and every permission
      // must be granted. The answer is not kept for later prompts, and the pending prompt is
      // cleared once it has been answered.
      if ((requestCode == 1) && (this.geoCallback != null) && (this.geoOrigin != null)) {
         boolean granted = true;
         if (grantResults.length > 0) {
            for (int result : grantResults) {
               if (result != PackageManager.PERMISSION_GRANTED) {
                  granted = false;
                  break;
               }
            }
         } else {
            granted = false;
         }
         
         this.geoCallback.invoke(this.geoOrigin, granted, false);
         this.geoCallback = null;
         this.geoOrigin = null;
      } else {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      invokeWebViewMethod("onResume");
      CookieSyncManager.getInstance().startSync();
      
      this.resumed = true;
   }
   
   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (this.webView != null) {
         // Writes into the same bundle that onCreate restores from when no subpage is given.
         this.webView.saveState(outState);
      }
   }
   
   @Override
   public void onStart() {
      super.onStart();
   }
   
   @Override
   public void onStop() {
      super.onStop();
   }
   
   final class WebClient extends WebViewClient {
      /**
       * The last URL this client sent out or let load; an about:blank navigation replays it.
       */
      String lastUrl = ""; // Used to keep track of our last leaving of our
                           // webview
      
      private boolean handleUrl(WebView view, Uri uri) {
         String scheme = uri.getScheme();
         String url = uri.toString();
         // first try and handle url via the packages custom url handler
         if (UriChecks.isAppScheme(uri)) {
            if (!WallpaperSupport.tryOpenUri(Website646766.this, uri)) {
               Toast.makeText(Website646766.this.getApplicationContext(),
                               Website646766.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)),
                               Toast.LENGTH_SHORT).show();
            }
            lastUrl = uri.toString();
            return true;
         }
         
         if ("tel".equals(scheme)) {
            // Dial links open the dialer with the number filled in rather than placing a call.
            startIntent(Intent.ACTION_DIAL,
                        UriFactory.toAppUri(UriChecks.getPhoneNumber(uri), 5432),
                        R.string.dialer_not_available);
            return true;
            
         } else if (!Website646766.this.customSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
            openExternalUri(UriFactory.toAppUri(uri, 5432), scheme);
            return true;
            
         } else if ("mailto".equals(scheme)) {
            startIntent(Intent.ACTION_VIEW,
                        UriFactory.toAppUri(uri, 5418),
                        R.string.no_email_clients_configured);
            return true;

         } else if ("geo".equals(scheme)) {
            startIntent(Intent.ACTION_VIEW,
                        UriFactory.toAppUri(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
            return true;

         } else if ("market".equals(scheme)) {
            startIntent(Intent.ACTION_VIEW,
                        UriFactory.toAppUri(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
            return true;
            
         } else if ("vnd.youtube".equals(scheme)) {
            startIntent(Intent.ACTION_VIEW,
                        UriFactory.toAppUri(uri, 5383),
                        R.string.no_app_found_to_open_url);
            return true;
            
         } else if (Website646766.this.customSchemeHandling) {
            // if it's none of the above then attempt to load it
            Uri finalUri = null;
            try {
               // In this mode, locally handled URIs load in the WebView; every other one is
               // converted and passed to the fallback opener. Any exception along the way falls
               // through to the toasts below.
               if (UriChecks.isHandledLocally(uri)) {
                  lastUrl = url;
                  return false;
               }
               
               finalUri = UriFactory.toAppUri(uri);
               url = finalUri.toString();
               
               try {
                  WallpaperSupport.openDownloadFallback(view.getContext(), url);
               } catch (ActivityNotFoundException e) {
                  Toast.makeText(Website646766.this.getApplicationContext(),
                                            R.string.no_app_found_to_open_url,
                                            Toast.LENGTH_SHORT).show();
               }
               
               lastUrl = url;
               return true;
            } catch (Exception e) {
               // failures are reported below with a toast
            }
            
            // The toast names the display form of the original URI when it is handled locally, the
            // converted URI when the conversion succeeded, and otherwise the original URI.
            if (UriChecks.isHandledLocally(uri)) {
               Toast.makeText(Website646766.this.getApplicationContext(),
                               Website646766.this.getString(R.string.failed_to_open_url, UriChecks.formatForDisplay(UriChecks.getDisplayUrl(uri))),
                               Toast.LENGTH_SHORT).show();
            } else if (finalUri != null) {
               Toast.makeText(Website646766.this.getApplicationContext(),
                               Website646766.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(finalUri)),
                               Toast.LENGTH_SHORT).show();
            } else {
               Toast.makeText(Website646766.this.getApplicationContext(),
                               Website646766.this.getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)),
                               Toast.LENGTH_SHORT).show();
            }
            
            lastUrl = url;
            return true;
         } else {
            if ("file:///android_asset/webkit/".equals(url)) {
               return false;
            }
            // A blank page replays the last link. If that link used one of the schemes sent out
            // above, it is routed through handleUrl again; otherwise it is loaded in the view.
            if ("about:blank".equalsIgnoreCase(url)) {
               Uri last = Uri.parse(lastUrl);
               boolean handledScheme = false;
               if (last != null) {
                  String lastScheme = last.getScheme();
                  handledScheme = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                                  || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                                  || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
               }
               if (handledScheme) {
                  handleUrl(view, last);
               } else {
                  view.loadUrl(lastUrl);
               }
               return true;
            }
            
            lastUrl = url;
            return false; // return false to signal webview to automatically load
                          // the link
         }
      }
      
      @Override
      public void onLoadResource(WebView view, String url) {
         
      }
      
      /**
       * Clears the loading state, flushes cookies to storage, and drops all history once the blank
       * error page has finished, so the back key cannot return to it.
       */
      @Override
      public void onPageFinished(WebView view, String url) {
         Website646766.this.loading = false;
         if (Website646766.this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.collapseActionView(Website646766.this.refreshItem);
         }
         CookieSyncManager.getInstance().sync();
         if (url.equals("about:blank")) {
            view.clearHistory();
         }
      }
      
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         // about:blank is not recorded, so refresh and retry still point to the real page.
         if (!url.equals("about:blank")) {
            Website646766.this.currentUrl = url;
         }
         Website646766.this.loading = true;
         Website646766.this.updateRefreshItem();
      }
      
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         showRetryDialog(view, failingUrl);
      }
      
      @TargetApi(Build.VERSION_CODES.N)
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
         // This overload also reports failing subresources; showRetryDialog ignores them, since
         // their URL is not currentUrl.
         showRetryDialog(view, request.getUrl().toString());
      }
      
      @Override
      public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
         // Returning true tells the system the app has handled the crash. Once webView is null,
         // the null checks on back, refresh, save and the reflective calls skip it.
         if (Website646766.this.webView != null) {
            Website646766.this.webView.destroy();
            Website646766.this.webView = null;
         }
         return true;
      }
      
      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
         return super.shouldInterceptRequest(view, url);
      }
      
      @TargetApi(Build.VERSION_CODES.N)
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
         return handleUrl(view, request.getUrl());
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         // A null or empty link is swallowed and recorded as the last URL.
         if ((url == null) || url.equals("")) {
            lastUrl = url;
            return true; // Returning true means we've handled the link
         }
         return handleUrl(view, Uri.parse(url));
      }
      
      /**
       * Records the URI before trying it. A false result still leads the caller to report the link
       * as handled.
       */
      private boolean openExternalUri(Uri uri, String scheme) {
         this.lastUrl = uri.toString();
         try {
            Intent intent = WallpaperSupport.createIntent(uri, scheme);
            Website646766.this.startActivity(intent);
            return true;
         } catch (Exception e) {
            Toast.makeText(Website646766.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
         }
      }
      
      /**
       * A failMsg of 0 suppresses the toast on failure.
       */
      private boolean startIntent(String action, Uri uri, int failMsg) {
         this.lastUrl = uri.toString();
         try {
            Intent intent = new Intent(action, uri);
            Website646766.this.startActivity(intent);
            return true;
         } catch (Exception e) {
            if (failMsg != 0) {
               Toast.makeText(Website646766.this.getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
            }
            return false;
         }
      }
      
      private void showRetryDialog(final WebView view, String failingUrl) {
         // Acts only when the main page failed: its content is swapped for about:blank, and the
         // dialog appears only while the activity is resumed and not finishing.
         if ((Website646766.this.currentUrl != null) && Website646766.this.currentUrl.equals(failingUrl)) {
            view.loadUrl("about:blank");
            if (Website646766.this.resumed && !Website646766.this.isFinishing()) {
               android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website646766.this);
               builder.setTitle("No Internet connection");
               builder.setMessage("Please check your connection and try again.");
               builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                  
                                  public void onClick(DialogInterface dialog, int which) {
                                     // Retry reloads the current page as it stands when the button
                                     // is pressed.
                                     if (Website646766.this.currentUrl != null) {
                                        view.loadUrl(Website646766.this.currentUrl);
                                     }
                                  }
                               });
               builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                  
                                  public void onClick(DialogInterface dialog, int which) {
                                     dialog.dismiss();
                                  }
                               });
               builder.create().show();
            }
         }
      }
   }
   
   final class ChromeClient extends WebChromeClient {
      
      @Override
      public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
                                          WebStorage.QuotaUpdater quotaUpdater) {
         // Grants twice the size the page estimates: an estimate of 5 MB gets a 10 MB quota.
         quotaUpdater.updateQuota(estimatedSize * 2);
      }
      
      @Override
      public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
         if (Website646766.this.geolocationEnabled) {
            // If either location permission is missing, both are requested. The answer arrives in
            // onRequestPermissionsResult through the stored callback and origin.
            if ((ContextCompat.checkSelfPermission(Website646766.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(Website646766.this,
                                                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
               
               Website646766.this.geoCallback = callback;
               Website646766.this.geoOrigin = origin;
               // When a rationale should be shown, a dialog comes first: OK requests the
               // permissions, while Cancel or dismissing it denies the prompt.
               if (ActivityCompat.shouldShowRequestPermissionRationale(Website646766.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                               ActivityCompat.shouldShowRequestPermissionRationale(Website646766.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                  
                  String text = Website646766.this.getString(R.string.location_permission_request);
                  DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                     
                     public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                           case DialogInterface.BUTTON_NEGATIVE:
                              Website646766.this.geoCallback.invoke(Website646766.this.geoOrigin, false, false);
                              break;
                           case DialogInterface.BUTTON_POSITIVE:
                              ActivityCompat.requestPermissions(Website646766.this, LOCATION_PERMISSIONS, 1);
                           default:
                              break;
                        }
                        
                     }
                  };
                  DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                     
                     @Override
                     public void onCancel(DialogInterface dialog) {
                        Website646766.this.geoCallback.invoke(Website646766.this.geoOrigin, false, false);
                     }
                  };

                  android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website646766.this).setMessage(text)
                                  .setPositiveButton(android.R.string.ok, listener)
                                  .setNegativeButton(android.R.string.cancel, listener);
                  builder.setOnCancelListener(cancelListener);
                  builder.create().show();
               } else {
                  ActivityCompat.requestPermissions(Website646766.this, LOCATION_PERMISSIONS, 1);
               }
            } else {
               // Both permissions are already held, so the origin is allowed at once without
               // keeping the decision.
               callback.invoke(origin, true, false);
            }
         } else {
            callback.invoke(origin, false, false);
         }
      }
   }

   @Override
   protected String getActivityTypeForAnalytics() {
      return "Website";
   }

   @Override
   protected String getActivityTitleForAnalytics() {
      return getString(R.string.Website646766_activity_title);
   }

   @Override
   protected void setContentView() {
      setContentView(R.layout.webview_main);
   }

   @Override
   public String[] getParentClassNamesArray() {
      // The names come from a string array resource.
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected boolean getHandleCustomWindowColor() {
      return false;
   }
}
