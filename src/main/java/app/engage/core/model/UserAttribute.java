package app.engage.core.model;

/**
 * A tracked user attribute: its name, value as text, the value's data type and when it was
 * tracked (ms).
 */
public class UserAttribute {
    public String name;
    public String value;
    public String dataType;
    public long lastTrackedTime;

    public UserAttribute(String name, String value, String dataType, long lastTrackedTime) {
        this.name = name;
        this.value = value;
        this.dataType = dataType;
        this.lastTrackedTime = lastTrackedTime;
    }

    @Override
    public String toString() {
        return "{name: " + name + ", value: " + value + ", dataType: " + dataType
                + ", lastTrackedTime: " + lastTrackedTime + "}";
    }
}
