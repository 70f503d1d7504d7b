package app.engage.inapp.model.action;

import java.util.Map;

import app.engage.inapp.model.types.ActionType;
import app.engage.inapp.model.types.NavigationType;

/**
 * Opens the target: a class name, a deep link or a web address, with params added.
 */
public class NavigationAction extends InAppAction {
    public final NavigationType navigationType;
    public final String target;
    public final Map<String, Object> params;

    public NavigationAction(NavigationType navigationType, String target, Map<String, Object> params) {
        super(ActionType.NAVIGATE);
        this.navigationType = navigationType;
        this.target = target;
        this.params = params;
    }

    @Override
    public String toString() {
        return "NavigationAction{navigationType=" + navigationType + ", target='" + target + "', params=" + params + '}';
    }
}
