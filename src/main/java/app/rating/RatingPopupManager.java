/*
 * Decides when to show the rating popup and keeps the persisted state that those decisions read.
 * shouldShowPopup is the entry point: each trigger has its own rule, and every path that returns
 * true first calls schedulePopup, which posts a PopupShowTask to the main executor whose run calls
 * showPopup. canShowNow allows one popup per session count and a minimum gap since the last popup,
 * and most triggers also need canShowPopup (no prior user response, enough sessions). One-time
 * triggers are remembered under their preference key. Callers feed state beforehand through the
 * record, mark and update methods, which write to PreferenceStore.
 */
package app.rating;

import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.domain.PopupType;
import app.game.base.GameManager;
import app.gameshow.host.GameShowSession;
import app.launchpad.LaunchPadModel;
import app.popup.RatingDialog;
import app.popup.SkippableAlertDialog;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.util.Utils;

public class RatingPopupManager {

    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    public static RatingPopupManager instance;
    /**
     * Dialog builder created by the first showPopup and reused by every later one, so the
     * ratingStyle and extras set on that first build stay on it.
     */
    public SkippableAlertDialog.Builder currentDialog = null;

    public static RatingPopupManager getInstance() {
        if (instance == null) {
            instance = new RatingPopupManager();
        }
        return instance;
    }


    /**
     * Session count since install at the last shown popup. It is static and not persisted, so it
     * is 0 at each process start and then blocks any popup until the session count rises above it.
     */
    public static int sessionIdAtLastPopup = 0;
    /**
     * Day of the last counted daily session, loaded from PreferenceStore the first time the
     * daily-session case runs.
     */
    public static Date lastSessionDate = null;

    /**
     * Reads the feedback rating threshold from AppParamModel, with 4 as the fallback.
     */
    public static int getFeedbackRatingThreshold(){
        return Utils.intParam(4, AppParamModel.getInstance(), "CMS_THRESHOLD_NPS_RATING_FOR_FEEDBACK_ANDROID");
    }


    // --------------------------------------------------------------------------
    // API
    // --------------------------------------------------------------------------

    /**
     * Checks whether the NPS rating popup should be shown for the given trigger and,
     * if so, schedules it.
     *
     * @param extras
     * @return whether a popup was scheduled.
     */
    public boolean shouldShowPopup(PopupTrigger trigger, Map extras) {

        Utils.newBuilderString("Checking for ").append(trigger.getPrefKey()).toString();
        // The Default and DelightfulWonCashNagging triggers have no case of their own and reach
        // the default branch, which returns false.
        switch (trigger) {
            // The three game-show triggers share one rule and skip canShowPopup, so the
            // user-response and sessions-since-install checks do not apply to them.
            case DelightfulWonCashGameShowWon:
            case DelightfulWonPrizeKey:
            case DelightfulWonPrizeCash:
                if (canShowNow(trigger)) {
                    // A one-time trigger is marked as soon as it passes here, before it is known
                    // whether a popup will be scheduled, so a later call returns false even if
                    // this call schedules nothing.
                    if (!trigger.isOneTimeTrigger() || !isAlreadyTriggered(trigger)) {
                        // Now we can show.
                        if (trigger.isOneTimeTrigger()) {
                            markTriggered(trigger);
                        }
                        // Either no game show cash was won recently,
                        // or the last game show win belongs to this trigger

                        boolean gameShowWonRecently = PreferenceStore.getInt("MYSELF_GAME_SHOW_CASH_WON", -1) >= 0;
                        // The stored value is the ordinal that recordCashWin wrote, or -1 after it
                        // has been used.
                        if (gameShowWonRecently) {
                            int lastWonGameShow = PreferenceStore.getInt("MYSELF_GAME_SHOW_CASH_WON", -1);
                            // Only the recorded trigger schedules. For example, with
                            // DelightfulWonPrizeKey (ordinal 7) recorded, a call for
                            // DelightfulWonCashGameShowWon (ordinal 1) falls through to return
                            // false and leaves the 7 stored.
                            if (lastWonGameShow == trigger.ordinal()) {
                                Utils.newBuilderString("NPS: gameshow related win recently").append(trigger.toString()).toString();
                                // Because the ordinals matched, values()[lastWonGameShow] is the
                                // same constant as trigger.
                                schedulePopup(PopupTrigger.values()[lastWonGameShow]);
                                // Clearing the stored ordinal makes one win schedule one popup;
                                // the next game-show call takes the pending-cash branch.
                                PreferenceStore.putInt("MYSELF_GAME_SHOW_CASH_WON", -1);
                                return true;
                            }
                        } else {

                            // Any of three conditions suppresses the pending-cash popup: the CMS
                            // flag, the new-winner mark that recordCashWin sets, or
                            // DelightfulWonCashNagging being the queued trigger.
                            boolean showOnlyForNewCashers = Utils.boolParam(false, AppParamModel.getInstance(), "CMS_FLAG_TO_SHOW_NPS_TO_ONLY_RECENT_WINNERS")
                                    || PreferenceStore.getBoolean("MYSELF_GAME_SHOW_CASH_WON_NEW_WINNER", false) || PreferenceStore.getInt("NPS_TRIGGER_FOR_QUEUED_POPUP", -1) == PopupTrigger.DelightfulWonCashNagging.ordinal();
                            if (!showOnlyForNewCashers) {
                                UserModel userModel = UserManager.getInstance().getUserModel();
                                // Pending cash means a remaining payout strictly above zero; with
                                // no user model it counts as none.
                                boolean hasPendingCash = (userModel != null && userModel.getPayoutRemaining().compareTo(BigDecimal.ZERO) > 0);

                                if (hasPendingCash) {
                                    // The popup is scheduled as DelightfulWonCashNagging rather
                                    // than the calling trigger, so the PopupShowTask carries the
                                    // nagging trigger.
                                    schedulePopup(PopupTrigger.DelightfulWonCashNagging);
                                    return true;
                                }
                            }
                        }
                    } else {
                        // Ignore, as already triggered
                        Utils.newBuilderString("Ignored as already triggered ").append(trigger.getPrefKey()).toString();
                    }
                }
                return false;


            // Shows only after markCashOutRequested has set the flag. Unlike the game-show cases,
            // the one-time mark is written only when a popup is actually scheduled.
            case DelightfulWithdrewCash:
                if (canShowNow(trigger)) {

                    if (canShowPopup()) {

                        if (trigger.isOneTimeTrigger() && isAlreadyTriggered(trigger)) {
                            // Ignore, as already triggered
                            Utils.newBuilderString("Ignored as already triggered ").append(trigger.getPrefKey()).toString();
                        } else {
                            // Show only if the user requested a cash out.
                            boolean cashopRequested = PreferenceStore.getBoolean("MYSELF_REQUESTED_CASH_OUT", false);
                            if (cashopRequested) {
                                if (trigger.isOneTimeTrigger()) {
                                    markTriggered(trigger);
                                }
                                schedulePopup(trigger);
                                return true;
                            }
                        }
                    }
                }
                return false;


            // Compares the same-game win streak from updateContinuousGameWinCount with the
            // threshold (5 as the fallback): a streak of 5 passes and 4 does not.
            case DelightfulContinuousGamesWin:

                // Every path that does not schedule, including a failed time or qualification
                // check, resets the streak to 0 before returning false. A scheduled popup leaves
                // the streak as it is.
                if (canShowNow(trigger)) {

                    if (canShowPopup()) {

                        int continoustGameWinCount = getContinuousGameWinCount();
                        int countThresh = Utils.intParam(5, AppParamModel.getInstance(), "CMS_THRESHOLD_FOR_CONTINUOUS_GAME_WIN_COUNT");
                        boolean continousGameWonCountReachedTarget = continoustGameWinCount >= countThresh;
                        if (continousGameWonCountReachedTarget) {

                            if (!trigger.isOneTimeTrigger() || !isAlreadyTriggered(trigger)) {
                                if (trigger.isOneTimeTrigger()) {
                                    markTriggered(trigger);
                                }
                                schedulePopup(trigger);
                                return true;
                            } else {
                                // Ignore, as already triggered
                                Utils.newBuilderString("Ignored as already triggered ").append(trigger.getPrefKey()).toString();
                            }
                        }
                    }
                }
                // If the code reached here, it means that we could not show a popup
                // reset the continuous win count
                PreferenceStore.putInt("CONTINUOUS_GAME_WIN_COUNT", 0);
                return false;

            // Fires when the stored manual increase in friends reaches the threshold (10 as the
            // fallback), and only while LaunchPadModel reports its activity as visible.
            case LoyalityManualIncInFriendsCount:

                // Sudden manual increase in friends count.
                if (canShowNow(trigger)) {

                    if (canShowPopup() && LaunchPadModel.getInstance().isActivityVisible()) {

                        int manualIncFriendsCount = getManualIncreaseInFriendsCount();
                        int friendCountThresh = Utils.intParam(10, AppParamModel.getInstance(), "CMS_THRESHOLD_FOR_MANUAL_INCREASE_IN_FRIENDS_COUNT");
                        boolean suddenDiffInIncrease = manualIncFriendsCount >= friendCountThresh;
                        if (suddenDiffInIncrease) {

                            if (!trigger.isOneTimeTrigger() || !isAlreadyTriggered(trigger)) {
                                if (trigger.isOneTimeTrigger()) {
                                    markTriggered(trigger);
                                }
                                schedulePopup(trigger);
                                return true;
                            } else {
                                // Ignore, as already triggered
                                Utils.newBuilderString("Ignored as already triggered ").append(trigger.getPrefKey()).toString();
                            }
                        }
                    }
                }
                return false;


            // The consecutive-day counter is updated on every call, before any gating, so it stays
            // current even when no popup can show.
            case LoyalityContinuousDailyAppSession:

                // With nothing stored the epoch is 0, which is neither today nor yesterday, so the
                // first call resets the count to 1.
                if (lastSessionDate == null) {
                    // Load a stored one.
                    long epoch = PreferenceStore.getLong("TIME_STAMP_DURING_CONTINUOUS_DAILY_APP_SESSION_COUNT_UPDATE", 0);
                    lastSessionDate = new Date(epoch);
                }
                Date today = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(lastSessionDate);
                // preview is the day after the last counted session. If the last session was on
                // day 10, a call on day 11 adds one, a call on day 12 resets the count to 1, and
                // another call on day 10 changes nothing.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                Date preview = calendar.getTime();

                if (!JoyrideUtils.isSameDay(today, lastSessionDate)) {
                    // A different session for today
                    if (JoyrideUtils.isSameDay(today, preview)) {
                        // So the date now is the next day.
                        int currentDailyAppSessionCount = getContinuousDailySessionCount();
                        PreferenceStore.putInt("CONTINUOUS_DAILY_APP_SESSION_COUNT", currentDailyAppSessionCount + 1);
                    } else {
                        // Reset
                        PreferenceStore.putInt("CONTINUOUS_DAILY_APP_SESSION_COUNT", 1);
                    }
                    // The cached date and the stored timestamp both move to today, so later calls
                    // on the same day skip the update.
                    lastSessionDate = today;
                    PreferenceStore.putLong("TIME_STAMP_DURING_CONTINUOUS_DAILY_APP_SESSION_COUNT_UPDATE", today.getTime());
                }


                if (canShowNow(trigger)) {

                    if (canShowPopup()) {

                        int sessionCount = getContinuousDailySessionCount();
                        int sessionCountThreshold = Utils.intParam(7, AppParamModel.getInstance(), "CMS_THRESHOLD_FOR_CONTINUOUS_DAILY_APP_SESSION");
                        // The threshold has 7 as the fallback; for example, a count of 6 fails and
                        // 7 passes.
                        if (sessionCount >= sessionCountThreshold) {
                            if (!trigger.isOneTimeTrigger() || !isAlreadyTriggered(trigger)) {
                                if (trigger.isOneTimeTrigger()) {
                                    markTriggered(trigger);
                                }
                                // The streak is reset to 0 when the popup is scheduled, so another
                                // popup needs a new run of days. The next day's call raises it to
                                // 1.
                                PreferenceStore.putInt("CONTINUOUS_DAILY_APP_SESSION_COUNT", 0);
                                String signal = "NPS: continuous daily app session ->" + sessionCountThreshold;
                                schedulePopup(trigger);
                                return true;
                            } else {
                                Utils.newBuilderString("Ignored as already triggered ").append(trigger.getPrefKey()).toString();
                            }
                        } else {
                            String signal = "FAILED as " + sessionCount + " < " + sessionCountThreshold;
                        }
                    }
                }
                return false;


            // Needs strictly more sessions since install than the threshold (100 as the fallback).
            // With the fallback, session 101 passes and session 100 does not.
            case LoyalitySufficientSessionsSinceInstall:

                if (canShowNow(trigger)) {

                    if (canShowPopup()) {

                        if (BiEventManager.getDefaultInstance().getSessionsSinceInstall() > Utils.intParam(100, AppParamModel.getInstance(), "CMS_THRESHOLD_SSI_VALUE_FOR_LOYALITY_RATING_POPUP")) {
                            if (!trigger.isOneTimeTrigger() || !isAlreadyTriggered(trigger)) {
                                if (trigger.isOneTimeTrigger()) {
                                    markTriggered(trigger);
                                }
                                schedulePopup(trigger);
                                return true;
                            } else {
                                Utils.newBuilderString("Ignored as already triggered ").append(trigger.getPrefKey()).toString();
                            }
                        }
                    }
                }
                return false;


            case FirstCashWinBattle:

                // Needs nothing beyond the shared gates and the one-time mark.
                if (canShowNow(trigger) && canShowPopup()) {
                    if (!trigger.isOneTimeTrigger() || !isAlreadyTriggered(trigger)) {
                        if (trigger.isOneTimeTrigger()) {
                            markTriggered(trigger);
                        }
                        schedulePopup(trigger);
                        return true;
                    } else {
                        // Ignore, as already triggered
                        Utils.newBuilderString("Ignored as already triggered ").append(trigger.getPrefKey()).toString();
                    }
                }
                // Every path that does not schedule clears the cash-out request flag that
                // DelightfulWithdrewCash reads. A scheduled popup leaves it set.
                PreferenceStore.putBoolean("MYSELF_REQUESTED_CASH_OUT", false);
                return false;


            default:
                return false;
        }
    }

    /**
     * Returns false while the current session count is not above sessionIdAtLastPopup, which
     * allows one popup per session count. The two cash-won triggers skip only the time gap. Every
     * other trigger needs more elapsed seconds than the minimum since the stored show time; with
     * no stored time the whole clock value counts as elapsed, so the first popup passes.
     */
    public final boolean canShowNow(PopupTrigger trigger) {

        if (sessionIdAtLastPopup >= BiEventManager.getDefaultInstance().getSessionsSinceInstall()) {
            // This session has already had a popup.
            return false;
        }
        if (trigger != null && (trigger.equals(PopupTrigger.DelightfulWonCashGameShowWon) || trigger.equals(PopupTrigger.DelightfulWonCashNagging))) {
            // These skip the minimum time check, but not the session check.
            return true;
        }
        // The fallback is 172800 seconds: a popup shown 172800 seconds ago still blocks, and one
        // shown 172801 seconds ago does not.
        int diff = Utils.intParam(2 * 24 * 60 * 60, AppParamModel.getInstance(), "CMS_MIN_TIME_DIFF_NPS_POPUP_SHOWN");
        long popupShownTimeStamp = PreferenceStore.getLong("TIME_STAMP_DURING_NPS_RATING_POPUP_SHOWN", 0);
        // Integer division truncates, so 172800.9 elapsed seconds count as 172800 and still block
        // under the fallback.
        long timeDiffInSeconds = (JoyrideUtils.getLocalClockMillis() - popupShownTimeStamp) / 1000;
        boolean canShow = diff < timeDiffInSeconds;
        if (!canShow) {
            Utils.discardConcatIntStr("Cannot show now as popup shown recently->", diff);
        }
        return canShow;
    }

    /**
     * Each trigger's one-time flag is a boolean under that trigger's own preference key, and no
     * two triggers share a key.
     */
    public final boolean isAlreadyTriggered(PopupTrigger trigger) {
        return PreferenceStore.getBoolean(trigger.getPrefKey(), false);
    }

    public final void markTriggered(PopupTrigger trigger) {
        PreferenceStore.putBoolean(trigger.getPrefKey(), true);
    }

    /**
     * Qualifies only when the user has not responded (see markUserResponded), the session count
     * since install is strictly above the threshold (20 as the fallback), and the shown count is
     * below its cap. On failure, a reason string is built for the first check that failed.
     */
    public final boolean canShowPopup() {
        boolean canShow = false;
        boolean notRespondedYet = true;

        if (!PreferenceStore.getBoolean("USER_RESPONSE_FOR_NPS_POPUP", false)) {
            notRespondedYet = true;
        } else {
            notRespondedYet = false;
        }

        // Additional params
        boolean haveSufficientSession = BiEventManager.getDefaultInstance().getSessionsSinceInstall() > Utils.intParam(20, AppParamModel.getInstance(), "CMS_QUALIFICATION_SSI_VALUE_ANDROID");
        boolean havdNotExceededShowCount = getPopupShownCount() < 99999999;

        boolean qualified = notRespondedYet && haveSufficientSession && havdNotExceededShowCount;
        canShow = qualified;
        if (!canShow) {
            String errMsg;
            if (!notRespondedYet) {
                errMsg = "already_responded";
            } else if (!haveSufficientSession) {
                errMsg = "not_enough_sessions";
            } else if (!havdNotExceededShowCount) {
                errMsg = "max_popup_count_reached";
            } else {
                errMsg = "qualified";
            }
            Utils.discardConcatTwo("FAILED for reason : ", errMsg);
        }
        return canShow;
    }


    /**
     * Both mark methods store the JoyRide ordinal as the last won game, so the next
     * updateContinuousGameWinCount for a JoyRide win extends the streak instead of starting it at
     * 0.
     */
    public void markJoyRideGameWon() {
        PreferenceStore.putInt("LAST_CONTINUOUS_GAME_WON", GameType.JoyRide.ordinal());
    }


    public void markJoyRideGameWonAgain() {
        PreferenceStore.putInt("LAST_CONTINUOUS_GAME_WON", GameType.JoyRide.ordinal());
    }

    public void markUserResponded() {
        PreferenceStore.putBoolean("USER_RESPONSE_FOR_NPS_POPUP", true);
    }

    public void markCashOutRequested() {
        PreferenceStore.putBoolean("MYSELF_REQUESTED_CASH_OUT", true);
    }


    /**
     * Keeps a streak of wins in one game type. With no previous game the count is set to 0, a
     * different game restarts it at 1, and the same game adds one; the current game is then stored
     * as the last one. Starting with nothing stored, three wins in game X give 0, 1 and 2, and a
     * following win in game Y gives 1.
     */
    public void updateContinuousGameWinCount() {

        GameType currentWinningGame = GameManager.getInstance().currentGame.gameType;
        int lastWonGameType = PreferenceStore.getInt("LAST_CONTINUOUS_GAME_WON", -1);
        // Stored values are GameType ordinals, so the value used as an index must come from the
        // same enum order.
        GameType gameThatWasWonPreviously = lastWonGameType >= 0 ? GameType.values()[lastWonGameType] : null;
        if (lastWonGameType < 0) {
            PreferenceStore.putInt("CONTINUOUS_GAME_WIN_COUNT", 0);
        } else if (currentWinningGame != gameThatWasWonPreviously) {
            PreferenceStore.putInt("CONTINUOUS_GAME_WIN_COUNT", 1);
        } else if (currentWinningGame == gameThatWasWonPreviously) {
            int c = PreferenceStore.getInt("CONTINUOUS_GAME_WIN_COUNT", 0);
            PreferenceStore.putInt("CONTINUOUS_GAME_WIN_COUNT", c + 1);
        }
        PreferenceStore.putInt("LAST_CONTINUOUS_GAME_WON", currentWinningGame.ordinal());
    }

    public final int getContinuousGameWinCount() {
        return PreferenceStore.getInt("CONTINUOUS_GAME_WIN_COUNT", 0);
    }

    public final int getPopupShownCount() {
        return PreferenceStore.getInt("COUNT_OF_NPS_RATING_POPUP_SHOWN", 0);
    }

    /**
     * Does not show the dialog itself: it posts a PopupShowTask with force false to the main
     * executor, so showPopup runs later and shouldShowPopup can return true first.
     */
    public final void schedulePopup(PopupTrigger trigger) {
        ThreadManager.getInstance().getMainExecutor().execute(new PopupShowTask(this, trigger, false));
    }

    public final int getContinuousDailySessionCount() {
        return PreferenceStore.getInt("CONTINUOUS_DAILY_APP_SESSION_COUNT", 0);
    }

    /**
     * For non-newbie shows, stores the trigger's ordinal only when it fits the round: the
     * game-show-won trigger on the final round, or prize cash or prize key before it. The
     * new-winner flag is set on every call, newbie shows included, and that flag blocks the
     * pending-cash branch of shouldShowPopup.
     */
    public void recordCashWin(PopupTrigger trigger, GameShowSession basicGameShowSession) {
        if (!basicGameShowSession.gameShowInfo.isNewbieShow()) {

            boolean hasWonShowCash = (basicGameShowSession.isOnFinalRound() && trigger.equals(PopupTrigger.DelightfulWonCashGameShowWon));
            boolean hasWonIntermediateShowCash = !basicGameShowSession.isOnFinalRound() && trigger.equals(PopupTrigger.DelightfulWonPrizeCash);
            boolean hasWonIntermediateKey = !basicGameShowSession.isOnFinalRound() && trigger.equals(PopupTrigger.DelightfulWonPrizeKey);

            if (hasWonShowCash || hasWonIntermediateShowCash || hasWonIntermediateKey) {
                // Remember which trigger the game show win belongs to.
                PreferenceStore.putInt("MYSELF_GAME_SHOW_CASH_WON", trigger.ordinal());
            }
        }

        PreferenceStore.putBoolean("MYSELF_GAME_SHOW_CASH_WON_NEW_WINNER", true);

    }

    /**
     * Writes only when the trigger differs from the stored one, so repeated calls for the same
     * trigger keep the session count from the first call.
     */
    public void recordQueuedTrigger(PopupTrigger trigger) {
        int lastQueuedTrigger = PreferenceStore.getInt("NPS_TRIGGER_FOR_QUEUED_POPUP", -1);
        if (lastQueuedTrigger != trigger.ordinal()) {
            PreferenceStore.putInt("NPS_TRIGGER_FOR_QUEUED_POPUP", trigger.ordinal());
            PreferenceStore.putInt("sessionIdSiceLastPopupSkipped", BiEventManager.getDefaultInstance().getSessionsSinceInstall());
        }
    }

    /**
     * Records the show before displaying it: the session count goes into sessionIdAtLastPopup, the
     * shown count rises by one, and the clock time is stored. canShowNow and canShowPopup read
     * these values next time.
     */
    public final void showPopup(PopupTrigger trigger, boolean force) {

        Utils.newBuilderString("Showing popup now for ").append(trigger.getPrefKey()).toString();
        // Now also store the session id.
        sessionIdAtLastPopup = BiEventManager.getDefaultInstance().getSessionsSinceInstall();

        // For example, a stored count of 2 becomes 3, and the extras built below report 3 because
        // they read the count after the write.
        int totalShowCount = getPopupShownCount();
        totalShowCount++;
        PreferenceStore.putInt("COUNT_OF_NPS_RATING_POPUP_SHOWN", totalShowCount);
        PreferenceStore.putLong("TIME_STAMP_DURING_NPS_RATING_POPUP_SHOWN", JoyrideUtils.getLocalClockMillis());

        // The builder is built only when none exists yet, so a later show keeps the first trigger
        // as ratingStyle along with its extras.
        if (currentDialog == null) {
            Map extras = new HashMap();
            extras.put("extra_info_3", trigger.getPrefKey());
            extras.put("extra_info_4", getPopupShownCount() + "");
            AppUtils.isNeverEnabled();
            String primaryButtonText = "Rate Now";
            String secondaryBUttonText = "Skip";
            RatingDialog.RatingBuilder ratingBuilder = new RatingDialog.RatingBuilder(PopupType.RatingPopup,
                    "How would you rate Joyride?",
                    "If you like this app, please take a moment to leave a positive rating.");
            ratingBuilder.ratingStyle = trigger;
            ratingBuilder.primaryButtonText = primaryButtonText;
            ratingBuilder.secondaryButtonText = secondaryBUttonText;
            ratingBuilder.putExtras(extras);
            currentDialog = ratingBuilder;
        }

        // force sets the builder's rating to 5 before showing, and the value stays on the reused
        // builder.
        if (force) {
            ((RatingDialog.RatingBuilder) currentDialog).rating = 5;
        }
        currentDialog.showAsync();
    }

    public final int getManualIncreaseInFriendsCount() {
        return PreferenceStore.getInt("MANUAL_INCREASE_IN_FRIENDS_COUNT", 0);
    }

    public void reset() {
    }


}
