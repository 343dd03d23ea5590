package com.zenvivo.android.b2c.logger.lognetcore.cache;

import java.util.List;

/**
 * Contract for a named store of log messages that can be loaded, appended to, read back, counted
 * and deleted.
 */
public interface LogCache {

    String name();

    boolean loadLogCache();

    boolean saveLogMessage(LogMessage logMessage);

    List<LogMessage> getLogMessages();

    int getSize() ;

    void delete();
}
