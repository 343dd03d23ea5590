/*
 * Four tracked user actions, each with a lowercase label and a fixed numeric code from 1 to 4.
 */
package cbas.api.event;

public enum EventAction {
    SHOW("show", 1), CLICK("click", 2), STAY("stay", 3), SLIDE("slide", 4);

    private final String label;
    private final int code;

    EventAction(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}
