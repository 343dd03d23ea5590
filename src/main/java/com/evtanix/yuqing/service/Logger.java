package com.evtanix.yuqing.service;

import android.content.Context;

import com.evtanix.yuqing.log.LogApi;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.logging.LogApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's service container: each service interface is registered with its implementation
 * class, which is created on first lookup and then shared. It also hands out the application
 * context and the log.
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    private final Map<Class<?>, Class<?>> registry = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public static Logger getServiceRegistry() {
        return INSTANCE;
    }

    public static Context getContext() {
        return LogApplication.getAppContext();
    }

    public static LogApi getLogger() {
        return RouterLogger.getInstance();
    }

    /**
     * A later registration of the same interface replaces the earlier one and drops the instance
     * made from it.
     */
    public <T> void register(Class<T> service, Class<? extends T> implementation) {
        registry.put(service, implementation);
        services.remove(service);
    }

    /**
     * Returns null when the interface was never registered.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> service) {
        Object instance = services.get(service);
        if (instance == null) {
            Class<?> implementation = registry.get(service);
            if (implementation == null) {
                return null;
            }
            try {
                instance = implementation.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + implementation, e);
            }
            services.put(service, instance);
        }
        return (T) instance;
    }
}
