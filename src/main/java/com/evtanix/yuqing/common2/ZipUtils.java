/*
 * Compresses a file or folder tree into a zip archive, mainly to bundle the log directory.
 * zipLogFiles removes any old archive and calls zipFolder. zipFolder opens the output stream and
 * starts zipRecursive at the source's own name. zipRecursive walks the tree depth-first, writing
 * one entry per file and one per empty folder, with names relative to the source's parent folder.
 */
package com.evtanix.yuqing.common2;

import com.evtanix.yuqing.log.RouterLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtils {
    private static final String TAG = "k";

    //递归压缩文件夹
    private static void zipRecursive(String parentPath, String filePath, ZipOutputStream zipOut) throws Exception {
        // A null stream is a no-op. Entry names are joined with File.separator, so zipping
        // /data/app/log gives names like log/normal/A.txt.
        if (zipOut == null) {
            return;
        }
        RouterLogger.getInstance().info(TAG, "folderString: " + parentPath + " fileString: " + filePath);
        File file = new File(parentPath + filePath);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePath);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOut.putNextEntry(zipEntry);
                int len = -1;
                byte[] buffer = new byte[4096];
                // Copies in 4 KB chunks. The input file is closed in the finally block even when
                // the copy throws.
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            zipOut.closeEntry();
        } else {
            String fileList[] = file.list();
            // list() returns null when the path is not a readable directory, for example a file
            // that vanished after its parent was listed. Such paths are logged and skipped.
            if (fileList == null) {
                RouterLogger.getInstance().info(TAG, "fileList is null");
                return;
            }
            //若文件包含空文件夹
            if (fileList.length <= 0) {
                // An empty folder still gets an entry whose name ends in the separator, so the
                // folder survives unzipping.
                ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                zipOut.putNextEntry(zipEntry);
                zipOut.closeEntry();
            }
            //若文件包含子文件
            for (int i = 0; i < fileList.length; i++) {
                zipRecursive(parentPath, filePath + File.separator + fileList[i], zipOut);
            }
        }
    }

    //压缩指定文件夹下的所有文件
    public static void zipFolder(String sourceFilePath, String zipFilePath) throws Exception {
        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            return;
        }
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            zipFile.createNewFile();
        }
        // Opening the FileOutputStream truncates the target, so any existing archive contents are
        // replaced.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath));
        File file = new File(sourceFilePath);
        String parent = file.getParent() + File.separator;
        String fileName = file.getName();
        try {
            zipRecursive(parent, fileName, zipOutputStream);
            zipOutputStream.finish();
        } finally {
            zipOutputStream.close();
        }
    }

    //zip log files
    public static File zipLogFiles(String LOG_DIR_PATH, String LOG_ZIP_PATH, String logZipName) {
        File srcFolder = new File(LOG_DIR_PATH);
        if (!srcFolder.exists()) {
            RouterLogger.getInstance().error(TAG, "run: LOG_DIR_PATH dont exit!!");
            return null;
        }
        RouterLogger.getInstance().debug(TAG, "zipLogFiles:  srcPath = " + LOG_DIR_PATH + " desPath = " + LOG_ZIP_PATH);
        final String zipAbsFileName = LOG_ZIP_PATH + File.separator
                + logZipName;
        File zipFile = new File(zipAbsFileName);
        // An old archive with the same name is deleted first. The method returns null if the log
        // folder is missing or zipping throws, and otherwise a File for the new archive.
        if (zipFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            zipFile.delete();
        }
        try {
            ZipUtils.zipFolder(LOG_DIR_PATH, zipAbsFileName);
        } catch (Exception e) {
            RouterLogger.getInstance().info(TAG, "EXCPTION: " + e.toString());
            e.printStackTrace();
            return null;
        }
        return new File(zipAbsFileName);
    }

}
