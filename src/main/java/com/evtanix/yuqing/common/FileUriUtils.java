package com.evtanix.yuqing.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import androidx.core.content.FileProvider;

import java.io.File;

@SuppressWarnings("unused")
public class FileUriUtils {

    private static String cachedPath = null;
    private static final Uri DISPLAY_PHOTO_URI =
            Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo");

    public static Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            // The authority must match a FileProvider declared for the app, and getUriForFile
            // throws IllegalArgumentException for files outside its configured paths.
            return FileProvider.getUriForFile(
                    context,
                    "com.evtanix.yuqing.fileprovider",
                    file);
        }
    }

}
