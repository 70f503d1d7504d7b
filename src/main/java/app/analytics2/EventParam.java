package app.analytics2;

/**
 * One key/value field of a BI event.
 */
public class EventParam {
    public String key;
    public String value;

    public EventParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
