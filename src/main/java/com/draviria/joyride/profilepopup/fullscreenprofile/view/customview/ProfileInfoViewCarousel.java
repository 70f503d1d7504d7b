/*
 * Shows two counters on a profile, auditions won and hearts, under labels from ProfileLabels. bind
 * sets the labels every time. For a non-null model it writes both counts and runs the given
 * callback when either count is zero or missing.
 */
package com.draviria.joyride.profilepopup.fullscreenprofile.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;

import java.util.HashMap;

import app.ViewIds;
import app.profile.labels.ProfileLabels;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProfileInfoViewCarousel extends ConstraintLayout {
    public HashMap _$_findViewCache;

    /**
     * Same lazy id cache as the other profile views; ids that find no view are searched again each
     * time.
     */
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

    // Bits 2 and 4 of the mask select the default attribute set and style.
    public ProfileInfoViewCarousel(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Inflates the carousel layout directly into this view, so the counter TextViews are its
     * descendants.
     */
    public ProfileInfoViewCarousel(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_info_carousel, this);
    }

    /**
     * A null model updates only the labels; the counts keep their old text and the callback is not
     * run. The callback must be non-null whenever a count is zero or missing.
     */
    public final void bind(ProfilePopupUserDataModel profilePopupUserDataModel, Runnable runnable) {
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_info_title);
        textView.setText(ProfileLabels.Companion.getAuditionsWonLabel());
        TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.tv_info_title_hearts);
        textView2.setText(ProfileLabels.Companion.getHeartsLabel());
        if (profilePopupUserDataModel != null) {
            Integer num2 = profilePopupUserDataModel.getActualWinCount();
            int i = 0;
            int intValue = num2 != null ? num2.intValue() : 0;
            // Missing counts are fetched on demand.
            if (intValue == 0) {
                // Example: 0 wins runs the callback without checking hearts; 3 wins with null
                // hearts runs it once; 3 wins with 7 hearts does not run it. It runs at most once
                // per bind, before the counts are written.
                runnable.run();
            } else {
                Integer num3 = profilePopupUserDataModel.getAuditionLikesCount();
                if ((num3 != null ? num3.intValue() : 0) == 0) {
                    runnable.run();
                }
            }
            TextView textView3 = (TextView) _$_findCachedViewById(ViewIds.tv_info_count);
            // A null win count shows as 0.
            textView3.setText(String.valueOf(intValue));
            TextView textView4 = (TextView) _$_findCachedViewById(ViewIds.tv_info_count_hearts);
            Integer auditionLikesCount = profilePopupUserDataModel.getAuditionLikesCount();
            if (auditionLikesCount != null) {
                i = auditionLikesCount.intValue();
            }
            // i starts at 0, so null hearts show 0.
            textView4.setText(String.valueOf(i));
        }
    }

    /**
     * Mask 6 gives a null attribute set and style 0.
     */
    public ProfileInfoViewCarousel(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Mask 4 keeps the given attribute set and uses style 0.
     */
    public ProfileInfoViewCarousel(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }
}
