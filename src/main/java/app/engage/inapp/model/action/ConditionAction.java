package app.engage.inapp.model.action;

import java.util.List;

import app.engage.inapp.model.types.ActionType;

/**
 * Runs the actions of each block whose filter the widget's value matches.
 */
public class ConditionAction extends InAppAction {
    public final int widgetId;
    public final List<ConditionBlock> conditions;

    public ConditionAction(int widgetId, List<ConditionBlock> conditions) {
        super(ActionType.CONDITION);
        this.widgetId = widgetId;
        this.conditions = conditions;
    }

    @Override
    public String toString() {
        return "ConditionAction{widgetId=" + widgetId + ", conditions=" + conditions + '}';
    }
}
