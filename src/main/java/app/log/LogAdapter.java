package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * LogAdapter is a wrapper around a {@link LogSink} that implements the {@link LogFilter} interface.
 * It forwards every log to the delegate LogSink.
 */
public class LogAdapter implements LogFilter {

  /**
   * Behaves the same as DefaultLogAdapter built with an explicit sink.
   */
  @NonNull private final LogSink delegate;

  /**
   * Creates a new LogAdapter with a delegate LogSink.
   *
   * @param delegate the delegate LogSink.
   */
  public LogAdapter(@NonNull LogSink delegate) {
    this.delegate = LogUtils.requireNonNull(delegate);
  }

  /**
   * Never filters, so every message reaches the delegate.
   */
  @Override public boolean isLoggable(int severity, @Nullable String tag) {
    return true;
  }

  @Override public void log(int severity, @Nullable String tag, @NonNull String message) {
    delegate.log(severity, tag, message);
  }
}
