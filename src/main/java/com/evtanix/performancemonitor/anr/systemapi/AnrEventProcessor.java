/*
 * Patches the main-thread stack inside the most recently modified file under AnrMonitor.DIR_PATH,
 * using the trace that AnrSystemApiCollector reads from the system's exit records. fixAnrStackInfo
 * is the public entry point. It fetches the latest ANR and then locates the newest file. It then
 * reads that file, splices the escaped trace into the JSON string value of mainStack that follows
 * "monitorInfo=", and writes the file back only when the text actually changed. Exceptions raised
 * anywhere along this path are caught and logged, so callers never see them.
 */
package com.evtanix.performancemonitor.anr.systemapi;

import android.text.TextUtils;

import com.evtanix.performancemonitor.InfoWriter;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.anr.AnrInfo;
import com.evtanix.performancemonitor.anr.AnrMonitor;
import com.evtanix.performancemonitor.utils.FileUtil;

import java.io.File;
import java.util.Arrays;

/**
 * ANR事件处理器，负责处理ANR事件
 */
public class AnrEventProcessor {
    /**
     * Same log tag as AnrSystemApiCollector, so messages from both classes can be filtered
     * together.
     */
    private static final String TAG = "ths_sign_info";
    /**
     * The search for the mainStack key starts after this marker, and everything up to and
     * including it is copied unchanged.
     */
    private static final String MONITOR_INFO_KEY = "monitorInfo=";
    /**
     * Raw main-thread header in the form MainThreadTraceParser writes it; replaceContent leaves
     * any content that already holds this text unescaped as it is.
     */
    private static final String MAIN_THREAD_TAG = "\"main\" prio=";

    /**
     * 私有构造函数，防止实例化
     */
    private AnrEventProcessor() {
    }

    /**
     * 修复 ANR 堆栈信息
     */
    public static void fixAnrStackInfo() {
        // Any exception from collecting, reading or writing is only logged here and never
        // propagates to the caller.
        try {
            // 1. 从系统API获取最新的ANR信息
            AnrInfo anrInfo = fetchAnrInfo();
            // A null result means one of these: the SDK is unsupported, no main-process exit was
            // found, the latest main-process exit was not an ANR, or the collector hit an error;
            // no file is touched in any of these cases.
            if (anrInfo == null) return;

            // 2. 处理ANR事件信息
            processAnrEvent(anrInfo);
            PMLog.d(TAG, "getLastAnrEvent end");
        } catch (Exception e) {
            PMLog.e(TAG, "getLastAnrEvent error", e);
        }
    }

    /**
     * 从系统API获取ANR信息
     *
     * @return 返回获取到的ANR信息
     */
    private static AnrInfo fetchAnrInfo() {
        // 创建ANR系统API收集器实例
        AnrSystemApiCollector systemApiCollector = new AnrSystemApiCollector(PerformanceMonitor.getPMContext().provideContext());
        // 开始获取ANR信息
        PMLog.d(TAG, "fetchAnrInfo start");
        // 从系统API获取最新的ANR信息
        AnrInfo info = systemApiCollector.getLatestAnrInfo();
        // 结束获取ANR信息
        PMLog.d(TAG, "fetchAnrInfo end");
        // 返回获取到的ANR信息
        return info;
    }

    /**
     * 处理ANR事件信息
     *
     * @param anrInfo 获取到的ANR信息
     */
    private static void processAnrEvent(AnrInfo anrInfo) {
        // 输出收集的ANR信息
        PMLog.d(TAG, "fetchAnrInfo success:" + anrInfo.getMainStack());
        // 获取最新的ANR文件路径
        String latestAnrFilePath = getLatestAnrFilePath();
        // 如果文件路径为空，直接返回
        if (latestAnrFilePath == null) {
            return;
        }
        // 更新文件内容
        updateAnrFileContent(latestAnrFilePath, anrInfo);
    }

    /**
     * 获取最新的ANR文件路径
     * @return 返回最新的ANR文件路径，如果目录验证失败或者文件列表为空，则返回null
     */
    private static String getLatestAnrFilePath() {
        // 验证ANR目录是否存在
        if (!validateAnrDirectory()) return null;

        // 获取目录路径
        String dirPath = AnrMonitor.DIR_PATH;
        // 获取目录下所有文件的名称
        String[] files = FileUtil.getChildrenFile(dirPath);
        
        // 如果文件列表为空，则返回null
        if (files == null || files.length == 0) {
            PMLog.e(TAG, "No ANR files found in directory");
            return null;
        }

        // 获取最新的文件名称
        String latestFileName = getLatestFileByModifyTime(files);
        // 如果未找到有效的文件，则返回null
        if (latestFileName == null) {
            PMLog.e(TAG, "No valid latest file found");
            return null;
        }

        // 返回最新的ANR文件路径
        return dirPath + File.separator + latestFileName;
    }

    /**
     * 验证ANR目录是否存在
     *
     * @return 如果ANR目录存在，则返回true；否则返回false
     */
    private static boolean validateAnrDirectory() {
        // 创建ANR目录对象
        File anrDir = new File(AnrMonitor.DIR_PATH);
        // 检查目录是否存在且是一个文件夹
        if (!anrDir.exists() || !anrDir.isDirectory()) {
            // 记录错误日志
            PMLog.e(TAG, "ANR directory does not exist: " + AnrMonitor.DIR_PATH);
            // 返回false，目录不存在
            return false;
        }
        // 返回true，目录存在
        return true;
    }

    /**
     * 根据文件修改时间获取最新的文件
     *
     * @param files 文件列表
     * @return 返回最新的文件名，如果文件列表为空，则返回null
     */
    private static String getLatestFileByModifyTime(String[] files) {
        // 如果文件列表为空，则返回null
        if (files == null || files.length == 0) return null;

        // 根据文件的修改时间对文件列表进行排序（新的在前）
        Arrays.sort(files, (a, b) -> {
            // A file that vanished meanwhile reports lastModified 0 and so sorts last in this
            // descending order.
            File fileA = new File(AnrMonitor.DIR_PATH, a);
            File fileB = new File(AnrMonitor.DIR_PATH, b);
            // 按修改时间倒序比较
            return Long.compare(fileB.lastModified(), fileA.lastModified());
        });

        // 返回排序后的第一个文件，即最新的文件
        return files[0];
    }

    /**
     * 更新ANR文件内容
     *
     * @param filePath ANR文件路径
     * @param anrInfo 写入的ANR信息
     */
    private static void updateAnrFileContent(String filePath, AnrInfo anrInfo) {
        // The whole file is read into memory, and an empty or null result stops the update without
        // writing.
        String content = FileUtil.readFile(filePath);
        if (TextUtils.isEmpty(content)) {
            PMLog.e(TAG, "Empty content in ANR file: " + filePath);
            return;
        }

        // If the exit record yielded no trace, there is nothing to splice in.
        String mainStack = anrInfo.getMainStack();
        if (TextUtils.isEmpty(mainStack)) {
            return;
        }

        // replaceContent returns its input unchanged on every mismatch, so the equality check
        // avoids rewriting files it did not alter.
        String replacedContent = replaceContent(content, mainStack);
        if (!TextUtils.equals(content, replacedContent)) {
            PMLog.d(TAG, "Writing updated ANR stack to file");
            InfoWriter.writeFileText(filePath,  replacedContent);
        }
    }

    /**
     * 替换文件内容中的主线程堆栈信息
     * 
     * @param originalContent 原始ANR文件内容
     * @param newStack 新的主线程堆栈信息
     * @return 替换后的文件内容
     */
    private static String replaceContent(String originalContent, String newStack) {
        if (originalContent == null || newStack == null) {
            return originalContent;
        }

        try {
            // 如果已经包含完整的主线程堆栈标识，直接返回原始内容
            if (originalContent.contains(MAIN_THREAD_TAG)) {
                return originalContent;
            }

            // 查找 monitorInfo 标记
            int monitorInfoIndex = originalContent.indexOf(MONITOR_INFO_KEY);
            // Without the marker there is no known place for the stack, so the content is returned
            // as is.
            if (monitorInfoIndex < 0) {
                return originalContent;
            }

            // 将内容分为两部分
            String beforeMonitorInfo = originalContent.substring(0, monitorInfoIndex + MONITOR_INFO_KEY.length());
            // The content is split right after the marker; for example, x
            // monitorInfo={"mainStack":"old"} leaves {"mainStack":"old"} as the second part.
            String afterMonitorInfo = originalContent.substring(monitorInfoIndex + MONITOR_INFO_KEY.length());

            // 查找并替换主线程堆栈部分
            String stackPrefixTag = "\"mainStack\":\"";
            // Only the first mainStack key after the marker is replaced.
            int tagIndex = afterMonitorInfo.indexOf(stackPrefixTag);
            
            if (tagIndex < 0) {
                return originalContent;
            }
            
            // In the example, tagIndex 1 plus the 13-character tag gives startIndex 14, which is
            // the first character of old.
            int startIndex = tagIndex + stackPrefixTag.length();
            // Here endIndex is 17, the closing quote of the old value.
            int endIndex = findJsonStringEnd(afterMonitorInfo, startIndex);
            
            if (endIndex < 0) {
                PMLog.e(TAG, "Could not find end of mainStack JSON string");
                return originalContent;
            }

            // 构建新内容
            String prefix = afterMonitorInfo.substring(0, startIndex);
            // The suffix starts at the closing quote, so characters 14 to 16 (old) are dropped and
            // the new value stays enclosed in quotes.
            String suffix = afterMonitorInfo.substring(endIndex);
            
            // 确保新的堆栈信息正确转义
            String escapedStack = escapeJsonString(newStack);
            // Escaping stops quotes and newlines inside the trace from ending the JSON string
            // early.
            String newAfterMonitorInfo = prefix + escapedStack + suffix;
            
            return beforeMonitorInfo + newAfterMonitorInfo;
        } catch (Exception e) {
            PMLog.e(TAG, "replaceContent failed", e);
            return originalContent;
        }
    }
    
    /**
     * 查找JSON字符串的结束位置
     */
    private static int findJsonStringEnd(String text, int start) {
        // Scans from start for the first double quote that is not escaped. For example, in a\"b"
        // scanned from 0, the escaped quote at 2 is skipped and 4 is returned; -1 means the text
        // ended first.
        boolean escaped = false;
        
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            
            if (escaped) {
                escaped = false;
                continue;
            }
            
            // A backslash escapes exactly one following character, so after an escaped backslash
            // (\\) the next quote still ends the string.
            if (c == '\\') {
                escaped = true;
                continue;
            }
            
            if (c == '"') {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * 转义JSON字符串中的特殊字符
     */
    private static String escapeJsonString(String text) {
        // Backslashes are doubled first; otherwise the backslashes added for quotes and control
        // characters would be doubled again.
        return text
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t");
    }
}
