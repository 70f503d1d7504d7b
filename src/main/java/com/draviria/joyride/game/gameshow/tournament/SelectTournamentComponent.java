/*
 * Tournament rules where entry costs keys. The required keys are minKeysRequired reduced by a
 * percentage discount. That discount comes from subscription benefits, or from the
 * subscriber-in-call share when subscriptions give none. An A/B test can turn non-prime-time shows
 * into normal shows for young accounts. The launchpad action, texts and the member-discount
 * requirement line all read the discounted minimum.
 */
package com.draviria.joyride.game.gameshow.tournament;

import android.text.TextUtils;
import android.util.Pair;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.monetization.models.Product;

import app.support.GameShowManager;
import app.support.AppUtils;
import app.launchpad2.LaunchPadAction;
import app.gameshow.lobby.countdown.CountdownLobbyView;
import app.quest.UserManager;
import k.a.a.abtest.AbTestHelper;
import app.monetization.products.ProductManager;
import app.domain.PopupType;
import app.util.Utils;

public class SelectTournamentComponent extends GameShowTournamentComponent {

    /**
     * Set from JSON; this is the undiscounted key price.
     */
    public int minKeysRequired;

    @Override
    public CharSequence getButtonPlaceholderReplacementNumber() {
        // The discounted minimum, as text for button placeholders.
        return "" + getMinKeyCountForPlay();
    }

    @Override
    public int getCurrentCount(boolean isHoloEligible) {
        return UserManager.getInstance().getUserModel().getKeyCount();
    }

    public int getMinCountRequirement() {return minKeysRequired;}

    @Override
    public int getMinCountToQualify(boolean isHoloEligible) {
        return getMinKeyCountForPlay();
    }

    /**
     * Discounts outside 1..100 are ignored. For example, 10 keys at 25% gives round(750 / 100f) =
     * round(7.5) = 8.
     */
    public int getMinKeyCountForPlay() {
        // Always asks with true, so the holo flag callers pass to getMinCountToQualify has no
        // effect.
        int discount = getTournamentDiscount(true);

        if (discount > 0 && discount <= 100) {
            return Math.round(minKeysRequired * (100 - discount) / 100f);
        }

        return minKeysRequired;
    }

    @Override
    public boolean isApplicableResource(TournamentResource resource) {
        return resource == TournamentResource.KEYS;
    }

    @Override
    public boolean isTournamentShow() {
        // The base always answers true, so only the A/B branch below can change the result.
        boolean isTournament = super.isTournamentShow();

        // Variants 1 and 2 limit select tournaments by account age.
        Pair<Integer, Boolean> minKeySelectAbTest = AbTestHelper.resolveVariant("miniSelectNewUserCostVariation", "Shows::");

        // Applies only to non-prime-time shows in variant 1 or 2, and only when the app-param hour
        // threshold is positive.
        if (isTournament && !isPrimeTimeShow() && minKeySelectAbTest.first!= null && (minKeySelectAbTest.first == 1 || minKeySelectAbTest.first == 2 )) {
            long maxHsiAllowedForTournament = AppParamModel.getInstance().getTournamentShowSelectHsiValue();
            if (maxHsiAllowedForTournament > 0) {
                // Worked case with a threshold of 48 hours: a 72-hour-old account keeps the
                // tournament. A 24-hour-old account loses it in variant 1, and in variant 2 keeps
                // it only when the show id is even (for example, 1234).
                if (getHsiAtShowStart() > maxHsiAllowedForTournament) {

                    // Let it be a tournament if acc age is greater than value set in app param
                } else if (minKeySelectAbTest.first == 2 && getGameShowId() % 2 == 0) {

                    // Variant 2 keeps shows with an even id as tournaments.
                } else {

                    // Negative result otherwise.
                    isTournament = false;
                }
            }
        }

        return isTournament;
    }

    @Override
    public boolean isQualifiedForTournamentShow() {
        // Host, guest or participant always qualify. Anyone else needs at least the discounted key
        // count.
        return (isHost() || isGuest() || isParticipant()) || UserManager.getInstance().getUserModel().getKeyCount() >= getMinKeyCountForPlay();
    }

    @Override
    public String getInsufficientCountPopupDescription() {
        return AppParamModel.getInstance().getTournamentShowInsufficientKeysWatcherPopupDescription();
    }

    @Override
    public String getInsufficientCountPopupTitle() {
        return AppParamModel.getInstance().getTournamentShowInsufficientKeysWatcherPopupTitle();
    }

    @Override
    public String getKeyDeductionPermissionPopupTitle(boolean taskAwarded) {
        if(taskAwarded) {
            return AppParamModel.getInstance().getKeyDeductionPermissionTitleForTournamentShowIfInsufficientKey();
        }
        else {
            return AppParamModel.getInstance().getKeyDeductionPermissionTitleForTournamentShow();
        }
    }

    @Override
    public PopupType getDialogType() {
        return PopupType.InsufficientKeyPopup;
    }

    @Override
    public String getHumanReadableMinCountToQualify() {
        // The discounted count followed by a fixed symbol.
        return getMinCountToQualify(true) + " \ud83d\udd11";
    }

    @Override
    public LaunchPadAction getLaunchpadAction() {
        // Qualified users get the invite action. Others get Buy when a purchasable option exists,
        // and the invite action otherwise.
        if (isQualifiedForTournamentShow()) {
            return LaunchPadAction.GameShowInvite;
        } else {
            boolean hasOptions = AppManager.getInstance().getDiscoveryHelper().hasPurchasableOption();
            if(hasOptions) {
                return LaunchPadAction.Buy;
            } else {
                return LaunchPadAction.GameShowInvite;
            }
        }
    }

    @Override
    public CountdownLobbyView.LobbyTextCopy getLobbyTextCopySufficientCountForTournamentShow() {
        CountdownLobbyView.LobbyTextCopy textCopy = new CountdownLobbyView.LobbyTextCopy();
        textCopy.title = AppParamModel.getInstance().getTournamentShowRequirementLobbyTitleForSufficientKeys();
        textCopy.description = AppParamModel.getInstance().getTournamentShowRequirementLobbyDescriptionForSufficientKeys();
        return textCopy;
    }

    @Override
    public void configure(GameShowInfo show) {
        super.configure(show);

        // Newbie shows take the newbie keys type so BI can separate them.
        if (show.isNewbieShow()) {
            tournamentType = GameShowTournamentType.GameShowNewBieTournamentTypeKeys;
        } else {
            tournamentType = GameShowTournamentType.GameShowTournamentTypeKeys;
        }
    }

    @Override
    public int getTournamentDiscount(boolean isHoloEligible) {
        ProductManager productManager = AppManager.getInstance().getDiscoveryHelper();
        int discount = 0;
        boolean hasEntitlement = productManager.hasAnyEntitlement();
        // Non-subscribers get a -2 placeholder instead of an A/B lookup; the value is still
        // written to the diagnostic log.
        Pair<Integer, Boolean> subsBenefitV = hasEntitlement ? AbTestHelper.resolveVariant("subs_benefit_variation", "Monetization"):new Pair<>(-2, false);

        if (hasEntitlement) {
            switch (subsBenefitV.first) {
                case 1: {
                    // Constant discount for subscribers.
                    discount = (AppParamModel.getInstance().getConstTournamentEntryDiscount());
                    break;
                }
                case 2: {
                    // Progressive discount from app params, picked by the highest renew count
                    String configDiscount = AppParamModel.getInstance().getProgressiveTournamentEntryDiscounts();
                    if (!TextUtils.isEmpty(configDiscount)) {
                        String[] rewards = TextUtils.split(configDiscount, ",");

                        int lastIndex = 0;

                        for (String s : productManager.subscribedProductIds) {
                            Product p = productManager.stringProductMap.get(s);

                            if (p != null && p.userProduct != null) {
                                int renewCount = p.userProduct.renewCount;

                                if (renewCount > lastIndex) {
                                    lastIndex = renewCount;
                                }
                            }
                        }

                        // Clamps the renew count to the last list index.
                        if (rewards.length <= lastIndex) {
                            lastIndex = rewards.length - 1;
                        }

                        // Guards against an empty list, where the clamp yields -1.
                        if (lastIndex >= 0) {
                            discount = Integer.parseInt(rewards[lastIndex]);
                        }
                    }
                    break;
                }
                default:{
                    break;
                }
            }
        }

        String userId = UserManager.getInstance().getUserModel().getUserIdAsString();
        // The diagnostic log runs only for user ids in the app-param list, and only while a
        // current show requires keys.
        if (AppParamModel.getInstance().getUserIdWhoseBenefitsVanished().contains(userId) && GameShowManager.getInstance().getCurrentShow() != null && GameShowManager.getInstance().getCurrentShow().getMinKeysRequired() > 0) {

            String inSubscriptionActive = "";

            if (productManager.subscribedProductIds.size() > 0) {
                inSubscriptionActive += productManager.hasActiveRewardDuration();
            }

            String msg = Utils.newBuilderString("JI-8489->subscribedIdsSize:").append(productManager.subscribedProductIds.size()).append(",inSubscriptionActiveIncludingPendingRenew:").append(inSubscriptionActive).append(",discount:").append(discount).append(",SUBSCRIPTION_BENEFITS_VARIATION:").append(subsBenefitV.first).append(",constantDiscount:").append(AppParamModel.getInstance().getConstTournamentEntryDiscount()).append(",gameShowId:").append(GameShowManager.getInstance().getCurrentShow().getGameShowId()).append(",gameShowType:").append(GameShowManager.getInstance().getCurrentShow().getShowType()).toString();
            // Only log when the message differs from the last one logged
            if (!ProductManager.emptyString.equals(msg)) {
                AppUtils.logInfo(msg);
                ProductManager.emptyString = msg;
            }
        }

        // Only a zero subscription discount falls through to the subscriber-in-call share, which
        // can itself be zero.
        if (discount == 0) {
            return getTournamentDiscountDueToSubscriberInCall();
        }

        return discount;
    }

    /**
     * Called if discount from subscription is zero.
     *
     * @return the tournament discount share from subscriber in call
     */
    @Override
    public int getTournamentDiscountDueToSubscriberInCall() {
        // The show id is narrowed to int for the lookup.
        return AppManager.getInstance().getAccountHelper().getDiscountForShow((int)getGameShowId());
    }

    /**
     * Uses the member discount text for subscribers in benefit variation 1 or 2.
     *
     * @param isHoloEligible true if holo eligible
     * @return The LP string.
     */
    @Override
    public String getTournamentShowRequirementLPString(boolean isHoloEligible) {
        String s = super.getTournamentShowRequirementLPString(isHoloEligible);

        ProductManager productManager = AppManager.getInstance().getDiscoveryHelper();
        boolean isSubscriber = false;

        // The variation is read from the product manager rather than from the A/B resolver used
        // for the discount itself.
        if (productManager.hasAnyEntitlement()) {
            int v = productManager.getSubsBenefitVariation();

            switch (v) {
                case 1:
                case 2: {
                    isSubscriber = true;
                    break;
                }
                default:{
                    break;
                }
            }
        }

        if (isSubscriber) {

            // Subscribers in variation 1 or 2 see the member text, with "<num>" replaced by the
            // bare discounted count and no symbol.
            s = AppParamModel.getInstance().getLPMemberGameShowDiscountText().replace("<num>", "" + getMinCountToQualify(true));
        }

        return s;
    }

    @Override
    public String getAppParamSuffix() {
        return "_select_tournament";
    }
}
