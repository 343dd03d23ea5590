package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A static HxLog mechanism which mirrors traditional Android HxLog, including support for formatted messages.
 * <p>
 * Messages go to the {@link LogFilter}s added with {@link #addSink(LogFilter)};
 * {@link #clearSinks()} removes all of them. This implementation uses single instance of
 * {@link Logger} (private {@link #logger} static field).
 *
 */
public final class HxLog {
  /**
   * One dispatcher is shared process-wide. Sinks added here stay until clearSinks. With no sinks,
   * messages are dropped.
   */
  @NonNull private static Logger logger = new LogDispatcher();

  private HxLog() {
  }

  /**
   * Appends custom LogFilter that will log filtered HxLogs
   * into its related sink.
   *
   * @param sinkItem Sink filter.
   * @see LogFilter
   */
  public static void addSink(@NonNull LogFilter sinkItem) {
    logger.addSink(LogUtils.requireNonNull(sinkItem));
  }

  /**
   * Removes all added sinks.
   *
   * @see #addSink(LogFilter)
   */
  public static void clearSinks() {
    logger.clearSinks();
  }

  /**
   * Logs at the INFO level with {@code String#format(String, Object...)} support.
   *
   * @param message Format string.
   * @param args    Arguments.
   */
  public static void logInfo(@NonNull String message, @Nullable Object... args) {
    // String.format is applied only when at least one argument is given. A message containing %
    // and no arguments is logged as is.
    logger.logInfo(message, args);
  }

  /**
   * Logs at the DEBUG level with {@code String#format(String, Object...)} support.
   *
   * @param message Format string.
   * @param args    Arguments.
   */
  public static void logDebug(@NonNull String message, @Nullable Object... args) {
    logger.logDebug(message, args);
  }

  /**
   * Logs at the ERROR level with {@code String#format(String, Object...)} support.
   *
   * @param message Format string.
   * @param args    Arguments.
   */
  public static void logError(@NonNull String message, @Nullable Object... args) {
    // No throwable is passed, so no stack trace is appended. Callers put traces into the message
    // themselves.
    logger.logError(null, message, args);
  }
}
