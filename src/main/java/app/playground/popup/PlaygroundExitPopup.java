/*
 * Builds and shows the "Exit Game?" confirmation with one "Yes" button. Confirming runs
 * exitRunnable through a PlaygroundExitAction and closes the dialog. Cancelling with the
 * fragment's cancel listener or its back button runs cancelRunnable through
 * PlaygroundExitPopupCallbacks. The caller chooses the popup type, which drives the button
 * identifier, and passes the info data straight to the fragment.
 */
package app.playground.popup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.domain.PopupType;
import localization.TranslationCache;
import app.popup.actions.PopupDialogFragment;
import app.text.Formatter;
import kotlin.jvm.internal.Intrinsics;

public final class PlaygroundExitPopup {

    public final void show(FragmentActivity activity, PopupType dialogType,
                           Runnable exitRunnable,
                           Runnable cancelRunnable,
                           Map<String, Object> infoData) {
        // activity and dialogType must be non-null. exitRunnable, cancelRunnable and infoData are
        // not checked here.
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        if (dialogType == null) {
            Intrinsics.checkParameterIsNotNull(null, "dialogType");
            throw null;
        }
        JRDialogDataModel dialogData = new JRDialogDataModel();
        PopupDialogFragment dialog = PopupDialogFragment.Companion.newInstance(dialogData);
        // The outside cancel button is shown while the inner cancel button is hidden, so the user
        // can still back out without confirming.
        dialogData.setOutsideCancelButtonVisible(true);
        dialogData.setCancelButtonVisible(false);
        dialogData.setTitleSeparatorVisible(true);
        dialogData.setTitle(TranslationCache.translateOrDefault("PlaygroundExitPopup_Title_Label", "Exit Game?").toString());
        dialogData.setSubtitle(TranslationCache.translateOrDefault("PlaygroundExitPopup_Body_Label", "We will submit your current score").toString());
        dialogData.setTitleSeparatorVisible(true);
        JRPopupActionItem item = new JRPopupActionItem();
        item.setActionButtonType(JRPopupActionItem.ActionButtonType.solid);
        item.setActionButtonText("Yes");
        // For example, a type prefix P gives the identifier built from P and "_Yes_Button".
        item.setIdentifier(Formatter.format(dialogType.getIdentifierPrefix(), "_Yes_Button"));
        item.setActionButtonColor(R.color.joyride_pink);
        item.setActionButtonTextColor(R.color.white);
        item.setJrAction(new PlaygroundExitAction(exitRunnable, dialog));
        List<JRPopupActionItem> actions = new ArrayList<>();
        actions.add(item);
        dialogData.setActionList(actions);
        // Touching outside does not cancel the popup; only the cancel and back listeners below
        // lead to cancelRunnable.
        dialog.cancelOnTouchOutside = false;
        // Numbers 0 and 1 select the two branches in PlaygroundExitPopupCallbacks. Both run the
        // same cancelRunnable.
        dialog.cancelListener = new PlaygroundExitPopupCallbacks(0, cancelRunnable);
        dialog.backButtonListener = new PlaygroundExitPopupCallbacks(1, cancelRunnable);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "activity.supportFragmentManager");
        dialog.showDialog(supportFragmentManager, dialogType, infoData);
    }
}
