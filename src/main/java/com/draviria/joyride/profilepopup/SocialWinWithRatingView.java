package com.draviria.joyride.profilepopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.lpuserprofile.SocialWinView;
import com.draviria.joyride.models.user.ProfileTypeEnum;
import com.draviria.joyride.models.user.UserRating;
import com.draviria.joyride.ratingpopup.ui.RatingAllStarsView;

import java.util.HashMap;

import app.ViewIds;
import app.support.AppUtils;
import app.support.PreferenceStore;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * View containing the social win view
 * and the star rating view
 */
public final class SocialWinWithRatingView extends FrameLayout {
    public HashMap _$_findViewCache;
    /**
     * -1 means no rating has been chosen. It is only changed in editable mode, from the stored
     * preference or from a star tap.
     */
    public int updatedRating = -1;
    private String ratingKey;

    // Bits 2 and 4 of the mask select the default attribute set and style.
    public SocialWinWithRatingView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    // Bits 2 and 4 of the mask select the default values of the flags.
    public static void bindUserData$default(SocialWinWithRatingView socialWinWithRatingView, ProfilePopupUserDataModel profilePopupUserDataModel, boolean isEditable, boolean showSocialWin, int i) {
        if ((i & 2) != 0) {
            isEditable = false;
        }
        if ((i & 4) != 0) {
            showSocialWin = true;
        }
        socialWinWithRatingView.bindUserData(profilePopupUserDataModel, isEditable, showSocialWin);
    }

    public final int getUpdatedRating() {
        return this.updatedRating;
    }

    public SocialWinWithRatingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_detail_info_view_with_rating, this);
    }

    /**
     * isEditable makes the stars editable, and showSocialWin shows the social win view and updates its counts. A null
     * model shows a rating of 0 with 0 ratings.
     */
    public final void bindUserData(ProfilePopupUserDataModel profilePopupUserDataModel, boolean isEditable, boolean showSocialWin) {
        UserRating rating;
        Integer num = null;
        float overallRating = (profilePopupUserDataModel == null || (rating = profilePopupUserDataModel.getRating()) == null) ? 0.0f : rating.getOverallRating();
        UserRating rating2 = profilePopupUserDataModel != null ? profilePopupUserDataModel.getRating() : null;
        boolean showFriends = false;
        int numberOfRatings = rating2 != null ? rating2.getNumberOfRatings() : 0;
        if (showSocialWin) {
            SocialWinView socialWinView = (SocialWinView) _$_findCachedViewById(ViewIds.social_win_view);
            socialWinView.setVisibility(View.VISIBLE);
        } else {
            SocialWinView socialWinView2 = (SocialWinView) _$_findCachedViewById(ViewIds.social_win_view);
            socialWinView2.setVisibility(View.GONE);
        }
        if (isEditable) {
            // The key is "USER_RATING_MAP_" followed by the user id, or by "null" for a null
            // model. It falls back to -1 when nothing is stored. A star already tapped stays when
            // the profile is bound again with the server's data.
            String key = new StringBuilder("USER_RATING_MAP_").append(profilePopupUserDataModel != null ? profilePopupUserDataModel.getUserId() : null).toString();
            if (this.updatedRating == -1 || !key.equals(this.ratingKey)) this.updatedRating = PreferenceStore.getInt(key, -1);
            this.ratingKey = key;
            ((RatingAllStarsView) _$_findCachedViewById(ViewIds.ll_stars)).setStarsClickable(true);
            ((RatingAllStarsView) _$_findCachedViewById(ViewIds.ll_stars)).updateRating(this.updatedRating);
            ((RatingAllStarsView) _$_findCachedViewById(ViewIds.ll_stars)).setCallback(new RatingAllStarsView.IRatingChanged() {
                @Override
                public final void onRatingChanged(int i) {
                    // Keep the latest tap so getUpdatedRating returns it.
                    SocialWinWithRatingView.this.updatedRating = i;
                }
            });
        } else {
            ((RatingAllStarsView) _$_findCachedViewById(ViewIds.ll_stars)).updateRating(overallRating);
            ((RatingAllStarsView) _$_findCachedViewById(ViewIds.ll_stars)).setStarsClickable(false);
            ((RatingAllStarsView) _$_findCachedViewById(ViewIds.ll_stars)).setCallback(null);
        }
        // For example, 0 ratings show "0 Ratings", 1 rating averaging 5 shows "5.00, 1 Rating",
        // and 3 averaging 4.5 show "4.50, 3 Ratings". The count goes through AppUtils.formatNumber.
        // %.2f uses the default locale, so the decimal mark can be a comma.
        String format = numberOfRatings == 0 ? String.format("%s Ratings", AppUtils.formatNumber(numberOfRatings)) : String.format("%.2f, %s %s", new Object[]{Float.valueOf(overallRating), AppUtils.formatNumber(numberOfRatings), numberOfRatings == 1 ? "Rating" : "Ratings"});
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_your_rating);
        textView.setText(format);
        Integer friendCount;
        int intValue = (profilePopupUserDataModel == null || (friendCount = profilePopupUserDataModel.getFriendCount()) == null) ? 0 : friendCount.intValue();
        Integer actualWinCount;
        int intValue2 = (profilePopupUserDataModel == null || (actualWinCount = profilePopupUserDataModel.getActualWinCount()) == null) ? 0 : actualWinCount.intValue();
        Integer followerCount;
        int intValue3 = (profilePopupUserDataModel == null || (followerCount = profilePopupUserDataModel.getFollowerCount()) == null) ? 0 : followerCount.intValue();
        if (profilePopupUserDataModel != null) {
            num = profilePopupUserDataModel.getProfileType();
        }
        // showFriends is false only for a private profile with no followers. A null profile type counts as
        // not private.
        if (num == null || num.intValue() != ProfileTypeEnum.PRIVATE_PROFILE.getProfileId() || intValue3 > 0) {
            showFriends = true;
        }
        // When the view is hidden, its counts are left as they were.
        if (showSocialWin) {
            ((SocialWinView) _$_findCachedViewById(ViewIds.social_win_view)).updateCounts(intValue, intValue2, showFriends);
        }
    }

    public SocialWinWithRatingView(Context context) {
        // Mask 6 means no attribute set and style 0.
        this(context, null, 0, 6, null);
    }

    public SocialWinWithRatingView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the attribute set and uses style 0.
        this(context, attributeSet, 0, 4, null);
    }
}
