/*
 * Output step of a named logger. It receives a level already filtered by the caller, the caller's
 * parentName and a formatted tuple, and writes them out.
 */
package com.zenvivo.android.middleware.logger.core;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;
import com.zenvivo.android.middleware.logger.event.Level;

public interface WriteAbleLogger {

    void write(Level level, String parentName, FormattingTuple ft);
}
