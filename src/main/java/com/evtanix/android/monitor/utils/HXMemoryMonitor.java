/*
 * Samples memory and CPU figures for the app and device. Process PSS comes from Debug on newer
 * Android or from the ActivityManager of the HXMonitor application on older versions. Heap usage
 * comes from the Java Runtime, and core count and total RAM come from sysfs and procfs. Each
 * method returns a fallback value (0, -1 or 1) instead of throwing.
 */
package com.evtanix.android.monitor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.evtanix.android.monitor.HXMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 获取内存的查看情况的辅助类
 */
public final class HXMemoryMonitor {

    private static final String TAG = "Monitor.Memory";

    // KB -> MB
    private static final int K_BYTE = 1024;

    private static final String MEM_INFO_PATH = "/proc/meminfo";
    private static final String CPU_INFO_PATH = "/sys/devices/system/cpu/";
    private static final String CPU_REGEX = "cpu[0-9]";

    private HXMemoryMonitor() {
    }


    private static ActivityManager getActivityManager() {
        // 取得activity的manager
        HXMonitor monitor = HXMonitor.Companion.with();
        // Null while HXMonitor has no instance, which makes the older-API branch of getMemoryData
        // return 0.
        if (monitor == null) {
            return null;
        }

        Context context = monitor.getApplication();

        Object amObj = context.getSystemService(Context.ACTIVITY_SERVICE);

        if (amObj instanceof ActivityManager) {
            return (ActivityManager) amObj;
        }
        return null;
    }

    /**
     * 得到当前进程占用的内存（PSS）
     *
     * @return 单位为 MB，获取失败时为 0
     */
    public static int getMemoryData() {
        int memory = 0;
        Debug.MemoryInfo memoryInfo = null;

        try {
            // From API 29 on, the current process is sampled directly; earlier versions ask
            // ActivityManager for this pid.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
            } else {
                ActivityManager activityManager = getActivityManager();
                if (activityManager == null) return 0;

                Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (memoryInfoArray != null && memoryInfoArray.length > 0) {
                    memoryInfo = memoryInfoArray[0];
                }
            }

            int totalPss = memoryInfo != null ? memoryInfo.getTotalPss() : 0;
            // getTotalPss is in KB, so integer division gives whole MB: 153600 KB becomes 150, and
            // 1023 KB becomes 0.
            memory = totalPss >= 0 ? totalPss / K_BYTE : 0;
        } catch (Exception ex) {
            HXMonitorLogger.printErrStackTrace(TAG, ex, ex.getMessage());
        }

        return memory;
    }

    /**
     * 得到已分配堆内存占最大堆内存的百分比
     *
     * @return 没有获取到得到-1，否则为百分比数字
     */
    public static int getMemoryRate() {
        int number = -1;
        long maxMemory = Runtime.getRuntime().maxMemory();
        long freeMemory = Runtime.getRuntime().totalMemory();
        if (maxMemory != 0) {
            // Heap currently reserved by the runtime over the largest heap allowed, e.g. 64 MB of
            // 256 MB gives 25; multiplying by 100 first keeps integer division from truncating to
            // 0.
            number = (int) (100 * freeMemory / maxMemory);
        }
        return number;
    }

    /**
     * 得到cpu核数
     */
    public static int getNumCores() {
        int cores = 1;
        try {
            File dir = new File(CPU_INFO_PATH);
            // Pattern.matches needs the whole name to match, so cpufreq or cpuidle are skipped
            // while cpu0 to cpu9 count.
            File[] files = dir.listFiles(file -> Pattern.matches(CPU_REGEX, file.getName()));
            if (files == null) return cores;
            cores = files.length;
        } catch (Exception e) {
            HXMonitorLogger.e(TAG, "getNumCores exception: ", e);
        }
        return cores;
    }

    /**
     * 得到手机总内存
     *
     * @return 单位为 KB，获取失败时为 -1
     */
    public static long getTotalMemory() {
        long total = -1;
        try (FileReader fr = new FileReader(MEM_INFO_PATH);
             BufferedReader br = new BufferedReader(fr, 8192)) {
            String line = br.readLine();
            if (line != null) {
                // The first line looks like "MemTotal:  3891224 kB", so the second token is the
                // total in KB.
                String[] totalStr = line.split("\\s+");
                total = Integer.parseInt(totalStr[1]);
            }
        } catch (IOException | NumberFormatException e) {
            HXMonitorLogger.e(TAG, "getTotalMemory exception: ", e);
        }
        return total;
    }

}
