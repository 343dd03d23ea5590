/*
 * Chooses the on-disk File for a download by picking an extension and appending it to the
 * requested name. The extension is taken from the caller when one is given. Otherwise it comes
 * from the MIME table, then the Content-Disposition filename, then the URL suffix, and finally
 * falls back to empty text.
 */
package com.evtanix.yuqing.http.request;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadFileUtils {
    private static final Map<String, String> mimeExtensions = new HashMap<>();
    static{
        initMimeTypes();
    }
    private static void initMimeTypes(){
        mimeExtensions.put("image/bmp", ".bmp");
        mimeExtensions.put("application/msword", ".doc");
        mimeExtensions.put("application/docbook+xml", ".docbook");
        mimeExtensions.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "");
        mimeExtensions.put("image/gif", ".gif");
        mimeExtensions.put("text/html", ".html");
        mimeExtensions.put("image/jpeg", ".jpeg");
        mimeExtensions.put("application/pdf", ".pdf");
        mimeExtensions.put("image/png", ".png");
        mimeExtensions.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", "");
        mimeExtensions.put("text/plain", ".txt");
        mimeExtensions.put("application/vnd.ms-excel","");
        mimeExtensions.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet","");
    }

    /**
     * Recognizes .pdf in all-lower or all-upper case and .doc by suffix. Any other name yields
     * empty text.
     */
    private static String getExtensionFromName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        if (fileName.endsWith(".pdf") || fileName.endsWith(".PDF")) {
            return ".pdf";
        }
        if (fileName.endsWith(".doc")) {
            return ".doc";
        }
        if (fileName.endsWith("")) {
            return "";
        }
        return "";
    }

    private static String getExtensionFromDisposition(String contentDisposition) {
        if (!TextUtils.isEmpty(contentDisposition)) {
            // The header is lowercased before matching. Everything after filename= is captured,
            // quotes included, and contains() is used, so attachment; filename="A.PDF" becomes
            // a.pdf" and still yields .pdf.
            Pattern fileNamePattern = Pattern.compile(".*filename=(.*)");
            Matcher fileNameMatcher = fileNamePattern.matcher(contentDisposition.toLowerCase());
            if (fileNameMatcher.find()) {
                String fileName = fileNameMatcher.group(1);
                if (!TextUtils.isEmpty(fileName)  && (fileName.contains(".pdf") || fileName.contains(".PDF"))) {
                    return ".pdf";
                }
            }
        }
        return "";
    }

    private static String getExtensionFromMime(String mimeType) {
        if (!TextUtils.isEmpty(mimeType)) {
            for (String mime : mimeExtensions.keySet()) {
                final String lowerKey = mime.toLowerCase();
                final String lookupKey = mimeType.toLowerCase();
                // Matching uses prefixes in both directions, so text/html; charset=utf-8 matches
                // text/html. A short prefix like image/ matches whichever image entry the HashMap
                // iterates first, and that order is unspecified.
                if (lowerKey.startsWith(lookupKey) || lookupKey.startsWith(lowerKey)) {
                    return mimeExtensions.get(mime);
                }
            }
        }
        return "";
    }

    public static File buildFile(String assignedExtension, String url, String dir, String fileName, String mimeType, String contentDisposition) {
        if (TextUtils.isEmpty(assignedExtension)) {
            assignedExtension = getExtensionFromMime(mimeType);
        }
        if (TextUtils.isEmpty(assignedExtension)) {
            assignedExtension = getExtensionFromDisposition(contentDisposition);
        }
        if (TextUtils.isEmpty(assignedExtension)) {
            assignedExtension = getExtensionFromName(url);
        }
        if (TextUtils.isEmpty(assignedExtension)) {
            assignedExtension = "";
        }
        // fileName must be non-null. A name that already contains the extension anywhere is kept
        // as is, so report.pdf stays report.pdf, while report plus .pdf becomes report.pdf.
        if (fileName.contains(assignedExtension)) {
            return new File(dir, fileName);
        }
        return new File(dir, fileName + assignedExtension);
    }
}
