/*
 * Helpers for a flat cache directory: naming new files from the current time, cutting a directory
 * down to a file count, deleting files past an age, and making sure a path is a directory. The
 * listing helpers act only on direct children and do nothing when the directory cannot be listed.
 */
package c.k.a.a.b.a.util;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件工具类。
 */
public class FileUtils {

    /**
     * 根据根目录、文件名称和下标，创建一个File。
     */
    private static File buildIndexedFile(String rootPath, String name, int index) {
        // Root "/cache", name "123" and index 2 give "/cache/123-2".
        File file = new File(rootPath + "/" + name + "-" + index);
        return file;
    }

    /**
     * 裁剪文件，并排序。
     * @param rootPath 裁剪的文件所在目录
     * @param expectedFileCount 希望这个目录存在文件个数
     */
    public static void trimFiles(String rootPath, int expectedFileCount) {
        File[] caches = new File(rootPath).listFiles();

        // 当文件数大于期望的文件数时，按修改时间从新到旧排序
        if (caches != null && caches.length > expectedFileCount) {
            // After sorting newest first, the entries from expectedFileCount onward are the
            // oldest; with 7 files and a count of 5, indexes 5 and 6 are deleted.
            Arrays.sort(caches, new ModifiedTimeComparator());
            // 删除比较老的若干个文件，使文件个数等于期望的文件数
            for (int i = expectedFileCount; i < caches.length; i++) {
                caches[i].delete();
            }
        }
    }

    /**
     * 创建文件目录
     */
    public static boolean ensureDirectory(File file) {

        // Returns true only when the path was already a directory. When a file stands in its
        // place, that file is deleted and a directory is created; that case and a fresh creation
        // both return false.
        if (file.exists()) {

            if (file.isDirectory()) {
                return true;
            } else {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }
        return false;
    }

    /**
     * 删除目录里过期的文件。
     * @param expireTime 过期时间
     */
    public static void deleteExpiredFiles(String dir, long expireTime) {
        File[] caches = new File(dir).listFiles();
        long now = System.currentTimeMillis();

        // 判断缓存文件是否过期
        if (caches != null && caches.length > 0) {

            for (int i = 0; i < caches.length; i++) {

                // A file expires once its age passes expireTime milliseconds; modified at 1000
                // with expireTime 500, it is deleted from now 1501 onward.
                if (caches[i].lastModified() + expireTime < now) {
                    caches[i].delete();
                }
            }
        }
    }

    /**
     * 创建一个在本地唯一的文件。
     * @param parentDir 父目录
     */
    public static File createUniqueFile(String parentDir) {
        // The name is the current time in milliseconds. Only when that name is taken does
        // findUniqueFile add a suffix of -0, -1 and so on.
        String newFileNamePrefix = "" + System.currentTimeMillis();
        File newFile = new File(parentDir + "/" + newFileNamePrefix);

        if (newFile.exists()) {
            newFile = findUniqueFile(parentDir, newFileNamePrefix);
        }
        return newFile;
    }

    /**
     * 找到一个名称唯一的文件
     * @param parentDir 父目录
     * @param name 名称
     */
    private static File findUniqueFile(String parentDir, String name) {
        int index = 0;
        File file = buildIndexedFile(parentDir, name, index);

        // Tries suffix 0, 1, 2 and so on until a name is free; the returned File is only a path
        // and is not created here.
        while (file.exists()) {
            index++;
            file = buildIndexedFile(parentDir, name, index);
        }
        return file;
    }

    /**
     * 基于文件修改时间的比较器。
     */
    private static class ModifiedTimeComparator implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            // The arguments are swapped so that larger modification times sort first, giving
            // newest-to-oldest order.
            return Long.compare(file2.lastModified(), file1.lastModified());
        }
    }
}
