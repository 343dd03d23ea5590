/*
 * Hands log messages to an Android Handler so they are processed on that Handler's Looper thread.
 * The nested CsvFileHandler is a Handler that appends each message's text to a rolling set of CSV
 * files in one folder. log packs the severity and the message into a Message and leaves the tag
 * out. handleMessage reads the text back from the Message's obj and chooses the target file again
 * for every message.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * LogPrinter that passes each message to a {@link Handler}, so the message is handled on the
 * thread of that Handler's {@link Looper}.
 */
public class HandlerLogger implements LogPrinter {

  @NonNull private final Handler handler;

  public HandlerLogger(@NonNull Handler handler) {
    this.handler = LogUtils.requireNonNull(handler);
  }

  @Override
  public void log(int severity, @Nullable String tag, @NonNull String message) {
    LogUtils.requireNonNull(message);
    // The severity goes into Message.what and the text into obj; the tag is not passed on.
    handler.sendMessage(handler.obtainMessage(severity, message));
  }


  /**
   * Appends each message to HX_CBAS_&lt;n&gt;.csv in the given folder, starting a new file
   * once the latest one has reached maxBytes.
   */
  static class CsvFileHandler extends Handler {
    /**
     * Used as the folder path for the log files, not as a log tag.
     */
    @NonNull private final String tag;
    private final int maxBytes;

    CsvFileHandler(@NonNull Looper looper, @NonNull String tag, int maxBytes) {
      super(LogUtils.requireNonNull(looper));
      this.tag = LogUtils.requireNonNull(tag);
      this.maxBytes = maxBytes;
    }

    /**
     * Example: with HX_CBAS_0.csv and HX_CBAS_1.csv present and maxBytes 1024, a 500-byte _1 is
     * reused and a 1024-byte _1 makes it return _2; an empty folder gives _0. The folder is
     * created first if it does not exist.
     */
    private File resolveLogFile(@NonNull String tag) {
      LogUtils.requireNonNull(tag);
      String fileName = "HX_CBAS";
      File dir = new File(tag);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      File newestLogFile = null;
      File newLogFile = null;
      int index = 0;
      newLogFile = new File(dir, String.format("%s_%s.csv", fileName, index));
      while (newLogFile.exists()) {
        newestLogFile = newLogFile;
        newLogFile = new File(dir, String.format("%s_%s.csv", fileName, ++index));
      }
      if (newestLogFile != null) {
        if (newestLogFile.length() >= maxBytes) {
          return newLogFile;
        } else {
          return newestLogFile;
        }
      }
      return newLogFile;
    }

    private  void writeLine(@NonNull FileWriter fos, @NonNull String msg) throws IOException {
      LogUtils.requireNonNull(fos);
      LogUtils.requireNonNull(msg);
      // The text is appended exactly as given; no line break is added.
      fos.append(msg);
    }

    @Override public void handleMessage(@NonNull Message msg) {
      String content = (String) msg.obj;
      File logFile = resolveLogFile(tag);
      FileWriter fos = null;
      try {
        // The writer opens in append mode and closes after each message, so the size check runs
        // fresh every time.
        fos = new FileWriter(logFile, true);
        writeLine(fos, content);
        fos.flush();
        fos.close();
      } catch (IOException e) {
        // If opening failed, the exception is dropped and the message is lost; if a later step
        // failed, flush and close run again and a second failure becomes a RuntimeException.
        if (fos != null) {
          try {
            fos.flush();
            fos.close();
          } catch (IOException ex) {
            throw new RuntimeException(ex);
          }
        }
      }
    }
  }
}
