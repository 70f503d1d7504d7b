package app.engage.inapp.model.action;

import app.engage.inapp.model.types.ActionType;

public class ShareAction extends InAppAction {
    public final String text;

    public ShareAction(String text) {
        super(ActionType.SHARE);
        this.text = text;
    }

    @Override
    public String toString() {
        return "ShareAction{text='" + text + "'}";
    }
}
