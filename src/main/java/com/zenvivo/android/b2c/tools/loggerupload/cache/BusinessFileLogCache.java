/*
 * A file-backed log cache that rebuilds each stored line as a BusinessLogMessage through
 * BusinessLogMessage.parse.
 */
package com.zenvivo.android.b2c.tools.loggerupload.cache;

import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.LogMessage;
import com.zenvivo.android.b2c.tools.loggerupload.logmessage.BusinessLogMessage;

import java.io.File;

public class BusinessFileLogCache extends FileLogCache {

    public BusinessFileLogCache(File saveFile) {
        super(saveFile);
    }

    @Override
    protected LogMessage parseLogMessageContent(String logMessageContent) {
        return BusinessLogMessage.parse(logMessageContent);
    }

}
