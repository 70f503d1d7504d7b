/*
 * Represents one party room as a launch-pad group, combining the room's own data with live lookups
 * from PartyRoomManager and the counts held by UserGroup. Most answers come from the room: action,
 * row type, icon, title, subtitle, image and sort order. Each of them falls back to a fixed value
 * when the room is null. Liveness and the subscription lock are the two checks most of the others
 * depend on. The session id is fixed at construction and only read afterwards.
 */
package com.draviria.joyride.models.user;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.partyrooms.UserPartyRoomModel;

import app.device.AppEnvironment;
import app.domain.FriendListRowType;
import app.onboarding2.GuestRegistrationSource;
import app.launchpad2.LaunchPadAction;
import app.support.AppUtils;
import app.support.PartyRoomManager;

public class PartyRoomUserGroup extends UserGroup {


    /**
     * May be null only through the no-argument constructor, and every getter that checks for null
     * then falls back to a default.
     */
    public PartyRoomModel partyRoom;
    public String sessionId;

    public PartyRoomUserGroup() {
    }

    public PartyRoomUserGroup(@NonNull PartyRoomModel partyRoom, String sessionId) {
        super();
        this.partyRoom = partyRoom;
        // An empty or null session id is stored as null, so callers see a single "no session"
        // value.
        this.sessionId = null;
        if (!TextUtils.isEmpty(sessionId)) {
            this.sessionId = sessionId;
        }
    }

    public PartyRoomUserGroup(@NonNull PartyRoomModel partyRoom, SessionStateModel sessionStateModel) {
        super(sessionStateModel);
        this.partyRoom = partyRoom;
        this.sessionId = sessionStateModel.getSessionId();
    }

    public PartyRoomModel getPartyRoom() {
        return partyRoom;
    }


    @Override
    public LaunchPadAction getAction() {
        // The room is fetched again from PartyRoomManager by id, so the suggested flag reflects
        // the manager's current state rather than this snapshot.
        UserPartyRoomModel partyRoomModel = null;
        if (partyRoom != null)
            partyRoomModel = PartyRoomManager.getInstance().getRoomById(partyRoom.roomId);

        // The order of checks sets priority: a suggested room that is not live offers Subscribe
        // even to a member, and membership (Leave) outranks the lock, liveness and joinability
        // checks that follow.
        if (partyRoomModel != null && partyRoomModel.isRoomSuggested() &&
                !isCurrentlyLive()) {
            return LaunchPadAction.Subscribe;
        }
        if (isCurrentUserPartOfGroup()) return LaunchPadAction.Leave;
        if (isRoomLockedOnSubscriptions())
            return LaunchPadAction.Share;
        if(!isCurrentlyLive()) return LaunchPadAction.Share;
        if (!isJoinable()) return LaunchPadAction.SayHi;

        return LaunchPadAction.Join;


    }
    @Override
    public boolean getGroupLockedStatus()
    {
        return false;
    }

    @Override
    public String getCardIDForBI() {
        if (partyRoom != null)
        return partyRoom.roomId;
        else
            return super.getCardIDForBI();
    }

    @Override
    public String getCardTypeForBI() {
       if (isCurrentlyLive())
           return "live group";
       return "not live group";
    }

    @Override
    public FriendListRowType getGroupType() {
        if (partyRoom != null) {
            UserPartyRoomModel partyRoomModel = PartyRoomManager.getInstance().getRoomById(partyRoom
                    .roomId);
            // Suggested rooms that are not live get special rows, split by whether anyone is in
            // the group; every other case is a plain Group row.
            if (partyRoomModel != null && partyRoomModel.isRoomSuggested() && !isCurrentlyLive()) {
                if (getFirstUserInGroup() == null)
                    return FriendListRowType.NonLiveForSubscribeEmptyRoom;
                else
                    return FriendListRowType.NonLiveForSubscribeRoom;
            }
        }
        return FriendListRowType.Group;
    }

    @Override
    public String getName() {
        if(partyRoom != null)
            return partyRoom.roomName;

        return "";
    }

    @Override
    public String getIcon() {
        // The locked icon overrides everything, including an icon supplied by the parent class.
        if(isRoomLockedOnSubscriptions())
            return "lpLockedRoomIcon";

        String icon = super.getIcon();
        if (!TextUtils.isEmpty(icon))
            return icon;


         String universityCategoryId = AppParamModel.getInstance().getHighSchoolUniversityCategoryId();

        // isGlobalChatRoom is always true here, so the university icon depends only on the room's
        // category id matching the app parameter.
        if (isGlobalChatRoom())        {
            if(partyRoom  != null) {
                if(!TextUtils.isEmpty(partyRoom.category.categoryId)  && partyRoom.category.categoryId .equalsIgnoreCase(universityCategoryId )) {
                    icon = "lpUniversityPublicRoomIcon";
                }
            }
        }

        return icon;
    }

    @Override
    public String getLaunchPadTitleText() {
        if (partyRoom != null && partyRoom.roomName != null) {
            if (partyRoom.isRoomLocked) {
                // Example: minUsersNeeded 10 and subscribersCount 4 give "Unlocks with 6 more
                // Joyriders here".
                return partyRoom.roomName + "\nUnlocks with " + (partyRoom.minUsersNeeded - partyRoom.subscribersCount)
                        + " more Joyriders here";
            }
            return partyRoom.roomName;
        }
        return "PARTY ROOM! \n New friends are waiting!";
    }

    @Override
    public String getLaunchpadSubTitleText()
    {
        StringBuilder stringBuilder = new StringBuilder();
        // Requires a non-null partyRoom; with 10 needed and 4 subscribers this builds "6/10
        // Members needed".
        stringBuilder.append(partyRoom.minUsersNeeded - partyRoom.subscribersCount).append("/");
        stringBuilder.append(partyRoom.minUsersNeeded);
        stringBuilder = stringBuilder.append(" Members needed");
        return  stringBuilder.toString();
    }

    @Override
    public String getSubTitle() {
        String subTitle = "";
        // The lock text takes precedence over the full-room notice, which takes precedence over
        // the room's tag line.
        if (isRoomLockedOnSubscriptions()){
            subTitle = getLaunchpadSubTitleText();
        }
        else if (isFull()) {
            subTitle = "Room is Full!";
        } else if (partyRoom != null) {
            subTitle = partyRoom.tagLine;
        }
        if (biInfo != null && AppEnvironment.instance.isNonProduction()) {
            AppUtils.isNeverEnabled();
        }

        return  subTitle;
    }

    @Override
    public int compareTo(@NonNull UserGroup other) {

        if (other == null) {
            return -1;
        }
        // Against a school-finder group, a live room sorts first and a non-live room sorts after
        // it.
        if (other instanceof FindSchoolUserGroup ){

            if(isCurrentlyLive())
                return -1;
            return 1;
        }
        // SocialTeamUserGroup extends OnlineUserGroup, so party rooms also sort ahead of social
        // team groups.
        if (other instanceof OnlineUserGroup) {
            return -1;
        }

        if (other instanceof PartyRoomUserGroup) {
            int roomCompare = 0;
            // If either room is null, roomCompare stays 0 and the order falls through to the
            // online comparison.
            if (this.getPartyRoom() != null && (((PartyRoomUserGroup) other).getPartyRoom() != null)) {
                roomCompare = this.getPartyRoom().compareTo(((PartyRoomUserGroup) other).getPartyRoom());

            }
            if (roomCompare == 0)
                return compareOnline(other);
            return roomCompare;
        }

        return -1;

    }


    @Override
    public boolean isGlobalChatRoom() {
        return true;
    }

    @Override
    public boolean hasSchedule() {
        boolean hasSchedule = false;
        if(partyRoom != null)
        {
            hasSchedule = partyRoom.hasSchedules();

        }

        return hasSchedule;

    }

    @Override
    public boolean isCurrentlyLive() {
        // With no room, the group counts as live.
        boolean isLive = true;
        if(partyRoom != null)
        {
            isLive = partyRoom.isCurrentlyActive();

        }

        return isLive;
    }


    @Override
    public boolean isRoomLockedOnSubscriptions() {
        boolean isRoomLocked = false;
        // The lock applies only while the group is empty; once someone is in it, the room is never
        // reported as locked.
        if (partyRoom != null && this.getUserCountInGroup() == 0)
            isRoomLocked = partyRoom.isRoomLocked;
        return isRoomLocked;
    }

    public String subscribersCountText() {
        // Text is produced only for rooms with at least one qualifier; counts above 1 use the
        // plural "subscribers".
        if (partyRoom != null && (partyRoom.partyRoomQualifiers != null && partyRoom.partyRoomQualifiers.size() > 0 )) {
            if (partyRoom.subscribersCount > 1) {
                return new StringBuilder().append(partyRoom.subscribersCount).append(" subscribers").toString();
            } else {
                return new StringBuilder().append(partyRoom.subscribersCount).append(" subscriber").toString();
            }
        }
        return null;
    }
    @Override
    public String scheduleText() {
        if(partyRoom != null)
        {
            return  partyRoom.getScheduleText();


        }

        return "Live";
    }

    @Override
    public GuestRegistrationSource getGuestOnboardingTrigger() {
        return GuestRegistrationSource.PartyRoom;
    }

    @Override
    public String getRoomBackgroundImageUrl() {
        String imageUrl = null;
        if (partyRoom != null ) {
            // An occupied room prefers image and an empty room prefers emptyRoomImage; each falls
            // back to the other, and the result is null if neither is set.
            if (getUserCountInGroup() > 0)
            {
                if (partyRoom.image!= null)
                    imageUrl = partyRoom.image;
                else if (partyRoom.emptyRoomImage != null)
                    imageUrl = partyRoom.emptyRoomImage;
            }
            else {
                if (partyRoom.emptyRoomImage != null)
                    imageUrl = partyRoom.emptyRoomImage;
                else if (partyRoom.image!= null)
                    imageUrl = partyRoom.image;
                }
        }
        return imageUrl;


    }

    @Override
    public String getSessionId() {
        return sessionId;
    }
}
