/*
 * Handles the record button of the audition rules popup: it may first block recording under low
 * power mode, then charges the entry cost and lets recording go ahead. A positive cost in cash is
 * handed to onConfirm. A positive key cost is deducted from the user's keys when enough are held;
 * otherwise a purchase flow opens. A zero or negative cost is never charged. When keys are spent
 * or nothing is charged, onDismiss runs and the popup is closed with its dismiss listener cleared.
 */
package app.audition.jumpcut;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.BaseAuditionData;
import com.draviria.joyride.audition.model.gameon.GameOnAuditionData;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import app.adjust.request.Notification.RemoteKeysUpdated;
import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;
import audition.model.AuditionRecordTypes;
import app.domain.PopupType;
import k.a.a.lowpower.LowPowerModeUtility;
import app.quest.UserService;
import app.support.PreferenceStore;

public final class AuditionRecordAction implements JRAction {
    public final BigDecimal cost;
    public final AuditionAnalytics dialogAnalytics;
    public final AuditionPopupHolder dialogData;
    public final AuditionEvent event;
    public final Runnable onConfirm;
    public final Runnable onDismiss;

    public AuditionRecordAction(AuditionPopupHolder dialogData, AuditionEvent event, BigDecimal cost, AuditionAnalytics dialogAnalytics, Runnable onConfirm, Runnable onDismiss) {
        this.dialogData = dialogData;
        this.event = event;
        this.cost = cost;
        this.dialogAnalytics = dialogAnalytics;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    @Override
    public final void apply() {
        List<BaseAuditionData> auditionData;
        int recordTypeOrdinal = AuditionRecordTypes.typeOf(this.event.getRecordType()).ordinal();
        // only these record types are checked against the low power mode restriction
        if ((recordTypeOrdinal == 3 || recordTypeOrdinal == 5) && (auditionData = this.event.getAuditionData()) != null && !auditionData.isEmpty()) {
            // Only the first audition data entry is inspected; if it is of any other type,
            // gameOnAuditionData stays null and the low-power check is skipped.
            BaseAuditionData baseAuditionData = this.event.getAuditionData().get(0);
            if (!(baseAuditionData instanceof GameOnAuditionData)) {
                baseAuditionData = null;
            }
            GameOnAuditionData gameOnAuditionData = (GameOnAuditionData) baseAuditionData;
            if (gameOnAuditionData != null && LowPowerModeUtility.isLowPowerModeRestricted(gameOnAuditionData.getGenre())) {
                LowPowerModeUtility.showLowPowerModePopup();
                // Returning here tracks no click, charges nothing and does not dismiss the rules
                // popup.
                return;
            }
        }
        if (this.cost.compareTo(BigDecimal.ZERO) > 0) {
            "CASH".equals(this.event.getFinalEntryCurrency());
        }
        // The click is tracked on every path past the low-power check, before any charge.
        this.dialogAnalytics.trackClick("record", PopupType.AuditionRulesPopup.name(), ClickEventType.DefaultCreation);
        if (this.cost.compareTo(BigDecimal.ZERO) > 0) {
            if ("CASH".equals(this.event.getFinalEntryCurrency())) {
                // On the cash path, charging and closing are left to onConfirm; this action does
                // not dismiss the popup there.
                Runnable runnable = this.onConfirm;
                if (runnable != null) {
                    runnable.run();
                }
            } else if (UserService.getInstance().retrieveUser().getKeyCount() >= this.cost.intValue()) {
                // A missing audition id is reported as 0 in the currency parameters.
                Map<String, String> currencyMap = this.dialogAnalytics.buildCurrencyParams(this.cost.intValue(), "submit_audition_first", this.event.getAuditionId() != null ? this.event.getAuditionId().longValue() : 0L);
                UserService.getInstance().retrieveUser().decreaseKeyCount(this.cost.intValue(), currencyMap);
                // Marks this audition's keys as paid; JumpCutViewModel.startRecording resets the
                // flag once recording starts.
                PreferenceStore.putBoolean("AUDITION_KEY_DEDUCTED_PREFIX" + this.event.getAuditionId(), true);
                EventBus.getDefault().post(new RemoteKeysUpdated());
                Runnable runnable2 = this.onDismiss;
                if (runnable2 != null) {
                    runnable2.run();
                }
                // Recording goes on: this dismissal must not run the popup's cancel.
                this.dialogData.popupController.dismissListener = null;
                this.dialogData.popupController.dismiss();
            } else {
                // With too few keys, the purchase flow opens and the popup is neither charged nor
                // dismissed.
                AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(-1L, "AuditionEntry");
            }
        } else {
            Runnable runnable3 = this.onDismiss;
            if (runnable3 != null) {
                runnable3.run();
            }
            this.dialogData.popupController.dismissListener = null;
            this.dialogData.popupController.dismiss();
        }
    }
}
