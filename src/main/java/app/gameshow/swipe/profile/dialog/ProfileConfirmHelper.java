/*
 * Shows a non-cancelable two-button confirmation built from the stored popup type, title and span
 * attributes. The primary button marks the helper as selected and passes the flag given to
 * showDialog to selectionCallBack. The secondary button uses whatever clickListener the caller set
 * before showDialog, and dismissDialog closes the dialog if it is showing.
 */
package app.gameshow.swipe.profile.dialog;

import android.view.View;

import app.domain.PopupType;
import app.popup.SkippableAlertDialog;

import com.draviria.joyride.game.gameshow.swipe.views.SwipeViewSelectionCallBack;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;

import java.util.Map;

public class ProfileConfirmHelper{

    public String title;
    public PopupType context;
    public boolean selected;
    public Map<String, BaseSpanAttr> spanAttributes;
    public SkippableAlertDialog.Builder dialog;
    public View.OnClickListener clickListener;
    public SwipeViewSelectionCallBack selectionCallBack;

    public ProfileConfirmHelper(PopupType context, String title, Map<String, BaseSpanAttr> spanAttributes) {
        this.title = title;
        this.context = context;
        this.spanAttributes = spanAttributes;
    }

    /**
     * selectionCallBack is called without a null check when the primary button is tapped, so it
     * has to be set before then.
     */
    public void showDialog(final boolean flag) {


        // Each showing starts unselected, so isSelected only reflects a primary tap on the latest
        // dialog.
        selected = false;
        dialog = new SkippableAlertDialog.Builder(context, title, "");
        dialog.primaryButtonText = "Yes, I'm Sure";
        dialog.secondaryButtonText = "Try Again";
        dialog.cancelable = false;
        dialog.spanAttrs = this.spanAttributes;
        dialog.primaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = true;
                selectionCallBack.onSelected(flag);
            }
        };
        dialog.dismissOnPrimaryClick = true;
        // The secondary listener is captured here, so changing clickListener later has no effect
        // on an open dialog.
        dialog.secondaryClickListener = clickListener;
        dialog.showAsync();
    }

    public boolean isSelected() {
        return selected;
    }

    public void dismissDialog() {
        // Safe to call before any dialog was built, or after it was closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
