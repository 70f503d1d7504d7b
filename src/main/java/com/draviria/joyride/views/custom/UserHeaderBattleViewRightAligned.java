/*
 * A battle header for the opponent that inflates the right-aligned layout and mirrors the
 * left-aligned header. The difference lies in setData: a null user shows the name "..." and a
 * circle-cropped question-mark image instead of loading a profile picture. setData always resets
 * the score to zero, so setScore must come after it. showRightPlaceholder swaps the score text for
 * the literal word "Left". Child views are found through a lazily created id-to-view cache.
 */
package com.draviria.joyride.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.HashMap;

import app.support.AppUtils;
import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import com.bumptech.glide.request.RequestOptions;
public final class UserHeaderBattleViewRightAligned extends ConstraintLayout {
    public HashMap _$_findViewCache;

    public final void setScore(long score) {
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_score);
        textView.setText(AppUtils.formatNumber((Number) Long.valueOf(score)));
    }

    public final void setData(ExtendedUserModel extendedUserModel) {
        if (extendedUserModel != null) {
            // For a known user, the profile URL is loaded circle-cropped, with the circular
            // placeholder shown while loading.
            JoyrideUtils.getGlideRequestManagerFromView(this).load(extendedUserModel.getProfileUrl()).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle)).into((ImageView) _$_findCachedViewById(ViewIds.img_user));
            TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_user_display_name);
            textView.setText(extendedUserModel.getUserName());
        } else {
            // Unknown opponent: show a placeholder name and a question-mark avatar.
            TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_user_display_name);
            textView.setText("...");
            // The drawable resource id itself is the Glide model here, and no placeholder is
            // applied.
            JoyrideUtils.getGlideRequestManagerFromView(this).load(Integer.valueOf(R.drawable.ic_question_mark)).apply(RequestOptions.circleCropTransform()).into((ImageView) _$_findCachedViewById(ViewIds.img_user));
        }
        TextView scoreView = (TextView) _$_findCachedViewById(ViewIds.tv_score);
        // The score is reset to a formatted zero on both paths.
        scoreView.setText(AppUtils.formatNumber(Integer.valueOf(0)));
    }

    public final void showRightPlaceholder() {
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_score);
        // Any later setScore call replaces this text with a number again.
        textView.setText("Left");
    }

    /**
     * Creates the map on first use; on a miss it calls findViewById and stores the result under
     * the boxed id.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public UserHeaderBattleViewRightAligned(Context context) {
        this(context, null, 0);
    }

    public UserHeaderBattleViewRightAligned(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserHeaderBattleViewRightAligned(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this as the root must finish before any cached lookup can find the
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_header_battle_right_layout, this);
    }
}
