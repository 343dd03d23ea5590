/*
 * Parses a possibly null string into a Uri, mapping null to null instead of passing it to
 * Uri.parse.
 */
package com.evtanix.yuqing.core.utils;

import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.Nullable;

public class UriUtils {
    /**
     * Contacts provider display-photo path, built once at class load.
     */
    private static final Uri LOCAL_CONTACT_IMAGE_URI =
            Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo");


    @Nullable
    public static Uri parseUriOrNull(@Nullable String uriAsString) {
        return uriAsString != null ? Uri.parse(uriAsString) : null;
    }
}
