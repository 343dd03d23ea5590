/*
 * Reads and writes whole text files and asset files as strings. Path strings become File objects
 * only when not blank. Writing first makes sure the file and its parent directories exist through
 * createOrExistsFile and createOrExistsDir, then replaces the content. Reading a file joins its
 * lines with the platform line separator, while reading an asset joins them with nothing between.
 * I/O failures are logged and become null or false instead of exceptions.
 */
package com.evtanix.android.monitor.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 封装IO操作工具类
 */
public final class HXFileIOUtils {

    private static final String TAG = "Monitor.FileIOUtils";
    
    /**
     * Goes between lines when a file is read back, never after the last one.
     */
    private static final String LINE_SEP = System.getProperty("line.separator");

    private HXFileIOUtils() {
    }

    private static boolean createOrExistsDir(File file) {
        // 如果存在，是目录则返回 true，是文件则返回 false；不存在则返回是否创建成功
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * Returns true only when the path ends up as a regular file. An existing directory gives
     * false, and a missing file is created after its parent directories.
     */
    private static boolean createOrExistsFile(File file) {
        if (file == null)
            return false;
        // 如果存在，是文件则返回 true；不存在则先创建目录再创建文件
        if (file.exists())
            return file.isFile();
        if (!createOrExistsDir(file.getParentFile()))
            return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
            return false;
        }
    }

    public static File getFileByPath(String filePath) {
        // Null, empty or whitespace-only paths such as "  " give null, which readFile2String turns
        // into a null result.
        return isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * 得到读取assets的字符串
     */
    public static String getFromAssets(Context context, String file) {
        if (null == context || null == file) {
            return null;
        }
        String content = null;
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(file));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            StringBuilder result = new StringBuilder();
            // readLine strips line endings and nothing is appended in their place, so an asset
            // holding "a" and "b" on two lines comes back as "ab". If the asset cannot be opened,
            // the result is null.
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            content = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }


    private static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    private static boolean isSpace(String s) {
        if (s == null)
            return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    //----------读取写入文件------------//

    public static String readFile2String(String filePath) {
        return readFile2String(getFileByPath(filePath));
    }


    public static boolean writeFileFromString(final File file, final String content) {
        if (file == null || content == null)
            return false;
        if (!createOrExistsFile(file))
            return false;
        // The false flag truncates existing content instead of appending.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, false))) {
            bw.write(content);
            return true;
        } catch (IOException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
            return false;
        }
    }

    private static String readFile2String(File file) {
        if (!isFileExists(file))
            return null;
        StringBuilder ret = new StringBuilder();
        String line;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            // The first line is handled apart so the separator goes only between lines: "a\nb\n"
            // reads as "a" + LINE_SEP + "b", and an empty file returns "".
            if ((line = reader.readLine()) != null) {
                ret.append(line);
            } else {
                return ret.toString();
            }
            while ((line = reader.readLine()) != null) {
                ret.append(LINE_SEP);
                ret.append(line);
            }
        } catch (IOException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
            return null;
        }
        return ret.toString();
    }


}
