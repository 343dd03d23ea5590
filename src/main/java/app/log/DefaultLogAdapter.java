package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * LogAdapter that forwards all logs to the current default LogSink returned by LogManager.getInstance().getSink().
 */
public class DefaultLogAdapter implements LogFilter {

  @NonNull private final LogSink delegate;

  /**
   * Creates a new DefaultLogAdapter that forwards all logs to the current default LogSink.
   */
  public DefaultLogAdapter() {
    // The sink is read once here. Later changes to the manager's sink do not reach this adapter.
    this.delegate = LogManager.getInstance().getSink();
  }

  /**
   * Creates a new LogAdapter with a delegate LogSink.
   *
   * @param delegate the delegate LogSink.
   */
  public DefaultLogAdapter(@NonNull LogSink delegate) {
    this.delegate = LogUtils.requireNonNull(delegate);
  }

  /**
   * No filtering: every severity and tag is passed to the delegate.
   */
  @Override public boolean isLoggable(int severity, @Nullable String tag) {
    return true;
  }

  @Override public void log(int severity, @Nullable String tag, @NonNull String message) {
    delegate.log(severity, tag, message);
  }
}
