package com.evtanix.yuqing.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * File extensions of downloaded documents (DocUtils, DocViewerModule).
 */
public final class FileType {
    private FileType() {
    }

    /**
     * The extension, with its dot, that a Content-Type header names: "application/pdf;
     * charset=UTF-8" gives ".pdf". An unknown or blank type gives "".
     */
    public static String getFileTypeWithContentType(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return "";
        }
        int end = contentType.indexOf(';');
        String mime = (end == -1 ? contentType : contentType.substring(0, end)).trim().toLowerCase();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        return TextUtils.isEmpty(ext) ? "" : "." + ext;
    }
}
