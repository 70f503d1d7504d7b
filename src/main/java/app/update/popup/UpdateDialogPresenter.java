/*
 * Builds and shows a PopupDialogFragment for an update or TikTok-instruction popup from a JSON
 * string in AppParamModel, parsed with Gson into MelbeRaViewAttributes. showDialog fills a
 * JRDialogDataModel and the fragment with a top view, an optional cancel button, one action button
 * wired to ButtonAction, and cancel, back and dismiss listeners. The caller's callback receives
 * true from the action button and false from cancel or an allowed back press. The activity is held
 * weakly, and the inner handlers read the presenter's current dialogFragment field when they run.
 */
package app.update.popup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.MelbeRaViewAttributes;
import com.draviria.joyride.models.ReleasePointItem;
import com.draviria.joyride.melbera.MelbeRaContentView;
import com.draviria.joyride.melbera.MelbeRaTopView;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UpdateDialogPresenter {
    public PopupDialogFragment dialogFragment;
    /**
     * Held weakly so a presenter that outlives the activity does not keep it alive; once the
     * reference is cleared, showDialog builds the fragment but never shows it.
     */
    public WeakReference<AppCompatActivity> activityRef;

    public UpdateDialogPresenter(AppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public final void showDialog(PopupType dialogType, Consumer<Boolean> callback) {
        // Guards only against repeat calls on the same presenter; AppUpdateManager creates a new
        // presenter for each check.
        if (dialogFragment != null && dialogFragment.isVisible()) {
            return;
        }
        AppCompatActivity activity = activityRef.get();
        String popupMessage;
        switch (dialogType) {
            case OptionalUpdate:
                popupMessage = AppParamModel.getInstance().getOptionalUpdateMessage();
                break;
            case ForceUpdate:
                popupMessage = AppParamModel.getInstance().getForcedUpdateMessage();
                break;
            case TikTokInstructions:
                popupMessage = AppParamModel.getInstance().getTiktokInstructionPopup();
                break;
            // Other popup types show nothing.
            default:
                return;
        }
        // Gson returns null for a null message; the cancel-text, button and content steps below
        // check for that.
        MelbeRaViewAttributes updateAttributesJson = GsonParser.getInstance()
                .gson.fromJson(popupMessage, MelbeRaViewAttributes.class);

        JRDialogDataModel dataModel = new JRDialogDataModel();
        // Force updates cannot be dismissed with back; BackHandler also ignores back for them.
        if (dialogType == PopupType.ForceUpdate) {
            dataModel.setBackPressCancelable(false);
        }
        // A new fragment replaces any previous one held here.
        dialogFragment = PopupDialogFragment.Companion.newInstance(dataModel);

        if (activity != null) {
            MelbeRaTopView topView = new MelbeRaTopView(activity, null, 0, 6);
            topView.setData(updateAttributesJson);
            if (dialogFragment != null) {
                dialogFragment.topView = topView;
            }
        }
        if (updateAttributesJson != null) {
            String cancelText = updateAttributesJson.getSecondaryButtonText();
            // Only optional updates get a cancel button, and only when a secondary text is
            // configured.
            if (cancelText != null && dialogType == PopupType.OptionalUpdate) {
                dataModel.setCancelButtonVisible(true);
                if (dialogFragment != null) {
                    dialogFragment.cancelButtonText = cancelText;
                }
            }
        }
        if (updateAttributesJson != null) {
            String positiveButtonText = updateAttributesJson.getButtonText();
            // Without button text there is no action list, so the callback never receives true.
            if (positiveButtonText != null) {
                ArrayList<JRPopupActionItem> actionList = new ArrayList<>();
                JRPopupActionItem actionItem = new JRPopupActionItem();
                actionItem.setActionButtonText(positiveButtonText);
                actionItem.setJrAction(new ButtonAction(positiveButtonText, this, callback, dialogType, dataModel));
                actionList.add(actionItem);
                dataModel.setActionList(actionList);
            }
        }
        if (dialogFragment != null) {
            dialogFragment.cancelListener = new CancelHandler(callback);
        }
        if (dialogFragment != null) {
            dialogFragment.setDismissListener(DismissCallback.instance);
        }
        // Content rows are added only when the list is non-empty and the activity is still alive;
        // a missing spaceGap becomes 0.
        List<ReleasePointItem> textAttributes = updateAttributesJson != null ? updateAttributesJson.getTextAttributes() : null;
        if (textAttributes != null && !textAttributes.isEmpty() && activity != null) {
            MelbeRaContentView contentView = new MelbeRaContentView(activity, null, 0, 6, null);
            Integer spaceGap = updateAttributesJson.getSpaceGap();
            contentView.setupAdapter(updateAttributesJson.getTextAttributes(), spaceGap != null ? spaceGap : 0);
            if (dialogFragment != null) {
                dialogFragment.contentView = contentView;
            }
        }
        // The title, when present, travels to showDialog as extraInfo in the event map.
        Map<String, String> eventMap = new HashMap<>();
        if (updateAttributesJson != null && updateAttributesJson.getTitle() != null) {
            eventMap.put("extraInfo", updateAttributesJson.getTitle());
        }

        if (dialogFragment != null) {
            dialogFragment.popupName = dialogType.getName();
        }
        if (activity != null && dialogFragment != null) {
            dialogFragment.showDialog(activity.getSupportFragmentManager(), dialogType, eventMap);
        }
        if (dialogFragment != null) {
            dialogFragment.backButtonListener = new BackHandler(dialogType, callback);
        }
    }

    /**
     * Sends the button name under the key buttonName to the fragment's click tracking; nothing is
     * recorded while no fragment exists.
     */
    public final void trackButtonClick(String action) {
        HashMap eventParams = Utils.newHashMapTwo("buttonName", action);
        if (dialogFragment != null) {
            dialogFragment.trackClick(eventParams);
        }
    }

    /**
     * Inner class, so it reads the presenter's dialogFragment at invoke time; it dismisses that
     * fragment and reports false.
     */
    final class CancelHandler implements Function0<Unit> {
        private final Consumer<Boolean> callback;

        CancelHandler(Consumer<Boolean> callback) {
            this.callback = callback;
        }

        @Override
        public Unit invoke() {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            if (callback != null) {
                callback.accept(false);
            }
            return Unit.INSTANCE;
        }
    }

    final class BackHandler implements Function0<Unit> {
        private final PopupType dialogType;
        private final Consumer<Boolean> callback;

        BackHandler(PopupType dialogType, Consumer<Boolean> callback) {
            this.dialogType = dialogType;
            this.callback = callback;
        }

        @Override
        public Unit invoke() {
            // Only optional and TikTok popups close on back and report false; for force updates,
            // back does nothing and the callback is not called.
            if (dialogType == PopupType.OptionalUpdate || dialogType == PopupType.TikTokInstructions) {
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
                if (callback != null) {
                    callback.accept(false);
                }
            }
            return Unit.INSTANCE;
        }
    }
}
