/*
 * Package-private root of the loggers here. It stores the name that AndroidNameLogger uses as its
 * Android tag or console prefix.
 */
package com.zenvivo.android.middleware.logger.core;

import com.zenvivo.android.middleware.logger.Logger;

import java.io.Serializable;

abstract class NamedLoggerBase implements Logger, Serializable {

    protected String name;

    public NamedLoggerBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
