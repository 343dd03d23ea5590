/*
 * Keeps log messages in a file, one line per message, alongside an in-memory list of the same
 * messages. Subclasses decide how a line becomes a LogMessage through parseLogMessageContent,
 * while writing uses getLogMessageContent. loadLogCache reads existing lines into the list, and
 * saveLogMessage opens an appending writer on demand and adds one line per call. delete closes the
 * writer, removes the file and empties the list; a later save opens a new writer, so writing can
 * continue after a delete.
 */
package com.zenvivo.android.b2c.logger.lognetcore.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * log日志缓存文件
 */
public abstract class FileLogCache implements LogCache {

    private File file;
    private BufferedWriter bufferedWriter;
    /**
     * In-memory copy of every message loaded or saved since the last delete; getSize counts this
     * list, not lines in the file.
     */
    private List<LogMessage> logMessages;

    public FileLogCache(File file) {
        this(file, new ArrayList<LogMessage>());
    }

    /**
     * The list is stored as passed, not copied, so whoever supplied it sees every load, save and
     * clear. A null file throws here, so file is never null in the other methods.
     */
    public FileLogCache(File file, List<LogMessage> logMessages) {
        this.file = file;
        this.logMessages = logMessages;
        if (file == null) {
            throw new IllegalArgumentException("file is null !");
        }
    }

    @Override
    public String name() {
        return file != null ? file.getName() : "FileLogCache";
    }

    /**
     * Opens the writer once; returns true if already open, false if opening failed. The writer
     * appends, so lines already on disk are kept.
     */
    public boolean prepare() {
        if (bufferedWriter == null) {
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(file, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileWriter != null) {
                bufferedWriter = new BufferedWriter(fileWriter);
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public boolean loadLogCache() {
        if (file.exists()) {
            BufferedReader bufferedReader = createBufferedReader(file);
            if (bufferedReader != null) {
                List<LogMessage> logMessages = loadLogMessage(bufferedReader);
                if (logMessages != null && logMessages.size() > 0) {
                    this.logMessages.addAll(logMessages);
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    protected abstract LogMessage parseLogMessageContent(String logTxtLine);

    /**
     * Lines that parse to null are skipped. If a read fails part-way, the messages parsed up to
     * that point are still returned.
     */
    protected List<LogMessage> loadLogMessage(BufferedReader bufferedReader) {
        List<LogMessage> loadLogMessages = new ArrayList<>();
        String logTxtLine = null;
        try {
            logTxtLine = bufferedReader.readLine();
            while (logTxtLine != null) {
                LogMessage logMessage = parseLogMessageContent(logTxtLine);
                if (logMessage != null) {
                    loadLogMessages.add(logMessage);
                }
                logTxtLine = bufferedReader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loadLogMessages;
    }

    /**
     * Returns null when the file cannot be opened for reading, and loadLogCache then returns
     * false.
     */
    private BufferedReader createBufferedReader(File file) {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileReader != null) {
            bufferedReader = new BufferedReader(fileReader);
        }
        return bufferedReader;
    }

    @Override
    public boolean saveLogMessage(LogMessage logMessage) {
        // prepare's result is not used directly; a null writer afterwards means opening failed.
        prepare();
        if (bufferedWriter != null) {
            logMessages.add(logMessage);
            try {
                bufferedWriter.write(logMessage.getLogMessageContent());
                bufferedWriter.newLine();
                // Flushing after every line puts each message in the file even if close is never
                // called.
                bufferedWriter.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public List<LogMessage> getLogMessages() {
        // Callers get a new list, so changing it does not touch the cache's own list.
        List<LogMessage> logMessages = new ArrayList<>();
        if (this.logMessages != null && this.logMessages.size() > 0) {
            logMessages.addAll(this.logMessages);
        }
        return logMessages;
    }

    @Override
    public int getSize() {
        return logMessages.size();
    }

    @Override
    public void delete() {
        // The writer is closed first so the file is not held open while it is removed, and so
        // prepare reopens a fresh writer on the next save.
        close();
        if (file.exists()) {
            file.delete();
        }
        logMessages.clear();
    }

    public void close() {
        if (bufferedWriter != null) {
            try {
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the field is what lets prepare open the writer again later.
            bufferedWriter = null;
        }
    }


}
