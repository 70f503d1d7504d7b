package app.engage.inapp.model.action;

import org.json.JSONObject;

import java.util.List;

/**
 * One filter on a widget's value and the actions to run when it matches.
 */
public class ConditionBlock {
    public final JSONObject filter;
    public final List<InAppAction> actions;

    public ConditionBlock(JSONObject filter, List<InAppAction> actions) {
        this.filter = filter;
        this.actions = actions;
    }
}
