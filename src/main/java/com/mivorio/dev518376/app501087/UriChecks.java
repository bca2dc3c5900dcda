/*
 * Small Uri tests and text forms used when handling links. Scheme comparisons are exact, so "HTTP"
 * or "MIVORIO" do not match.
 */
package com.mivorio.dev518376.app501087;

import android.net.Uri;

public final class UriChecks {
    private UriChecks() {
    }

    /**
     * Links of the app's own scheme name one of its screens.
     */
    public static boolean isAppScheme(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    public static String getDisplayUrl(Uri uri) {
        // Percent escapes are decoded for display: "a%20b" shows as "a b".
        return Uri.decode(uri.toString());
    }

    public static String getPhoneNumber(Uri uri) {
        // Returns the decoded part after the scheme: "tel:555-0100" gives "555-0100".
        return uri.getSchemeSpecificPart();
    }

    /**
     * Web pages and the app's own files load in the WebView itself.
     */
    public static boolean isHandledLocally(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme);
    }

    /**
     * The URL without its web scheme and a final slash: "https://example.com/" gives "example.com".
     */
    public static String formatForDisplay(String url) {
        return url.replaceFirst("^https?://", "").replaceFirst("/$", "");
    }
}
