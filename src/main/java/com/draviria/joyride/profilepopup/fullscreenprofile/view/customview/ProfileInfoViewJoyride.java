/*
 * Shows a user's profile stats in a ConstraintLayout inflated from its own layout: shows won,
 * shows created, and an overall rating with its rating count. bindUserData sets the two count
 * titles every time, and fills the counts and rating only when a data model is given. It also runs
 * the caller's callback when any stat is zero or missing. Child views are found through
 * findCachedViewById, which keeps them in a map built on first use.
 */
package com.draviria.joyride.profilepopup.fullscreenprofile.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.models.user.UserRating;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;

import java.util.Arrays;
import java.util.HashMap;

import app.ViewIds;
import app.profile.labels.ProfileLabels;
import app.support.AppUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class ProfileInfoViewJoyride extends ConstraintLayout {
    private static final String RATING_LABEL = "[TOTAL]";
    /**
     * Maps a view id to the child view found for it; stays null until the first findCachedViewById
     * call.
     */
    public HashMap viewCache;

    public ProfileInfoViewJoyride(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The ViewIds lookups in bindUserData find their children only because the layout is
        // inflated into this view here.
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_info_joyride, this);
    }

    /**
     * A null model sets only the two count titles and changes nothing else. With a non-null model,
     * the runnable must be non-null whenever a stat is zero or missing, because it is run without
     * a check.
     */
    public final void bindUserData(ProfilePopupUserDataModel profilePopupUserDataModel, Runnable runnable) {
        TextView tv_info_title = (TextView) findCachedViewById(ViewIds.tv_info_title);
        tv_info_title.setText(ProfileLabels.Companion.getShowsWonLabel());
        TextView tv_info_title_hosted = (TextView) findCachedViewById(ViewIds.tv_info_title_hosted);
        tv_info_title_hosted.setText(ProfileLabels.Companion.getShowsCreatedLabel());
        if (profilePopupUserDataModel != null) {
            Integer actualWinCount = profilePopupUserDataModel.getActualWinCount();
            // A missing win count is treated as 0, so the callback below runs.
            int winCount = actualWinCount != null ? actualWinCount.intValue() : 0;
            // Fetch the user data on demand when a win count, hosted count or rating is zero
            if (winCount != 0) {
                // A win count of -1 is nonzero, so it passes this check and moves on to the hosted
                // count.
                Integer hostedShowsCount = profilePopupUserDataModel.getHostedShowsCount();
                if ((hostedShowsCount != null ? hostedShowsCount.intValue() : 0) != 0) {
                    UserRating rating = profilePopupUserDataModel.getRating();
                    if ((rating != null ? rating.getOverallRating() : 0.0f) == 0.0f) {
                        // Reached only when wins and hosted shows are both nonzero. A missing
                        // rating counts as 0.0, so it also triggers the callback.
                        runnable.run();
                    }
                } else {
                    runnable.run();
                }
            } else {
                runnable.run();
            }
            // A count of -1 is shown as 0
            int shownWinCount = winCount != -1 ? winCount : 0;
            Integer hostedShowsCount1 = profilePopupUserDataModel.getHostedShowsCount();
            Integer hostedShowsCount2;
            int shownHostedCount;
            // A hosted count of -1 or null becomes 0, and any other value is shown as is; for
            // example 5 gives 5 and -1 gives 0. The getter is read a second time to take the
            // value.
            if ((hostedShowsCount1 == null || hostedShowsCount1.intValue() != -1)
                    && (hostedShowsCount2 = profilePopupUserDataModel.getHostedShowsCount()) != null) {
                shownHostedCount = hostedShowsCount2.intValue();
            } else {
                shownHostedCount = 0;
            }
            TextView tv_info_count = (TextView) findCachedViewById(ViewIds.tv_info_count);
            // formatCompactNumber gets the adjusted counts, so it never sees -1.
            tv_info_count.setText(AppUtils.formatCompactNumber(shownWinCount));
            TextView tv_info_count_hosted = (TextView) findCachedViewById(ViewIds.tv_info_count_hosted);
            tv_info_count_hosted.setText(AppUtils.formatCompactNumber(shownHostedCount));
            TextView tv_info_count_rating = (TextView) findCachedViewById(ViewIds.tv_info_count_rating);
            UserRating rating = profilePopupUserDataModel.getRating();
            // Formats to one decimal in the default locale, so a missing rating shows 0.0 and 4.0f
            // shows 4.0; some locales use a comma as the decimal mark.
            String format = String.format("%.1f", Arrays.copyOf(new Object[]{rating != null ? rating.getOverallRating() : 0.0f}, 1));
            tv_info_count_rating.setText(format);
            TextView tv_info_title_rating = (TextView) findCachedViewById(ViewIds.tv_info_title_rating);
            String ratingTitle = ProfileLabels.Companion.getUserRatingLabel();
            UserRating rating1 = profilePopupUserDataModel.getRating();
            // Replaces each [TOTAL] in the label, matching case, with the rating count, or with 0
            // when there is no rating; a label "Rating ([TOTAL])" with 12 ratings becomes "Rating
            // (12)".
            tv_info_title_rating.setText(StringsKt.replace(ratingTitle, RATING_LABEL, String.valueOf(rating1 != null ? rating1.getNumberOfRatings() : 0), false));
        }
    }

    // Bits 2 and 4 of defaultsMask select the default attribute set and style
    public ProfileInfoViewJoyride(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ProfileInfoViewJoyride(Context context) {
        // Mask 6 sets both bits, so the attribute set becomes null and the style 0.
        this(context, null, 0, 6, null);
    }

    public ProfileInfoViewJoyride(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and sets the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * When findViewById finds no view, null is stored, so that id is searched again on every later
     * call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
