/*
 * Writes monitoring records as text files, one file per save, into a directory chosen by each
 * subclass. Construction first prunes that directory through FileUtils, using the subclass's
 * expiry time and size limit. Each save builds a header of key=value lines from the app config,
 * HXMonitor and device info. It then appends the caller's text as the monitorInfo line and writes
 * the whole under a name made from the subclass's type and the current time. Subclasses supply the
 * type, directory, size limit and expiry through the four abstract getters.
 */
package com.evtanix.android.monitor.exceptionfile.writer;

import android.app.Application;

import c.k.a.a.b.a.util.FileUtils;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.utils.CaserEncryptUtil;
import com.evtanix.android.monitor.utils.HXFileIOUtils;
import com.evtanix.android.monitor.utils.HXMonitorDeviceUtils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.HXMonitorTools;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * userID 经过 CaserEncryptUtil.caserEncrypt 加密处理
 */
public abstract class BaseFileWriter implements IFileWriter {

    /**
     * Empty holder with a private constructor; it adds no behavior.
     */
    public static final Companion Companion = new Companion();
    private static final String MONITOR_INFO = "monitorInfo";
    private static final String FILE_EXTENSION = ".exc";


    private static final String USER_ID = "userID";
    private static final String SYSTEM_TYPE = "systemType";
    private static final String ANDROID_SYSTEM = "ANDROID";
    private static final String PACKAGE_NAME = "packageName";
    private static final String VERSION_NAME = "versionName";
    private static final String SVN_VERSION = "svnVersion";
    private static final String PHONE_MODEL = "phoneModel";
    private static final String API_LEVEL = "apiLevel";
    private static final String MONITOR_TYPE = "monitorType";
    private static final String KV = "=";
    /**
     * Every key=value line, the final monitorInfo line included, ends with CRLF.
     */
    private static final String SEPARATOR = "\r\n"; // 换行符


    private final IMonitorAppConfig appConfig;

    /**
     * The constructor calls the abstract getters before any subclass constructor body has run, so
     * overrides must not read subclass fields; BlockFileWriter returns constants.
     */
    public BaseFileWriter(@NotNull IMonitorAppConfig appConfig) {
        this.appConfig = appConfig;
        // Expired files are removed before the size trim, so the trim works only on the files that
        // remain.
        deleteOutExpiresFile();
        deleteIfOversize();
    }

    private void deleteOutExpiresFile() {
        FileUtils.deleteExpiredFiles(getExceptionDir(), getFileExpiresTime());
    }

    private void deleteIfOversize() {
        FileUtils.trimFiles(getExceptionDir(), getMaxFileSize());
    }

    public void save(@NotNull String info) {
        // An empty record is dropped with a warning and no file is made.
        if (info.isEmpty()) {
            HXMonitorLogger.w("Monitor.Writer", "save -> info.isEmpty");
            return;
        }

        String exceptionDir = getExceptionDir();
        // If the directory neither exists nor can be created, the record is dropped and nothing is
        // written.
        if (!createDirIfNotExist(exceptionDir)) {
            HXMonitorLogger.e("Monitor.Writer", "save -> info.isEmpty");
            return;
        }

        // The name is type, underscore, then epoch millis. For example, type 3 gives
        // "3_1700000000000.exc". If that name is already taken, the millis value is increased
        // until the name is free.
        String commonInfo = assembleCommonInfo();
        // Built outside the lock so gathering the header does not keep other savers waiting; the
        // result is the header lines followed by monitorInfo=<info> and CRLF.
        String content = new StringBuilder(commonInfo).append(MONITOR_INFO).append(KV).append(info).append(SEPARATOR).toString();
        // The lock is on the class object, so saves from every writer instance and subclass run
        // one at a time; this keeps two threads from picking the same free name between the exists
        // check and the write.
        synchronized (BaseFileWriter.class) {
            long time = System.currentTimeMillis();
            String fileName = getExceptionType() + "_" + time + FILE_EXTENSION;
            // The path is plain string concatenation, so getExceptionDir must end with a
            // separator, as BlockFileWriter's "/apm-block/" does.
            while (new File(exceptionDir + fileName).exists()) {
                fileName = getExceptionType() + "_" + (++time) + FILE_EXTENSION;
            }
            HXFileIOUtils.writeFileFromString(new File(exceptionDir + fileName), content);
        }

    }

    /**
     * 封装文件公参信息
     * <p>
     * userID=xxxx
     * systemType=ANDROID
     * packageName=com.xxx.xxx
     * versionName=xxx
     * svnVersion=xxx
     * phoneModel=xxxx
     * apiLevel=xxxx
     * monitorType=xxx
     */
    private String assembleCommonInfo() {
        // 区分每类异常文件 的系列参数不同 内部自取即可
        String deviceModel = HXMonitorDeviceUtils.getDeviceModel();
        String deviceVersion = HXMonitorDeviceUtils.getDeviceVersion();
        int exceptionType = getExceptionType();
        String userId = appConfig.getUserId();
        String svnCommit = appConfig.getSvnCommit();
        // A null user ID, SVN commit, model or API level becomes an empty value, so all eight key
        // lines are always written; the user ID passes through CaserEncryptUtil before it is
        // written.
        StringBuilder append = new StringBuilder()
                .append(USER_ID).append(KV).append(CaserEncryptUtil.INSTANCE.caserEncrypt(userId == null ? "" : userId)).append(SEPARATOR)
                .append(SYSTEM_TYPE).append(KV).append(ANDROID_SYSTEM).append(SEPARATOR)
                .append(PACKAGE_NAME).append(KV).append(getPackageName()).append(SEPARATOR)
                .append(VERSION_NAME).append(KV).append(getVersionName()).append(SEPARATOR)
                .append(SVN_VERSION).append(KV).append(svnCommit == null ? "" : svnCommit).append(SEPARATOR)
                .append(PHONE_MODEL).append(KV).append(deviceModel == null ? "" : deviceModel).append(SEPARATOR)
                .append(API_LEVEL).append(KV).append(deviceVersion == null ? "" : deviceVersion).append(SEPARATOR)
                .append(MONITOR_TYPE).append(KV).append(exceptionType).append(SEPARATOR);
        String exceptionCommonInfo = append.toString();
        return exceptionCommonInfo;
    }

    private boolean createDirIfNotExist(@NotNull String path) {
        try {
            File file = new File(path);
            // Returns true when the path already exists or mkdirs creates it; any exception counts
            // as failure.
            return file.exists() || file.mkdirs();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the configured version unless it is null or empty, then falls back to
     * HXMonitorTools.getAppVersionCode on the HXMonitor application, passing null when
     * HXMonitor.with() returns null.
     */
    private String getVersionName() {
        String version = appConfig.getVersion();
        if (version == null || version.length() == 0) {
            HXMonitor with = HXMonitor.Companion.with();
            version = HXMonitorTools.getAppVersionCode(with != null ? with.getApplication() : null);
        }
        return version;
    }

    private String getPackageName() {
        // Yields an empty string when HXMonitor.with(), its application or the package name is
        // null.
        HXMonitor with = HXMonitor.Companion.with();
        Application application = (with != null) ? with.getApplication() : null;
        String packageName = (application != null) ? application.getPackageName() : null;
        return packageName != null ? packageName : "";
    }

    /**
     * Written both into the file name and into the monitorType header line.
     */
    public abstract int getExceptionType();

    public abstract String getExceptionDir();

    /**
     * Passed to FileUtils.trimFiles at construction; BlockFileWriter returns 8.
     */
    public abstract int getMaxFileSize();

    /**
     * Passed to FileUtils.deleteExpiredFiles at construction; BlockFileWriter gives it in
     * milliseconds.
     */
    public abstract long getFileExpiresTime();

    public static final class Companion {
        private Companion() {
        }
    }

}
