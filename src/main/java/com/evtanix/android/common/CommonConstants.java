package com.evtanix.android.common;

/**
 * Constants shared by the push transport.
 */
public class CommonConstants {

    /**
     * Charsets of the push protocol's text and data sections.
     */
    public static final class ProtocalDef {
        public static final String CHARSET_UTF8 = "UTF-8";
        public static final String CHARSET_GB2312 = "GB2312";
    }
}
