package app.engage.inapp.model.action;

import app.engage.inapp.model.types.ActionType;

/**
 * One action of an in-app campaign; the subclass carries its data.
 */
public class InAppAction {
    public final ActionType actionType;

    public InAppAction(ActionType actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        return "InAppAction{actionType=" + actionType + '}';
    }
}
