/*
 * Static helpers for files and images: compressing a bitmap to a JPEG under a byte limit, copying
 * and reading bundled assets, and locating app directories with a fallback when external storage
 * is unavailable. A few small string and error-reporting utilities sit alongside them. The methods
 * are independent, except that compressBitmapToLimit relies on calcCompressQuality to choose each
 * next quality. Several read MainApplication.getInstance(), so the application must already exist.
 * Most I/O failures are caught and printed rather than thrown.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.evtanix.performancemonitor.exceptionmonitor.ExceptionHandler;
import com.evtanix.performancemonitor.exceptionmonitor.ExceptionMonitor;
import com.evtanix.yuqing.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * Picks the next JPEG quality from how many times len exceeds lenLimit, using integer
     * division, so lenLimit must be nonzero. A factor of 5 or more divides the quality by 5, 3–4
     * divides by 3, and anything lower divides by 2. E.g. 500000 bytes against 100000 at quality
     * 80 gives factor 5 and quality 16; 250000 bytes gives factor 2 and quality 40.
     */
    private static int calcCompressQuality(int len, int lenLimit, int currentQuality){
        int factor = len / lenLimit;
        int quality = currentQuality / 2;
        if(factor >= 5){
            quality = currentQuality / 5;
        } else if(factor >= 3){
            quality = currentQuality / 3;
        }
        return quality;
    }

    /**
     * Copies in 1 KB chunks. Any exception, including a missing asset, is printed and swallowed,
     * so a caller can't tell whether dest was written.
     */
    public static void copyAssetToFile(Context context, String src, String dest){
        AssetManager assetManager = context.getAssets();
        try (InputStream isInput=assetManager.open(src);
             FileOutputStream fosOutput=new FileOutputStream(dest)) {

            byte[] bytBuffer=new byte[1024];
            int nLen;

            while(-1!=(nLen=isInput.read(bytBuffer))){
                fosOutput.write(bytBuffer,0,nLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ByteArrayOutputStream compressBitmapToLimit(Bitmap photo, int maxLen) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (photo != null) {
            // The first pass always uses quality 80; the loop runs only if that result is over
            // maxLen.
            photo.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            int len = baos.toByteArray().length;
            int options = 80;
            options = calcCompressQuality(len, maxLen, options);
            // Quality shrinks by integer division on each pass and eventually reaches 0, e.g.
            // 80→40→20→10→5→2→1→0. That ends the loop even when the output is still above maxLen,
            // so the returned stream can exceed the limit. A null photo returns an empty stream.
            while (len > maxLen && options > 0) {
                baos.reset();
                photo.compress(Bitmap.CompressFormat.JPEG, options, baos);
                len = baos.toByteArray().length;
                options = calcCompressQuality(len, maxLen, options);
                Log.d("CommonUtils","len "+len+" options "+options);
            }
        }
        return baos;
    }

    public static File getOrCreateExternalFile(String type, String name){
        Context context = MainApplication.getInstance();
        File dir = context.getExternalFilesDir(type);
        // getExternalFilesDir returns null when external storage is unavailable, and the cache dir
        // is used instead.
        if(dir == null){
            dir = context.getCacheDir();
        }
        if(!dir.exists()){
            dir.mkdirs();
        }

        File ret = new File(dir,name);
        if(!ret.exists()){
            try {
                // A failed createNewFile is only printed; the File is returned regardless, so it
                // may not exist on disk.
                ret.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static String getExternalDirPath(String type){
        Context context = MainApplication.getInstance();
        File dir = context.getExternalFilesDir(type);
        if(dir == null){
            dir = context.getCacheDir();
        }
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static File getInternalFile(Context context, String type){
        // With no context the result is a path relative to the process working directory, not one
        // under the app's files dir.
        if(context == null){
            return new File(type);
        }
        return new File(context.getFilesDir(),type);
    }

    public static String readAssetText(Context context, String filename) {
        InputStream in = null;
        try {
            AssetManager assetManager = context.getAssets();
            in = assetManager.open(filename);
            // available() is taken as the whole asset's size, and the bytes are decoded with the
            // platform default charset. On any failure the method returns an empty string.
            int length = in.available();
            byte[] buff = new byte[length];
            in.read(buff);
            return new String(buff);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static File getYuqingDir(Context context){
        File dir;
        // On emulated external storage the app's external files root is used, otherwise internal
        // storage. A yuqing subdirectory is created under it on first use.
        if (Environment.isExternalStorageEmulated()) {
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        } else {
            dir = context.getFilesDir();
        }
        File rootDir = new File(dir,"yuqing");
        if(!rootDir.exists()){
            rootDir.mkdirs();
        }
        return rootDir;
    }

    public static File getYuqingFile(Context context, String name){
        return new File(getYuqingDir(context), name);
    }

    public static boolean isIntegerString(String str){
        if(!CommonUtils2.isEmpty(str)){
            // Accepts an optional leading minus followed by one or more digits: "-12" and "007"
            // match, while "+3", " 5", "-" and "1.0" do not.
            Pattern pattern = Pattern.compile("^[-]?[\\d]+$");
            Matcher matcher = pattern.matcher(str);
            return matcher.matches();
        }

        return false;
    }

    public static void reportException(Exception e){
        Thread.UncaughtExceptionHandler defaultHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        // Reports only when the installed default handler is the monitor's ExceptionHandler;
        // otherwise the exception is ignored.
        if (defaultHandler instanceof ExceptionHandler) {
            ((ExceptionHandler) defaultHandler).createExceptionInfo(e, false);
            ExceptionMonitor.start(MainApplication.getInstance());
        }
    }

    public static String urlEncode(String url){
        // Characters in the allow string stay literal and everything else is percent-encoded. E.g.
        // "a b&c" becomes "a%20b%26c", while ':' '/' '?' '=' are kept.
        return  Uri.encode(url,"@#=*+-_.,:!?()/~\'");
    }

    // ---- the names callers use under FileUtil2 ----

    public static boolean isLongNumber(String str) {
        return isIntegerString(str);
    }

    public static boolean isNumeric(String str) {
        return CommonUtils2.isNumeric(str);
    }

    public static String getJsContent(Context context, String assetName) {
        return readAssetText(context, assetName);
    }

    public static ByteArrayOutputStream compressBitmap(Bitmap bitmap, int maxLen) {
        return compressBitmapToLimit(bitmap, maxLen);
    }

    public static File createExternalFile(String type, String name) {
        return getOrCreateExternalFile(type, name);
    }

    public static File getPublicFile(String type, String name) {
        return getOrCreateExternalFile(type, name);
    }

    public static String getExternalDirectory(String type) {
        return getExternalDirPath(type);
    }

    public static String getPublicDirectory(String type) {
        return getExternalDirPath(type);
    }

    /** The downloads folder path, ending with a separator. */
    public static String getDownloadDirectory(String type) {
        return getExternalDirPath(type) + File.separator;
    }

    public static File getAppCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static File getCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    public static File createAppFile(Context context, String name) {
        return getYuqingFile(context, name);
    }

    /** A file name safe to send in a form: path separators and quotes become "_". */
    public static String formatFileName(String name) {
        return name == null ? "" : name.replaceAll("[\\\\/:\"*?<>|]", "_");
    }
}
