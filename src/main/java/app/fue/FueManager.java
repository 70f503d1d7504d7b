/*
 * Drives the first-use-experience tour as a chain of milestone steps. The current milestone is
 * kept both in the currentStep field and in PreferenceStore under fue_current_mile_stone_step_id,
 * and getCurrentStep loads it lazily. startStep reveals a step's handler only when the step
 * matches or belongs to that milestone. stopStep dismisses the handler and, for the current
 * milestone, moves on through setCurrentStep. handleVariant stores the reward variant once and
 * decides whether the tour continues or ends through endFue, which marks the tour Finished and
 * dismisses revealed handlers.
 */
package app.fue;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;

import java.util.HashMap;
import java.util.Map;

import app.adjust.request.Notification;
import app.adjust.event.AdjustEventType;
import app.quest.UserManager;
import app.support.Logger;
import app.support.PreferenceStore;
import app.fue.steps.ContestLinkTip;
import app.fue.steps.ContestWelcomeTip;
import app.fue.steps.EmptyTip;
import app.fue.steps.FlaggedTip;
import app.fue.steps.FriendGameTip;
import app.fue.steps.PracticeFailedTip;
import app.fue.steps.PracticeSuccessTip;
import app.fue.steps.PracticeWelcomeTip;
import app.fue.steps.PublicGameTip;

/**
 * Singleton class responsible for serving as entry class and common manager for all FUE steps.
 */
public class FueManager {
    /**
     * Created on the first call to getInstance, with no locking.
     */
    public static FueManager instance;

    /**
     * Built lazily, once per manager; each lookup for a given step returns the same handler, so
     * its revealed flag carries across calls.
     */
    public Map<FueStep, FueStepHandler> handlers;
    public FueStep currentStep = null;
    public FueAnalytics analytics;

    public  static FueManager getInstance() {
        if (instance == null) {
            instance = new FueManager();
        }

        return instance;
    }

    /**
     * Nine steps get handlers; None and Finished are absent, so lookups for them return null.
     */
    public FueStepHandler getHandler(FueStep fueStep) {
        if (handlers == null) {
            handlers = new HashMap<>();
            handlers.put(FueStep.WelcomePractice, new PracticeWelcomeTip());
            handlers.put(FueStep.PracticeGameWin, new PracticeSuccessTip());
            handlers.put(FueStep.PracticeGameFailed, new PracticeFailedTip());
            handlers.put(FueStep.ContestWelcome, new ContestWelcomeTip());
            handlers.put(FueStep.ContestLink, new ContestLinkTip());
            handlers.put(FueStep.ContactPreAsk, new FlaggedTip());
            handlers.put(FueStep.PublicGameFriendRequest, new FriendGameTip());
            handlers.put(FueStep.WelcomePublicGame, new PublicGameTip());
            handlers.put(FueStep.PublicGameRematch, new EmptyTip());
        }

        return handlers.get(fueStep);
    }

    public FueStep getCurrentStep() {
        // Once a step has been loaded or set, the in-memory value is used and the preference is
        // not read again.
        if (this.currentStep != null) {
            return this.currentStep;
        }

        FueStep defaultStep = FueStep.None;

        UserManager um = UserManager.getInstance();

        // Guests default to the public-game welcome unless their reward variant is 3; everyone
        // else defaults to None. The default is only the fallback value passed to
        // PreferenceStore.getString, and getStepFromId turns an unknown id into None.
        if (um.isGuest()) {
            defaultStep = FueStep.WelcomePublicGame;
            if (getRewardVariant() == 3) {
                defaultStep = FueStep.None;
            }
        }

        currentStep = FueStep.getStepFromId(
                PreferenceStore.getString("fue_current_mile_stone_step_id", defaultStep.getStepId()));

        return currentStep;
    }

    /**
     * Starts the {@param fueStep}, if it's next to be shown.
     */
    public void startStep(FueStep fueStep) {
        if (isFinished()) {
            // FUE ended, so not going to do anything.
            return;
        }

        FueStep currentStep = getCurrentStep();

        Logger.log(3, "fu3", "Start Handle " + fueStep.getStepId() + ", last mile=" +
                currentStep.getStepId());
        FueStepHandler handler = getHandler(fueStep);
        // A step with no handler, or one already revealed, is skipped, which also keeps reveal
        // from adding the same fragment twice.
        if (handler == null || handler.revealed) {
            return;
        }

        if (fueStep.isMileStone()) {
            // It's a mile stone. It's not allowed to skip over a mile stone.
            // So current mile stone must match this one.
            if (currentStep != fueStep) {
                return;
            }
        } else {
            // It's not a mile stone. So belongs to some other mile stone.
            // Let's find out what current mile stone is belonging to, and check against that.
            FueStep progressiveStep = fueStep.isMileStone() ? fueStep :
                    fueStep.ordinal() == 4 /* PracticeGameFailed */ ?
                            FueStep.WelcomePractice : FueStep.None;
            if (progressiveStep != currentStep) {
                return;
            }
            // The owning mile stone must be revealed for this step to be revealed.
            FueStepHandler progressStepHandler = getHandler(progressiveStep);
            if (!progressStepHandler.revealed) {
                return;
            }
        }

        handler.reveal();

        // Revealing the win tip marks the user as eligible for the reward.
        if (fueStep == FueStep.PracticeGameWin) {
            PreferenceStore.putBoolean("fue_reward_eligible_pref", true);
        }
    }

    public void setCurrentStep(FueStep currentStep) {
        this.currentStep = currentStep;
        // The step is written with an expiry argument of -1, alongside the in-memory value.
        PreferenceStore.putStringWithExpiry("fue_current_mile_stone_step_id", currentStep.getStepId(), -1);

        if (this.currentStep == FueStep.Finished) {
            // Posted on the default EventBus on every call that sets Finished, including the one
            // from endFue.
            org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.FirstUseExperienceEnded());
        }
    }

    public boolean isFirstPvpBattle() {
        // Defaults to true until setFirstPvpBattle stores a value.
        return PreferenceStore.getBoolean("first_pvp_battle", true);
    }

    public void setFirstPvpBattle(boolean firstPvpBattle) {
        PreferenceStore.putBoolean("first_pvp_battle", firstPvpBattle);
    }

    /**
     * If the fue ended for this user.
     */
    public boolean isFinished() {
        return getCurrentStep() == FueStep.Finished;
    }

    // The current step as a number, for logs.
    public int getFueState() {
        // The ordinal follows declaration order in FueStep, e.g. WelcomePractice is 3; reordering
        // the enum changes these numbers and the ordinal check in startStep.
        return getCurrentStep().ordinal();
    }

    /**
     * Stored reward variant, -1 until one is assigned.
     */
    public int getRewardVariant() {
        return PreferenceStore.getInt("fue_reward_variant_pref", -1);
    }

    /**
     * Completes the given fue step.
     */
    public void stopStep(FueStep fueStep) {
        if (isFinished()) {
            return;
        }

        Logger.log(3, "fu3", "Stop Handle " + fueStep.getStepId());
        FueStepHandler handler = getHandler(fueStep);
        if (handler == null) {
            return;
        }

        // The handler is dismissed before the milestone checks, so any step, milestone or not,
        // loses its overlay.
        handler.dismiss();

        if (!fueStep.isMileStone()) {
            // Only mile stones move the progress.
            return;
        }

        // isFinished has already called getCurrentStep, so the field holds the loaded milestone by
        // this point.
        if (fueStep != currentStep) {
            // Only the current mile stone can be completed.
            return;
        }

        FueStep target;

        // Practice track: ContactPreAsk goes to WelcomePractice, or to ContestLink when the
        // variant is 3; then PracticeGameWin, ContestLink, ContestWelcome and Finished. Public
        // track: WelcomePublicGame, PublicGameRematch, PublicGameFriendRequest, then Finished.
        switch (fueStep) {
            case ContactPreAsk:
                target = getRewardVariant() == 3 ?
                        FueStep.ContestLink : FueStep.WelcomePractice;
                break;
            case ContestWelcome:
            case PublicGameFriendRequest:
                target = FueStep.Finished;
                break;
            case WelcomePractice:
                target = FueStep.PracticeGameWin;
                break;
            case PracticeGameWin:
                target = FueStep.ContestLink;
                break;
            case ContestLink:
                target = FueStep.ContestWelcome;
                break;
            case WelcomePublicGame:
                target = FueStep.PublicGameRematch;
                break;
            case PublicGameRematch:
                target = FueStep.PublicGameFriendRequest;
                break;
            default:
                target = FueStep.None;
                break;
        }

        // Reaching Finished here goes only through setCurrentStep, so unlike endFue no retention
        // event is tracked and no other handlers are dismissed.
        setCurrentStep(target);
    }

    /**
     * Ends FUE and dismisses every step still revealed.
     */
    public void endFue() {
        Logger.log(4, "fu3","endFue");
        // The completion event is sent through the retention tracker on every call.
        AppManager.getInstance().getRetentionTracker().trackEvent(AdjustEventType.FUE_COMPLETED, null);

        setCurrentStep(FueStep.Finished);

        // If the handler map was never built, nothing has been revealed, so there is nothing to
        // dismiss.
        if (handlers == null) {
            return;
        }

        for (FueStep fueStep : FueStep.values()) {
            FueStepHandler handler = handlers.get(fueStep);
            if (handler != null && handler.revealed) {
                handler.dismiss();
            }
        }
    }

    public FueAnalytics getAnalytics() {
        if (analytics == null) {
            // Created lazily, and one instance is kept per manager.
            analytics = new FueAnalytics();
        }

        return analytics;
    }

    public void handleVariant(boolean shouldCelebrateSnapshot, short snapshotFeatureVariant) {
        // Any stored value of 0 or more counts as assigned; a negative value, including the -1
        // default, lets a later call store a variant.
        if (getRewardVariant() >= 0) {
            // The variant is only assigned once.
            return;
        }

        if (AppParamModel.getInstance().shouldEnablePublicFue()) {
            // When the public FUE flag is on, the variant is replaced by 100 before it is stored.
            snapshotFeatureVariant = 100;
        }

        Logger.log(3, "fu3", "handleFueVariant:" + snapshotFeatureVariant);

        PreferenceStore.putInt("fue_reward_variant_pref", snapshotFeatureVariant);

        if (AppParamModel.getInstance().shouldEnablePublicFue()) {
            if (shouldCelebrateSnapshot) {
                setCurrentStep(FueStep.WelcomePublicGame);
            } else {
                endFue();
            }
        } else {
            // For example, celebrate true with variant 1 ends the tour, while variant 2 leaves the
            // current step unchanged; with public FUE on, celebrate starts at WelcomePublicGame
            // and otherwise ends the tour.
            if (!shouldCelebrateSnapshot ||
                    snapshotFeatureVariant < 2) {
                endFue();
            }
        }
    }
}
