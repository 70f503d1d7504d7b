/*
 * Mutable row model for a player. It is built from an id, name and image, or from a profile or
 * extended user model; the last two also fill wins, tier and profile type.
 */
package app.gameshow.result.view.model;

import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.models.user.ExtendedUserModel;

import app.support.GameShowManager;

public class PlayerEntry {
    public boolean isSelected;
    public long userId;
    public String userName;
    public Object profileImage;
    public int winCount;
    public int tierValue;
    public boolean isLocked;
    public boolean isHighlighted;
    public boolean isActive;
    public int rank;
    public int level;
    public int profileType;

    public PlayerEntry(long userId, String userName, Object profileImage) {
        this.userId = userId;
        this.userName = userName;
        this.profileImage = profileImage;
        winCount = 0;
        // tierValue and rank start at -1 and winCount at 0 until a caller or the other
        // constructors set them.
        tierValue = -1;
        isLocked = false;
        isHighlighted = false;
        isActive = false;
        rank = -1;
        // level is the user id divided by the chat shard count, then cast to int: id 1050 with 100
        // shards gives 10.
        level = (int)(userId / GameShowManager.getInstance().getChatShardCount());
    }

    /**
     * The basic constructor runs first, so level is derived from the profile's user id here as
     * well.
     */
    public PlayerEntry(UserProfileData userProfileData) {
        this(userProfileData.getUserId(), userProfileData.getUserName(), userProfileData.getProfileImage());
        winCount = userProfileData.getWinCount();
        tierValue = userProfileData.getTierValue();
        profileType = userProfileData.getProfileType();
    }

    /**
     * tierValue comes from the broadcaster tier, and the image is the profile URL rather than an
     * image object.
     */
    public PlayerEntry(ExtendedUserModel extendedUserModel) {
        this(extendedUserModel.getUserId(), extendedUserModel.getUserName(), extendedUserModel.getProfileUrl());
        winCount = extendedUserModel.getWinCount();
        tierValue = extendedUserModel.getBroadcasterTier();
        profileType = extendedUserModel.getProfileType();
    }

}
