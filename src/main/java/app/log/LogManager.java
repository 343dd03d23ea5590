package app.log;

import androidx.annotation.NonNull;

/**
 * Hands out the default sink of the SDK log: the Android log.
 */
public final class LogManager {
  private static final LogManager INSTANCE = new LogManager();
  private final LogPrinter printer = new AndroidLogPrinter();

  private LogManager() {
  }

  @NonNull
  public static LogManager getInstance() {
    return INSTANCE;
  }

  @NonNull
  public LogSink getSink() {
    return printer::log;
  }
}
