package app.engage.inapp.model.action;

import java.util.List;

import app.engage.inapp.model.types.ActionType;

/**
 * Reads the user's input from a widget and passes it to the nested actions.
 */
public class UserInputAction extends InAppAction {

    public enum UserInputType {
        RATING
    }

    public final UserInputType inputType;
    public final int widgetId;
    public final List<InAppAction> actions;

    public UserInputAction(UserInputType inputType, int widgetId, List<InAppAction> actions) {
        super(ActionType.USER_INPUT);
        this.inputType = inputType;
        this.widgetId = widgetId;
        this.actions = actions;
    }

    @Override
    public String toString() {
        return "UserInputAction{inputType=" + inputType + ", widgetId=" + widgetId + ", actions=" + actions + '}';
    }
}
