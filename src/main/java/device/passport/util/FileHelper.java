/*
 * Reads and writes whole text files, either in the app's private internal storage or in the first
 * external Documents directory the platform returns. The external pair share getExternalDocsDir,
 * which yields null when no such directory is available. Every method returns null or does nothing
 * on null arguments, and logs I/O errors rather than throwing them. Bytes are converted with the
 * platform default charset in both directions, so a file written here reads back unchanged only
 * under the same default.
 */
package device.passport.util;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import device.passport.log.Logger;

/**
 * File Helper.
 */
public class FileHelper {

    /**
     * Tries the ContextCompat lookup first and falls back to the Context method when the first
     * entry is null. A null context or any exception yields null, which callers treat as no
     * external storage.
     */
    public static File getExternalDocsDir(Context context) {
        File docsFolder = null;
        try {
            if (context != null) {
                File[] files = ContextCompat.getExternalFilesDirs(context,
                        Environment.DIRECTORY_DOCUMENTS);
                if (files != null && files.length > 0) {
                    // Only index 0 is used; a null entry there triggers the fallback below.
                    docsFolder = files[0];
                }
                if (docsFolder == null) {
                    files = context.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS);
                    if (files != null && files.length > 0) {
                        docsFolder = files[0];
                    }
                }
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        return docsFolder;
    }

    /**
     * 读取internal存储
     *
     * @param context application context.
     * @return string content from the file.
     */
    public static String readFromFile(Context context, String fileName) {
        if (fileName == null || context == null) {
            Logger.warn("FileHelper_readFromFile(): params is null");
            return null;
        }

        FileInputStream fis = null;
        String read = null;
        try {
            // A missing file throws FileNotFoundException, an IOException, so the method returns
            // null.
            fis = context.openFileInput(fileName);
            // 读取文件内容
            int available = fis.available();
            byte[] res = new byte[available];
            int read_len = fis.read(res);
            Logger.debugFormat("FileHelper_readFromFile(): available = {}, read length = {}",
                    available, read_len);
            read = new String(res);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e2) {
                    //ignore
                }
            }
        }
        return read;
    }

    /**
     * 读取sd卡
     *
     * @param fileName file name.
     * @return string content from the file, or null.
     */
    public static String readFromSdFile(Context context, String fileName) {
        if (fileName == null || context == null) {
            Logger.warn("FileHelper_readFromSDFile(): params is null");
            return null;
        }

        String result = null;
        ByteArrayOutputStream outputStream = null;
        FileInputStream fileInputStream = null;
        try {
            File docsFolder = getExternalDocsDir(context);
            // Returns null, not an empty string, when the storage or the file is absent; the
            // finally block still runs but has nothing to close.
            if (docsFolder == null) {
                return null;
            }

            File dest = new File(docsFolder.getAbsoluteFile(), fileName);
            if (!dest.exists()) {
                return null;
            }

            outputStream = new ByteArrayOutputStream();
            fileInputStream = new FileInputStream(dest);
            // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte file
            // takes reads of 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fileInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            result = new String(outputStream.toByteArray());
        } catch (Exception e) {
            // Catches all exceptions, not only IOException, so the method returns null instead of
            // throwing.
            Logger.exception(e);
            Logger.errorFormat("FileHelper_readFromSDFile(): exception -> {}", e.getMessage());
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                // Ignore.
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // Ignore.
            }
        }
        return result;
    }

    /**
     * 存储internal文件
     *
     * @param content 需要存储的内容
     */
    public static void saveToFile(Context context, String fileName, String content) {
        // Null content is rejected rather than written as an empty file.
        if (content == null || fileName == null || context == null) {
            Logger.warn("FileHelper_save2File(): params is null");
            return;
        }

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing content and keeps the file readable only by this
            // app.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.flush();
        } catch (IOException e) {
            // Failures are logged and swallowed, so callers get no signal that the write did not
            // happen.
            Logger.exception(e);
            Logger.errorFormat("FileHelper_save2File(): exception -> {}", e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    //ignore
                }
            }
        }
    }

    /**
     * 存储sd文件
     *
     * @param fileName 文件名
     */
    public static void saveToSdFile(Context context, String fileName, String content) {
        if (content == null || fileName == null || context == null) {
            Logger.warn("FileHelper_save2SDFile(): params is null");
            return;
        }

        // Returns silently when no external Documents directory exists.
        File docsFolder = getExternalDocsDir(context);
        if (docsFolder == null) {
            return;
        }

        FileOutputStream fos = null;
        try {
            File dest = new File(docsFolder.getAbsoluteFile(), fileName);
            // An existing file is deleted and recreated before writing. Failures of delete,
            // createNewFile or setWritable only log a warning, and the FileOutputStream below
            // still creates or truncates the file.
            if (dest.exists()) {
                if (!dest.delete()) {
                    Logger.warn("FileHelper_save2SDFile(): delete file failed.");
                }
            }

            if (!dest.createNewFile()) {
                Logger.warn("FileHelper_save2SDFile(): create file failed.");
            }
            if (!dest.setWritable(true)) {
                Logger.warn("FileHelper_save2SDFile(): setWritable failed.");
            }

            fos = new FileOutputStream(dest);
            fos.write(content.getBytes());
            fos.flush();
        } catch (IOException e) {
            Logger.exception(e);
            Logger.errorFormat("FileHelper_save2SDFile(): exception -> {}", e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    // Ignore.
                }
            }
        }
    }
}
