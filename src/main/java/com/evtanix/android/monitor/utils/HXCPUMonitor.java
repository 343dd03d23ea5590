/*
 * Estimates the app's CPU share by taking two samples 360 ms apart. Each sample reads the app's
 * times from /proc/<pid>/stat and the sum of the time_in_state counters of each core counted in
 * /proc/cpuinfo. The app delta divided by the device delta gives a percentage. Once three calls in
 * a row fail their first sample, getCPUUsage returns 0 for good. The processor count is kept in
 * static state after the first read that finds a non-zero count.
 */
package com.evtanix.android.monitor.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;

public final class HXCPUMonitor {

    private static final String TAG = "Monitor.cpu";

    private static final int BUFFER_SIZE = 50;

    private static int sProcessorSize = 0;

    /**
     * Counts calls in a row whose first sample failed; a successful first sample resets it to 0.
     */
    private static int sBurstErrorCount = 0;

    private HXCPUMonitor() {
        super();
    }

    public static int getCPUUsage() {
        long start = System.currentTimeMillis();
        long cpu = getAppCPUUsage();
        long total = getMobileCPUUsage();

        // 连续错误达到3次后就不再获取了
        if (sBurstErrorCount >= 3) {
            return 0;
        }

        // A -1 from either read counts as one failure. After three such calls in a row the check
        // above ends every later call, before any reset can happen.
        if (cpu == -1 || total == -1) {
            sBurstErrorCount++;
            return 0;
        } else {
            sBurstErrorCount = 0;
        }

        // 休眠360ms后再次采样
        try {
            Thread.sleep(360);
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }

        long end = System.currentTimeMillis();
        long spend = end - start;

        long cpu2 = getAppCPUUsage();
        long total2 = getMobileCPUUsage();

        long mobileSpend = total2 - total;
        int result = 0;
        // App delta 12 and device delta 80 give 12*100/80 = 15; a device delta of zero or less
        // leaves 0.
        if (mobileSpend > 0) {
            result = (int) ((cpu2 - cpu) * 100 / mobileSpend);
        }

        return result;
    }

    /**
     * 读取应用CPU的真实运行时间
     *
     * @return app CPU 运行时间
     */
    public static long getAppCPUUsage() {
        long pid = android.os.Process.myPid();
        try {
            try (BufferedReader br = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000)
            ) {
                String line = br.readLine();
                String[] strArray = line.split(" ");
                // In the standard stat layout, indexes 13 to 16 are utime, stime, cutime and
                // cstime.
                return Long.parseLong(strArray[13])
                        + Long.parseLong(strArray[14])
                        + Long.parseLong(strArray[15])
                        + Long.parseLong(strArray[16]);
            }

        } catch (Throwable e) {
            // Any failure, such as a missing file or a parse error, returns -1, which getCPUUsage
            // counts as a failure.
            HXMonitorLogger.w(TAG, e.getMessage());
            return -1;
        }
    }

    /**
     * 读取手机CPU的真实运行时间
     *
     * @return mobile CPU 运行时间
     */
    public static long getMobileCPUUsage() {
        int processorSize = getProcessorSize();
        if (processorSize <= 0) {
            return -1;
        }

        // Because this starts at -1, the method returns -1 if no counter line is read from any
        // core's file, and getCPUUsage counts that as a failure.
        long totalSpend = -1;
        for (int i = 0; i < processorSize; i++) {
            String fileName = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/stats/time_in_state";
            try (BufferedReader fileReader = new BufferedReader(new FileReader(fileName), BUFFER_SIZE)) {
                String line;
                // Each line should be a frequency and a time separated by whitespace. Reading
                // stops at the first blank line, and an error in one core's file is logged before
                // the loop moves on to the next core.
                while ((line = fileReader.readLine()) != null && !line.isEmpty()) {
                    String[] freqInfo = line.split("\\s+");
                    if (freqInfo.length == 2) {
                        totalSpend += Long.parseLong(freqInfo[1]);
                    }
                }

            } catch (Throwable e) {
                HXMonitorLogger.w(TAG, e.getMessage());
            }
        }

        return totalSpend;
    }

    /**
     * Synchronized so that a concurrent first caller waits and then sees the cached count. A count
     * of 0, from an error or from no matching lines, is not cached and is read again next time.
     */
    private synchronized static int getProcessorSize() {
        if (sProcessorSize != 0) {
            return sProcessorSize;
        }

        try (BufferedReader fileReader = new BufferedReader(
                new FileReader("/proc/cpuinfo"), BUFFER_SIZE)
        ) {
            int count = 0;
            String line;
            while ((line = fileReader.readLine()) != null) {
                // Each line starting with "processor" in cpuinfo marks one logical CPU.
                if (line.startsWith("processor")) {
                    count++;
                }
            }

            sProcessorSize = count;
        } catch (Exception e) {
            HXMonitorLogger.w(TAG, e.getMessage());
        }

        return sProcessorSize;
    }

}
