/*
 * Persists log lines to two files, normal/A.txt and normal/B.txt under a root folder, switching
 * between them once the current one reaches 10 MiB, so roughly two files' worth is kept. write()
 * only queues a line. A background WriteThread calls flushBuffer every half second, but the buffer
 * is written out only on the first pass, when 60 seconds have passed since the last write-out, or
 * when flush() forces it. Each write-out first calls selectLogFile, which opens the append stream
 * or rotates it.
 */
package com.evtanix.yuqing.logging;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.log.LogSaver;
import com.evtanix.yuqing.log.RouterLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * 重要：
 * LogFileWriter是对{@link LogSaver}的具体实现
 * <p>
 * 日志持久化存储
 */
public class LogFileWriter implements LogSaver {
    /**
     * log保存线程
     */
    private WriteThread writeThread;
    /**
     * 日志的本质依然是文件存储
     */
    private FileOutputStream outputStream;
    /**
     * init io
     * A和B为两个存储日志的文件，轮流写入
     */
    private File fileA;
    private File fileB;
    /**
     * A、B中有一个为当前写入日志文件
     */
    private File currentFile;
    /**
     * 上次检查写入的时间
     */
    private long lastCheckTime;
    private final String tag = LogFileWriter.class.getSimpleName();
    private volatile String rootPath;
    /**
     * Gate for write(): setAutoFlush sets it and hasPendingLogs reports it.
     */
    private volatile boolean enabled = true;
    private static volatile LogFileWriter instance;

    /**
     * The first call builds the files and starts the writer thread. rootPath cannot be set before
     * the instance exists, so the constructor always takes its folder from
     * LogApplication.getAppContext().
     */
    public static LogFileWriter getInstance() {
        if (instance == null) {
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogFileWriter();
                }
            }
        }
        return instance;
    }

    private LogFileWriter() {
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        prepareFiles();
        startWriteThread();
    }

    /**
     * create files
     * 初始化创建A、B两个文件，用来轮流存储日志
     */
    private void prepareFiles() {
        //保存日志的文件夹如果是""，那么就指定一个默认值
        if (TextUtils.isEmpty(getFilePath())) {
            //noinspection ConstantConditions
            writeDirect(KeyboardUtils.getCacheRootPath(LogApplication.getAppContext()) + LogConstants.logPath);
            RouterLogger.getInstance().error(tag, "Log Save Root Path is not set, force init is " + rootPath);
        }
        // The root ends with a separator, so this gives <root>normal. The sibling crash folder is
        // only created here.
        String parent = getFilePath() + "normal";
        File dir = new File(parent);
        if (!dir.exists() || !dir.isDirectory()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        String mGuardFolder = getFilePath() + "crash";
        File guardFolder = new File(mGuardFolder);
        if (!guardFolder.exists() || !guardFolder.isDirectory()) {
            //noinspection ResultOfMethodCallIgnored
            guardFolder.mkdirs();
        }
        // An existing A.txt or B.txt is kept, so logs from earlier runs stay and are appended to.
        fileA = new File(parent + File.separator + "A.txt");
        if (!fileA.exists() || !fileA.isFile()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                fileA.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fileB = new File(parent + File.separator + "B.txt");
        if (!fileB.exists() || !fileB.isFile()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                fileB.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void startWriteThread() {
        // Any previous thread is stopped first; its interrupt() also discards the lines still in
        // its buffer.
        if (this.writeThread != null) {
            this.writeThread.interrupt();
            this.writeThread = null;
        }
        this.writeThread = new WriteThread();
        this.writeThread.start();
    }

    /**
     * 获取可写入的A或B文件
     * 判断当前写入文件是否超过了10M，如果超过了，删除另一个文件并重新创建，然后切换到该文件继续写入，这样进行交替更新。
     */
    private void selectLogFile() {
        // First selection, or a retry after a failed open: prefer A if it is under 10485760 bytes
        // (10 MiB), else B, else empty A and start over. Example: A at 12 MiB and B at 3 MiB gives
        // B.
        if (currentFile == null || outputStream == null) {
            if (fileA.length() < 10485760L) {
                currentFile = fileA;
            } else {
                if (fileB.length() < 10485760L) {
                    currentFile = fileB;
                } else {
                    //delete a
                    String path = fileA.getAbsolutePath();
                    //noinspection ResultOfMethodCallIgnored
                    fileA.delete();
                    fileA = new File(path);
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        fileA.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    currentFile = fileA;
                }
            }
        } else {
            // With a stream open, nothing changes until the current file reaches 10 MiB. Then the
            // stream is closed, the other file is deleted and recreated empty, and writing moves
            // to it. Example: when A is full, B is emptied and becomes the current file.
            if (currentFile.length() < 10485760L) {
                return;
            }
            //flush out stream
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputStream = null;
            }
            //current is a
            if (currentFile.getAbsolutePath().equals(fileA.getAbsolutePath())) {
                String path = fileB.getAbsolutePath();
                if (fileB.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    fileB.delete();
                }
                fileB = new File(path);
                try {
                    //noinspection ResultOfMethodCallIgnored
                    fileB.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                currentFile = fileB;
            } else {
                if (currentFile.getAbsolutePath().equals(fileB.getAbsolutePath())) {
                    String path = fileA.getAbsolutePath();
                    if (fileA.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        fileA.delete();
                    }
                    fileA = new File(path);
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        fileA.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    currentFile = fileA;
                } else {
                    //delete a
                    String path = fileA.getAbsolutePath();
                    //noinspection ResultOfMethodCallIgnored
                    fileA.delete();
                    fileA = new File(path);
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        fileA.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    currentFile = fileA;
                }
            }
        }
        // This is reached only on the first selection, when no stream is open, or on a rotation. Opening in append mode
        // continues a file left from an earlier run.
        Log.i(tag, "init io : " + currentFile.getAbsolutePath());
        try {
            //避免覆盖，追加到文件结尾
            outputStream = new FileOutputStream(currentFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(String log) {
        // Empty lines, and lines arriving while enabled is false, are dropped rather than queued.
        if (!TextUtils.isEmpty(log) && enabled) {
            if (writeThread != null) {
                writeThread.enqueue(log);
            } else {
                Log.e(tag, "writeThread is null !!!");
            }
        }
    }

    @Override
    public void setAutoFlush(boolean autoFlush) {
        this.enabled = autoFlush;
    }

    @Override
    public String getFilePath() {
        return this.rootPath;
    }

    @Override
    public boolean hasPendingLogs() {
        return enabled;
    }

    @Override
    public void writeDirect(String log) {
        // Only records the root path. prepareFiles reads it once, at construction, so a later
        // value does not move A.txt and B.txt.
        rootPath = log;
    }

    @Override
    public void flush() {
        if (writeThread != null) {
            // Forces a write-out on the caller's thread. That thread then also sleeps the 500 ms
            // that flushBuffer ends with.
            writeThread.flushBuffer(true);
        } else {
            Log.e(tag, "writeThread is null !!!");
        }
    }

    private class WriteThread extends Thread {
        private boolean running = true;
        /**
         * 待写入日志的缓冲区
         */
        private List<String> buffer = new CopyOnWriteArrayList<>();

        private void clearBuffer() {
            synchronized (buffer) {
                buffer.clear();
            }
        }

        public WriteThread() {
            clearBuffer();
        }

        void enqueue(String log) {
            if (TextUtils.isEmpty(log)) {
                return;
            }
            synchronized (buffer) {
                // Each line gets a CRLF ending here, so callers pass lines without one.
                buffer.add(log + "\r\n");
            }
        }

        public void flushBuffer(boolean forceFlush) {
            synchronized (buffer) {
                // lastCheckTime of 0 means nothing has been written yet. Example: after a
                // write-out at 100 s of uptime, a line queued at 130 s is written on the first
                // pass after 160 s, up to half a second later.
                if (lastCheckTime == 0 || Math.abs(SystemClock.elapsedRealtime() - lastCheckTime) > 60 * 1000
                        || forceFlush) {
                    lastCheckTime = SystemClock.elapsedRealtime();
                    selectLogFile();
                    if (buffer.size() > 0 && outputStream != null) {
                        // The list is copy-on-write, so the loop walks a snapshot and may remove
                        // each line as it is written. A line whose write fails is still removed.
                        // enqueue waits on the same lock while a write-out runs.
                        for (String log : buffer) {
                            try {
                                //write string
                                outputStream.write(log.getBytes());
                                outputStream.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            buffer.remove(log);
                        }
                    }
                }
            }
            try {
                // The pause between passes keeps the writer loop from spinning. An interrupt ends
                // the sleep early, and run() then checks running.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void interrupt() {
            // Setting running to false and then interrupting ends run() after the current pass.
            // Queued lines not yet written are discarded.
            running = false;
            clearBuffer();
            super.interrupt();
        }

        @Override
        public void run() {
            // Thread.run() with no Runnable does nothing, so the loop below is the thread's whole
            // work.
            super.run();
            //write loop
            while (running) {
                flushBuffer(false);
            }
        }
    }

}
