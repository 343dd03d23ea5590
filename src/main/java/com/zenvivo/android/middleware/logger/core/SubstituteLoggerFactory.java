/*
 * Keeps one SubstituteLogger per name, all sharing one unbounded event queue, so calls made before
 * binding are kept in order across every logger. getLogger is synchronized, so two callers asking
 * for the same new name get the same instance.
 */
package com.zenvivo.android.middleware.logger.core;

import com.zenvivo.android.middleware.logger.ILoggerFactory;
import com.zenvivo.android.middleware.logger.Logger;
import com.zenvivo.android.middleware.logger.event.SubstituteLoggingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands out substitute loggers that queue their calls until StaticLoggerBinder.bind.
 */
public class SubstituteLoggerFactory implements ILoggerFactory {
    private final Map<String, SubstituteLogger> loggers = new ConcurrentHashMap<>();
    private final LinkedBlockingQueue<SubstituteLoggingEvent> eventQueue = new LinkedBlockingQueue<>();

    @Override
    public synchronized Logger getLogger(String name) {
        SubstituteLogger logger = loggers.get(name);
        if (logger == null) {
            logger = new SubstituteLogger(name, eventQueue);
            loggers.put(name, logger);
        }
        return logger;
    }

    public List<SubstituteLogger> getLoggers() {
        // A snapshot copy: loggers created afterwards are not in the returned list.
        return new ArrayList<>(loggers.values());
    }

    public Queue<SubstituteLoggingEvent> getEventQueue() {
        return eventQueue;
    }
}
