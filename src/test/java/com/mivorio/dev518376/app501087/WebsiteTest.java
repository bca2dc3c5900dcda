/*
 * Robolectric tests for the web screen's WebView and the WebViewClient and WebChromeClient the
 * activity installs on it. setUp builds the activity, drains the looper and keeps the view and its
 * client. follow() asserts that a URL is intercepted and returns whatever activity that started.
 * The tests cover the start page and its page extra, restored state, links handed to other apps
 * with a toast when none can take them, in-app links, the blank-page replay, the refresh item,
 * back navigation, error recovery, downloads and geolocation.
 */
package com.mivorio.dev518376.app501087;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    /**
     * Extra key holding the page path that a Website646766 intent opens instead of index.html.
     */
    static final String PAGE = "com.mivorio.dev518376.app501087.NAVIGATION_PAGE";
    static final String HOME = "file:///android_asset/Website646766/index.html";

    private Application app;
    private Website646766 website;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setupActivity runs the whole create-start-resume cycle, so the WebView and its clients
        // exist before they are read below.
        website = Robolectric.setupActivity(Website646766.class);
        shadowOf(Looper.getMainLooper()).idle();
        webView = website.webView;
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Fails the test unless the client consumes the URL. A null return means the URL was consumed
     * but nothing was started.
     */
    private Intent follow(String url) {
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        return shadowOf(website).getNextStartedActivity();
    }

    @Test
    public void opensItsPageOrTheNavigationPage() {
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());

        // The page path is appended to the asset folder, so "/about.html" loads
        // ".../Website646766/about.html".
        Intent intent = new Intent(app, Website646766.class).putExtra(PAGE, "/about.html");
        Website646766 about = Robolectric.buildActivity(Website646766.class, intent).setup().get();
        assertEquals("file:///android_asset/Website646766/about.html", shadowOf(about.webView).getLastLoadedUrl());
    }

    @Test
    public void savedStateComesBackWhenThereIsNoPage() {
        Bundle state = new Bundle();
        website.onSaveInstanceState(state);
        assertTrue(state.containsKey("android:viewHierarchyState"));
        // Restoring from saved state loads no URL at all, which leaves the WebView to bring back
        // its own state.
        Website646766 restored = Robolectric.buildActivity(Website646766.class).setup(state).get();
        assertNull(shadowOf(restored.webView).getLastLoadedUrl());
    }

    @Test
    public void linksGoToOtherApps() {
        String[][] links = {
                {"tel:+15550100", Intent.ACTION_DIAL},
                {"sms:+15550100", Intent.ACTION_VIEW},
                {"smsto:+15550100", Intent.ACTION_SENDTO},
                {"mailto:info@example.com", Intent.ACTION_VIEW},
                {"geo:0,0?q=Main", Intent.ACTION_VIEW},
                {"market://details?id=x", Intent.ACTION_VIEW},
                {"vnd.youtube:watch", Intent.ACTION_VIEW},
        };
        for (String[] link : links) {
            Intent intent = follow(link[0]);
            // The link is the assertion message, so a failure names the scheme that broke.
            assertEquals(link[0], link[1], intent.getAction());
            // The link's target, such as "+15550100", must reach the intent unchanged.
            assertEquals(Uri.parse(link[0]).getSchemeSpecificPart(), intent.getData().getSchemeSpecificPart());
        }
    }

    @Test
    public void eachLinkThatNoAppTakesToasts() {
        // From here on, startActivity throws when no activity resolves the intent. That failure is
        // what produces each toast below.
        shadowOf(app).checkActivities(true);
        String[][] links = {
                {"tel:+15550100", "No dialer app found"},
                {"sms:+15550100", "No app found to open the link"},
                {"mailto:info@example.com", "No email app configured"},
                {"geo:0,0", "No app found to open the map location"},
                {"market://details?id=x", "No app found to open the store link"},
                {"vnd.youtube:watch", "No app found to open the link"},
                {"mivorio://Nowhere", "Failed to open mivorio://Nowhere"},
        };
        for (String[] link : links) {
            assertNull(follow(link[0]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(link[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void appLinksOpenTheAppsScreens() {
        // The host picks the screen and the path becomes the PAGE extra.
        Intent intent = follow("mivorio://Website646766/about.html");
        assertEquals(Website646766.class.getName(), intent.getComponent().getClassName());
        assertEquals("/about.html", intent.getStringExtra(PAGE));
        assertEquals(Gallery67351.class.getName(), follow("mivorio://Gallery67351").getComponent().getClassName());
    }

    @Test
    public void pagesLoadInTheViewAndBlankReplaysTheLastLink() {
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());

        follow("tel:123");
        // After "tel:123", about:blank replays that link and dials again, so the replay covers
        // external links too.
        assertEquals(Intent.ACTION_DIAL, follow("about:blank").getAction());
        // An empty URL is consumed and opens nothing.
        assertNull(follow(""));
    }

    @Test
    public void refreshShowsTheLoadAndReloadsThePage() {
        assertTrue(website.refreshItem != null);
        client.onPageStarted(webView, "https://example.com/", null);
        // The refresh item's action view stays expanded from page start to page finish.
        assertTrue(website.refreshItem.isActionViewExpanded());
        client.onPageFinished(webView, "https://example.com/");
        assertFalse(website.refreshItem.isActionViewExpanded());

        webView.loadUrl("about:blank");
        // Refresh loads the last page that started or finished, not the WebView's current
        // about:blank.
        assertTrue(website.onOptionsItemSelected(website.refreshItem));
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheWebViewHistoryFirst() {
        shadowOf(webView).setCanGoBack(true);
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // After the renderer dies, the client reports the crash as handled and the activity drops
        // its WebView. The back press that follows must not fail on the null view.
        assertTrue(client.onRenderProcessGone(webView, null));
        assertNull(website.webView);
        website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void failedPageIsBlankedAndRetriedFromTheDialog() {
        client.onPageStarted(webView, HOME, null);
        // An error for a URL other than the page being loaded is ignored, so no dialog appears.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "down", "https://other.example/");
        assertNull(ShadowDialog.getLatestDialog());

        // An error for the current page blanks the view and shows a dialog whose positive button
        // reloads that page.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "down", HOME);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void downloadGoesToAnAppOrTheFallback() {
        String url = "https://example.com/file.pdf";
        // No activity check is active yet, so the typed intent starts directly.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent typed = shadowOf(website).getNextStartedActivity();
        assertEquals("application/pdf", typed.getType());

        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // The browser filter has a scheme but no MIME type, so it matches only the untyped
        // fallback, not the "application/pdf" intent.
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent fallback = shadowOf(website).getNextStartedActivity();
        assertEquals(Uri.parse(url), fallback.getData());
        // The fallback carries the URL as its data and no type.
        assertNull(fallback.getType());
    }

    @Test
    public void locationIsDeniedWhileGeolocationIsOff() {
        Object[] answer = new Object[2];
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> {
                    answer[0] = origin;
                    answer[1] = allow;
                });
        assertEquals("https://example.com", answer[0]);
        // assertSame works because the autoboxed false is always Boolean.FALSE.
        assertSame(Boolean.FALSE, answer[1]);
    }
}
