/*
 * Decides which partner-compensation popups a broadcaster sees and shows them one at a time.
 * evaluateTierQualifiers reads broadcasterTierDetails, which must be set first, and appends step
 * ids to stepQueue. processNextStep shows the popup for the queue head, or calls the completion
 * listener when the queue is empty. It only peeks, so each popup's callback must remove or clear
 * entries and call processNextStep again to move on. The activity is held weakly, and a step whose
 * activity is gone shows nothing.
 */
package app.broadcaster.compensation.popup;

import androidx.appcompat.app.AppCompatActivity;

import app.battle.analytics.JoyrideUtils;
import app.broadcaster.tiers.model.TierRequirement;
import app.quest.UserManager;
import app.support.PreferenceStore;

import com.draviria.joyride.broadcaster.model.BroadcasterConfigModel;
import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;
import com.draviria.joyride.broadcaster.model.TiersItem;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;
import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.UserModel;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import unnamed.NavigationStackFunction;

public final class PartnerCompensationFlow {

    public WeakReference<AppCompatActivity> activityRef;
    /**
     * While this is null, the current tier reads as null, so evaluateTierQualifiers queues
     * nothing.
     */
    public UserBroadcasterTierDetails broadcasterTierDetails;
    public final int qualifierStep;
    /**
     * Not set by the constructor, so it holds 0 unless assigned. processNextStep tests it before
     * the other step ids.
     */
    public int tierStep;
    public final int tncStep;
    public final int questionsStep;
    // checks for order of events for conditions & start
    public final LinkedList<Integer> stepQueue;
    public final Function0<Unit> onCompleteListener;

    public PartnerCompensationFlow(String source, AppCompatActivity activity, Function0<Unit> compensationFlowCompleteListener) {
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(null, "source");
            throw null;
        }
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        if (compensationFlowCompleteListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "compensationFlowCompleteListener");
            throw null;
        }
        onCompleteListener = compensationFlowCompleteListener;
        // Each step re-reads this reference and skips its popup when the activity has been
        // collected.
        activityRef = new WeakReference<>(activity);
        qualifierStep = 1;
        tncStep = 2;
        questionsStep = 3;

        stepQueue = new LinkedList<>();
    }

    /**
     * Queues steps by tier value. A value of 0 queues nothing, 50 may queue the terms step and
     * then the qualifier step, and 100 may queue only the terms step. Null or any other value
     * queues nothing.
     */
    public final void evaluateTierQualifiers() {
        Integer currentTier = getCurrentTier();
        if (currentTier != null && currentTier == 0) {
            // no compensation for Rank 0
        } else if (currentTier != null && currentTier == 50) {
            // rank 1
            // tnc for same tier
            if (needsTncAcceptance()) {
                stepQueue.add(tierStep);
            }
            // make sure app is qualified and the user hasn't filled yet
            Boolean qualified = PreferenceStore.getBoolean("HOST_PARTNER_APPLICATION_FILLED", false);
            // A successful submission stores this flag, after which the qualifier checks are
            // skipped.
            if (!qualified) {
                UserTierDetails userTierDetails = null;
                if (broadcasterTierDetails != null) {
                    userTierDetails = broadcasterTierDetails.getUserTierDetails();
                }
                // Maps the tier value to an index: 0 gives 0, 50 gives 1, and null or anything
                // else gives 2. This branch runs only for 50, so the index here is 1.
                int currentTierIndex = 2;
                Integer currentTierValue = null;
                if (broadcasterTierDetails != null) {
                    UserTierDetails tierDetails = broadcasterTierDetails.getUserTierDetails();
                    if (tierDetails != null) {
                        currentTierValue = tierDetails.getCurrentTierValue();
                    }
                }
                if (currentTierValue == null || currentTierValue != 0) {
                    if (currentTierValue == null || currentTierValue != 50) {
                        // default rank 2
                        currentTierIndex = 2;
                    } else {
                        // rank 1
                        currentTierIndex = 1;
                    }
                } else {
                    // rank 0
                    currentTierIndex = 0;
                }
                TiersItem compensationTier = null;
                if (broadcasterTierDetails != null) {
                    BroadcasterConfigModel broadcastConfigModel = broadcasterTierDetails.getBroadcastConfigModel();
                    if (broadcastConfigModel != null) {
                        List<TiersItem> tiers = broadcastConfigModel.getTiers();
                        // With index 1 this reads tiers.get(2), so the config list needs at least
                        // three entries, or get throws IndexOutOfBoundsException.
                        if (tiers != null) {
                            // next tier info
                            compensationTier = tiers.get(currentTierIndex + 1);
                        }
                    }
                }
                // A null tier or a null qualifier list leaves eligibility true, and the qualifier
                // step is then queued with no checks.
                List<Integer> requirements = compensationTier != null ? compensationTier.getQualifiers() : null;
                // Missing user details count as zero shows, and the other counts below likewise
                // fall back to zero.
                int currentShowCount = userTierDetails != null ? userTierDetails.getShowsCount() : 0;
                // Every listed qualifier must pass; the first failure breaks out of the loop with
                // false.
                boolean eligibleForCompensation = true;
                if (requirements != null) {
                    Iterator iterator = requirements.iterator();
                    while (iterator.hasNext()) {
                        Integer requirement = (Integer) iterator.next();
                        // Qualifier ids that match none of the TierRequirement values below are
                        // skipped and leave eligibility unchanged.
                        int req = requirement.intValue();
                        /**
                         * checking if current qualifiers are enough to qualify for compensation tier
                         */
                        if (req == TierRequirement.Show.getValue()) {
                            Integer compensationTierShowsRequirement;
                            if (compensationTier != null) {
                                compensationTierShowsRequirement = compensationTier.getMinCreatedShows();
                            } else {
                                compensationTierShowsRequirement = null;
                            }
                            // A missing minimum becomes Integer.MAX_VALUE, which no count reaches,
                            // so an unset threshold fails. Example: minCreatedShows 10 with 7
                            // shows gives 10 > 7, so the user is ineligible; with 10 shows the
                            // check passes.
                            int qualifier1 = compensationTierShowsRequirement != null ? compensationTierShowsRequirement : Integer.MAX_VALUE;
                            if (qualifier1 > currentShowCount) {
                                eligibleForCompensation = false;
                                break;
                            }
                        } else if (req == TierRequirement.Friend.getValue()) {
                            int friend = userTierDetails != null ? userTierDetails.getFriendCount() : 0;
                            Integer minFriends;
                            if (compensationTier != null) {
                                minFriends = compensationTier.getMinFriends();
                            } else {
                                minFriends = null;
                            }
                            // Same rule as shows: a missing minimum fails, and a count equal to
                            // the minimum passes.
                            int qualifier2 = minFriends != null ? minFriends : Integer.MAX_VALUE;
                            if (qualifier2 > friend) {
                                eligibleForCompensation = false;
                                break;
                            }
                        } else if (req == TierRequirement.Referrals.getValue()) {
                            int referrals = userTierDetails != null ? userTierDetails.getReferralsCount() : 0;

                            Integer minReferrals;
                            if (compensationTier != null) {
                                minReferrals = compensationTier.getMinReferrals();
                            } else {
                                minReferrals = null;
                            }

                            // Example: minReferrals 3 with 2 referrals fails; 3 or more passes.
                            int qualifier3 = minReferrals != null ? minReferrals : Integer.MAX_VALUE;
                            if (qualifier3 > referrals) {
                                eligibleForCompensation = false;
                                break;
                            }
                        } else if (req == TierRequirement.AuditionLikes.getValue()) {
                            int auditionLikeCount = userTierDetails != null ? userTierDetails.getAuditionLikeCount() : 0;

                            Integer minAuditionLikeCount;
                            if (compensationTier != null) {
                                minAuditionLikeCount = compensationTier.getMinAuditionLikeCount();
                            } else {
                                minAuditionLikeCount = null;
                            }

                            // A null minimum again becomes the largest int and fails.
                            int qualifier4 = minAuditionLikeCount != null ? minAuditionLikeCount : Integer.MAX_VALUE;
                            if (qualifier4 > auditionLikeCount) {
                                eligibleForCompensation = false;
                                break;
                            }
                        } else if (req == TierRequirement.RecentAuditionLikes.getValue()) {
                            int recentAuditionLikeCount = userTierDetails != null ? userTierDetails.getRecentAuditionLikeCount() : 0;

                            Integer minRecentAuditionLikeCount;
                            if (compensationTier != null) {
                                minRecentAuditionLikeCount = compensationTier.getMinRecentAuditionLikeCount();
                            } else {
                                minRecentAuditionLikeCount = null;
                            }

                            // Compared exactly like the other counts: the minimum must not exceed
                            // the user's count.
                            int qualifier5 = minRecentAuditionLikeCount != null ? minRecentAuditionLikeCount : Integer.MAX_VALUE;
                            if (qualifier5 > recentAuditionLikeCount) {
                                eligibleForCompensation = false;
                                break;
                            }
                        } else if (req == TierRequirement.Rating.getValue()) {
                            float rating = userTierDetails != null ? userTierDetails.getRating() : 0.0f;

                            Float minRating;
                            if (compensationTier != null) {
                                minRating = compensationTier.getMinRating();
                            } else {
                                minRating = null;
                            }

                            // A missing minimum becomes the largest float and fails. Example:
                            // minimum 4.5 with rating 4.5 passes, and 4.4 fails.
                            float qualifier6 = minRating != null ? minRating : kotlin.jvm.internal.FloatCompanionObject.MAX_VALUE;
                            if (qualifier6 > rating) {
                                eligibleForCompensation = false;
                                break;
                            }
                        } else if (req == TierRequirement.Tnc.getValue()) {
                            // check tnc acceptance
                            boolean tncRequired = Intrinsics.areEqual(compensationTier != null ? compensationTier.isTncAcceptanceNeeded() : null, true);
                            // areEqual with true treats a null flag or a null tier as not
                            // required.
                            if (tncRequired) {
                                boolean tncAccepted = userTierDetails != null && userTierDetails.getTncAccepted();
                                if (!tncAccepted) {
                                    eligibleForCompensation = false;
                                    break;
                                }
                            } else {
                                // When the tier does not require acceptance, a Tnc qualifier still
                                // makes the user ineligible.
                                eligibleForCompensation = false;
                                break;
                            }
                        }
                    }
                }
                if (eligibleForCompensation) {
                    // Appended after any terms step queued above, so the agreement popup comes
                    // before the questionnaire.
                    stepQueue.add(qualifierStep);
                }
            }
            // if eligible add to step queue
        } else if (currentTier != null && currentTier == 100) {
            // rank 2
            // tnc for current tier
            if (needsTncAcceptance()) {
                stepQueue.add(tierStep);
            }
        }
    }

    /**
     * Returns null when the tier details or their user part are missing; callers compare the
     * result against 0, 50 and 100.
     */
    public final Integer getCurrentTier() {
        UserTierDetails userTierDetails = null;
        if (broadcasterTierDetails != null) {
            userTierDetails = broadcasterTierDetails.getUserTierDetails();
        }
        return userTierDetails != null ? userTierDetails.getCurrentTierValue() : null;
    }

    /**
     * Returns true unless the cached user has broadcaster details whose terms status equals
     * "ACCEPTED", so missing details count as needing acceptance. The user model itself must be
     * non-null, or the check throws.
     */
    public final boolean needsTncAcceptance() {
        boolean needsTnc = true;
        UserModel userModel = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull((Object) userModel, "userModel");
        if (userModel.getUserBroadcasterDetail() != null) {
            BroadcasterDetail broadcasterDetail = userModel.getUserBroadcasterDetail();
            Intrinsics.checkExpressionValueIsNotNull((Object) broadcasterDetail, "userModel.userBroadcasterDetail");
            if (!Intrinsics.areEqual((Object) broadcasterDetail.getTncStatus(), (Object) "ACCEPTED")) {
                needsTnc = true;
            } else {
                needsTnc = false;
            }
        }
        return needsTnc;
    }

    public final void sendTncAccepted() {
        // On success, TncStatusListener copies the status into the cached user model, and
        // needsTncAcceptance reads false after that.
        JoyrideUtils.updateBroadcasterTnc2("ACCEPTED", new TncStatusListener("ACCEPTED"));
    }

    public final void processNextStep() {
        // The head is peeked, not removed; the callbacks passed to each popup drop or clear it. An
        // id that matches no step shows nothing and does not complete the flow.
        if (stepQueue.size() > 0) {
            Integer step = stepQueue.peek();
            if (step == null || step != tierStep) {
                if (step == null || step != qualifierStep) {
                    if (step == null || step != tncStep) {
                        if (step != null && step == questionsStep) {
                            AppCompatActivity it = activityRef.get();
                            if (it != null) {
                                AppCompatActivity activity = it;
                                // Its callback clears the queue, so moving on from this popup ends
                                // the flow through the completion listener.
                                new ApplicationSubmittedPopup(activity, new RetryFlowCallback(this)).show();
                            }
                        }
                    } else {
                        AppCompatActivity it = activityRef.get();
                        if (it != null) {
                            AppCompatActivity activity = it;
                            // TncAcceptedCallback removes this head entry and re-evaluates the
                            // qualifiers before advancing.
                            new RewardPopup(activity, new TncAcceptedCallback(this)).show();
                        }
                    }
                } else {
                    AppCompatActivity it = activityRef.get();
                    if (it != null) {
                        AppCompatActivity it1 = it;
                        // Submitting replaces the queue with questionsStep; Later clears the queue
                        // and completes the flow.
                        new PartnershipQuestionDialog(it1, new QuestionsSubmittedCallback(this), new CancelFlowCallback(this)).showDialog();
                    }
                }
            } else {
                AppCompatActivity it = activityRef.get();
                if (it != null) {
                    AppCompatActivity it1 = it;
                    new AgreementPopup(it1, new NavigationStackFunction(0, this), new NavigationStackFunction(1, this)).show();
                }
            }
        } else {
            // Reached when the queue is empty, either because nothing was queued or because a
            // callback cleared it.
            onCompleteListener.invoke();
        }
    }

    public final void submitQuestionnaire(List<PartnershipQuestionModel> questions) {
        // Not awaited: the caller moves on at once. A successful reply sets the flag that
        // evaluateTierQualifiers checks.
        JoyrideUtils.sendBroadcasterApplication2(questions, new ApplicationSubmitListener());
    }

}
