/*
 * A reflective event bus. register scans a target's class and superclasses for one-parameter
 * Subscribe methods and stores them under that target. post walks every registered target and, for
 * each method whose parameter type accepts the event, schedules it through ScheduleHelper on the
 * thread the annotation names. deliver checks registration again before invoking, so an unregister
 * also cancels deliveries that are still pending.
 */
package com.evtanix.yuqing.schedule;

import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.schedule.mode.ThreadModes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's event bus: objects register, and each posted event is handed to every
 * {@link Subscribe} method whose parameter type it fits, on the thread the annotation names.
 */
public class Scheduler {

    private final ThreadModes threadModes;
    /**
     * Keyed by the target object itself. A ConcurrentHashMap, so post can iterate while targets
     * register or unregister.
     */
    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();

    public Scheduler(ThreadModes threadModes) {
        this.threadModes = threadModes;
    }

    public void register(Object target) {
        // A second register of the same target is ignored, so its methods are never listed twice.
        if (target == null || subscribers.containsKey(target)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        // Walks up to, but not including, Object, so inherited subscriber methods are found too.
        // getDeclaredMethods includes private methods, which is why setAccessible follows.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Annotated methods with zero or several parameters are skipped.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        subscribers.put(target, methods);
    }

    public void unregister(Object target) {
        if (target != null) {
            subscribers.remove(target);
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
            Object target = entry.getKey();
            for (Method method : entry.getValue()) {
                // isInstance also accepts subtypes, so a method taking Object receives every
                // event.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    // Each matching method is scheduled separately, so one event can reach several
                    // methods on different threads.
                    ScheduleHelper.schedule(null, method.getAnnotation(Subscribe.class).thread(),
                            () -> deliver(target, method, event));
                }
            }
        }
    }

    private void deliver(Object target, Method method, Object event) {
        // A target unregistered after the post but before delivery no longer receives it.
        if (!subscribers.containsKey(target)) {
            return;
        }
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            // Reflection failures are rethrown unchecked. For a subscriber that throws, the cause
            // is the subscriber's own exception rather than the reflection wrapper.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("subscriber " + method + " failed", e.getCause());
        }
    }
}
