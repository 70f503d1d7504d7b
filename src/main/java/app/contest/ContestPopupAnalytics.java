/*
 * Builds analytics event maps for contest popups and buttons, and posts each through
 * Utils.postHashAction with the default EventBus. Click events use the NOTIFICATION_GENERIC_CLICK
 * name and clickDetails keys. Shown events use NOTIFICATION_GENERIC_POP_SHOWN and extra_info keys.
 * Most methods copy the same contest fields: the id as a string, the game type, and the onboarding
 * flag written as "onboarding" or "". Where a balance is reported, a CASH currency gives the
 * wallet total (zero if absent) and a currency code that defaults to "USD". Any other currency
 * gives the user's key count and the code "Key". buildExtraInfo only returns its map and posts
 * nothing.
 */
package app.contest;

import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;

import app.quest.UserManager;
import app.util.Utils;
import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class has no fields, so each call builds a fresh map and calls do not affect one another.
 */
public final class ContestPopupAnalytics {
    /**
     * Records a button click on the contest details popup, with the view fixed as contest_mode.
     */
    public final void trackContestDetailsPopupClick(ContestDetails contest) {
        // The Kotlin check throws when it is given null, so a null contest ends the call before
        // any map is built or posted, and the throw that follows is never reached; every null
        // guard below works the same way.
        if (contest == null) {
            Intrinsics.checkParameterIsNotNull(null, "contest");
            throw null;
        }
        // The viewName and buttonName pairs go to Utils.newHashMapFour, and the contest fields are
        // then put on top of that map.
        HashMap<String, Object> analytics = Utils.newHashMapFour("viewName", "contest_mode", "buttonName", "contest_details_popup");
        // The numeric id is stored as text, so contest id 42 becomes "42".
        analytics.put("clickDetailsThree", String.valueOf(contest.getContest().getContestId()));
        analytics.put("clickDetailsSeven", contest.getContest().getGameType());
        // The flag is kept as a string rather than a boolean: true gives "onboarding" and false
        // gives an empty string.
        analytics.put("clickDetailsEight", contest.getContest().isOnboardingContest() ? "onboarding" : "");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", analytics, EventBus.getDefault());
    }

    /**
     * Shown counterpart of the details click: the same three contest fields go under extra_info_3,
     * extra_info_7 and extra_info_8 instead of clickDetailsThree, Seven and Eight.
     */
    public final void trackContestDetailsPopupShown(ContestDetails contest) {
        if (contest == null) {
            Intrinsics.checkParameterIsNotNull(null, "contest");
            throw null;
        }
        HashMap<String, Object> analytics = Utils.newHashMapFour("popupType", "contest_entry", "popupName", "contest_details_popup");
        analytics.put("extra_info_3", String.valueOf(contest.getContest().getContestId()));
        analytics.put("extra_info_7", contest.getContest().getGameType());
        analytics.put("extra_info_8", contest.getContest().isOnboardingContest() ? "onboarding" : "");
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", analytics, EventBus.getDefault());
    }

    /**
     * Records which button was pressed on the try-again popup, along with the retake cost and the
     * user's current balance in the retake currency.
     */
    public final void trackTryAgainPopupClick(ContestDetails contest, String buttonName) {
        if (contest == null) {
            Intrinsics.checkParameterIsNotNull(null, "contest");
            throw null;
        }
        if (buttonName == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        }
        HashMap<String, Object> analytics = Utils.newHashMapFour("viewName", "contest_try_again_popup", "buttonName", buttonName);
        // getRetakeCost() must not return null, because toString is called on it directly before
        // anything is posted.
        String retakeCost = contest.getContest().getRetakeCost().toString();
        Intrinsics.checkExpressionValueIsNotNull((Object)retakeCost, "contest.contest.retakeCost.toString()");
        analytics.put("clickDetailsOne", retakeCost);
        analytics.put("clickDetailsThree", String.valueOf(contest.getContest().getContestId()));
        analytics.put("clickDetailsSeven", contest.getContest().getGameType());
        analytics.put("clickDetailsEight", contest.getContest().isOnboardingContest() ? "onboarding" : "");
        // Putting the literal first means a null retake currency does not throw; it falls through
        // to the key branch.
        if ("CASH".equals(contest.getContest().getRetakeCurrency())) {
            BigDecimal totalBalance;
            UserWallet userWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
            // The assignment inside the condition runs only when the wallet is non-null, so a
            // missing wallet or a null total both leave the balance at zero, which is reported as
            // "0".
            if (userWallet == null || (totalBalance = userWallet.getTotalBalance()) == null) {
                totalBalance = BigDecimal.ZERO;
            }
            String totalBalanceStr = totalBalance.toString();
            Intrinsics.checkExpressionValueIsNotNull((Object)totalBalanceStr, "(UserService.getInstance…gDecimal.ZERO).toString()");
            analytics.put("clickDetailsTwo", totalBalanceStr);
            String currencyCode = contest.getContest().getCurrencyCode();
            // With no currency code on the contest, the event reports "USD".
            analytics.put("clickDetailsFifteen", currencyCode == null ? "USD" : currencyCode);
        } else {
            // For key-priced retakes the balance is the user's key count, and the Kotlin
            // expression check throws if UserManager has no user model.
            UserModel userModel = UserManager.getInstance().getUserModel();
            Intrinsics.checkExpressionValueIsNotNull((Object)userModel, "UserService.getInstance().retrieveUser()");
            analytics.put("clickDetailsTwo", String.valueOf(userModel.getKeyCount()));
            analytics.put("clickDetailsFifteen", "Key");
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", analytics, EventBus.getDefault());
    }

    /**
     * Shown counterpart of the try-again popup, with caller-supplied figures: keyCount goes under
     * extra_info_4, attemptsUsed under extra_info_9, and nextChallengeAmount under extra_info_8.
     */
    public final void trackTryAgainPopupShown(ContestDetails contest, BigDecimal nextChallengeAmount, int attemptsUsed, int keyCount) {
        if (contest == null) {
            Intrinsics.checkParameterIsNotNull(null, "contest");
            throw null;
        }
        if (nextChallengeAmount == null) {
            Intrinsics.checkParameterIsNotNull(null, "nextChallengeAmount");
            throw null;
        }
        HashMap<String, Object> analytics = Utils.newHashMapFour("popupType", "contest_mode", "popupName", "contest_try_again_popup");
        String retakeCost = contest.getContest().getRetakeCost().toString();
        Intrinsics.checkExpressionValueIsNotNull((Object)retakeCost, "contest.contest.retakeCost.toString()");
        // The retake cost goes under the bare "extraInfo" key, with no numeric suffix.
        analytics.put("extraInfo", retakeCost);
        analytics.put("extra_info_3", String.valueOf(contest.getContest().getContestId()));
        analytics.put("extra_info_4", String.valueOf(keyCount));
        analytics.put("extra_info_7", contest.getContest().getGameType());
        String nextAmount = nextChallengeAmount.toString();
        Intrinsics.checkExpressionValueIsNotNull((Object)nextAmount, "nextChallengeAmount.toString()");
        // In this event extra_info_8 holds the next challenge amount, not the onboarding marker
        // used by trackContestDetailsPopupShown.
        analytics.put("extra_info_8", nextAmount);
        analytics.put("extra_info_9", String.valueOf(attemptsUsed));
        // Same CASH or key split as the try-again click. Here extra_info_2 gets the balance read
        // from the wallet or user model, separate from the keyCount argument stored in
        // extra_info_4.
        if ("CASH".equals(contest.getContest().getRetakeCurrency())) {
            BigDecimal totalBalance;
            UserWallet userWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
            if (userWallet == null || (totalBalance = userWallet.getTotalBalance()) == null) {
                totalBalance = BigDecimal.ZERO;
            }
            String totalBalanceStr = totalBalance.toString();
            Intrinsics.checkExpressionValueIsNotNull((Object)totalBalanceStr, "(UserService.getInstance…gDecimal.ZERO).toString()");
            analytics.put("extra_info_2", totalBalanceStr);
            String currencyCode = contest.getContest().getCurrencyCode();
            analytics.put("extra_info_15", currencyCode == null ? "USD" : currencyCode);
        } else {
            UserModel userModel = UserManager.getInstance().getUserModel();
            Intrinsics.checkExpressionValueIsNotNull((Object)userModel, "UserService.getInstance().retrieveUser()");
            analytics.put("extra_info_2", String.valueOf(userModel.getKeyCount()));
            analytics.put("extra_info_15", "Key");
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", analytics, EventBus.getDefault());
    }

    /**
     * Takes raw contest fields instead of a ContestDetails, so gameType may be null; buttonName
     * and score must be non-null.
     */
    public final void trackExitPopupClick(String buttonName, long contestId, String gameType, String score, boolean isOnboardingContest) {
        String gameTypeValue;
        if (buttonName == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        }
        if (score == null) {
            Intrinsics.checkParameterIsNotNull(null, "score");
            throw null;
        }
        HashMap<String, Object> analytics = Utils.newHashMapFour("viewName", "exit_popup", "buttonName", buttonName);
        analytics.put("clickDetailsOne", "contest_play");
        analytics.put("clickDetailsThree", String.valueOf(contestId));
        // A null game type is reported as an empty string rather than left out.
        if (gameType != null) {
            gameTypeValue = gameType;
        } else {
            gameTypeValue = "";
        }
        analytics.put("clickDetailsSeven", gameTypeValue);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", analytics, Utils.putTwoEntriesAndBuild(analytics, "clickDetailsEight", isOnboardingContest ? "onboarding" : "", "clickDetailsFour", score));
    }

    /**
     * Returns the shown-event fields without posting them. The LinkedHashMap keeps them in
     * insertion order 3, 7, 4, 8. For example, contestId 7, gameType null, score "120" and
     * onboarding true give {extra_info_3="7", extra_info_7="", extra_info_4="120",
     * extra_info_8="onboarding"}.
     */
    public final Map<String, Object> buildExtraInfo(long contestId, String gameType, String score, boolean isOnboardingContest) {
        String gameTypeValue;
        if (score == null) {
            Intrinsics.checkParameterIsNotNull(null, "score");
            throw null;
        }
        Map<String, Object> outMap = new LinkedHashMap<>();
        outMap.put("extra_info_3", String.valueOf(contestId));
        if (gameType != null) {
            gameTypeValue = gameType;
        } else {
            gameTypeValue = "";
        }
        outMap.put("extra_info_7", gameTypeValue);
        outMap.put("extra_info_4", score);
        outMap.put("extra_info_8", isOnboardingContest ? "onboarding" : "");
        return outMap;
    }

    /**
     * Records the exit_game button during contest play, with the caller's score under
     * clickDetailsFour.
     */
    public final void trackExitGameClick(ContestDetails contest, String score) {
        if (contest == null) {
            Intrinsics.checkParameterIsNotNull(null, "contest");
            throw null;
        }
        if (score == null) {
            Intrinsics.checkParameterIsNotNull(null, "score");
            throw null;
        }
        HashMap<String, Object> analytics = Utils.newHashMapFour("viewName", "contest_play", "buttonName", "exit_game");
        analytics.put("clickDetailsThree", String.valueOf(contest.getContest().getContestId()));
        analytics.put("clickDetailsFour", score);
        analytics.put("clickDetailsSeven", contest.getContest().getGameType());
        analytics.put("clickDetailsEight", contest.getContest().isOnboardingContest() ? "onboarding" : "");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", analytics, EventBus.getDefault());
    }

    /**
     * Records the start button on the instructions popup, with clickDetailsOne fixed to
     * contest_mode.
     */
    public final void trackInstructionsStart(ContestDetails contest) {
        if (contest == null) {
            Intrinsics.checkParameterIsNotNull(null, "contest");
            throw null;
        }
        HashMap<String, Object> analytics = Utils.newHashMapFour("viewName", "instructions_popup", "buttonName", "start");
        analytics.put("clickDetailsOne", "contest_mode");
        analytics.put("clickDetailsThree", String.valueOf(contest.getContest().getContestId()));
        analytics.put("clickDetailsSeven", contest.getContest().getGameType());
        analytics.put("clickDetailsEight", contest.getContest().isOnboardingContest() ? "onboarding" : "");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", analytics, EventBus.getDefault());
    }

    /**
     * Posts a click-shaped event from ContestEntry marking that the user lacked keys; the fields
     * are otherwise the same as the details click.
     */
    public final void trackInsufficientKeyRecord(ContestDetails contest) {
        if (contest == null) {
            Intrinsics.checkParameterIsNotNull(null, "contest");
            throw null;
        }
        HashMap<String, Object> analytics = Utils.newHashMapFour("viewName", "ContestEntry", "buttonName", "RecordInsufficientKey");
        analytics.put("clickDetailsOne", "ContestEntry");
        analytics.put("clickDetailsThree", String.valueOf(contest.getContest().getContestId()));
        analytics.put("clickDetailsSeven", contest.getContest().getGameType());
        analytics.put("clickDetailsEight", contest.getContest().isOnboardingContest() ? "onboarding" : "");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", analytics, EventBus.getDefault());
    }

    /**
     * Records an entry-button click. Whether the user has already taken part decides both the
     * button name and which cost and currency are reported.
     */
    public final void trackContestEntryClick(ContestDetails contest, String viewName) {
        String currency;
        BigDecimal totalBalance;
        if (contest == null) {
            Intrinsics.checkParameterIsNotNull(null, "contest");
            throw null;
        }
        if (viewName == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewName");
            throw null;
        }
        // Only viewName is set up front, because buttonName depends on the participation check
        // below.
        HashMap<String, Object> analytics = Utils.newHashMapTwo("viewName", viewName);
        analytics.put("clickDetailsThree", String.valueOf(contest.getContest().getContestId()));
        analytics.put("clickDetailsSeven", contest.getContest().getGameType());
        analytics.put("clickDetailsEight", contest.getContest().isOnboardingContest() ? "onboarding" : "");
        String buttonNameKey = "buttonName";
        // First entry reports enter_contest with the entry cost and entry currency; a repeat
        // reports try_again with the retake cost and retake currency. For example, a first entry
        // priced in CASH leads to the wallet balance branch.
        if (!contest.isUserParticipated()) {
            analytics.put(buttonNameKey, "enter_contest");
            String entryCost = contest.getContest().getEntryCost().toString();
            Intrinsics.checkExpressionValueIsNotNull((Object)entryCost, "contest.contest.entryCost.toString()");
            analytics.put("clickDetailsOne", entryCost);
            currency = contest.getContest().getEntryCurrency();
        } else {
            analytics.put(buttonNameKey, "try_again");
            String retakeCost = contest.getContest().getRetakeCost().toString();
            Intrinsics.checkExpressionValueIsNotNull((Object)retakeCost, "contest.contest.retakeCost.toString()");
            analytics.put("clickDetailsOne", retakeCost);
            currency = contest.getContest().getRetakeCurrency();
        }
        // The currency picked above decides the branch; any value other than "CASH", including
        // null, reports the key count.
        if ("CASH".equals(currency)) {
            UserWallet userWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
            if (userWallet == null || (totalBalance = userWallet.getTotalBalance()) == null) {
                totalBalance = BigDecimal.ZERO;
            }
            String totalBalanceStr = totalBalance.toString();
            Intrinsics.checkExpressionValueIsNotNull((Object)totalBalanceStr, "(UserService.getInstance…gDecimal.ZERO).toString()");
            analytics.put("clickDetailsTwo", totalBalanceStr);
            String currencyCode = contest.getContest().getCurrencyCode();
            analytics.put("clickDetailsFifteen", currencyCode == null ? "USD" : currencyCode);
        } else {
            UserModel userModel = UserManager.getInstance().getUserModel();
            Intrinsics.checkExpressionValueIsNotNull((Object)userModel, "UserService.getInstance().retrieveUser()");
            analytics.put("clickDetailsTwo", String.valueOf(userModel.getKeyCount()));
            analytics.put("clickDetailsFifteen", "Key");
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", analytics, EventBus.getDefault());
    }

    /**
     * Records a button on the low-balance deduction popup. The balance is always the wallet total
     * and the currency code, with no key branch.
     */
    public final void trackLowBalancePopupClick(ContestDetails contest, String buttonName, BigDecimal amount) {
        if (contest == null) {
            Intrinsics.checkParameterIsNotNull(null, "contest");
            throw null;
        }
        if (buttonName == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        }
        if (amount == null) {
            Intrinsics.checkParameterIsNotNull(null, "amount");
            throw null;
        }
        HashMap<String, Object> analytics = Utils.newHashMapFour("viewName", "contest_cost_deduction_low_bal_popup", "buttonName", buttonName);
        String amountStr = amount.toString();
        Intrinsics.checkExpressionValueIsNotNull((Object)amountStr, "amount.toString()");
        analytics.put("clickDetailsOne", amountStr);
        BigDecimal totalBalance;
        String balanceKey = "clickDetailsTwo";
        // The wallet comes from the UserManager user model, so that model must be non-null or the
        // Kotlin check throws.
        UserModel userModel = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull((Object)userModel, "UserService.getInstance().retrieveUser()");
        UserWallet userWallet = userModel.getUserWallet();
        // As in the other methods, a missing wallet or a null total is reported as "0".
        if (userWallet == null || (totalBalance = userWallet.getTotalBalance()) == null) {
            totalBalance = BigDecimal.ZERO;
        }
        String totalBalanceStr = totalBalance.toString();
        Intrinsics.checkExpressionValueIsNotNull((Object)totalBalanceStr, "(UserService.getInstance…gDecimal.ZERO).toString()");
        analytics.put(balanceKey, totalBalanceStr);
        analytics.put("clickDetailsThree", String.valueOf(contest.getContest().getContestId()));
        analytics.put("clickDetailsSeven", contest.getContest().getGameType());
        analytics.put("clickDetailsEight", contest.getContest().isOnboardingContest() ? "onboarding" : "");
        String currencyCode = contest.getContest().getCurrencyCode();
        analytics.put("clickDetailsFifteen", currencyCode == null ? "USD" : currencyCode);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", analytics, EventBus.getDefault());
    }
}
