/*
 * Mutable public statics: a login-page flag and two strings, defaulting to false and null.
 */
package com.evtanix.yuqing.constants;

public class RnBasicContants {

    public static boolean RnShowLoginPage;
    public static String RnBasicInfo;
    public static String RnBasicPageName;
}
