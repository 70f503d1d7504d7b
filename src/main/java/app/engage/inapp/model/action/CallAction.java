package app.engage.inapp.model.action;

import app.engage.inapp.model.types.ActionType;

public class CallAction extends InAppAction {
    public final String phoneNumber;

    public CallAction(String phoneNumber) {
        super(ActionType.CALL);
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "CallAction{phoneNumber='" + phoneNumber + "'}";
    }
}
