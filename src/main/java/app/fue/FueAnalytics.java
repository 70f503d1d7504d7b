/*
 * Builds key/value payloads for first-use-experience analytics and sends them in two ways. Click
 * and popup events go through Utils.postHashAction with the default EventBus, while view-open
 * events go straight to BiEventManager.logViewOpen. Each method stands alone and keeps no state,
 * so they can be called in any order. Null string arguments are mostly replaced with empty strings
 * before they are stored. Every method supplies a "FUE" or "Public Games FUE" tag under one of
 * several keys.
 */
package app.fue;

import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.fue.model.FueGameInstructionModel;
import com.draviria.joyride.models.GenericDialogModel;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.currency.CurrencyManager;
import app.launchpad2.HomeTab;
import app.util.Utils;

/**
 * Class to post events related to FUE.
 */
public final class FueAnalytics {

    /**
     * gamerank is autoboxed into the raw map as an Integer, while the other click details are
     * strings; a null clickDetails becomes "".
     */
    public final void trackPlaygroundButtonClick(String action, String clickDetails, int gamerank) {
        HashMap eventData =
                Utils.newHashMapFour("viewName", "playground_tab", "buttonName", action);
        eventData.put("clickDetailsThree", clickDetails != null ? clickDetails : "" );
        eventData.put("clickDetailsFour", gamerank);
        eventData.put("clickDetailsNine", "FUE");
        org.greenrobot.eventbus.EventBus currentBus = org.greenrobot.eventbus.EventBus.getDefault();
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventData, currentBus);
    }

    public final void trackPlaygroundGameClick(String action, String trigger, PlaygroundGame game, int gamerank) {
        HashMap eventData =
                Utils.newHashMapFour("viewName", "playground_tab", "buttonName", action);
        eventData.put("clickDetailsOne", trigger);
        // With a null game the mode is null, which is not PVP_FREE, so clickDetailsTwo becomes
        // "SINGLE_PLAYER".
        GameMode gameMode = game != null ? game.getGameMode() : null;
        // Every mode other than free PvP is reported as single player.
        eventData.put("clickDetailsTwo",
                (gameMode != GameMode.PVP_FREE ? GameMode.SINGLE_PLAYER : GameMode.PVP_FREE).name());
        String genre;
        // The assignment inside the condition reads the genre only when game is non-null; a null
        // game and a null genre both leave "".
        if (game == null || (genre = game.getGenre()) == null) {
            genre = "";
        }
        eventData.put("clickDetailsThree", genre);
        eventData.put("clickDetailsFour", gamerank);
        eventData.put("clickDetailsNine", "FUE");
        org.greenrobot.eventbus.EventBus currentBus = org.greenrobot.eventbus.EventBus.getDefault();
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventData, currentBus);
    }


    /**
     * title is stored as passed, null included, while the other two arguments fall back to "".
     */
    public final void trackPlaygroundTab(String title, String fromItemType, String fromOpenSource) {
        Map data = Utils.newHashMapTwo("view_details2", title);
        data.put("view_details3", fromItemType != null ? fromItemType : "");
        data.put("view_details4", fromOpenSource != null ? fromOpenSource : "");
        data.put("source_view_details2", "FUE");
        BiEventManager.getDefaultInstance().logViewOpen("playground_tab", data, null);
    }


    /**
     * Each of the four model fields is read with the same null-safe pattern, so a null model logs
     * four empty strings. The view name comes from HomeTab.Playground rather than a literal.
     */
    public final void trackInstructionView(FueGameInstructionModel fueGameInstructionModel) {
        Map dataParams = new HashMap<>();
        String title;
        if (fueGameInstructionModel == null || (title = fueGameInstructionModel.getTitle()) == null) {
            title = "";
        }
        dataParams.put("view_details1", title);
        String subtitle;
        if (fueGameInstructionModel == null || (subtitle = fueGameInstructionModel.getSubtitle()) == null) {
            subtitle = "";
        }
        dataParams.put("view_details2", subtitle);
        String hint;
        if (fueGameInstructionModel == null || (hint = fueGameInstructionModel.getHint()) == null) {
            hint = "";
        }
        dataParams.put("view_details3", hint);
        String gameId;
        if (fueGameInstructionModel == null || (gameId = fueGameInstructionModel.getGameId()) == null) {
            gameId = "";
        }
        dataParams.put("view_details4", gameId);
        dataParams.put("source_view_details2", "Public Games FUE");
        BiEventManager.getDefaultInstance().logViewOpen(HomeTab.Playground.getTabName(), dataParams, null);
    }

    public final void trackFriendRequestView(GenericDialogModel genericDialogModel, String viewName, Long otherUserId, String s) {
        Map dataParams = Utils.newHashMapTwo("view_details1", "add_friend");
        // otherUserId is stored as a Long when present and as "" when null, so readers of
        // view_details2 can see either type.
        dataParams.put("view_details2", otherUserId != null ? otherUserId : "");
        String subtitle;
        if (genericDialogModel == null || (subtitle = genericDialogModel.getSubtitle()) == null) {
            subtitle = "";
        }
        dataParams.put("view_details3", subtitle);
        dataParams.put("view_details4", s != null ? s : "");
        dataParams.put("source_view_names", viewName != null ? viewName : "");
        dataParams.put("source_view_details2", "Public Games FUE");
        // This view open is logged under pvp_result_view, with the caller's viewName as the source
        // view.
        BiEventManager.getDefaultInstance().logViewOpen("pvp_result_view", dataParams, null);
    }

    public final void trackPvpResultClick(String buttonName, GenericDialogModel dialogModel, String name, Long rank, String amountWon) {
        HashMap eventData = Utils.newHashMapFour("viewName", "pvp_result_view", "buttonName", buttonName);
        // rank is likewise stored as a Long, or as "" when null.
        eventData.put("clickDetailsOne", rank != null ? rank : "");
        String title;
        if (dialogModel == null || (title = dialogModel.getTitle()) == null) {
            title = "";
        }
        eventData.put("clickDetailsTwo", title);
        eventData.put("clickDetailsThree", amountWon != null ? amountWon : "");
        // The last two pairs go through Utils.putTwoEntriesAndBuild, whose result is the third
        // argument. Java evaluates it before postHashAction runs, and it receives the same
        // eventData map; a null name becomes "".
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventData,
                Utils.putTwoEntriesAndBuild(eventData, "clickDetailsSeven", name != null ? name : "", "clickDetailsNine", "Public Games FUE"));
    }

    public final void trackPublicGameClick(String buttonName, String source) {
        HashMap eventData = Utils.newHashMapFour("viewName", "playground_tab", "buttonName", buttonName);
        // A null source becomes "" before it is handed to putTwoEntriesAndBuild.
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventData,
                Utils.putTwoEntriesAndBuild(eventData, "clickDetailsThree", source != null ? source : "", "clickDetailsNine", "Public Games FUE"));
    }

    public final void trackContestsView() {
        // There is no per-call data; both pairs are fixed values passed to newHashMapFour.
        HashMap eventData = Utils.newHashMapFour("view_details1", "go_to_contests", "source_view_details2", "FUE");
        BiEventManager.getDefaultInstance().logViewOpen("playground_tab", eventData, null);
    }

    public final void trackBattleClick(String buttonName, BattleEvent battleEvent) {
        HashMap eventData = Utils.newHashMapFour("viewName", "battle_mode", "buttonName", buttonName);
        // battleEvent is dereferenced directly, so callers must pass a non-null event; only a null
        // title falls back to "".
        String battleTitle = battleEvent.getEventTitle();
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventData,
                Utils.putTwoEntriesAndBuild(eventData, "clickDetailsSeven", battleTitle != null ? battleTitle : "", "clickDetailsNine", "FUE"));
    }

    public final void trackContestsClick(String buttonName) {
        HashMap eventData = Utils.newHashMapFour("viewName", "go_to_contests", "buttonName", buttonName);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventData,
                Utils.putTwoEntriesAndBuild(eventData, "clickDetailsOne", "playground_play", "clickDetailsNine", "FUE"));
    }

    public final void trackPopupShown(String popupName, String title, String subtitle,
                                      String targetBonus, String amountwon) {
        HashMap<String, String> eventData =
                Utils.newHashMapFour("popupType", "playground_fue_result",
                        "popupName", popupName);
        // Only targetBonus gets an empty-string fallback; title, subtitle and amountwon are stored
        // exactly as passed.
        eventData.put("extraInfo", title);
        eventData.put("extra_info_2", subtitle);
        eventData.put("extra_info_3", targetBonus != null ? targetBonus : "");
        eventData.put("extra_info_7", amountwon);

        // The user's currency is read from CurrencyManager at call time. The event is posted as
        // NOTIFICATION_GENERIC_POP_SHOWN rather than as a click.
        String currentCurrency = CurrencyManager.getInstance().getUserCurrency();
        eventData.put("extra_info_8", currentCurrency);
        eventData.put("extra_info_9", "FUE");
        org.greenrobot.eventbus.EventBus currentBus = org.greenrobot.eventbus.EventBus.getDefault();
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", eventData, currentBus);
    }

    public final void trackGenericClick(String viewName, String buttonName, String clickDetails) {
        HashMap eventData = Utils.newHashMapFour("viewName", viewName, "buttonName", buttonName);
        // Unlike the playground clicks, this method and the leaderboard and try-again methods put
        // the FUE tag under clickDetailsOne, not clickDetailsNine.
        eventData.put("clickDetailsOne", "FUE");
        eventData.put("clickDetailsThree", clickDetails != null ? clickDetails : "");
        org.greenrobot.eventbus.EventBus currentBus = org.greenrobot.eventbus.EventBus.getDefault();
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventData, currentBus);
    }

    public final void trackBattleTab(String title, String subtitle) {
        Map dataParams = Utils.newHashMapFour("view_details1", "battle_fue", "view_details2", title);
        // subtitle, like title, is stored without a null fallback.
        dataParams.put("view_details3", subtitle);
        dataParams.put("source_view_details2", "FUE");
        BiEventManager.getDefaultInstance().logViewOpen("battle_mode", dataParams, null);
    }

    public final void trackLeaderboardClick(String leaderboardName) {
        HashMap eventData = Utils.newHashMapFour("viewName", "Leaderboard", "buttonName", "View_Leaderboard");
        eventData.put("clickDetailsOne", "FUE");
        eventData.put("clickDetailsTwo", leaderboardName != null ? leaderboardName : "");
        // -1 takes the place of a game rank here.
        eventData.put("clickDetailsFour", -1);
        org.greenrobot.eventbus.EventBus currentBus = org.greenrobot.eventbus.EventBus.getDefault();
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventData, currentBus);
    }

    public final void trackTryAgainClick(String vide) {
        HashMap eventData =
                Utils.newHashMapFour("viewName", "playground_fue_result", "buttonName", "try_again");
        eventData.put("clickDetailsOne", "FUE");
        // A null vide is stored as "".
        eventData.put("clickDetailsThree", vide != null ? vide : "");
        org.greenrobot.eventbus.EventBus currentBus = org.greenrobot.eventbus.EventBus.getDefault();
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventData, currentBus);
    }
}
