/*
 * Builds and shows a popup, which the user cannot close without its button, saying that a
 * playground game could not be loaded or downloaded. Title and body come from translation keys
 * built from the failure reason, with English fallbacks. The single button is wired to a
 * GameInitFailedAction that holds the optional exit callback and the dialog fragment. The game's
 * display name travels with the popup as extra data when the fragment is shown.
 */
package app.playground.popup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import localization.TranslationCache;
import app.text.Formatter;
import kotlin.jvm.internal.Intrinsics;

public final class GameInitFailedPopup {

    /**
     * Applies default values by bitmask and passes reason and model through unchanged. Bit 4
     * replaces the callback with null and bit 16 replaces hasRetry with false. For example, mask
     * 20 (4 + 16) shows an "Ok" button with no exit callback.
     */
    public static void show$default(GameInitFailedPopup popup, FragmentActivity activity, PlaygroundGame model, Runnable runnable, String reason, boolean hasRetry, int defaultsMask) {
        popup.show(activity, model, (defaultsMask & 4) != 0 ? null : runnable, reason, (defaultsMask & 16) != 0 ? false : hasRetry);
    }

    public final void show(FragmentActivity activity, PlaygroundGame model, Runnable exitRunnable, String reason, boolean hasRetry) {
        // A null activity fails here, before any dialog is built.
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        // The failure reason is required. It becomes part of each translation key, e.g.
        // "downloadFail" gives "GameInitFailedPopup_downloadFail_Title_Label".
        if (reason == null) {
            Intrinsics.checkParameterIsNotNull(null, "reason");
            throw null;
        }
        JRDialogDataModel jrDialogDataModel = new JRDialogDataModel();
        // The fragment is created before the button so that the button's action can hold it and
        // dismiss it later.
        PopupDialogFragment popupDialogFragment = PopupDialogFragment.Companion.newInstance(jrDialogDataModel);
        // Outside cancel, the cancel button and back press are all turned off, so the action
        // button is the only way to leave the popup.
        jrDialogDataModel.setOutsideCancelButtonVisible(false);
        jrDialogDataModel.setCancelButtonVisible(false);
        jrDialogDataModel.setBackPressCancelable(false);
        jrDialogDataModel.setTitleSeparatorVisible(true);
        jrDialogDataModel.setTitle(TranslationCache.translateOrDefault("GameInitFailedPopup_" + reason + "_Title_Label", "Sorry").toString());

        // Both branches read the same body key and differ only in the fallback text.
        // "downloadFail" falls back to a download message, and every other reason falls back to a
        // load message.
        if (Intrinsics.areEqual((Object) reason, (Object) "downloadFail")) {
            jrDialogDataModel.setSubtitle(TranslationCache.translateOrDefault("GameInitFailedPopup_" + reason + "_Body_Label", "Could not download the game").toString());
        } else {
            jrDialogDataModel.setSubtitle(TranslationCache.translateOrDefault("GameInitFailedPopup_" + reason + "_Body_Label", "Could not load the game").toString());
        }

        jrDialogDataModel.setTitleSeparatorVisible(true);
        JRPopupActionItem jrPopupActionItem = new JRPopupActionItem();
        jrPopupActionItem.setActionButtonType(JRPopupActionItem.ActionButtonType.solid);
        // hasRetry changes only the label. The identifier still ends in "_Ok_Button", and the
        // action is the same in both cases.
        jrPopupActionItem.setActionButtonText(hasRetry ? "Retry" : "Ok");
        jrPopupActionItem.setIdentifier(Formatter.format(PopupType.GameInitFailedPopup.getIdentifierPrefix(), "_Ok_Button"));
        jrPopupActionItem.setActionButtonColor(R.color.joyride_pink);
        jrPopupActionItem.setActionButtonTextColor(R.color.white);
        // On click, the action runs exitRunnable (if it is non-null) and then dismisses this
        // fragment.
        jrPopupActionItem.setJrAction(new GameInitFailedAction(exitRunnable, popupDialogFragment));
        List<JRPopupActionItem> list = new ArrayList<>();
        list.add(jrPopupActionItem);
        jrDialogDataModel.setActionList(list);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "activity.supportFragmentManager");
        PopupType popupType = PopupType.GameInitFailedPopup;
        Map<String, Object> data = new LinkedHashMap<>();
        String gameDisplayName;
        // A null model or a null display name both give an empty string, so "extra_info_3" is
        // always put into the map.
        if (model == null || (gameDisplayName = model.getGameDisplayName()) == null) {
            gameDisplayName = "";
        }
        data.put("extra_info_3", gameDisplayName);
        popupDialogFragment.showDialog(supportFragmentManager, popupType, data);
    }
}
