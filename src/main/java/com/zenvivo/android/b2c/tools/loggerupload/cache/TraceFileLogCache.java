/*
 * A file-backed log cache that rebuilds each stored line as a TraceLogMessage through
 * TraceLogMessage.parse.
 */
package com.zenvivo.android.b2c.tools.loggerupload.cache;

import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.LogMessage;
import com.zenvivo.android.b2c.tools.loggerupload.logmessage.TraceLogMessage;

import java.io.File;

public class TraceFileLogCache extends FileLogCache {

    public TraceFileLogCache(File saveFile) {
        super(saveFile);
    }

    @Override
    protected LogMessage parseLogMessageContent(String logMessageContent) {
        return TraceLogMessage.parse(logMessageContent);
    }

}
