package app.engage.inapp.model.action;

import java.util.Map;

import app.engage.inapp.model.types.ActionType;

/**
 * Handed to the app as it is, with the campaign's key-value pairs.
 */
public class CustomAction extends InAppAction {
    public final Map<String, Object> keyValuePairs;

    public CustomAction(Map<String, Object> keyValuePairs) {
        super(ActionType.CUSTOM);
        this.keyValuePairs = keyValuePairs;
    }

    @Override
    public String toString() {
        return "CustomAction{keyValuePairs=" + keyValuePairs + '}';
    }
}
