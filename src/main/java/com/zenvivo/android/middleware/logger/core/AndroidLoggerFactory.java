/*
 * Caches one AndroidNameLogger per name and gives each new logger the threshold passed to the
 * constructor. getLogger is synchronized, so concurrent first calls for a name share one instance.
 */
package com.zenvivo.android.middleware.logger.core;

import com.zenvivo.android.middleware.logger.ILoggerFactory;
import com.zenvivo.android.middleware.logger.Logger;
import com.zenvivo.android.middleware.logger.event.Level;

import java.util.HashMap;
import java.util.Map;

public class AndroidLoggerFactory implements ILoggerFactory {

    private Level level;
    private Map<String, AndroidNameLogger> androidNameLoggerMap;

    public AndroidLoggerFactory(Level level) {
        this.level = level;
        androidNameLoggerMap = new HashMap<String, AndroidNameLogger>();
    }

    @Override
    public synchronized Logger getLogger(String name) {
        AndroidNameLogger newInstance = androidNameLoggerMap.get(name);
        if (newInstance == null) {
            newInstance = new AndroidNameLogger(name);
            // The threshold is applied only when a logger is created. Loggers already in the map
            // keep theirs.
            newInstance.setLevel(level);
            androidNameLoggerMap.put(name, newInstance);
        }
        return newInstance;
    }
}
