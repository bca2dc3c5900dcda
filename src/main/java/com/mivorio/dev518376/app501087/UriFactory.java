/*
 * Builds Uris for outgoing intents, either from a phone number or from an existing Uri.
 */
package com.mivorio.dev518376.app501087;

import android.net.Uri;

/**
 * The Uris handed to other apps. The int arguments are the caller's own codes; they change
 * nothing here.
 */
public final class UriFactory {
    private UriFactory() {
    }

    /**
     * The tel: Uri of a phone number.
     */
    public static Uri toAppUri(String phoneNumber, int code) {
        // fromParts encodes the number, so characters such as '#' stay part of the number instead
        // of starting a fragment.
        return Uri.fromParts("tel", phoneNumber, null);
    }

    public static Uri toAppUri(Uri uri, int code) {
        return toAppUri(uri);
    }

    /**
     * The Uri with its scheme in lower case, as other apps' intent filters expect it.
     */
    public static Uri toAppUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
