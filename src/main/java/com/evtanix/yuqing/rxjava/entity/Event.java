/*
 * Base class for bus events; the package-private constructor limits subclasses to this package.
 */
package com.evtanix.yuqing.rxjava.entity;

import java.lang.reflect.InvocationTargetException;

public abstract class Event {

    Event() {
    }

    public void throwRuntimeException(String message, InvocationTargetException e) {
        throwRuntimeException(message, e.getCause());
    }

    /**
     * Unwraps one extra level: if an exception wraps an IOException, the result has the message
     * plus the IOException's message and the IOException as its cause.
     */
    public void throwRuntimeException(String message, Throwable cause) {
        Throwable realCause = cause.getCause();
        if (realCause != null) {
            throw new RuntimeException(message + ": " + realCause.getMessage(), realCause);
        } else {
            throw new RuntimeException(message + ": " + cause.getMessage(), cause);
        }
    }
}
