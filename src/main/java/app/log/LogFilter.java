/*
 * Sink contract: log writes one message, and isLoggable decides per severity and tag whether log
 * is called.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogFilter {

  void log(int severity, @Nullable String tag, @NonNull String message);

  boolean isLoggable(int severity, @Nullable String tag);
}
