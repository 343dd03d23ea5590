/*
 * Prints each message to Android's system log at the given severity, using the tag "NO_TAG" when
 * none is given.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AndroidLogPrinter implements LogPrinter {

  @Override
  public void log(int severity, @Nullable String tag, @NonNull String message) {
    LogUtils.requireNonNull(message);
    tag = tag != null ? tag: "NO_TAG";
    Log.println(severity, tag, message);
  }
}
