package app.engage.inapp.model.action;

import app.engage.inapp.model.types.ActionType;

public class SmsAction extends InAppAction {
    public final String number;
    public final String body;

    public SmsAction(String number, String body) {
        super(ActionType.SMS);
        this.number = number;
        this.body = body;
    }

    @Override
    public String toString() {
        return "SmsAction{number='" + number + "', body='" + body + "'}";
    }
}
