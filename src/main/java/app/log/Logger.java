/*
 * Logging contract: info, debug and error calls with optional format arguments, error with an
 * optional throwable, plus adding and clearing sinks.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * HxLog API.
 *
 */
public interface Logger {

  void logInfo(@NonNull String message, @Nullable Object... args);

  void logDebug(@NonNull String message, @Nullable Object... args);

  void logError(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

  void addSink(@NonNull LogFilter sink);

  void clearSinks();
}
