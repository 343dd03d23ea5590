/*
 * Static string, stack-trace and level-name helpers shared by the logging classes.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * Static helpers, not intended to be used by library consumers.
 *
 */
final class LogUtils {

  /**
   * True when the contents differ; the same reference counts as equal, and exactly one null counts
   * as different.
   */
  static boolean differs(CharSequence s1, CharSequence s2) {
    if (s1 == s2) {
      return false;
    }

    if (s1 == null || s2 == null || s1.length() != s2.length()) {
      return true;
    }

    return !contentEquals(s1, s2);
  }

  static String stackTraceString(Throwable tr) {
    if (tr == null) {
      return "";
    }

    // No stack trace when any cause is an UnknownHostException.
    Throwable t = tr;
    while (t != null) {
      if (t instanceof UnknownHostException) {
        return "";
      }
      t = t.getCause();
    }

    // The trace is printed into an in-memory writer and returned as text.
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    tr.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }

  static boolean isEmpty(CharSequence str) {
    return str == null || str.length() == 0;
  }

  /**
   * This is only called after the lengths match, so charAt on s2 stays in range; two Strings use
   * equals and other types compare char by char.
   */
  private static boolean contentEquals(CharSequence s1, CharSequence s2) {
    if (s1 instanceof String && s2 instanceof String) {
      return s1.equals(s2);
    }

    for (int i = 0; i < s1.length(); i++) {
      if (s1.charAt(i) != s2.charAt(i)) {
        return false;
      }
    }
    return true;
  }

  // Returns the argument as it is; null is not checked.
  @NonNull
  static <T> T requireNonNull(T obj) {
    return obj;
  }

  @NonNull
  static String levelName(int level) {
    // Maps the android.util.Log level constants to names; any other value gives "UNKNOWN".
    switch (level) {
      case Log.ASSERT:
        return "ASSERT";
      case Log.DEBUG:
        return "DEBUG";
      case Log.VERBOSE:
        return "VERBOSE";
      case Log.INFO:
        return "INFO";
      case Log.WARN:
        return "WARN";
      case Log.ERROR:
        return "ERROR";
      default:
        return "UNKNOWN";
    }
  }
}
