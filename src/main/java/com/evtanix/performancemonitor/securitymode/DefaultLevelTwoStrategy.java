package com.evtanix.performancemonitor.securitymode;

/**
 * The default level-two step: deletes the paths it was given.
 */
public class DefaultLevelTwoStrategy extends AStrategy {
}
