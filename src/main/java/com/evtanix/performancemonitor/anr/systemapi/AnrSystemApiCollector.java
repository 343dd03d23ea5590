/*
 * Reads this package's recent process-exit records through ActivityManager. When the first record
 * for the main process (the one named after the package) is an ANR, it builds an AnrInfo with
 * time, memory figures and a rewritten trace. The trace passes through MainThreadTraceParser,
 * which copies every line but swaps the main thread's header for a normalized "main" prio=5
 * tid=<pid> <state> line, the form AnrEventProcessor checks for. isSupported gates all querying on
 * the SDK level.
 */
package com.evtanix.performancemonitor.anr.systemapi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.anr.AnrInfo;
import com.evtanix.performancemonitor.utils.MonitorUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * ANR系统API收集器，使用ApplicationExitInfo API获取ANR信息，主要包括主线程堆栈信息
 */
public class AnrSystemApiCollector {
    private static final String TAG = "ths_sign_info";
    private final Context mContext;
    private final ActivityManager mActivityManager;

    /**
     * 构造函数
     * @param context 上下文
     */
    public AnrSystemApiCollector(Context context) {
        // The application context is kept instead of the caller's, so the collector does not keep
        // an Activity reachable.
        mContext = context.getApplicationContext();
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 检查当前设备是否支持使用系统API收集ANR信息
     * @return 如果支持返回true，否则返回false
     */
    @SuppressLint("AnnotateVersionCheck")
    public static boolean isSupported() {
        // Collection works only at SDK level VANILLA_ICE_CREAM or higher; below that,
        // getLatestAnrInfo returns null without querying the system.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    /**
     * 获取最近的ANR信息
     * @return 如果成功获取到ANR信息，返回AnrInfo对象；否则返回null
     */
    @Nullable
    public AnrInfo getLatestAnrInfo() {
        if (!isSupported()) {
            PMLog.w(TAG, "System API ANR collection not supported on this Android version");
            return null;
        }

        // Up to five records are requested, and any exception from the query or later steps yields
        // null.
        try {
            // 获取最近的应用退出历史记录
            List<ApplicationExitInfo> exitInfoList = mActivityManager.getHistoricalProcessExitReasons(
                    mContext.getPackageName(), 0 /* pid, 0表示当前包的所有进程 */, 5);

            if (exitInfoList.isEmpty()) {
                PMLog.d(TAG, "No historical process exit information found");
                return null;
            }

            // 获取当前包名（即主进程名）
            String packageName = mContext.getPackageName();

            // 只查找主进程的ANR事件（最近的第一个exit info应该是最新的）
            for (ApplicationExitInfo exitInfo : exitInfoList) {
                // The decision rests on the first record whose process name equals the package
                // name. If it is an ANR, it is returned; any other reason returns null. Older
                // main-process records are never examined.
                String processName = exitInfo.getProcessName();
                int exitReason = exitInfo.getReason();

                PMLog.d(TAG, "Process: " + processName + ", Exit reason: " + exitReason +
                        ", timestamp: " + exitInfo.getTimestamp() + 
                        ", description: " + exitInfo.getDescription());
                
                // 只处理主进程的退出信息
                if (!packageName.equals(processName)) {
                    // Records from secondary processes, whose names differ from the package name,
                    // are passed over.
                    PMLog.d(TAG, "Skipping non-main process: " + processName);
                    continue;
                }

                // 如果是主进程并且是ANR事件
                if (exitReason == ApplicationExitInfo.REASON_ANR) {
                    PMLog.i(TAG, "Found main process ANR exit info at timestamp: " + exitInfo.getTimestamp());
                    return buildAnrInfoFromExitInfo(exitInfo);
                } else {
                    // 如果是主进程但不是ANR事件，说明最近的主进程退出不是ANR
                    PMLog.i(TAG, "Main process latest exit was not ANR, reason: " + exitReason);
                    return null;
                }
            }

            // 如果找不到主进程的退出信息，返回null
            PMLog.w(TAG, "No main process exit found in recent exit history");
            // Reached when none of the up to five records belong to the main process.
            return null;
        } catch (Exception e) {
            PMLog.e(TAG, "Error getting ANR info from system API: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 从ApplicationExitInfo构建AnrInfo对象
     * @param exitInfo 应用退出信息
     * @return 构建的AnrInfo对象
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private AnrInfo buildAnrInfoFromExitInfo(ApplicationExitInfo exitInfo) {
        // Time and memory are set even when no trace can be read, so the returned AnrInfo may have
        // no main stack.
        AnrInfo anrInfo = new AnrInfo();
        
        // 设置ANR发生时间
        anrInfo.setHappenTime(MonitorUtil.formatTimestamp(exitInfo.getTimestamp()));
        
        // 设置内存相关信息
        anrInfo.setFreeMemory(MonitorUtil.getFreeMemory());
        // The PSS recorded at exit is stored in the total-memory field.
        anrInfo.setTotalMemory(exitInfo.getPss());
        
        // 获取ANR堆栈信息
        String anrTrace = getAnrTraceFromExitInfo(exitInfo);
        if (anrTrace != null && !anrTrace.isEmpty()) {
            anrInfo.setMainStack(anrTrace);
        }
        
        PMLog.i(TAG, "Successfully built ANR info from system API");
        return anrInfo;
    }

    /**
     * 从ApplicationExitInfo中获取ANR堆栈信息
     * @param applicationExitInfo 应用退出信息
     * @return 格式化的ANR堆栈信息
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private String getAnrTraceFromExitInfo(ApplicationExitInfo applicationExitInfo) {
        // try-with-resources closes the trace stream even if parsing throws; a null stream means
        // the system kept no trace for this exit.
        try (InputStream inputStream = applicationExitInfo.getTraceInputStream()) {

            if (inputStream == null) {
                PMLog.w(TAG, "ANR trace input stream is null");
                return null;
            }

            // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                // A fresh parser is used for each trace because its pid, state and replaced flag
                // carry over from line to line.
                MainThreadTraceParser traceParser = new MainThreadTraceParser();
                String parsedTrace = traceParser.readTrace(bufferedReader);

                return parsedTrace;
            }
        } catch (IOException e) {
            PMLog.e(TAG, "Error reading ANR trace: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 用于解析ANR堆栈信息的辅助类
     * 保留全部内容，并将主线程所在行替换为标准的主线程行
     */
    private static class MainThreadTraceParser {
        /**
         * Set once, from the first usable "Waiting Channels: pid" line; until then no line can be
         * treated as the main-thread header.
         */
        private String mainPid = null;
        /**
         * State letter used in the rewritten header; it stays R when no matching state= is seen.
         */
        private String mainState = "R";
        /**
         * Ensures only the first matching header is replaced, so later lines with the same sysTid
         * are copied unchanged.
         */
        private boolean mainReplaced = false;

        /**
         * Each line is re-emitted with a \n ending, so the original line separators are
         * normalized.
         */
        String readTrace(BufferedReader bufferedReader) throws IOException {
            StringBuilder result = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                processLine(line, result);
            }

            return finishTrace(result);
        }

        /**
         * 处理单行数据
         */
        private void processLine(String line, StringBuilder processed) {
            // 查找主进程pid
            if (mainPid == null) {
                parseMainPid(line);
            }

            // 查找主线程状态
            if (mainPid != null) {
                // The state is parsed before the line is tested as the header, so the state on the
                // header line itself is already in mainState when the header is rewritten.
                parseMainState(line);
            }

            // 处理主线程行
            if (isMainThreadLine(line)) {
                appendMainThreadLine(processed);
            } else {
                processed.append(line).append("\n");
            }
        }

        /**
         * 解析主进程pid
         */
        private void parseMainPid(String line) {
            if (line.contains("Waiting Channels: pid ")) {
                // 22 is the length of the marker text; for "Waiting Channels: pid 4321 at ..."
                // start lands on the 4 and the next space ends 4321.
                int start = line.indexOf("Waiting Channels: pid ") + 22;
                int end = line.indexOf(" ", start);

                // With no space after the pid, end is -1 and mainPid stays null, so later lines
                // are tried again.
                if (end > 0) {
                    mainPid = line.substring(start, end);
                    PMLog.d(TAG, "找到主进程ID: " + mainPid);
                }
            }
        }

        /**
         * 解析主线程状态
         */
        private void parseMainState(String line) {
            if (line.contains("sysTid=" + mainPid) && line.contains("state=")) {
                int stateIndex = line.indexOf("state=");
                // Takes the single character after state=, so state=S yields S; a line ending
                // right after state= leaves mainState unchanged.
                if (stateIndex >= 0 && line.length() > stateIndex + 6) {
                    mainState = line.substring(stateIndex + 6, stateIndex + 7);
                    PMLog.d(TAG, "找到主线程状态: " + mainState);
                }
            }
        }

        /**
         * 添加主线程行
         */
        private void appendMainThreadLine(StringBuilder processed) {
            // For pid 4321 and state S this writes "main" prio=5 tid=4321 S, and the original
            // header line is dropped.
            String replacement = "\"main\" prio=5 tid=" + mainPid + " " + mainState;
            processed.append(replacement).append("\n");
            mainReplaced = true;
            PMLog.d(TAG, "替换主线程行为: " + replacement);
        }

        /**
         * 判断是否是主线程行
         */
        private boolean isMainThreadLine(String line) {
            // A header is recognized by a double quote plus a sysTid matching the main pid, and
            // only while no header has been replaced yet.
            return mainPid != null && !mainReplaced && line.contains("\"") && line.contains("sysTid=" + mainPid);
        }

        /**
         * 完成堆栈信息处理
         */
        private String finishTrace(StringBuilder processed) {
            // If a pid was found but no header matched, a synthesized header prefixed with "no
            // stack, " goes before the whole trace; with no pid, the trace is returned as read.
            if (!mainReplaced && mainPid != null) {
                String defaultMain = "no stack, \"main\" prio=5 tid=" + mainPid + " " + mainState + "\n";
                PMLog.d(TAG, "未找到主线程行，在开头插入: " + defaultMain);
                return defaultMain + processed.toString();
            }

            return processed.toString();
        }
    }
}
