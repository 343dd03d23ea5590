/*
 * Output target that receives one message with its severity and optional tag.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogPrinter {

  void log(int severity, @Nullable String tag, @NonNull String message);
}
