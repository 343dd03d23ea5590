package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * HxLog consumer, abstracts the issue of printing HxLog messages from receiving
 * them.
 */
public interface LogSink {

  /**
   * Severity uses the android.util.Log level constants.
   */
  void log(int severity, @Nullable String tag, @NonNull String message);
}
