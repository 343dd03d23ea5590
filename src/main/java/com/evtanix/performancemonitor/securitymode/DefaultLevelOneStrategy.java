package com.evtanix.performancemonitor.securitymode;

/**
 * The default level-one step: deletes the paths it was given.
 */
public class DefaultLevelOneStrategy extends AStrategy {
}
