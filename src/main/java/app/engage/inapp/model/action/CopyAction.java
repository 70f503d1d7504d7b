package app.engage.inapp.model.action;

import app.engage.inapp.model.types.ActionType;

/**
 * Copies the text to the clipboard under the label.
 */
public class CopyAction extends InAppAction {
    public final String text;
    public final String label;

    public CopyAction(String text, String label) {
        super(ActionType.COPY_TO_CLIPBOARD);
        this.text = text;
        this.label = label;
    }

    @Override
    public String toString() {
        return "CopyAction{text='" + text + "', label='" + label + "'}";
    }
}
