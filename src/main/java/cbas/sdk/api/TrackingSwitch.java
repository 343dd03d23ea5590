package cbas.sdk.api;

/**
 * ON writes each recorded event to the SDK's debug log as well.
 */
public enum TrackingSwitch {
    ON, OFF
}
