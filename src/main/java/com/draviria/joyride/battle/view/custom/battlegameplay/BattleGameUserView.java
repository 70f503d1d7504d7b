/*
 * Shows one player's avatar and score during a battle. The constructor inflates the layout into
 * this view. bindUser then loads the avatar as a circle, resets the score to "0" and picks a glow
 * or white ring depending on whether the user is the current one. setScore later rewrites the
 * score label, and showLeft replaces it with "Left" and dims the view. Every child lookup goes
 * through a per-instance cache keyed by view id.
 */
package com.draviria.joyride.battle.view.custom.battlegameplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;
import app.support.AppUtils;
import app.battle.analytics.JoyrideUtils;

import com.draviria.joyride.R;
import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.HashMap;

import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BattleGameUserView extends ConstraintLayout {
    /**
     * Map from view id to child view, filled by _$_findCachedViewById; it stays null until the
     * first lookup creates it.
     */
    public HashMap _$_findViewCache;

    public final void bindUser(ExtendedUserModel extendedUserModel) {
        // A null userModel throws here, before any child view is touched.
        if (extendedUserModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "userModel");
            throw null;
        }
        // Glide shows the placeholder drawable until the profile image arrives, and the circle
        // crop is applied to the loaded image.
        JoyrideUtils.getGlideRequestManagerFromView(this).load(extendedUserModel.getProfileUrl()).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle)).into((ImageView) _$_findCachedViewById(ViewIds.image_user));
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_user_score);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_user_score");
        // Binding resets the score to "0", so setScore must come after bindUser for a real score
        // to appear.
        textView.setText("0");
        // The local user's avatar gets the glowing background
        if (extendedUserModel.getUserId() == AppUtils.getCurrentUserId()) {
            RelativeLayout relativeLayout = (RelativeLayout) _$_findCachedViewById(ViewIds.image_user_background);
            Intrinsics.checkExpressionValueIsNotNull((Object) relativeLayout, "image_user_background");
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.background_glow_circular));
            return;
        }
        // Both branches set a background, so a view bound again for another user never keeps the
        // previous user's ring.
        RelativeLayout relativeLayout = (RelativeLayout) _$_findCachedViewById(ViewIds.image_user_background);
        Intrinsics.checkExpressionValueIsNotNull((Object) relativeLayout, "image_user_background");
        relativeLayout.setBackground(getResources().getDrawable(R.drawable.background_white_circular));
    }

    public BattleGameUserView(Context context) {
        // Mask 6 sets bits 2 and 4, so the five-argument constructor uses a null attribute set and
        // style 0.
        this(context, null, 0, 6, null);
    }

    public BattleGameUserView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only replaces the style with 0.
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Searches the hierarchy only on the first request for an id. A search that finds nothing
     * stores null, and a null entry reads as a miss, so that id is searched again on every call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View foundView = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), foundView);
            return foundView;
        }
        return view;
    }

    public BattleGameUserView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        // Inflating with this view as root attaches the layout's children here; every cached
        // lookup depends on this having run first.
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_game_play_user_view, this);
    }

    public final void setScore(long score) {
        // Example: 9999 goes through formatNumber, while 10000 and above go through
        // formatShortNumber with false; negative scores also take this first branch.
        if (score < 10000) {
            TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_user_score);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_user_score");
            textView.setText(AppUtils.formatNumber((Number) Long.valueOf(score)));
            return;
        }
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_user_score);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_user_score");
        textView.setText(AppUtils.formatShortNumber(score, false));
    }

    public final void showLeft() {
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_user_score);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_user_score");
        textView.setText("Left");
        // Alpha applies to the whole view, so the avatar and ring dim together with the label.
        setAlpha(0.6f);
    }

    public /* synthetic */ BattleGameUserView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask swaps the attribute set for null and bit 4 swaps the style for 0; mask
        // 4, for example, keeps the given attribute set.
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }
}
