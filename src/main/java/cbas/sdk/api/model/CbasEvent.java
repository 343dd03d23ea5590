/*
 * Holds one tracked event: the client type it belongs to, its event id, its action, its parameter
 * map and a flag. Every field is final, but the map is kept and returned as passed.
 */
package cbas.sdk.api.model;

import cbas.api.event.EventAction;

import java.util.Map;

/**
 * One tracked event of the client registered as type: its oid, action and parameters.
 */
public final class CbasEvent {
    /**
     * The number ConfigProcessor.initialize returned for the client that should record this event.
     */
    private final int type;
    private final String eventId;
    private final EventAction action;
    private final Map<String, Object> params;
    private final boolean extra;

    public CbasEvent(int type, String eventId, EventAction action, Map<String, Object> params, boolean extra) {
        this.type = type;
        this.eventId = eventId;
        this.action = action;
        this.params = params;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public String getEventId() {
        return eventId;
    }

    public EventAction getAction() {
        return action;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean getExtra() {
        return extra;
    }
}
