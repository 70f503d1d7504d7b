/*
 * Turns one user's broadcaster tier data into what a tier screen shows: popup texts, a progress
 * percentage and a list of requirement rows. Every method reads the single nullable tierDetails
 * field, which holds both the user's counts and the configured tier list, and guards each nullable
 * step with zero, null or empty fallbacks. The current tier value, checked against 0, 50 and 100,
 * is mapped to a list position by getCurrentTierIndex. getNextTier and getPopupTexts use that
 * position to pick entries from the tiers list. The progress methods and getRequirementItems then
 * compare the user's counts with a tier's minimums, walking that tier's qualifier ids and matching
 * them against TierRequirement values.
 */
package app.broadcaster.tier;

import com.draviria.joyride.broadcaster.model.BroadcasterConfigModel;
import com.draviria.joyride.broadcaster.model.TierRequirementItem;
import com.draviria.joyride.broadcaster.model.TiersItem;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.broadcaster.tiers.model.TierRequirement;
import app.support.PreferenceStore;
import kotlin.jvm.internal.Intrinsics;

/**
 * Results are recomputed on every call from tierDetails and, for the application prompt, a stored
 * preference; nothing is cached between calls.
 */
public final class TierCalculator {
    /**
     * May be null; each method checks it, and the objects inside it, before use and falls back to
     * defaults.
     */
    public final UserBroadcasterTierDetails tierDetails;

    public TierCalculator(UserBroadcasterTierDetails tierDetails) {
        this.tierDetails = tierDetails;
    }

    /**
     * Returns the popup texts of the next tier when isNextTier is true, otherwise those of the
     * tier at getCurrentTierIndex, and null when that tier is absent. For example, a current tier
     * value of 50 reads tiers.get(1), or tiers.get(2) when isNextTier is set.
     */
    public final List<String> getPopupTexts(boolean isNextTier) {
        List<String> popupTexts = null;
        if (isNextTier) {
            TiersItem nextTier = getNextTier();
            if (nextTier != null) {
                popupTexts = nextTier.getPopupTexts();
            }
        } else {
            TiersItem tiersItem;
            UserBroadcasterTierDetails userBroadcasterTierDetails = this.tierDetails;
            BroadcasterConfigModel broadcasterConfigModel;
            List<TiersItem> tiers;
            // A missing details object, config or tier list leaves the tier null here, so the
            // method returns null.
            if (userBroadcasterTierDetails == null || (broadcasterConfigModel = userBroadcasterTierDetails.getBroadcastConfigModel()) == null || (tiers = broadcasterConfigModel.getTiers()) == null) {
                tiersItem = null;
            } else {
                // The tiers list needs an entry at the current index, since List.get throws for a
                // shorter list instead of returning null.
                tiersItem = tiers.get(getCurrentTierIndex());
            }
            if (tiersItem != null) {
                popupTexts = tiersItem.getPopupTexts();
            }
        }
        return popupTexts;
    }

    /**
     * Returns 0 when either level of details is missing, so absent data looks the same as the
     * lowest tier value to every caller.
     */
    public final int getCurrentTierValue() {
        UserBroadcasterTierDetails userBroadcasterTierDetails = this.tierDetails;
        int currentTierValue = 0;
        if (userBroadcasterTierDetails != null) {
            UserTierDetails userTierDetails = userBroadcasterTierDetails.getUserTierDetails();
            if (userTierDetails != null) {
                currentTierValue = userTierDetails.getCurrentTierValue();
            }
        }
        return currentTierValue;
    }

    /**
     * Looks one position past getCurrentTierIndex in the configured tiers; the size check below
     * makes it return null instead of throwing.
     */
    public final TiersItem getNextTier() {
        TiersItem tiersItem = null;
        UserBroadcasterTierDetails userBroadcasterTierDetails = this.tierDetails;
        if (userBroadcasterTierDetails != null) {
            BroadcasterConfigModel broadcasterConfigModel = userBroadcasterTierDetails.getBroadcastConfigModel();
            if (broadcasterConfigModel != null) {
                List<TiersItem> tiers = broadcasterConfigModel.getTiers();
                // A current value of 0 reads index 1 and 50 reads index 2. Any other value, 100
                // included, reads index 3, which exists only in a list of four or more tiers.
                int nextIndex = getCurrentTierIndex() + 1;
                if (tiers != null && nextIndex < tiers.size()) {
                    // Reads the entry after the current one. A list with no entry at index
                    // current + 1, as at the top tier, leaves the result null.
                    tiersItem = tiers.get(nextIndex);
                }
            }
        }

        return tiersItem;
    }

    /**
     * Pins the two end values: 0 gives 0 and 100 gives 100 without looking at requirements. Any
     * other value, such as 50, is computed by calculateProgress against the next tier.
     */
    public final int getProgressPercent() {
        if (getCurrentTierValue() == 0) {
            return 0;
        } else if (getCurrentTierValue() == 100){
            return 100;
        } else {
            return calculateProgress();
        }
    }

    /**
     * Averages the user's completion of each qualifier of the next tier and scales it to 0 through
     * 100. Each counted metric adds min(value / minimum, 1). A missing minimum defaults to 0, so a
     * non-negative value already satisfies the >= test and the division with a zero minimum is not
     * reached.
     */
    public final int calculateProgress() {
        Collection<Integer> qualifiers;
        float progressPerQualifier;

        // Each qualifier of the next tier contributes an equal share of 100 percent
        TiersItem tier = getNextTier();
        if (tier == null || (qualifiers = tier.getQualifiers()) == null) {
            // With no next tier or no qualifier list, the share is 100, but the loop below is
            // skipped in that case and the method returns 0.
            progressPerQualifier = 100.0f;
        } else {
            // Four qualifiers give 25 per qualifier. An empty list gives 100 / 0f, which is
            // Infinity; the loop then adds nothing, 0 * Infinity is NaN, and the int cast turns
            // NaN into 0.
            progressPerQualifier = 100.0f / ((float) qualifiers.size());
        }

        UserBroadcasterTierDetails userBroadcasterTierDetails = this.tierDetails;
        UserTierDetails userTierDetails = null;
        if (userBroadcasterTierDetails != null) {
            userTierDetails = userBroadcasterTierDetails.getUserTierDetails();
        }

        // Rating defaults to 0 when the user details are absent, the same as each count below.
        float rating = 0;
        if (userTierDetails != null) {
            rating = userTierDetails.getRating();
        }

        // The next tier's minimum rating is the target; null becomes 0, so a missing minimum
        // counts as already reached.
        Float rangeMaxValue = tier != null ? tier.getMinRating() : null;
        if (rangeMaxValue == null) {
            rangeMaxValue = 0f;
        }

        // Each metric below repeats one pattern: the user's value, defaulting to 0, paired with
        // the next tier's minimum, also defaulting to 0.
        UserBroadcasterTierDetails userBroadcasterTierDetails2 = this.tierDetails;
        UserTierDetails userTierDetails2 = userBroadcasterTierDetails2 != null ? userBroadcasterTierDetails2.getUserTierDetails() : null;
        int friendCount = 0;
        if (userTierDetails2 != null) {
            friendCount = userTierDetails2.getFriendCount();
        }

        Integer rangeMaxValue2 = tier != null ? tier.getMinFriends() : null;
        if (rangeMaxValue2 == null) {
            rangeMaxValue2 = 0;
        }

        UserBroadcasterTierDetails userBroadcasterTierDetails3 = this.tierDetails;
        UserTierDetails userTierDetails3 = userBroadcasterTierDetails3 != null ? userBroadcasterTierDetails3.getUserTierDetails() : null;
        int showsCount = 0;
        if (userTierDetails3 != null) {
            showsCount = userTierDetails3.getShowsCount();
        }

        Integer rangeMaxValue3 = tier != null ? tier.getMinCreatedShows() : null;
        if (rangeMaxValue3 == null) {
            rangeMaxValue3 = 0;
        }

        UserBroadcasterTierDetails userBroadcasterTierDetails4 = this.tierDetails;
        UserTierDetails userTierDetails4 = userBroadcasterTierDetails4 != null ? userBroadcasterTierDetails4.getUserTierDetails() : null;
        int referralsCount = 0;
        if (userTierDetails4 != null) {
            referralsCount = userTierDetails4.getReferralsCount();
        }
        Integer rangeMaxValue4 = tier != null ? tier.getMinReferrals() : null;
        if (rangeMaxValue4 == null) {
            rangeMaxValue4 = 0;
        }

        UserBroadcasterTierDetails userBroadcasterTierDetails5 = this.tierDetails;
        UserTierDetails userTierDetails5 = userBroadcasterTierDetails5 != null ? userBroadcasterTierDetails5.getUserTierDetails() : null;
        int auditionLikeCount = 0;
        if (userTierDetails5 != null) {
            auditionLikeCount = userTierDetails5.getAuditionLikeCount();
        }
        Integer rangeMaxValue5 = tier != null ? tier.getMinAuditionLikeCount() : null;
        if (rangeMaxValue5 == null) {
            rangeMaxValue5 = 0;
        }

        UserBroadcasterTierDetails userBroadcasterTierDetails6 = this.tierDetails;
        UserTierDetails userTierDetails6 = userBroadcasterTierDetails6 != null ? userBroadcasterTierDetails6.getUserTierDetails() : null;
        int recentAuditionLikeCount = 0;
        if (userTierDetails6 != null) {
            recentAuditionLikeCount = userTierDetails6.getRecentAuditionLikeCount();
        }
        Integer rangeMaxValue6 = tier != null ? tier.getMinRecentAuditionLikeCount() : null;
        if (rangeMaxValue6 == null) {
            rangeMaxValue6 = 0;
        }

        // Only a non-null qualifier list can be walked; otherwise the method falls through and
        // returns 0.
        if (tier != null && (qualifiers = tier.getQualifiers()) != null) {
            float totalProgress = 0;

            float progressVal;
            // Qualifier ids are compared with TierRequirement values, and each matched id adds
            // between 0 and 1 to totalProgress. Ids with no branch here, such as the extra
            // options, add nothing but still count in the divisor, so the result then stays under
            // 100.
            for (Number element : qualifiers) {
                int intValue = element.intValue();

                int showValue = TierRequirement.Show.getValue();
                if (intValue == showValue) {
                    // For example, 5 shows against a minimum of 10 adds 0.5. 12 shows adds 1.0,
                    // because anything at or above the minimum is capped at a full share.
                    progressVal = showsCount >= rangeMaxValue3 ? 1.0f : ((float) showsCount) / ((float) rangeMaxValue3);
                    totalProgress += progressVal;
                } else {
                    int friendValue = TierRequirement.Friend.getValue();
                    if (intValue == friendValue) {
                        progressVal = friendCount >= rangeMaxValue2 ? 1.0f : ((float) friendCount) / ((float) rangeMaxValue2);
                        totalProgress += progressVal;
                    } else {
                        int referralsValue = TierRequirement.Referrals.getValue();
                        if (intValue == referralsValue) {
                            progressVal = referralsCount >= rangeMaxValue4 ? 1.0f : ((float) referralsCount) / ((float) rangeMaxValue4);
                            totalProgress += progressVal;
                        } else {
                            int auditionLikesValue = TierRequirement.AuditionLikes.getValue();
                            if (intValue == auditionLikesValue) {
                                progressVal = auditionLikeCount >= rangeMaxValue5 ? 1.0f : ((float) auditionLikeCount) / ((float) rangeMaxValue5);
                                totalProgress += progressVal;
                            } else {
                                int recentAuditionLikesValue = TierRequirement.RecentAuditionLikes.getValue();
                                if (intValue == recentAuditionLikesValue) {
                                    progressVal = recentAuditionLikeCount >= rangeMaxValue6 ? 1.0f : ((float) recentAuditionLikeCount) / ((float) rangeMaxValue6);
                                    totalProgress += progressVal;
                                } else {
                                    int ratingValue = TierRequirement.Rating.getValue();
                                    if (intValue == ratingValue) {
                                        // Rating is compared as a float: 3.0 against a minimum of
                                        // 4.0 adds 0.75.
                                        progressVal = rating >= rangeMaxValue ? 1.0f : rating / rangeMaxValue;
                                        totalProgress += progressVal;
                                    } else {
                                        int tncValue = TierRequirement.Tnc.getValue();
                                        if (intValue == tncValue) {
                                            // The terms step adds either a full 1 or nothing. It
                                            // requires the tier's boxed acceptance flag to equal
                                            // true, so null fails, and it requires the user to
                                            // have accepted.
                                            if (Intrinsics.areEqual(tier.isTncAcceptanceNeeded(), true ) && userBroadcasterTierDetails != null) {
                                                UserTierDetails userTierDetails7 = userBroadcasterTierDetails.getUserTierDetails();
                                                if (userTierDetails7 != null && userTierDetails7.getTncAccepted()) {
                                                    totalProgress += 1;
                                                }
                                            }
                                        } else {
                                            int partnerApplicationValue = TierRequirement.PartnerApplication.getValue();
                                            // The partner application step likewise adds 1 only
                                            // when details exist and the user's application is
                                            // accepted.
                                            if (intValue == partnerApplicationValue && userBroadcasterTierDetails != null) {
                                                UserTierDetails userTierDetails8 = userBroadcasterTierDetails.getUserTierDetails();
                                                if (userTierDetails8 != null && userTierDetails8.getApplicationAccepted()) {
                                                    totalProgress += 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Consider four qualifiers: shows 5 of 10, friends 10 of 10, rating 3.0 of 4.0 and
            // terms accepted. The sum is 0.5 + 1 + 0.75 + 1 = 3.25, which times 25 gives 81.25,
            // and truncation yields 81.
            return (int)(totalProgress * progressPerQualifier);
        }

        return 0;
    }

    /**
     * Differs from getProgressPercent in two ways: any value from 50 up shows 100, and a value of
     * 0 goes through calculateProgress instead of returning 0 directly.
     */
    public final int getDisplayProgress() {
        if (getCurrentTierValue() >= 50) {
            return 100;
        } else {
            return calculateProgress();
        }
    }

    /**
     * Builds one row per qualifier of the given tier, in the order the tier's qualifier list names
     * them. Unlike calculateProgress, a missing minimum defaults to the largest int or float, so
     * that row reads as not met unless allComplete is true. The user's value is capped at the
     * minimum before display, so no row shows more than it asks for.
     */
    public final List<TierRequirementItem> getRequirementItems(TiersItem tier, boolean allComplete) {
        List<TierRequirementItem> requirementItems = new ArrayList<TierRequirementItem>();

        UserBroadcasterTierDetails userBroadcasterTierDetails = this.tierDetails;
        UserTierDetails userTierDetails = userBroadcasterTierDetails != null ? userBroadcasterTierDetails.getUserTierDetails() : null;
        int minCreatedShows = 0;
        if (userTierDetails != null) {
            minCreatedShows = userTierDetails.getShowsCount();
        }
        Integer rangeMaxValue = tier != null ? tier.getMinCreatedShows() : null;
        if (rangeMaxValue == null) {
            // A missing minimum is shown as the text of Integer.MAX_VALUE, and the row can only be
            // marked done through allComplete.
            rangeMaxValue = Integer.MAX_VALUE;
        }

        UserBroadcasterTierDetails userBroadcasterTierDetails2 = this.tierDetails;
        BroadcasterConfigModel broadcasterConfigModel = null;
        if (userBroadcasterTierDetails2 != null) {
            broadcasterConfigModel = userBroadcasterTierDetails2.getBroadcastConfigModel();
        }

        // Capping keeps the current text no greater than the required text. For example, 15 shows
        // against a minimum of 10 displays 10 of 10, and the >= test below still marks the row
        // done.
        if (minCreatedShows > rangeMaxValue)
            minCreatedShows = rangeMaxValue;

        // The label comes from the broadcaster config and the required and current values are
        // passed as strings. The done flag is true when the minimum is reached or when allComplete
        // is set.
        TierRequirementItem showsItem = new TierRequirementItem(broadcasterConfigModel != null ? broadcasterConfigModel.getShowsLabel() : null,
                null,
                rangeMaxValue.toString(),
                String.valueOf(minCreatedShows),
                minCreatedShows >= rangeMaxValue || allComplete,
                TierRequirement.Show.getValue(), false, false, 192, null);

        UserBroadcasterTierDetails userBroadcasterTierDetails3 = this.tierDetails;
        UserTierDetails userTierDetails2 = userBroadcasterTierDetails3 != null ? userBroadcasterTierDetails3.getUserTierDetails() : null;
        int friendCount = 0;
        if (userTierDetails2 != null) {
            friendCount = userTierDetails2.getFriendCount();
        }

        Integer rangeMaxValue2 = tier != null ? tier.getMinFriends() : null;
        if (rangeMaxValue2 == null) {
            rangeMaxValue2 = Integer.MAX_VALUE;
        }

        if (friendCount > rangeMaxValue2) {
            friendCount = rangeMaxValue2;
        }

        TierRequirementItem friendsItem = new TierRequirementItem(broadcasterConfigModel != null ? broadcasterConfigModel.getFriendLabel() : null,
                null,
                rangeMaxValue2.toString(),
                String.valueOf(friendCount),
                friendCount >= rangeMaxValue2 || allComplete,
                TierRequirement.Friend.getValue(),
                false, false, 192, null);

        UserBroadcasterTierDetails userBroadcasterTierDetails4 = this.tierDetails;
        UserTierDetails userTierDetails3 = userBroadcasterTierDetails4 != null ? userBroadcasterTierDetails4.getUserTierDetails() : null;
        float rating = 0f;
        if (userTierDetails3 != null) {
            rating = userTierDetails3.getRating();
        }

        Float rangeMaxValue3 = tier != null ? tier.getMinRating() : null;
        if (rangeMaxValue3 == null) {
            // With no minimum rating, the largest float value is used, so any real rating is below
            // it and the row stays unmet unless allComplete is set.
            rangeMaxValue3 = kotlin.jvm.internal.FloatCompanionObject.MAX_VALUE;
        }

        if (rating > rangeMaxValue3) {
            rating = rangeMaxValue3;
        }

        // Both rating strings come from float-to-string conversion, so a minimum of 4 displays as
        // 4.0.
        TierRequirementItem ratingItem = new TierRequirementItem(broadcasterConfigModel != null ? broadcasterConfigModel.getRatingLabel() : null,
                null,
                rangeMaxValue3.toString(),
                String.valueOf(rating),
                rating >= rangeMaxValue3 || allComplete,
                TierRequirement.Rating.getValue(), false, false, 192, null);

        // The terms row carries no numbers, and its done flag depends on acceptance alone,
        // ignoring allComplete. Its seventh argument is true only when details exist, the user has
        // not accepted and the current tier value is not 0.
        TierRequirementItem tncItem = new TierRequirementItem(broadcasterConfigModel != null ? broadcasterConfigModel.getTncLabel() : null,
                tier !=null ? tier.getTncSubLabel() : null,
                null,
                null,
                userBroadcasterTierDetails != null && userBroadcasterTierDetails.getUserTierDetails() != null
                        && userBroadcasterTierDetails.getUserTierDetails().getTncAccepted(),
                TierRequirement.Tnc.getValue(), userBroadcasterTierDetails != null && userBroadcasterTierDetails.getUserTierDetails() != null && !userBroadcasterTierDetails.getUserTierDetails().getTncAccepted() && getCurrentTierValue() != 0, false, 140, null);

        // The application prompt shows when the form was not filled yet and the user
        // is at the top tier or meets every other requirement of the next tier
        boolean showApplicationPrompt;
        // When the HOST_PARTNER_APPLICATION_FILLED preference reads true, the prompt is hidden;
        // false is passed as the fallback.
        if (!PreferenceStore.getBoolean("HOST_PARTNER_APPLICATION_FILLED", false)) {
            UserTierDetails currentUserTierDetails = userBroadcasterTierDetails != null ? userBroadcasterTierDetails.getUserTierDetails() : null;
            // This value is null when the details are missing; then neither end value matches, and
            // the next-tier check below decides.
            Integer currentTierValue = currentUserTierDetails != null ? currentUserTierDetails.getCurrentTierValue() : null;
            if (currentTierValue != null && currentTierValue == 100) {
                showApplicationPrompt = true;
            } else if (currentTierValue != null && currentTierValue == 0) {
                showApplicationPrompt = false;
            } else {
                // Uses the next tier, not the tier passed in, so the prompt follows the user's own
                // progress whatever tier the rows are built for.
                TiersItem nextTier = getNextTier();
                List<Integer> nextQualifiers = nextTier != null ? nextTier.getQualifiers() : null;
                boolean allQualifiersMet = true;
                // With no next tier or no qualifier list, allQualifiersMet stays true and the
                // prompt shows.
                if (nextQualifiers != null) {
                    for (Number qualifier : nextQualifiers) {
                        int qualifierValue = qualifier.intValue();
                        boolean met;
                        if (qualifierValue == TierRequirement.Show.getValue()) {
                            int currentShows = currentUserTierDetails != null ? currentUserTierDetails.getShowsCount() : 0;
                            // nextTier cannot be null here, because nextQualifiers came from it. A
                            // missing minimum becomes Integer.MAX_VALUE, which no count reaches.
                            Integer requiredShows = nextTier.getMinCreatedShows();
                            met = (requiredShows != null ? requiredShows : Integer.MAX_VALUE) <= currentShows;
                        } else if (qualifierValue == TierRequirement.Friend.getValue()) {
                            int currentFriends = currentUserTierDetails != null ? currentUserTierDetails.getFriendCount() : 0;
                            Integer requiredFriends = nextTier.getMinFriends();
                            met = (requiredFriends != null ? requiredFriends : Integer.MAX_VALUE) <= currentFriends;
                        } else if (qualifierValue == TierRequirement.Referrals.getValue()) {
                            int currentReferrals = currentUserTierDetails != null ? currentUserTierDetails.getReferralsCount() : 0;
                            Integer requiredReferrals = nextTier.getMinReferrals();
                            met = (requiredReferrals != null ? requiredReferrals : Integer.MAX_VALUE) <= currentReferrals;
                        } else if (qualifierValue == TierRequirement.AuditionLikes.getValue()) {
                            int currentAuditionLikes = currentUserTierDetails != null ? currentUserTierDetails.getAuditionLikeCount() : 0;
                            Integer requiredAuditionLikes = nextTier.getMinAuditionLikeCount();
                            met = (requiredAuditionLikes != null ? requiredAuditionLikes : Integer.MAX_VALUE) <= currentAuditionLikes;
                        } else if (qualifierValue == TierRequirement.RecentAuditionLikes.getValue()) {
                            int currentRecentAuditionLikes = currentUserTierDetails != null ? currentUserTierDetails.getRecentAuditionLikeCount() : 0;
                            Integer requiredRecentAuditionLikes = nextTier.getMinRecentAuditionLikeCount();
                            met = (requiredRecentAuditionLikes != null ? requiredRecentAuditionLikes : Integer.MAX_VALUE) <= currentRecentAuditionLikes;
                        } else if (qualifierValue == TierRequirement.Rating.getValue()) {
                            float currentRating = currentUserTierDetails != null ? currentUserTierDetails.getRating() : 0.0f;
                            Float requiredRating = nextTier.getMinRating();
                            met = !((requiredRating != null ? requiredRating : kotlin.jvm.internal.FloatCompanionObject.MAX_VALUE) > currentRating);
                        } else if (qualifierValue == TierRequirement.Tnc.getValue()) {
                            // If the tier lists the terms qualifier but its acceptance flag is not
                            // true, the check is unmet and the prompt stays hidden.
                            met = Intrinsics.areEqual(nextTier.isTncAcceptanceNeeded(), Boolean.valueOf(true))
                                    && currentUserTierDetails != null && currentUserTierDetails.getTncAccepted();
                        } else {
                            // PartnerApplication, the extra options and unknown ids count as met,
                            // so the application qualifier does not block its own prompt.
                            met = true;
                        }
                        if (!met) {
                            allQualifiersMet = false;
                            // Stops at the first unmet qualifier, since the rest cannot change the
                            // result.
                            break;
                        }
                    }
                }
                showApplicationPrompt = allQualifiersMet;
            }
        } else {
            showApplicationPrompt = false;
        }

        // Done when the application is accepted or allComplete is set; the prompt flag computed
        // above is passed as the seventh argument.
        TierRequirementItem inAppApplicationItem = new TierRequirementItem(broadcasterConfigModel != null ? broadcasterConfigModel.getApplicationLabel() : null,
                broadcasterConfigModel != null ? broadcasterConfigModel.getApplicationSubLabel() : null,
                null,
                null,
                (userBroadcasterTierDetails != null && userBroadcasterTierDetails.getUserTierDetails() != null
                        && userBroadcasterTierDetails.getUserTierDetails().getApplicationAccepted()) || allComplete,
                TierRequirement.PartnerApplication.getValue(),
                showApplicationPrompt, false, 140, null);

        // Each extra row takes only a label from the tier. It is built with done set to false and
        // no requirement id, and its eighth argument is true.
        TierRequirementItem advOptionOneItem = new TierRequirementItem(tier != null ? tier.getExtra1Label() : null,
                null, null, null, false, null, false, true, 126, null);

        TierRequirementItem advOptionTwoItem = new TierRequirementItem(tier != null ? tier.getExtra2Label() : null,
                null, null, null, false, null, false, true, 126, null);

        TierRequirementItem advOptionThreeItem = new TierRequirementItem(tier != null ? tier.getExtra3Label() : null,
                null, null, null, false, null, false, true, 126, null);

        UserBroadcasterTierDetails userBroadcasterTierDetails5 = this.tierDetails;
        UserTierDetails userTierDetails4 = userBroadcasterTierDetails5 != null ? userBroadcasterTierDetails5.getUserTierDetails() : null;
        int referralsCount = 0;
        if (userTierDetails4 != null) {
            referralsCount = userTierDetails4.getReferralsCount();
        }
        // Uses the same default and cap as the shows row, so a missing referral minimum reads as
        // Integer.MAX_VALUE.
        Integer rangeMaxValue6 = tier != null ? tier.getMinReferrals() : null;
        if (rangeMaxValue6 == null) {
            rangeMaxValue6 = Integer.MAX_VALUE;
        }

        if (referralsCount > rangeMaxValue6) {
            referralsCount = rangeMaxValue6;
        }

        TierRequirementItem referralsItem = new TierRequirementItem(broadcasterConfigModel != null ? broadcasterConfigModel.getReferralsLabel() : null,
                null,
                rangeMaxValue6.toString(),
                String.valueOf(referralsCount),
                referralsCount >= rangeMaxValue6 || allComplete,
                TierRequirement.Referrals.getValue(), false, false, 192, null);

        UserBroadcasterTierDetails userBroadcasterTierDetails6 = this.tierDetails;
        UserTierDetails userTierDetails5 = userBroadcasterTierDetails6 != null ? userBroadcasterTierDetails6.getUserTierDetails() : null;
        int auditionLikeCount = 0;
        if (userTierDetails5 != null) {
            auditionLikeCount = userTierDetails5.getAuditionLikeCount();
        }
        // Audition likes follow the same pattern: the largest int stands for a missing minimum and
        // the count is capped at it.
        Integer rangeMaxValue7 = tier != null ? tier.getMinAuditionLikeCount() : null;
        if (rangeMaxValue7 == null) {
            rangeMaxValue7 = Integer.MAX_VALUE;
        }

        if (auditionLikeCount > rangeMaxValue7) {
            auditionLikeCount = rangeMaxValue7;
        }

        TierRequirementItem auditionLikesItem = new TierRequirementItem(broadcasterConfigModel != null ? broadcasterConfigModel.getAuditionLikesLabel() : null,
                null,
                rangeMaxValue7.toString(),
                String.valueOf(auditionLikeCount),
                auditionLikeCount >= rangeMaxValue7 || allComplete,
                TierRequirement.AuditionLikes.getValue(), false, false, 192, null);

        UserBroadcasterTierDetails userBroadcasterTierDetails7 = this.tierDetails;
        UserTierDetails userTierDetails6 = userBroadcasterTierDetails7 != null ? userBroadcasterTierDetails7.getUserTierDetails() : null;
        int recentAuditionLikeCount = 0;
        if (userTierDetails6 != null) {
            recentAuditionLikeCount = userTierDetails6.getRecentAuditionLikeCount();
        }

        // Recent audition likes use the same default, cap and done rule as the rows above.
        Integer rangeMaxValue8 = tier != null ? tier.getMinRecentAuditionLikeCount() : null;
        if (rangeMaxValue8 == null) {
            rangeMaxValue8 = Integer.MAX_VALUE;
        }
        if (recentAuditionLikeCount > rangeMaxValue8) {
            recentAuditionLikeCount = rangeMaxValue8;
        }

        TierRequirementItem recentAuditionLikesItem = new TierRequirementItem(broadcasterConfigModel != null ? broadcasterConfigModel.getRecentAuditionLikesLabel() : null,
                null,
                rangeMaxValue8.toString(),
                String.valueOf(recentAuditionLikeCount),
                recentAuditionLikeCount >= rangeMaxValue8 || allComplete,
                TierRequirement.RecentAuditionLikes.getValue(), false, false, 192, null);

        // All rows are built up front, but only those whose id appears in the tier's qualifiers
        // are added. A null tier or list returns an empty list, an id listed twice adds the same
        // item object twice, and unknown ids are skipped.
        if (tier != null) {
            Collection<Integer> qualifiers = tier.getQualifiers();
            if (qualifiers != null) {
                for (Number element : qualifiers) {
                    int intValue6 = element.intValue();
                    if (intValue6 == TierRequirement.Show.getValue()) {
                        requirementItems.add(showsItem);
                    } else if (intValue6 == TierRequirement.Friend.getValue()) {
                        requirementItems.add(friendsItem);
                    } else if (intValue6 == TierRequirement.Referrals.getValue()) {
                        requirementItems.add(referralsItem);
                    } else if (intValue6 == TierRequirement.Rating.getValue()) {
                        requirementItems.add(ratingItem);
                    } else if (intValue6 == TierRequirement.Tnc.getValue()) {
                        requirementItems.add(tncItem);
                    } else if (intValue6 == TierRequirement.PartnerApplication.getValue()) {
                        requirementItems.add(inAppApplicationItem);
                    } else if (intValue6 == TierRequirement.Extra1.getValue()) {
                        requirementItems.add(advOptionOneItem);
                    } else if (intValue6 == TierRequirement.Extra2.getValue()) {
                        requirementItems.add(advOptionTwoItem);
                    } else if (intValue6 == TierRequirement.Extra3.getValue()) {
                        requirementItems.add(advOptionThreeItem);
                    } else if (intValue6 == TierRequirement.AuditionLikes.getValue()) {
                        requirementItems.add(auditionLikesItem);
                    } else if (intValue6 == TierRequirement.RecentAuditionLikes.getValue()) {
                        requirementItems.add(recentAuditionLikesItem);
                    }
                }
            }
        }

        return requirementItems;
    }

    /**
     * Maps the tier value to a list position: 0 gives 0, 50 gives 1, and every other value, 100
     * included, gives 2. getPopupTexts and getNextTier index the tiers list with this result.
     */
    public final int getCurrentTierIndex() {
        int currentTierValue = getCurrentTierValue();
        if (currentTierValue == 0) {
            return 0;
        } else if (currentTierValue != 50) {
            return 2;
        } else {
            return 1;
        }
    }
}
