package app.engage.inapp.model.action;

import java.util.Map;

import app.engage.inapp.model.types.ActionType;

/**
 * Tracks an event with attributes, or sets a user attribute to a value.
 */
public class TrackAction extends InAppAction {

    public enum TrackType {
        TRACK_EVENT,
        TRACK_USER_ATTRIBUTE
    }

    public final TrackType trackType;
    public final String name;
    public final Object value;
    public Map<String, Object> attributes;

    public TrackAction(TrackType trackType, String name, Object value, Map<String, Object> attributes) {
        super(ActionType.TRACK_DATA);
        this.trackType = trackType;
        this.name = name;
        this.value = value;
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "TrackAction{trackType=" + trackType + ", name='" + name + "', value=" + value + ", attributes=" + attributes + '}';
    }
}
