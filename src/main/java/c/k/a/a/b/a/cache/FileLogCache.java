/*
 * Keeps log messages both in a list in memory and as one line each in a file, with subclasses
 * turning a line back into a message in parseLogMessageContent. saveLogMessage opens an appending
 * writer through prepare when none is open, adds the message to the list, then writes its content
 * and a newline and flushes. loadLogCache appends every parsed line of the file to that same list.
 * close drops the writer so the next save reopens it, and delete also removes the file and empties
 * the list.
 */
package c.k.a.a.b.a.cache;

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
 * 基于File的日志缓存，负责写入日志到文件。
 */
public abstract class FileLogCache implements LogCache {

    public static final String NAME = "FileLogCache";
    private BufferedWriter bufferedWriter;
    private File file;
    /**
     * Holds every message written or loaded, and getSize counts it; the two-argument constructor
     * keeps the caller's list itself rather than a copy.
     */
    private List<LogMessage> logMessages;

    public FileLogCache(File file) {
        this(file, new ArrayList<LogMessage>());
    }

    public FileLogCache(File file, List<LogMessage> logMessages) {
        this.file = file;
        this.logMessages = logMessages;

        if (file == null) {
            throw new IllegalArgumentException("file is null !");
        }
    }

    @Override
    public void delete() {
        // Closing first releases the writer before the file is removed. Because the field is then
        // null, a later save opens a new file at the same path through prepare.
        close();

        if (file.exists()) {
            file.delete();
        }
        logMessages.clear();
    }

    @Override
    public void close() {
        if (bufferedWriter != null) {
            try {
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Clearing the field makes the next prepare open a new writer, which appends to the
            // file.
            bufferedWriter = null;
        }
    }

    @Override
    public List<LogMessage> getLogMessages() {
        // A new list is returned so callers can iterate while more messages are saved; the message
        // objects themselves are shared.
        List<LogMessage> cloneLogMessages = new ArrayList<>();

        if (logMessages != null && logMessages.size() > 0) {
            cloneLogMessages.addAll(logMessages);
        }
        return cloneLogMessages;
    }

    @Override
    public int getSize() {
        return logMessages.size();
    }

    @Override
    public boolean loadLogCache() {

        if (file.exists()) {
            BufferedReader bufferedReader = createBufferedReader(file);

            if (bufferedReader != null) {
                List<LogMessage> loadedLogMessages = loadLogMessage(bufferedReader);

                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // True only when at least one line parsed to a message; an empty file, or one
                // whose lines all parse to null, returns false.
                if (loadedLogMessages != null && loadedLogMessages.size() > 0) {
                    logMessages.addAll(loadedLogMessages);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops at end of stream and skips lines that parse to null; an IOException ends reading and
     * keeps what was parsed before it.
     */
    protected List<LogMessage> loadLogMessage(BufferedReader bufferedReader) {
        List<LogMessage> logMessages = new ArrayList<>();

        try {
            String logMessageContent = bufferedReader.readLine();

            while (logMessageContent != null) {
                LogMessage logMessage = parseLogMessageContent(logMessageContent);

                if (logMessage != null) {
                    logMessages.add(logMessage);
                }

                logMessageContent = bufferedReader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return logMessages;
    }

    @Override
    public String name() {

        if (file != null) {
            return file.getName();
        }
        return NAME;
    }

    protected abstract LogMessage parseLogMessageContent(String logMessageContent);

    /**
     * True when a writer was already open or has just been opened, false when the file cannot be
     * opened for appending.
     */
    public boolean prepare() {

        if (bufferedWriter == null) {
            FileWriter fileWriter = null;

            try {
                // FileWriter is opened in append mode, so opening it keeps whatever the file
                // already held.
                fileWriter = new FileWriter(file, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (fileWriter != null) {
                bufferedWriter = new BufferedWriter(fileWriter);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean saveLogMessage(LogMessage logMessage) {
        prepare();

        if (bufferedWriter != null) {
            // The message joins the list before the write, so it stays counted even when writing
            // throws and false is returned.
            logMessages.add(logMessage);

            try {
                bufferedWriter.write(logMessage.getLogMessageContent());
                bufferedWriter.newLine();
                bufferedWriter.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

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
}
