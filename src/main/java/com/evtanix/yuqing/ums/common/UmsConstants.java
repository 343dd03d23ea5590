/*
 * Holds a mutable base statistics URL and a static debug flag.
 */
package com.evtanix.yuqing.ums.common;

public class UmsConstants {
    public static String preUrl = "https://stats.example/razor/index.php?";
    public static boolean DebugMode;
}
