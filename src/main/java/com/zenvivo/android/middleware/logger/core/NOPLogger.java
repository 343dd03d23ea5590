/*
 * Logger whose every method has an empty body, so calls are discarded with no formatting or
 * output. NOP_LOGGER is a shared instance named "NOP". The protected constructor leaves creating
 * other instances to subclasses and this package.
 */
package com.zenvivo.android.middleware.logger.core;

public class NOPLogger extends NamedLoggerBase {

    public static final NOPLogger NOP_LOGGER = new NOPLogger("NOP");

    protected NOPLogger(String name) {
        super(name);
    }

    @Override
    public void v(String parentName, String format, Object arg1, Object arg2) {

    }

    @Override
    public void d(String parentName, String msg) {

    }

    @Override
    public void d(String parentName, String format, Object arg1) {

    }

    @Override
    public void d(String parentName, String format, Object arg1, Object arg2) {

    }

    @Override
    public void d(String parentName, String format, Object... arguments) {

    }

    @Override
    public void i(String parentName, String format, Object arg1, Object arg2) {

    }

    @Override
    public void w(String parentName, String msg) {

    }

    @Override
    public void w(String parentName, String format, Object arg1, Object arg2) {

    }

    @Override
    public void e(String parentName, String format, Object arg1, Object arg2) {

    }
}
