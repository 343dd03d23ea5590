/*
 * Global upload settings: base address plus a switch, off by default.
 */
package com.evtanix.yuqing.stat.upload;

public class StatConfig {
  public static String baseUrl = "https://stats.example/razor/index.php?";
  public static boolean enabled = false;
}
