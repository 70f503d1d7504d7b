/*
 * Wraps one GameShowInfo as a launchpad row and derives its title, row type, button action, join
 * checks and sort order from that info. Setting the info also builds a SessionStateModel from its
 * session id and game type when the group has none yet. Viewer counts arrive through
 * setTotalCount, which merges two live sources and posts a user-count notification on the
 * EventBus. Friend list edits post a friend-updated notification the same way. Several methods,
 * including getGameType, compareTo, getAction and isCurrentlyLive, read gameShowInfo without a
 * null check and need it set.
 */
package com.draviria.joyride.models.user;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.gameshow.tournament.CommunityTournamentComponent;
import com.draviria.joyride.game.gameshow.tournament.GameShowTournamentComponent;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import app.adjust.request.ParamsNotification;
import app.domain.FriendListRowType;
import app.domain.GameType;
import app.launchpad2.LaunchPadAction;
import app.onboarding2.GuestRegistrationSource;
import app.quest.UserManager;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Launchpad row for one game show. The displayed viewer count is merged from two live sources,
 * "pubnub" and "soldanor".
 */
public class GameShowUserGroup extends UserGroup {

    /**
     * Last count reported under the "pubnub" source; an unrecognised source writes this and the
     * other count together.
     */
    public long pubnubTotalCount;
    /**
     * Last count reported under the "soldanor" source.
     */
    public long lightstreamerTotalCount;

    /**
     * Consecutive-update counters: each resets when the other source reports, and after it passes
     * 10.
     */
    public int usedPubnubCountCounter;
    public int usedLightstreamerCountCounter;

    /**
     * Starts as an empty LinkedList and is read directly by getFriendsInGroup and the filter
     * match.
     */
    public List<User> friends;
    public GameShowInfo gameShowInfo;
    public long totalCount;

    /**
     * When true, getAction returns the invite action before any other check.
     */
    public boolean shareFlowActive;

    /**
     * gameShowInfo may be null here; then no session state model is built, and the null-guarded
     * getters return empty strings, false or 0.
     */
    public GameShowUserGroup(GameShowInfo gameShowInfo) {
        setGameShowInfo(gameShowInfo);
        totalCount = 0;

        pubnubTotalCount = 0;
        lightstreamerTotalCount = 0;

        usedPubnubCountCounter = 0;
        usedLightstreamerCountCounter = 0;

        // The field has no initializer, so this check holds during construction and the list
        // always starts empty.
        if (friends == null) {
            this.friends = new LinkedList<>();
        }
        this.shareFlowActive = false;
    }

    public GameShowInfo getGameShowInfo() {
        return gameShowInfo;
    }

    public void setGameShowInfo(GameShowInfo gameShowInfo) {
        this.gameShowInfo = gameShowInfo;
        // The model is built only when none exists, so a later call with a different show keeps
        // the first room id and game type.
        if (this.gameShowInfo != null && getSessionStateModel() == null) {
            SessionStateModel stateModel = new SessionStateModel();
            stateModel.updateRoomId(gameShowInfo.getSessionId());
            stateModel.updateGameType(GameType.getGameTypeFromString(gameShowInfo.getGameShowType()));
            super.setSessionStateModel(stateModel);
        }
    }

    public long getTotalCount() {
        return totalCount;
    }

    /**
     * Returns 0 while live; otherwise the seconds until the entry window opens. Example: start
     * 1000, entry time 300, now 500 gives 200. The result turns negative once the window is open
     * but the show is not yet live.
     */
    public long timeLeftForTableRefreshSec() {
        if (isCurrentlyLive()) {
            return 0L;
        }
        final long now = ElapsedTimeClock.getInstance().getElapsedSeconds();
        return gameShowInfo.getStartTimeInSeconds() - gameShowInfo.getEntryTime() - now;
    }

    /**
     * Each source keeps its own last count, and totalCount is the larger of the two. After more
     * than 10 consecutive updates from one source (on the 11th), the other source's count is
     * zeroed so a stale value stops holding the maximum. Example: pubnub 120 with a stale
     * soldanor 150 shows 150 until the 11th pubnub update in a row, then 120.
     */
    public void setTotalCount(long totalCount, String source) {

        if("pubnub".equals(source)){
            this.pubnubTotalCount = totalCount;
            this.usedPubnubCountCounter = this.usedPubnubCountCounter + 1;
            this.usedLightstreamerCountCounter = 0;
            if(this.usedPubnubCountCounter > 10){
                this.lightstreamerTotalCount = 0;
                this.usedPubnubCountCounter = 0;
            }
        }else{
            if("soldanor".equals(source)){
                this.lightstreamerTotalCount = totalCount;
                this.usedLightstreamerCountCounter = this.usedLightstreamerCountCounter + 1;
                this.usedPubnubCountCounter = 0;
                if(this.usedLightstreamerCountCounter > 10){
                    this.pubnubTotalCount = 0;
                    this.usedLightstreamerCountCounter = 0;
                }
            }else{
                // Any other source, including null, sets both counts and clears both counters, so
                // the new value shows at once even if it is lower.
                this.pubnubTotalCount = totalCount;
                this.lightstreamerTotalCount = totalCount;
                this.usedLightstreamerCountCounter = 0;
                this.usedPubnubCountCounter = 0;
            }
        }

        long currentCount = Math.max(this.pubnubTotalCount, this.lightstreamerTotalCount);
        new StringBuilder("Count increased, current:").append(this.totalCount).append(", new:").append(currentCount).toString();
        this.totalCount = currentCount;
        // Posts on every call that has a show, even when the merged count did not change.
        if (gameShowInfo != null) {
            Map<String, Object> dataMap = new ArrayMap<>();
            dataMap.put("userCount", currentCount);
            dataMap.put("gameId", gameShowInfo.getGameShowId());
            ParamsNotification paramsNotification = new ParamsNotification("NOTIFICATION_USER_COUNT_UPDATED", dataMap);
            EventBus.getDefault().post(paramsNotification);
        }
    }

    public GameType getGameType() {
        return GameType.getGameTypeFromString(gameShowInfo.getGameShowType());
    }

    @Override
    public int compareTo(@NonNull UserGroup userGroup) {

        // Live status is decided first; isCurrentlyLive also treats an influencer show that
        // GameShowManager reports as accessible as live.
        if (this.isCurrentlyLive() && !userGroup.isCurrentlyLive()) {
            return -1;
        } else if (!this.isCurrentlyLive() && userGroup.isCurrentlyLive()) {
            return 1;
        }
        // A non-game-show group with the same live status compares as 0.
        if (userGroup instanceof GameShowUserGroup) {
            GameShowUserGroup gameShowUserGroup = (GameShowUserGroup) userGroup;

            int thisShowRank = gameShowInfo.getRankForSorting();
            int otherRank = gameShowUserGroup.gameShowInfo.getRankForSorting();
            // When both ranks are positive, the lower rank comes first, and equal ranks end the
            // comparison at 0. A positive rank sorts before zero, and a negative rank sorts after
            // any non-negative one. Both zero or both negative falls through to the later criteria.
            if (thisShowRank > 0 && otherRank > 0) {
                if (thisShowRank < otherRank) {
                    return -1;
                } else if (thisShowRank > otherRank) {
                    return 1;
                }
                return 0;
            } else if (thisShowRank < 0 && otherRank >= 0) {
                return 1;
            } else if (thisShowRank >= 0 && otherRank < 0) {
                return -1;
            } else if (thisShowRank > 0 || otherRank > 0) {
                return thisShowRank > 0 ? -1 : 1;
            }

            // Remaining tie-breakers, in order: the user's own influencer show, newbie show,
            // non-influencer show, featured show, then earlier start time.
            if (this.isMyChallengerInfluencerShow() && !gameShowUserGroup.isMyChallengerInfluencerShow()) {
                return -1;
            } else if (!this.isMyChallengerInfluencerShow() && gameShowUserGroup.isMyChallengerInfluencerShow()) {
                return 1;
            }

            if (this.isNewbieShow() && !gameShowUserGroup.isNewbieShow()) {
                return -1;
            } else if (!this.isNewbieShow() && gameShowUserGroup.isNewbieShow()) {
                return 1;
            }

            // This check is inverted: shows that are not challenger influencer shows come first.
            if (!gameShowInfo.isChallengerInfluencerShow() && gameShowUserGroup.gameShowInfo.isChallengerInfluencerShow()) {
                return -1;
            } else if (gameShowInfo.isChallengerInfluencerShow() && !gameShowUserGroup.gameShowInfo.isChallengerInfluencerShow()) {
                return 1;
            }


            if (this.isFeatured() && !gameShowUserGroup.isFeatured()) {
                return -1;
            } else if (!this.isFeatured() && gameShowUserGroup.isFeatured()) {
                return 1;
            }


            // Example: starts at 500 and 800 seconds give -1, so the earlier show sorts first.
            if (gameShowInfo.getStartTimeInSeconds() > gameShowUserGroup.gameShowInfo.getStartTimeInSeconds()) {
                return 1;
            } else if (gameShowInfo.getStartTimeInSeconds() < gameShowUserGroup.gameShowInfo.getStartTimeInSeconds()) {
                return -1;
            }


        }
        return 0;
    }

    @Override
    public LaunchPadAction getAction() {
        if (shareFlowActive) {
            return LaunchPadAction.GameShowInvite;
        }
        // Tournament shows count as premium. A live premium show gives Join and a live free show
        // gives JoinForFree.
        boolean isPremium = gameShowInfo.isTournamentShow();
        if (this.isCurrentlyLive()) {
            if (isPremium) {
                return LaunchPadAction.Join;
            } else {
                return LaunchPadAction.JoinForFree;
            }
        }
        if (isPremium) {
            // An upcoming tournament show takes its action from its tournament component, which
            // must be non-null.
            return gameShowInfo.getTournamentComponent().getLaunchpadAction();
        }
        // Buy needs all four: not a newbie show, a bonus round exists, the user is not yet
        // qualified for it, and the discovery helper has a purchasable option. Otherwise the row
        // falls back to ShareFreeShow.
        boolean canBuy = !isNewbieShow() && gameShowInfo.hasBonusRound() && !gameShowInfo.isQualifiedForBonusRound() && AppManager.getInstance().getDiscoveryHelper().hasPurchasableOption();
        if (canBuy) {
            LaunchPadAction launchPadAction = LaunchPadAction.Buy;
            return launchPadAction;
        }

        return LaunchPadAction.ShareFreeShow;
    }

    @Override
    public String getUserIDsForBI() {
        // Reports the merged viewer count in the BI user-IDs slot.
        return String.valueOf(getTotalCount());
    }

    @Override
    public String getSessionId() {
        return gameShowInfo != null?gameShowInfo.getSessionId():"";
    }

    @Override
    public String getCardIDForBI() {
        return gameShowInfo != null? String.valueOf(gameShowInfo.getGameShowId()):super.getCardIDForBI();
    }

    @Override
    public FriendListRowType getGroupType() {
        FriendListRowType type;
        // Reads the show's own live flag, not the overridden isCurrentlyLive, so an accessible
        // influencer show that is not yet live gets its type from the influencer flag.
        if (gameShowInfo.isCurrentlyLive()) {
            type = FriendListRowType.LiveHostedShow;
        } else if (gameShowInfo.isChallengerInfluencerShow()) {
            type = FriendListRowType.LiveCreatedShow;
        } else {
            type = FriendListRowType.UpcomingShow;
        }
        return type;
    }

    @Override
    public String getLPIdentifier() {
        return gameShowInfo.getGameShowId() + "";
    }

    @Override
    public String getName() {
        return getGroupTitle();
    }

    @Override
    public String getIcon() {
        return gameShowInfo != null?gameShowInfo.getHostImage():"";
    }

    @Override
    public String getSubTitle() {
        return gameShowInfo != null?gameShowInfo.getSubTitle():"";
    }

    @Override
    public String getLaunchPadTitleText() {
        return getGroupTitle();
    }

    @Override
    public String getLaunchpadSubTitleText() {
        return gameShowInfo != null?gameShowInfo.getSubTitle():"";
    }

    private String getGroupTitle() {
        // "Coming Soon!" with no show, "My Room" when the deep-link room id matches this show's
        // session id, otherwise the show title.
        String title = "Coming Soon!";

        if (gameShowInfo != null) {
            if (this.isCurrentUserInGroup()) {
                title = "My Room";
            } else {
                title = gameShowInfo.getTitle();
            }
        }
        return title;
    }

    @Override
    public String getUserGroupDataForBI() {
        // Seven colon-separated fields: card type, card id, viewer count, button action, the
        // user's key count, show rank and idle running duration.
        return getCardTypeForBI() + ":" + getCardIDForBI() + ":" + getUserIDsForBI() + ":" + getButtonActionForBI() + ":" +
                UserManager.getInstance().getUserModel().getKeyCount() + ":" + this.getShowRank() + ":" + this.getShowIdelRunningDuration();
    }

    private int getShowIdelRunningDuration() {
        return gameShowInfo != null ? this.gameShowInfo.getIdleRunningDuration() : 0;
    }

    private int getShowRank() {
        return gameShowInfo != null ? this.gameShowInfo.getRankForSorting() : 0;
    }

    @Override
    public String getRoomBackgroundImageUrl() {
        return gameShowInfo != null?gameShowInfo.getBackgroundImage():"";
    }

    @Override
    public GuestRegistrationSource getGuestOnboardingTrigger() {
        return GuestRegistrationSource.Gameshow;
    }

    @Override
    public boolean validateForLP() {
        return gameShowInfo != null;
    }

    @Override
    public String getCardTypeForBI() {
        return "show card";
    }

    @Override
    public boolean getGroupLockedStatus() {
        return false;
    }

    @Override
    public boolean isCurrentlyLive() {
        return gameShowInfo.isCurrentlyLive() || GameShowManager.getInstance().isInfluencerShowAccessible(gameShowInfo);
    }

    /**
     * False with no show. Otherwise a non-host passes only while the count is strictly below the
     * max: 99 of 100 passes, 100 fails.
     */
    public boolean hasNotReachedMaxSupportedViewers() {
        //we allow hosts to join the call even if the max viewer is reached
        return (gameShowInfo != null && (gameShowInfo.amIHost() || (totalCount < gameShowInfo.getMaxSupportedLiveViewers())));
    }

    /**
     * Checks run in order: a show that can be displayed or joined, host bypass, entry window, then
     * capacity. Example: start 1000, now 600, entry time 300 leaves 400 seconds, which exceeds
     * 300, so the result is false.
     */
    public boolean canJoin() {
        if (gameShowInfo == null || !gameShowInfo.canDisplayOrJoin()) {
            return false;
        }
        if(gameShowInfo.amIHost()){
            return true;
        }
        final long now = ElapsedTimeClock.getInstance().getElapsedSeconds();
        if ((gameShowInfo.getStartTimeInSeconds() - now) > gameShowInfo.getEntryTime()) {
            return false;
        }
        return hasNotReachedMaxSupportedViewers();
    }

    @Override
    public boolean isJoinable() {
        // Unlike canJoin, this skips the entry window and canDisplayOrJoin and needs live status.
        return hasNotReachedMaxSupportedViewers() && isCurrentlyLive();
    }

    public boolean isCurrentUserInGroup() {
        if (gameShowInfo == null) {
            return false;
        }
        // Compares against the room id held in the deep-link helper's session state.
        String roomID = AppManager.getInstance().getDeepLinkHelper().getSessionState().getRoomId();
        return gameShowInfo.getSessionId().equals(roomID);
    }

    @Override
    public boolean isGlobalChatRoom() {
        return false;
    }

    @Override
    public synchronized boolean doesMatchToFilterString(String filterString) {
        // Friends in the group are matched first, then the show's own text.
        for (User user : getFriendsInGroup()) {
            if (user.doesMatchToFilterString(filterString)) {
                return true;
            }
        }
        return gameShowInfo != null && gameShowInfo.doesMatchToFilterString(filterString);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GameShowUserGroup)) {
            return false;
        }
        GameShowUserGroup group = (GameShowUserGroup) obj;
        // Equality rests only on session id; two groups without a show both yield "" and compare
        // equal.
        return getSessionId().equals(group.getSessionId());
    }

    @Override
    public List<User> getFriendsInGroup() {
        return friends;
    }

    public boolean isFeatured() {
        return gameShowInfo != null?gameShowInfo.getIsFeatured():false;
    }

    /**
     * A duplicate is not added, but the notification is still posted.
     */
    public void addFriend(User user) {
        if (!friends.contains(user)) {
            friends.add(user);
        }
        sendFriendUpdatedNotification();
    }

    /**
     * The notification is posted even when the user was not in the list.
     */
    public void removeFriend(User user) {
        if (friends.contains(user)) {
            friends.remove(user);
        }
        sendFriendUpdatedNotification();
    }

    /**
     * Unlike addFriend and removeFriend, posts no friend-updated notification.
     */
    public void removeAllFriends() {
        friends.clear();
    }

    private void sendFriendUpdatedNotification() {
        if (gameShowInfo != null) {
            Map<String, Object> dataMap = new ArrayMap<>();
            dataMap.put("gameId", gameShowInfo.getGameShowId());
            ParamsNotification paramsNotification = new ParamsNotification("NOTIFICATION_FRIEND_UPDATED", dataMap);
            EventBus.getDefault().post(paramsNotification);
        }
    }

    public boolean isNewbieShow() {
        return gameShowInfo != null ? gameShowInfo.isNewbieShow() : false;
    }

    private boolean isMyChallengerInfluencerShow() {
        if (gameShowInfo == null) {
            return false;
        }
        return gameShowInfo.amIInfluencer();
    }

    private boolean isCommunityShow() {
        GameShowTournamentComponent tournamentComponent = getGameShowInfo().getTournamentComponent();
        return tournamentComponent != null && tournamentComponent instanceof CommunityTournamentComponent;
    }

    /**
     * A group without a show counts as expired.
     */
    public boolean timerExpired() {
        if (gameShowInfo == null) {
            return true;
        }
        return gameShowInfo.timerExpired();
    }
}
