/*
 * Presenter holding the bonus round popup view, the show info, the latest threshold stats and the
 * current join state. It derives the key cost and the prize to show from the show info, and it
 * builds and posts the analytics event for a shown popup. Join tasks set joinState and
 * thresholdStats and then call trackPopupShown and the view's bindStats.
 */
package app.game.bonus;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.draviria.joyride.game.bonus.BonusRoundPopup;
import com.draviria.joyride.models.gameshow.bonuspool.BonusPoolThresholdStats;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundThresholdData;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundThresholdMode;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import app.gameshow.host.GameShowTheme;
import app.quest.UserManager;
import app.util.Utils;

public class BonusRoundPopupPresenter {

    /**
     * ThresholdResult is only compared in trackPopupShown, where it switches the tracked title and
     * popup name to the threshold outcome.
     */
    public enum JoinState {
        Join,
        HostJoin,
        Joined,
        ThresholdResult
    }

    public BonusRoundPopup popup;
    public BonusPoolThresholdStats thresholdStats;
    public JoinState joinState;
    public GameShowInfo gameShowInfo;

    public BonusRoundPopupPresenter(BonusRoundPopup popup, GameShowInfo gameShowInfo, GameShowTheme theme) {
        this.popup = popup;
        this.gameShowInfo = gameShowInfo;

        // The theme is applied at construction, so the popup passed in must be non-null.
        this.popup.setTheme(theme);
    }

    public final int getKeyCost() {
        return gameShowInfo.getGameShowBonusRoundKeyCost();
    }

    /**
     * A nonzero keys amount wins over the cash prize; an upgraded cash prize from the first
     * threshold data overrides both. Example: keys 0 and prize 50 give 50; keys 3 give 3;
     * threshold data whose condition is met gives its upgraded prize.
     */
    public final int getPrizeAmount() {
        Integer keysAmount = gameShowInfo.getDerivedData().getBonusRoundKeysAmount();
        int prizeAmount = 0;
        if (keysAmount == 0) {
            prizeAmount = gameShowInfo.getDerivedData().getBonusRoundPrizeAmount();
        } else {
            prizeAmount = keysAmount;
        }
        // thresholdStats must already be set whenever first threshold data exists, since it is
        // dereferenced here.
        if ((gameShowInfo.getFirstThresholdData() != null) && thresholdStats.conditionMet()) {
            prizeAmount = gameShowInfo.getFirstThresholdData().getUpgradedCashPrize();
        }
        return prizeAmount;
    }

    public boolean isPopupVisible() {
        return popup != null && popup.getVisibility() == View.VISIBLE;
    }

    public final void trackPopupShown(BonusPoolThresholdStats thresholdStats, JoinState joinState) {

        String title = thresholdStats.getJoinTitle();
        String defaultPrize;
        int cash = gameShowInfo.getDerivedData().getBonusRoundPrizeAmount();
        // Cash is preferred for the default prize label; with no cash the keys amount is used,
        // e.g. 3 gives "3_keys".
        if (cash > 0) {
            defaultPrize = Utils.concatIntStr(cash, "_dollar");
        } else {
            defaultPrize = gameShowInfo.getDerivedData().getBonusRoundKeysAmount() + "_keys";
        }
        String popupName = "bonus_round";

        String thresholdMode = "threshold_none";
        String thresholdCount = null;
        String upgradedPrize = null;
        BonusRoundThresholdData thresholdData = gameShowInfo.getMetaData().getBonusRoundData().getFirstThresholdData();
        // A threshold in mode None is tracked the same as having no threshold, leaving mode
        // "threshold_none" and no count or upgraded prize.
        if (thresholdData != null && thresholdData.getMode() != BonusRoundThresholdMode.None) {
            if (joinState == JoinState.ThresholdResult) {
                title = thresholdStats.getTitle();
                popupName = (thresholdStats.conditionMet()) ? "threshold_success" : "threshold_failure";
            }
            thresholdCount = thresholdData.getThresholdCount() + "";
            thresholdMode = Utils.newBuilderString("threshold_").append(thresholdData.getMode().getMode()).toString();
            upgradedPrize = thresholdData.getUpgradedCashPrize() + "_dollar";
        }
        // Strips the key tag from the title, e.g. "Join for 5<key>" becomes "Join for 5_key".
        title = title.replace("<", "_").replace(">", "");
        String keys = UserManager.getInstance().getUserModel().getKeyCount() + "";
        ArrayMap<String, String> extraInfos = Utils.newArrayMapFour("popupType", "game_show_popup", "popupName", popupName);
        extraInfos.put("extra_info_3", gameShowInfo.getGameShowId() + "");
        // Empty values are left out of the map; thresholdMode always has text, so extra_info_7 is
        // always present.
        if (!TextUtils.isEmpty(title))
            extraInfos.put("extra_info_2", title);
        if (!TextUtils.isEmpty(keys))
            extraInfos.put("extra_info_4", keys);
        if (!TextUtils.isEmpty(thresholdMode))
            extraInfos.put("extra_info_7", thresholdMode);
        if (!TextUtils.isEmpty(thresholdCount))
            extraInfos.put("extra_info_8", thresholdCount);
        if (!TextUtils.isEmpty(defaultPrize))
            extraInfos.put("extra_info_9", defaultPrize);
        if (!TextUtils.isEmpty(upgradedPrize))
            extraInfos.put("extra_info_10", upgradedPrize);

        // Posts the event on the default EventBus with the popup type, name, show id and any
        // optional extras.
        Utils.postAction("NOTIFICATION_GENERIC_POP_SHOWN", extraInfos, org.greenrobot.eventbus.EventBus.getDefault());
    }

}
