/*
 * Runs a community tournament show that opens once reserved users reach minUsersRequired. Most
 * methods take a boolean that picks between the community view (user counts) and a key-based view
 * delegated to an inner SelectTournamentComponent built in configure. An early-bird table from app
 * params maps user-fill percentage cutoffs to key discount percentages. The discount for the
 * current fill level is written into the delegate's minKeysRequired and recomputed whenever the
 * user count rises. A reservation is stored in preferences under a per-show key with an
 * elapsed-time expiry, sent to the server, and announced on the EventBus. configure must run
 * before the other methods, which dereference the delegate.
 */
package com.draviria.joyride.game.gameshow.tournament;

import android.util.ArrayMap;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.UsersApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adjust.request.ParamsNotification;
import app.domain.PopupType;
import app.gameshow.lobby.countdown.CountdownLobbyView;
import app.launchpad2.LaunchPadAction;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.ElapsedTimeClock;
import app.support.AppUtils;
import app.support.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CommunityTournamentComponent extends GameShowTournamentComponent  {
    /**
     * Cutoff percent to discount percent, kept in config order, which the tier lookup relies on;
     * null until initEarlyBirdDiscount first runs.
     */
    public transient HashMap<Integer, Integer> reservationDiscountMap;

    /**
     * Reserved-user count; updateCurrentCount only ever raises it.
     */
    public transient int currentUsersCount;
    public int minUsersRequired;
    /**
     * Set when this session made the reservation; it blocks progress decrement after a failed key
     * deduction.
     */
    public transient boolean isReservedInsession;
    public transient SelectTournamentComponent selectTournamentComponent;
    /**
     * Undiscounted key cost; the delegate's copy is later overwritten with the discounted cost.
     */
    public int minKeysRequired;

    @Override
    public void configure(GameShowInfo gameShowInfo) {
        super.configure(gameShowInfo);
        tournamentType = GameShowTournamentType.GameShowTournamentTypeCommunity;
        selectTournamentComponent = new SelectTournamentComponent();
        // The delegate starts at the full cost; discountKeyForReservation may lower it later.
        selectTournamentComponent.minKeysRequired = minKeysRequired;
        // Only a positive reserved count from the show replaces the current value.
        if(gameShowInfo.reservedUsersCount > 0) {
            currentUsersCount = (int) gameShowInfo.reservedUsersCount;
        }

        selectTournamentComponent.configure(gameShowInfo);
    }

    @Override
    public boolean areAllConditionsMet(boolean hostUserSpecified) {
        // True selects the delegate's key-based conditions; false requires the user target.
        if(hostUserSpecified) {
            return selectTournamentComponent.areAllConditionsMet(hostUserSpecified);
        }
        return usersCountReached();
    }

    @Override
    public String getAppParamSuffix() {
        return "_community_tournament";
    }

    private void initEarlyBirdDiscount() {
        // A non-null map marks setup as done, so parsing and the first discount happen once; later
        // changes come through updateCurrentCount.
        if (reservationDiscountMap == null) {
            configureDiscountMap();
            discountKeyForReservation();
        }
    }

    private int getEarlyBirdReserveValue() {
        // Truncated percent of the target: 30 of 200 gives 15. Returns the first cutoff in table
        // order strictly above it, or -1 when none exists or the map is null. With cutoffs 10, 25
        // and 50, a value of 15 picks 25.
        int currentUserCountPercent = currentUsersCount * 100/minUsersRequired;
        int pos = -1;
        if(reservationDiscountMap != null) {
            for (Integer cutOff : reservationDiscountMap.keySet()) {
                if (currentUserCountPercent < cutOff) {
                    pos = cutOff;
                    break;
                }
            }
        }
        return pos;
    }

    @Override
    public int getTournamentDiscount(boolean userAutomaticallySelected) {
        initEarlyBirdDiscount();
        // The discount is initialized even when 0 is returned, so the delegate's cost is current
        // for later calls.
        if (!userAutomaticallySelected) {
            return 0;
        }
        return selectTournamentComponent.getTournamentDiscount(true);
    }

    private void discountKeyForReservation() {
        int keyDiscount = 0;
        int pos = getEarlyBirdReserveValue();
        if(pos >= 0) {
            keyDiscount = reservationDiscountMap.get(pos);
        }
        int finalCostPostDiscount = minKeysRequired;
        // Only a discount from 1 to 100 applies. Example: 20 keys at 30 percent gives
        // round(70*20/100)=14; anything else keeps the full cost.
        if(keyDiscount > 0 && keyDiscount <= 100) {
            finalCostPostDiscount = Math.round(((100 - keyDiscount) * minKeysRequired)/100.0f);
        }
        if(selectTournamentComponent != null) {
            selectTournamentComponent.minKeysRequired = finalCostPostDiscount;
        }
    }

    private void configureDiscountMap() {
        String discountListStr = AppParamModel.getInstance().getCommunityDiscountString();
        // Expects comma-separated "cutoff:discount" integer pairs; a pair lacking a colon or a
        // number makes parsing throw. A repeated cutoff keeps its first position but the last
        // discount.
        String[] arr = discountListStr.split(",");
        reservationDiscountMap = new LinkedHashMap<>();
        for(int i = 0; i < arr.length; i++) {
            String pcPair = arr[i];
            String[] pcArr = pcPair.split(":");
            reservationDiscountMap.put(Integer.valueOf(pcArr[0]), Integer.valueOf(pcArr[1]));
        }
    }

    @Override
    public boolean allowProgressDecrement(boolean keyDeductionSuccessful) {
        // After a failed deduction, decrement is allowed unless this session made the reservation;
        // a successful deduction defers to the delegate.
        if(!keyDeductionSuccessful) {
            if(!isReservedInsession) {
                return true;
            }
            return false;
        }
        return selectTournamentComponent.allowProgressDecrement(keyDeductionSuccessful);
    }

    @Override
    public CharSequence getButtonPlaceholderReplacementNumber() {
        return selectTournamentComponent.getButtonPlaceholderReplacementNumber();
    }

    @Override
    public int getMinCountRequirement() {
        return minKeysRequired;
    }

    @Override
    public int getCurrentCount(boolean userAutomaticallySelected) {
        if(!userAutomaticallySelected) {
            // False reports users. A reserved player reports the delegate's minimum key count for
            // play; otherwise it reports the player's key count through the delegate.
            return currentUsersCount;
        }
        if(isReserved()) {
            return selectTournamentComponent.getMinKeyCountForPlay();
        }
        return selectTournamentComponent.getCurrentCount(true);
    }

    @Override
    public PopupType getDialogType() {
        return PopupType.InsufficientKeyPopup;
    }

    @Override
    public String getInsufficientCountPopupTitle() {
        return AppParamModel.getInstance().getTournamentShowInsufficientKeysWatcherPopupTitleForCommunity();
    }

    @Override
    public String getInsufficientCountPopupDescription() {
        return AppParamModel.getInstance().getTournamentShowInsufficientKeysWatcherPopupDescriptionForCommunity();
    }

    @Override
    public String getKeyDeductionPermissionPopupTitle(boolean userAutomaticallySelected) {
        return AppParamModel.getInstance().getKeyDeductionPermissionTitleForCommunityShow();
    }

    @Override
    public CountdownLobbyView.LobbyTextCopy getLobbyTextCopySufficientCountForTournamentShow() {
        return selectTournamentComponent.getLobbyTextCopySufficientCountForTournamentShow();
    }

    public CountdownLobbyView.LobbyTextCopy getCommunityShowFullLobbyTextCopy() {
        CountdownLobbyView.LobbyTextCopy copy = new CountdownLobbyView.LobbyTextCopy();
        // Reserved players get fixed copy; others get copy from app params.
        if(isReserved()) {
            copy.title = "Spot reserved \u2705";
            copy.description = "You\u2019re ready to play. Invite more friends to get extra keys.";

        } else {
            copy.title = AppParamModel.getInstance().getCommunityShowFullLobbyTitle();
            copy.description = AppParamModel.getInstance().getCommunityShowFullLobbyDescription();
        }
        return copy;
    }

    @Override
    public LaunchPadAction getLaunchpadAction() {
        // The stored value is -1 when never reserved. Before the target is reached, an unexpired
        // reservation shows Reserved, an expired one shows an invite, and none shows Reserve.
        long validUntilTimeInElapsedSeconds = PreferenceStore.getLong(getReservedPrefKey(), -1L);
        if(getCurrentCount(false) >= getMinCountToQualify(false)) {
            return LaunchPadAction.GameShowInvite;
        } else {
            if(validUntilTimeInElapsedSeconds > ElapsedTimeClock.getInstance().getElapsedSeconds()) {
                return LaunchPadAction.Reserved;
            } else if(validUntilTimeInElapsedSeconds > 0) {
                return LaunchPadAction.GameShowInvite;
            }
            return LaunchPadAction.Reserve;
        }
    }

    @Override
    public boolean showInsideProgressBar() {
        return true;
    }

    @Override
    public int getTimeStringFontWeight() {
        if(usersCountReached()) {
            return super.getTimeStringFontWeight();
        }
        // Until the target is reached, a fixed weight of 5 replaces the base weight.
        return 5;
    }

    @Override
    public int getMinCountToQualify(boolean userAutomaticallySelected) {
        if(userAutomaticallySelected) {
            return selectTournamentComponent.getMinCountToQualify(true);
        }
        return minUsersRequired;
    }

    @Override
    public int getMinProgressLength(boolean userAutomaticallySelected) {
        if (!userAutomaticallySelected) {
            // The user-count bar uses a fixed minimum length of 30.
            return 30;
        }
        return super.getMinProgressLength(userAutomaticallySelected);
    }

    @Override
    public String getHumanReadableMinCountToQualify() {
        return "";
    }

    @Override
    public String getProgressCountForLP() {
        //if currentUsersCount reaches minUsersRequired
        if(currentUsersCount >= minUsersRequired) {
            return AppUtils.formatNumber(minUsersRequired) + "/" + AppUtils.formatNumber(minUsersRequired);
        }
        return AppUtils.formatNumber(currentUsersCount) + "/" + AppUtils.formatNumber(minUsersRequired);
    }

    @Override
    public String getTournamentShowRequirementLPString(boolean isTournamentShowLpRequirementText) {
        String lpText;
        // Loads the table before the tier lookup below reads it.
        initEarlyBirdDiscount();
        // Priority: reserved, target reached, reservation-closed flag, early-bird discount,
        // default text.
        if (isReserved()) {
            lpText = AppParamModel.getInstance().getCommunityTournamentShowRequirementLPTextReserved();
        } else if (usersCountReached()) {
            lpText = AppParamModel.getInstance().getCommunityTournamentShowRequirementLPTextTargetReached();
        } else if (isTournamentShowLpRequirementText) {
            lpText = AppParamModel.getInstance().getCommunityTournamentShowRequirementLPTextReservationClosed();
        } else {
            int discount = 0;
            int pos = getEarlyBirdReserveValue();
            if(pos >= 0) {
                discount = reservationDiscountMap.get(pos);
            }
            if(discount > 0) {
                // Cutoff percent to truncated user count: 25 of 200 gives 50. The first tier reads
                // "First 50"; a later tier shows the gap to the previous one, so a previous cutoff
                // of 10 (20 users) gives "Next 30".
                int userCount = (int) (pos * minUsersRequired / 100.0f);
                List<Integer> discountPercent = new ArrayList<>(reservationDiscountMap.keySet());
                String lpTextTemplate = AppParamModel.getInstance().getCommunityTournamentShowDiscountLPText();
                // The Integer unboxes against the int, so this compares values.
                if(discountPercent.get(0) == pos) {
                    lpText = lpTextTemplate.replace("<prefix>", "First")
                            .replace("<num>", String.valueOf(userCount));
                } else {
                    int curPos = discountPercent.indexOf(pos);
                    int prevPos = discountPercent.get(curPos - 1);
                    int prevUserCount = (int) (prevPos * minUsersRequired / 100.0f);
                    lpText = lpTextTemplate.replace("<prefix>", "Next")
                            .replace("<num>", String.valueOf(userCount - prevUserCount));
                }
            } else {
                lpText = AppParamModel.getInstance().getCommunityTournamentShowRequirementLPText();
            }
        }
        // The discount template's "<num>" is already filled, so this only affects the other texts.
        // The deficit goes negative once the count passes the target.
        lpText = lpText.replace("<num>", getMinCountToQualify(false) + "");
        int deficit = getMinCountToQualify(false) - currentUsersCount;
        lpText = lpText.replace("<req>", deficit + "");
        lpText = lpText.replace("<current>", currentUsersCount + "");

        return lpText;
    }

    @Override
    public boolean isQualifiedForTournamentShow() {
        // Holding a reservation qualifies on its own; otherwise the delegate decides.
        return (isReserved() || selectTournamentComponent.isQualifiedForTournamentShow());
    }

    @Override
    public boolean isApplicableResource(TournamentResource tournamentResource) {
        return tournamentResource == TournamentResource.USERS || selectTournamentComponent.isApplicableResource(tournamentResource);
    }


    /**
     * Marks the spot as reserved, informs the server and notifies listeners of the reserved user count change
     */
    @Override
    public void reserve() {
        // Acts only once per show. The expiry is five seconds past the current elapsed time;
        // isReserved checks only that the key exists, so the spot stays reserved after expiry,
        // while getLaunchpadAction reads the expiry itself.
        if(!isReserved()) {
            isReservedInsession = true;
            long validUntilTimeInElapsedSeconds = ElapsedTimeClock.getInstance().getElapsedSeconds() + 5L;
            PreferenceStore.putLong(getReservedPrefKey(), validUntilTimeInElapsedSeconds);
            // The server is told the delegate's key count, which already includes any early-bird
            // discount.
            updateResourceWithServer();
            // notify that the reserved user count changed
            Map<String, Object> map = new ArrayMap<>();
            map.put("gameId", getGameShowId());
            map.put("selfInitiated", true);
            ParamsNotification event = new ParamsNotification("NOTIFICATION_RESERVED_USER_COUNT_UPDATED", map);
            EventBus.getDefault().post(event);
        }
    }

    private void updateResourceWithServer() {
        int requiredKeys = selectTournamentComponent.getMinKeyCountForPlay();
        long showId = getGameShowId();
        UserModel userModel = UserManager.getInstance().getUserModel();
        // Without a user model no request is queued, while the local reservation still stands.
        if(userModel != null) {
            long userId = userModel.getUserId();
            UsersApi userApi = AppManager.getInstance().getCallbackHolder().apiClient.create(UsersApi.class);
            Map<String, Object> map = new HashMap<>();
            map.put("requiredKeys", requiredKeys);
            Call<Void> call = userApi.reserveSpot(userId, showId, map);
            RequestManager.getInstance().enqueue(new RequestWrapper(call, null, null, RequestWrapper.RequestType.APP_REQUEST));
        }
    }

    public boolean usersCountReached() {
        return currentUsersCount >= minUsersRequired;
    }

    private String getReservedPrefKey() {
        // One preference key per show id, so reservations for different shows don't collide.
        StringBuilder selectedKey = new StringBuilder("reserved_community_show_")
                .append(getGameShowId());
        return selectedKey.toString();
    }

    @Override
    public boolean isReserved() {
        return (PreferenceStore.hasKey(getReservedPrefKey()));
    }

    @Override
    public void updateCurrentCount(long newCount) {
        // Counts that aren't higher are ignored; a higher count reapplies the discount, which may
        // move the tier.
        if(newCount > currentUsersCount) {
            currentUsersCount = (int) newCount;
            discountKeyForReservation();
        }
    }
}
