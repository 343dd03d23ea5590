package cbas.sdk.api.model;

/**
 * A "dawn" detail event. The agent does not handle it yet.
 */
public final class DawnEvent {
}
