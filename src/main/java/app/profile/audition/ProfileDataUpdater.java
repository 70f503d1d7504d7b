/*
 * Copies the counters from a UserProfileData into the fragment's profile popup user data model,
 * then rebinds the profile top view with the result. Each of the eight field steps re-reads
 * profilePopupData and its user data and is skipped on its own when either is null, while the
 * later steps still run. Because it is a Runnable, the caller decides when and on which thread it
 * runs. The final bind passes ProfileTabLauncher and EmptyRunnable as the view's callbacks.
 */
package app.profile.audition;

import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;
import com.draviria.joyride.profilepopup.fullscreenprofile.view.customview.BaseProfileTopView;

import app.ViewIds;
import app.support.AppUtils;

public final class ProfileDataUpdater implements Runnable {
    /**
     * Host whose fragment field gives the ProfileTabFragment being updated.
     */
    public final ProfileTabFragment.ProfileUpdateHost owner;
    /**
     * May be null; then every counter and the rating are set to null, and the tier is computed
     * from 0.
     */
    public final UserProfileData profileData;

    @Override
    public final void run() {
        ProfilePopupUserDataModel userData;
        ProfilePopupUserDataModel userData2;
        ProfilePopupUserDataModel userData3;
        ProfilePopupUserDataModel userData4;
        ProfilePopupUserDataModel userData5;
        ProfilePopupUserDataModel userData6;
        ProfilePopupUserDataModel userData7;
        ProfilePopupUserDataModel userData8;
        ProfileTabFragment profileTabFragment = this.owner.fragment;
        UserProfileData userProfileData = this.profileData;
        // Stays null when popup data is absent, so bindProfile then receives null user data.
        ProfilePopupUserDataModel profilePopupUserDataModel = null;
        ProfilePopupDataModel profilePopupData = profileTabFragment.profilePopupData;
        if (!(profilePopupData == null || (userData8 = profilePopupData.getUserData()) == null)) {
            // Integer.valueOf boxes the int getter because the setters accept nullable Integer,
            // which lets a missing profile clear the value.
            userData8.setHostedShowsCount(userProfileData != null ? Integer.valueOf(userProfileData.getHostedShowsCount()) : null);
        }
        ProfilePopupDataModel profilePopupData2 = profileTabFragment.profilePopupData;
        if (!(profilePopupData2 == null || (userData7 = profilePopupData2.getUserData()) == null)) {
            userData7.setActualWinCount(userProfileData != null ? Integer.valueOf(userProfileData.getActualWinCount()) : null);
        }
        ProfilePopupDataModel profilePopupData3 = profileTabFragment.profilePopupData;
        if (!(profilePopupData3 == null || (userData6 = profilePopupData3.getUserData()) == null)) {
            userData6.setWinCount(userProfileData != null ? Integer.valueOf(userProfileData.getWinCount()) : null);
        }
        ProfilePopupDataModel profilePopupData4 = profileTabFragment.profilePopupData;
        if (!(profilePopupData4 == null || (userData5 = profilePopupData4.getUserData()) == null)) {
            // The rating getter already returns an object, so it is passed through unboxed.
            userData5.setRating(userProfileData != null ? userProfileData.getUserRating() : null);
        }
        ProfilePopupDataModel profilePopupData5 = profileTabFragment.profilePopupData;
        if (!(profilePopupData5 == null || (userData4 = profilePopupData5.getUserData()) == null)) {
            userData4.setAuditionLikesCount(userProfileData != null ? Integer.valueOf(userProfileData.getAuditionLikesCount()) : null);
        }
        ProfilePopupDataModel profilePopupData6 = profileTabFragment.profilePopupData;
        if (!(profilePopupData6 == null || (userData3 = profilePopupData6.getUserData()) == null)) {
            // getFriendsCount feeds setFriendCount, the only step whose getter and setter names
            // differ.
            userData3.setFriendCount(userProfileData != null ? Integer.valueOf(userProfileData.getFriendsCount()) : null);
        }
        ProfilePopupDataModel profilePopupData7 = profileTabFragment.profilePopupData;
        if (!(profilePopupData7 == null || (userData = profilePopupData7.getUserData()) == null)) {
            userData.setFollowingCount(userProfileData != null ? Integer.valueOf(userProfileData.getFollowingCount()) : null);
        }
        ProfilePopupDataModel profilePopupData8 = profileTabFragment.profilePopupData;
        if (!(profilePopupData8 == null || (userData2 = profilePopupData8.getUserData()) == null)) {
            // With null profile data, tier 0 goes through AppUtils.tierFlag, so the broadcaster
            // tier is set to a non-null flag whenever user data exists.
            int tierValue = userProfileData != null ? userProfileData.getTierValue() : 0;
            userData2.setBroadcasterTier(Integer.valueOf(AppUtils.tierFlag(tierValue)));
        }
        // The cached view may be null here, in which case the counters are updated but nothing is
        // rebound.
        BaseProfileTopView baseProfileTopView = (BaseProfileTopView) profileTabFragment.findCachedView(ViewIds.profile_view);
        if (baseProfileTopView != null) {
            ProfilePopupDataModel profilePopupData9 = profileTabFragment.profilePopupData;
            if (profilePopupData9 != null) {
                profilePopupUserDataModel = profilePopupData9.getUserData();
            }
            baseProfileTopView.bindProfile(profilePopupUserDataModel, true, ProfileTabLauncher.INSTANCE, EmptyRunnable.INSTANCE);
        }
    }

    public ProfileDataUpdater(ProfileTabFragment.ProfileUpdateHost profileUpdateHost, UserProfileData userProfileData) {
        this.owner = profileUpdateHost;
        this.profileData = userProfileData;
    }
}
