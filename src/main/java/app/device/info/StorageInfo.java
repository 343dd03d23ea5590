/*
 * Measures storage and memory for NumericInfoProvider. StatFs measures the internal data partition
 * and the removable volumes, ActivityManager.MemoryInfo gives RAM, and the app's cache size comes
 * from walking its cache directories. Removable volumes are found by reflection on StorageManager,
 * and each SD method sums free or total space over every path found. SizeFormatter converts the
 * byte counts, to gigabytes for storage and memory and to megabytes for cache. Most methods return
 * 0 for a null context, and the class holds no state.
 */
package app.device.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import device.passport.util.SizeFormatter;

import device.passport2.NumericInfoProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机存储空间相关信息
 */

public class StorageInfo implements NumericInfoProvider {

    @Override
    public double getAvailableInternalStorage(Context context) {
        if (context == null) {
            return 0;
        }
        // 取得默认分区
        File path = Environment.getDataDirectory();
        // StatFs on the data directory's path measures the partition that holds app data; the
        // available block count covers only space usable by apps, which can be less than the raw
        // free blocks.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Bytes are blocks times block size; for example 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 bytes before conversion.
        long result = availableBlocks * blockSize;
        return SizeFormatter.toGigabytes(result);
    }


    @Override
    public double getCacheSize(Context context) {
        // Internal cache is always counted, and external cache is added only when shared storage
        // is mounted; getDirSize returns 0 for a null directory, so a missing external cache adds
        // nothing.
        long cacheSize = getDirSize(context.getCacheDir());
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            cacheSize += getDirSize(context.getExternalCacheDir());
        }
        // Reported in megabytes, unlike the gigabyte results of the other methods.
        return SizeFormatter.toMegabytes(cacheSize);

    }


    @Override
    public double getAvailableSdStorage(Context context) {
        if (context == null) {
            return 0;
        }
        double size = 0;// 可用空间
        // The list is null when StorageManager or its volume list is unavailable, and empty when
        // no volume is removable; in both cases the result stays 0.
        List<String> sdPaths = getRemovableStoragePaths(context);// SD卡paths
        if (sdPaths != null && sdPaths.size() > 0) {
            long sdUsableSpace = 0;
            for (String sdPath : sdPaths) {
                StatFs statFs;
                try {
                    // StatFs throws IllegalArgumentException for a path it cannot stat; such a
                    // path is skipped, so the sum covers only readable volumes.
                    statFs = new StatFs(sdPath);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                long blockSize = statFs.getBlockSizeLong();
                long availableBlocks = statFs.getAvailableBlocksLong();
                // Summed as long bytes across all cards; two cards with 2 GB free each add up to 4
                // GB before a single conversion.
                sdUsableSpace += availableBlocks * blockSize;
            }
            size = SizeFormatter.toGigabytes(sdUsableSpace);
        }
        return size;
    }

    @Override
    public double getTotalSdStorage(Context context) {
        if (context == null) {
            return 0;
        }
        double size = 0; //总空间
        List<String> sdPaths = getRemovableStoragePaths(context);// SD卡paths
        if (sdPaths != null && sdPaths.size() > 0) {
            long sdTotalSpace = 0;
            for (String sdPath : sdPaths) {
                StatFs statFs;
                try {
                    statFs = new StatFs(sdPath);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                long blockSize = statFs.getBlockSizeLong();
                // Uses getBlockCountLong, the whole volume, where getAvailableSdStorage uses the
                // available count.
                long availableBlocks = statFs.getBlockCountLong();
                sdTotalSpace +=  blockSize * availableBlocks;
            }
            size = SizeFormatter.toGigabytes(sdTotalSpace);
        }
        return size;
    }

    @Override
    public double getTotalInternalStorage(Context context) {
        if (context == null) {
            return 0;
        }
        // 取得默认分区
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        // The block count covers the whole partition, including space already in use.
        long availableBlocks = stat.getBlockCountLong();
        long result = availableBlocks * blockSize;
        return SizeFormatter.toGigabytes(result);
    }

    // 可用内存
    @Override
    public double getAvailableMemory(Context context) {
        if (context == null) {
            return 0;
        }
        double size = 0;// 可用内存
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            // getMemoryInfo fills the new MemoryInfo in place before availMem is read; without an
            // ActivityManager the result stays 0.
            activityManager.getMemoryInfo(memoryInfo);
            size = SizeFormatter.toGigabytes(memoryInfo.availMem);
        }
        return size;
    }

    @Override
    public double getTotalMemory(Context context) {
        if (context == null) {
            return 0;
        }
        double size = 0;//总内存
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            // Same lookup as getAvailableMemory, but reads totalMem instead.
            size = SizeFormatter.toGigabytes(memoryInfo.totalMem);
        }
        return size;
    }


    /**
     * 递归求取目录大小
     *
     * @return 大小
     */
    private long getDirSize(File file) {
        long size = 0;
        if (file == null) {
            return size;
        }
        // listFiles returns null for a plain file or an unreadable path, so a file passed in
        // directly counts as 0 rather than its length.
        File[] fileList = file.listFiles();
        if (fileList != null && fileList.length > 0) {
            //子目录递归求取大小
            for (int i = 0; i < fileList.length; i++) {
                // Adds file lengths and recurses into subdirectories; for example a 10-byte file
                // plus a subdirectory holding a 5-byte file totals 15.
                size += fileList[i].isDirectory() ? getDirSize(fileList[i]) : fileList[i].length();
            }
        }
        return size;
    }

    /**
     * 获取可移动存储 SD 卡paths
     */
    @SuppressLint("PrivateApi")
    private List<String> getRemovableStoragePaths(Context context) {

        List<String> paths = new ArrayList<>();
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (storageManager == null) {
                // Returns null here and in the check below rather than an empty list; both callers
                // handle null and empty the same way.
                return null;
            }
            // Calls StorageManager's getVolumeList by reflection, then each volume object's
            // getPath and isRemovable the same way; getDeclaredMethod searches only the object's
            // own class, not its superclasses.
            Method getVolumeList = storageManager.getClass().getDeclaredMethod("getVolumeList");
            Object[] volumeInfos = (Object[]) getVolumeList.invoke(storageManager);
            if (volumeInfos == null) {
                return null;
            }
            for(Object volumes:volumeInfos){
                Method getPath = volumes.getClass().getDeclaredMethod("getPath");
                Method isRemovable = volumes.getClass().getDeclaredMethod("isRemovable");
                final Object externalStandardVol = volumes;
                final String path = (String) getPath.invoke(externalStandardVol);
                final boolean removale = (Boolean) isRemovable.invoke(externalStandardVol);
                // Only volumes flagged as removable are kept, so non-removable primary storage is
                // left out.
                if (removale) {
                    paths.add(path);
                }
            }
        }
        catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // A reflection failure, or any other exception, is printed, and the paths collected
            // before it are still returned.
            e.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return paths;
    }

}
