/*
 * A battle header for one player that inflates the left-aligned layout and fills it with a
 * circular avatar, a display name and a formatted score. setData resets the score to zero, so
 * setScore must come after it for a value to stick. showLeftPlaceholder swaps the score text for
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
public final class UserHeaderBattleViewLeftAligned extends ConstraintLayout {
    public HashMap _$_findViewCache;

    public final void setScore(long score) {
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_score);
        // The score is boxed as a Number so AppUtils.formatNumber handles the long value.
        textView.setText(AppUtils.formatNumber((Number) Long.valueOf(score)));
    }

    public final void setData(ExtendedUserModel extendedUserModel) {
        // With a null model, null is passed to Glide as the load source; either way the image is
        // circle-cropped and shows the circular placeholder while loading.
        JoyrideUtils.getGlideRequestManagerFromView(this).load(extendedUserModel != null ? extendedUserModel.getProfileUrl() : null).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle)).into((ImageView) _$_findCachedViewById(ViewIds.img_user));
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_user_display_name);
        // A null model also clears the name text.
        textView.setText(extendedUserModel != null ? extendedUserModel.getUserName() : null);
        TextView scoreView = (TextView) _$_findCachedViewById(ViewIds.tv_score);
        // Every call resets the displayed score to a formatted zero.
        scoreView.setText(AppUtils.formatNumber(Integer.valueOf(0)));
    }

    public final void showLeftPlaceholder() {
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

    public UserHeaderBattleViewLeftAligned(Context context) {
        this(context, null, 0);
    }

    public UserHeaderBattleViewLeftAligned(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserHeaderBattleViewLeftAligned(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this as the root must finish before any cached lookup can find the
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_header_battle_left_layout, this);
    }
}
