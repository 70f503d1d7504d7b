/*
 * Holds one user's profile details for the popup in nullable fields, so an absent count stays
 * distinguishable from zero. A caller fills it from whichever source model it has through one of
 * the populateFrom methods. Each of these copies only the fields that source offers and leaves the
 * rest as they were, and three of them build the photo URL with AppUtils.buildThumbnailUri. The
 * object then travels as a Parcelable, where writeToParcel and
 * ProfilePopupUserDataModelCreator.createFromParcel must keep the same field order and the same
 * flag-then-value encoding for every nullable number.
 */
package com.draviria.joyride.profilepopup;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.game.gameshow.common.model.ItemMessage;
import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.models.UserPublicProfile;
import com.draviria.joyride.models.UserSocialProfile;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.models.user.UserRating;

import java.util.ArrayList;
import java.util.List;

import app.support.AppUtils;
import app.alerts.UserHelper;
import app.util.Utils;

public final class ProfilePopupUserDataModel implements Parcelable {

    /**
     * Static CREATOR required by the Parcelable contract. ProfilePopupDataModel's creator also
     * calls it directly for the nested model.
     */
    public static final Parcelable.Creator CREATOR = new ProfilePopupUserDataModelCreator();

    /**
     * Boxed so that the parcel can carry null as a 0 flag with no long after it.
     */
    public Long userId;

    public String userName;

    /**
     * OtherUserProfileTopView shows this in preference to userName. The populate methods either
     * copy a source display name, join first and last name, or fall back to userName.
     */
    public String displayName;

    public String profileUrl;

    public UserRating rating;

    /**
     * Stays null unless filled from an ExtendedUserModel or from a parcel. The getter casts it to
     * List<UserSocialProfile>.
     */
    public List<? extends UserSocialProfile> socialProfiles;

    /**
     * Each populate method copies this from a different source getter than winCount.
     * OtherUserProfileTopView reads only winCount.
     */
    public Integer actualWinCount;

    /**
     * OtherUserProfileTopView turns this into a crown tier via AppUtils.countCrownTiers, treating
     * null as 0.
     */
    public Integer winCount;

    public Integer friendCount;

    public Integer profileType;

    /**
     * OtherUserProfileTopView shows the verified badge when this is 1 or more, ahead of any crown.
     */
    public Integer broadcasterTier;

    public Integer tierValue;

    /**
     * Primitive, so it has no null state and defaults to false.
     */
    public boolean privateProfile;

    public String description;

    /**
     * Only populateFromUserModel computes this; the other populate methods leave it unchanged.
     */
    public Integer followerCount;

    /**
     * No populate method sets this; only setLastActiveTime, the constructors and the parcel fill
     * it.
     */
    public Long lastActiveTime;

    public Integer followingCount;

    public Integer hostedShowsCount;

    public Integer auditionLikesCount;

    public static final class ProfilePopupUserDataModelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            List list;
            Integer auditionLikesCount = null;
            // Presence flag first: 1 means a long id follows, and 0 means null with nothing
            // following.
            Long userId = parcel.readInt() != 0 ? Long.valueOf(parcel.readLong()) : null;
            // Strings need no flag, because Parcel.readString returns null for a null written by
            // writeString.
            String userName = parcel.readString();
            String displayName = parcel.readString();
            String profileUrl = parcel.readString();
            // Nested Parcelables are loaded with this class's ClassLoader so that their CREATOR
            // can be found.
            UserRating userRating = (UserRating) parcel.readParcelable(ProfilePopupUserDataModel.class.getClassLoader());
            // The social list is stored as a presence flag, then a count, then that many
            // Parcelables. A list of two is written as 1, 2, p1, p2; an empty list as 1, 0; and a
            // null list as 0, which keeps null and empty apart.
            if (parcel.readInt() != 0) {
                int readInt = parcel.readInt();
                list = new ArrayList(readInt);
                while (true) {
                    int i = readInt - 1;
                    if (readInt == 0) {
                        break;
                    }
                    list.add((UserSocialProfile) parcel.readParcelable(ProfilePopupUserDataModel.class.getClassLoader()));
                    readInt = i;
                }
            } else {
                list = null;
            }
            // Each nullable number is a flag, followed by the value only when the flag is
            // non-zero. These reads must stay in the field order writeToParcel uses.
            Integer actualWinCount = parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null;
            Integer winCount = parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null;
            Integer friendCount = parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null;
            Integer profileType = parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null;
            Integer broadcasterTier = parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null;
            Integer tierValue = parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null;
            // Written as 0 or 1; any non-zero int reads back as true.
            boolean privateProfile = parcel.readInt() != 0;
            String description = parcel.readString();
            Integer followerCount = parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null;
            // Unlike the counts, this value is read as a long after its flag.
            Long lastActiveTime = parcel.readInt() != 0 ? Long.valueOf(parcel.readLong()) : null;
            Integer followingCount = parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null;
            Integer hostedShowsCount = parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null;
            if (parcel.readInt() != 0) {
                auditionLikesCount = Integer.valueOf(parcel.readInt());
            }
            return new ProfilePopupUserDataModel(userId, userName, displayName, profileUrl, userRating, list, actualWinCount, winCount, friendCount, profileType, broadcasterTier, tierValue,
                    privateProfile, description, followerCount, lastActiveTime,
                    followingCount, hostedShowsCount, auditionLikesCount);
        }

        @Override
        public final Object[] newArray(int i) {
            return new ProfilePopupUserDataModel[i];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final Integer getActualWinCount() {
        return this.actualWinCount;
    }

    public final Integer getAuditionLikesCount() {
        return this.auditionLikesCount;
    }

    public final Integer getBroadcasterTier() {
        return this.broadcasterTier;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final Integer getFollowerCount() {
        return this.followerCount;
    }

    public final Integer getFollowingCount() {
        return this.followingCount;
    }

    public final Integer getFriendCount() {
        return this.friendCount;
    }

    public final Long getLastActiveTime() {
        return this.lastActiveTime;
    }

    public final Integer getHostedShowsCount() {
        return this.hostedShowsCount;
    }

    public final Integer getProfileType() {
        return this.profileType;
    }

    public final String getProfileUrl() {
        return this.profileUrl;
    }

    public final UserRating getRating() {
        return this.rating;
    }

    public final List<UserSocialProfile> getSocialProfiles() {
        return (List<UserSocialProfile>) this.socialProfiles;
    }

    public final Integer getTierValue() {
        return this.tierValue;
    }

    public final Long getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final Integer getWinCount() {
        return this.winCount;
    }

    public final boolean isPrivateProfile() {
        return this.privateProfile;
    }

    public final void setActualWinCount(Integer num) {
        this.actualWinCount = num;
    }

    public final void setLastActiveTime(Long l) {
        this.lastActiveTime = l;
    }

    public final void setAuditionLikesCount(Integer num) {
        this.auditionLikesCount = num;
    }

    public final void setBroadcasterTier(Integer num) {
        this.broadcasterTier = num;
    }

    public final void setDisplayName(String str) {
        this.displayName = str;
    }

    public final void setFollowingCount(Integer num) {
        this.followingCount = num;
    }

    public final void setHostedShowsCount(Integer num) {
        this.hostedShowsCount = num;
    }

    public final void setFriendCount(Integer num) {
        this.friendCount = num;
    }

    public final void setPrivateProfile(boolean z) {
        this.privateProfile = z;
    }

    public final void setProfileType(Integer num) {
        this.profileType = num;
    }

    public final void setRating(UserRating userRating) {
        this.rating = userRating;
    }

    public final void setWinCount(Integer num) {
        this.winCount = num;
    }

    public ProfilePopupUserDataModel(Long l, String str, String str2, String str3, UserRating userRating, List<? extends UserSocialProfile> list, Integer num, Integer num2,
                                     Integer num3, Integer num4, Integer num5, Integer num6,
                                     boolean z, String str4, Integer num7, Long l2, Integer num8, Integer num9, Integer num10) {
        this.userId = l;
        this.userName = str;
        this.displayName = str2;
        this.profileUrl = str3;
        this.rating = userRating;
        this.socialProfiles = list;
        this.actualWinCount = num;
        this.winCount = num2;
        this.friendCount = num3;
        this.profileType = num4;
        this.broadcasterTier = num5;
        this.tierValue = num6;
        this.privateProfile = z;
        this.description = str4;
        this.followerCount = num7;
        this.lastActiveTime = l2;
        this.followingCount = num8;
        this.hostedShowsCount = num9;
        this.auditionLikesCount = num10;
    }

    // Each set bit of i replaces the matching argument with its default value.
    public ProfilePopupUserDataModel(Long l, String str, String str2, String str3, UserRating userRating, List list, Integer num, Integer num2, Integer num3,
                                     Integer num4, Integer num5, Integer num6, boolean z, String str4, Integer num7, Long l2,
                                     Integer num8, Integer num9, Integer num10, int i) {
        // Bits run in argument order, from 1 for the id to 262144 for auditionLikesCount. For
        // example, 4096 is the thirteenth argument, privateProfile, whose default is false; every
        // other default is null.
        this((i & 1) != 0 ? null : l, (i & 2) != 0 ? null : str, (i & 4) != 0 ? null : str2, (i & 8) != 0 ? null : str3, (i & 16) != 0 ? null : userRating, (i & 32) != 0 ? null :
                list, (i & 64) != 0 ? null : num, (i & 128) != 0 ? null : num2, (i & 256) != 0 ? null : num3, (i & 512) != 0 ? null : num4, (i & 1024) != 0 ? null : num5,
                (i & 2048) != 0 ? null : num6, (i & 4096) != 0 ? false : z, (i & 8192) != 0 ? null : str4, (i & 16384) != 0 ? null : num7,
                (i & 32768) != 0 ? null : l2, (i & 65536) != 0 ? null : num8, (i & 131072) != 0 ? null : num9, (i & 262144) != 0 ? null : num10);
    }

    /**
     * Sets only the id, the user name and the photo URL, leaving all other fields with their
     * previous values. The URL comes from the public profile's url and id, passed to
     * AppUtils.buildThumbnailUri with false.
     */
    public final void populateFromUserPublicProfile(UserPublicProfile userPublicProfile) {
        this.userId = userPublicProfile.getId();
        this.userName = userPublicProfile.getUname();
        String profileAsUrl = AppUtils.buildThumbnailUri(false, userPublicProfile.getUrl(), userPublicProfile.getId()).toString();
        this.profileUrl = profileAsUrl;
    }

    /**
     * The flag z becomes privateProfile; this is the only populate method that sets that flag.
     */
    public final void populateFromUserModel(UserModel userModel, boolean z) {
        this.userId = userModel.getUserId();
        this.userName = userModel.getUserName();
        // displayName becomes "First Last" only when both parts are non-null, and otherwise
        // userName. If both are missing, the previous displayName is kept.
        if (userModel.getFirstName() != null && userModel.getLastName() != null) {
            this.displayName = userModel.getFirstName() + " " + userModel.getLastName();
        } else if (userModel.getUserName() != null) {
            this.displayName = userModel.getUserName();
        }
        // Unlike the public-profile path, the photo URL comes from the model's own
        // getProfileAsUrl(false).
        String profileAsUrl = userModel.getProfileAsUrl(false).toString();
        this.profileUrl = profileAsUrl;
        this.rating = userModel.getUserRating();
        this.actualWinCount = userModel.getActualWinCount();
        this.winCount = userModel.getWinCountForSubscriber();
        // friendCount receives the combined friend-and-follower figure, and followerCount is that
        // figure minus the friend count. With 50 combined and 20 friends, friendCount is 50 and
        // followerCount is 30.
        this.friendCount = userModel.getFriendAndFollowerCount();
        this.followerCount = userModel.getFriendAndFollowerCount() - userModel.getFriendCount();
        this.profileType = userModel.getProfileType();
        this.broadcasterTier = userModel.getBroadcastTier();
        this.tierValue = userModel.getTierValue();
        this.privateProfile = z;
    }

    /**
     * Copies ids, counts and tiers from an item message. broadcasterTier and tierValue both
     * receive itemMessage.broadcastTier.
     */
    public final void populateFromItemMessage(ItemMessage itemMessage) {
        this.userId = itemMessage.userId;
        this.userName = itemMessage.username;
        String profileAsUrl = AppUtils.buildThumbnailUri(false, itemMessage.profileImgUrl, itemMessage.userId).toString();
        this.profileUrl = profileAsUrl;
        this.actualWinCount = itemMessage.actualWinCount;
        this.winCount = itemMessage.winCount;
        this.friendCount = itemMessage.friendCount;
        this.profileType = itemMessage.profileType;
        this.broadcasterTier = itemMessage.broadcastTier;
        this.tierValue = itemMessage.broadcastTier;
        // The message carries no display name, so it comes from the app-wide User for this id. It
        // is set only when that user's model has both a first and a last name. Otherwise
        // displayName keeps its previous value and does not fall back to the user name.
        User orCreateUser = UserHelper.getInstance().getOrCreateUser(Long.valueOf(itemMessage.userId));
        UserModel user = orCreateUser.getUser();
        if (user.getFirstName() != null) {
            UserModel user2 = orCreateUser.getUser();
            if (user2.getLastName() != null) {
                StringBuilder sb = new StringBuilder();
                UserModel user3 = orCreateUser.getUser();
                sb.append(user3.getFirstName());
                sb.append(" ");
                UserModel user4 = orCreateUser.getUser();
                sb.append(user4.getLastName());
                this.displayName = sb.toString();
            }
        }
    }

    /**
     * The only populate method that fills socialProfiles and description. Its display name falls
     * back to the user name, like populateFromUserModel.
     */
    public final void populateFromExtendedUserModel(ExtendedUserModel extendedUserModel) {
        this.userId = extendedUserModel.getUserId();
        this.userName = extendedUserModel.getUserName();
        if (extendedUserModel.getUserDisplayName() != null) {
            this.displayName = extendedUserModel.getUserDisplayName();
        } else if (extendedUserModel.getUserName() != null) {
            this.displayName = extendedUserModel.getUserName();
        }
        // The photo URL comes from the model's own getProfileAsUrl(false) rather than from
        // buildThumbnailUri.
        String profileAsUrl = extendedUserModel.getProfileAsUrl(false).toString();
        this.profileUrl = profileAsUrl;
        this.rating = extendedUserModel.getUserRating();
        this.socialProfiles = extendedUserModel.getSocialProfileList();
        this.actualWinCount = extendedUserModel.getActualWinCount();
        this.winCount = extendedUserModel.getWinCount();
        this.friendCount = extendedUserModel.getFriendCount();
        this.profileType = extendedUserModel.getProfileType();
        this.broadcasterTier = extendedUserModel.getBroadcasterTier();
        this.tierValue = extendedUserModel.getTierValue();
        this.description = extendedUserModel.getUserDescription();
    }

    public final void populateFromUserProfileData(UserProfileData userProfileData) {
        this.userId = userProfileData.getUserId();
        this.userName = userProfileData.getUserName();
        String profileAsUrl = AppUtils.buildThumbnailUri(false, userProfileData.getProfileImage(), userProfileData.getUserId()).toString();
        this.profileUrl = profileAsUrl;
        this.actualWinCount = userProfileData.getActualWinCount();
        this.winCount = userProfileData.getWinCount();
        this.friendCount = userProfileData.getFriendsCount();
        this.profileType = userProfileData.getProfileType();
        // broadcasterTier is derived from the tier value through AppUtils.tierFlag, while
        // tierValue keeps the raw value.
        this.broadcasterTier = AppUtils.tierFlag(userProfileData.getTierValue());
        this.tierValue = userProfileData.getTierValue();
        // Only this populate method sets auditionLikesCount, hostedShowsCount and followingCount.
        this.auditionLikesCount = userProfileData.getAuditionLikesCount();
        this.hostedShowsCount = userProfileData.getHostedShowsCount();
        this.followingCount = userProfileData.getFollowingCount();
        this.rating = userProfileData.getUserRating();
        // The display name is taken from the app-wide User in the same way as in
        // populateFromItemMessage. First and last name are joined with a space, and only when both
        // are present.
        User orCreateUser = UserHelper.getInstance().getOrCreateUser(Long.valueOf(userProfileData.getUserId()));
        UserModel user = orCreateUser.getUser();
        if (user.getFirstName() != null) {
            UserModel user2 = orCreateUser.getUser();
            if (user2.getLastName() != null) {
                StringBuilder sb = new StringBuilder();
                UserModel user3 = orCreateUser.getUser();
                sb.append(user3.getFirstName());
                sb.append(" ");
                UserModel user4 = orCreateUser.getUser();
                sb.append(user4.getLastName());
                this.displayName = sb.toString();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Long userId = this.userId;
        // Writes the presence flag 1 and then the long, or just 0 for null.
        if (userId != null) {
            parcel.writeInt(1);
            parcel.writeLong(userId.longValue());
        } else {
            parcel.writeInt(0);
        }
        // writeString accepts null, so the three strings need no presence flag.
        parcel.writeString(this.userName);
        parcel.writeString(this.displayName);
        parcel.writeString(this.profileUrl);
        parcel.writeParcelable(this.rating, i);
        List<? extends UserSocialProfile> list = this.socialProfiles;
        if (list != null) {
            parcel.writeInt(1);
            parcel.writeInt(list.size());
            for (UserSocialProfile socialProfile : list) {
                parcel.writeParcelable(socialProfile, i);
            }
        } else {
            parcel.writeInt(0);
        }
        Integer actualWinCount = this.actualWinCount;
        // For each nullable count, the reader expects an int 1 and then the value, or a single 0
        // for null. Utils.writeIntPair is relied on to write that pair in that order.
        if (actualWinCount != null) {
            Utils.writeIntPair(parcel, 1, actualWinCount.intValue());
        } else {
            parcel.writeInt(0);
        }
        Integer winCount = this.winCount;
        if (winCount != null) {
            Utils.writeIntPair(parcel, 1, winCount.intValue());
        } else {
            parcel.writeInt(0);
        }
        Integer friendCount = this.friendCount;
        if (friendCount != null) {
            Utils.writeIntPair(parcel, 1, friendCount.intValue());
        } else {
            parcel.writeInt(0);
        }
        Integer profileType = this.profileType;
        if (profileType != null) {
            Utils.writeIntPair(parcel, 1, profileType.intValue());
        } else {
            parcel.writeInt(0);
        }
        Integer broadcasterTier = this.broadcasterTier;
        if (broadcasterTier != null) {
            Utils.writeIntPair(parcel, 1, broadcasterTier.intValue());
        } else {
            parcel.writeInt(0);
        }
        Integer tierValue = this.tierValue;
        if (tierValue != null) {
            Utils.writeIntPair(parcel, 1, tierValue.intValue());
        } else {
            parcel.writeInt(0);
        }
        // Written as 1 for true and 0 for false.
        parcel.writeInt(!this.privateProfile ? 0 : 1);
        parcel.writeString(this.description);
        Integer followerCount = this.followerCount;
        if (followerCount != null) {
            Utils.writeIntPair(parcel, 1, followerCount.intValue());
        } else {
            parcel.writeInt(0);
        }
        Long lastActiveTime = this.lastActiveTime;
        // Written as a flag then a long, matching the readLong used for this field in
        // createFromParcel.
        if (lastActiveTime != null) {
            parcel.writeInt(1);
            parcel.writeLong(lastActiveTime.longValue());
        } else {
            parcel.writeInt(0);
        }
        Integer followingCount = this.followingCount;
        if (followingCount != null) {
            Utils.writeIntPair(parcel, 1, followingCount.intValue());
        } else {
            parcel.writeInt(0);
        }
        Integer hostedShowsCount = this.hostedShowsCount;
        if (hostedShowsCount != null) {
            Utils.writeIntPair(parcel, 1, hostedShowsCount.intValue());
        } else {
            parcel.writeInt(0);
        }
        Integer auditionLikesCount = this.auditionLikesCount;
        if (auditionLikesCount != null) {
            Utils.writeIntPair(parcel, 1, auditionLikesCount.intValue());
        } else {
            parcel.writeInt(0);
        }
    }

    public ProfilePopupUserDataModel() {
        // 524287 is 2^19 - 1, so all nineteen mask bits are set and every field starts at null or
        // false.
        this(null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, 524287);
    }
}
