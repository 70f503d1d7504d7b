/*
 * Shows one battle player's card, a profile picture loaded with Glide through a rounded-corner
 * transform plus the user name. The two setData overloads fill it from a UserModel, which must be
 * non-null, or from an ExtendedUserModel, which may be null. showFriendRequestTip builds a copy of
 * the card with an add option at this card's window position and size. It then fills the
 * PublicGameFriendRequest handler's fields, registers the copy with that handler and starts that
 * step. Child views come from a per-instance id cache filled on first use.
 */
package com.draviria.joyride.battle.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.GenericDialogModel;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.UserModel;

import java.util.HashMap;

import app.ViewIds;
import app.battle.analytics.ImageUtils;
import app.fue.FueManager;
import app.fue.FueStep;
import app.fue.FueStepHandler;
import app.fue.steps.FriendGameTip;
import app.support.AppUtils;
import app.ui.room.RoundedCornersTransform;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BattleGamePlayerView extends ConstraintLayout {
    /**
     * Id-to-view cache with autoboxed int ids as keys, created on the first lookup.
     */
    public HashMap _$_findViewCache;

    // Bits of mask mark which trailing arguments fall back to their defaults.
    public BattleGamePlayerView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 replaces both attributeSet and defStyleAttr with null and 0, while mask
        // 4 replaces only defStyleAttr.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public BattleGamePlayerView(Context context) {
        // Mask 6 makes the marker constructor use null and 0 for the trailing arguments.
        this(context, null, 0, 6, null);
    }

    public BattleGamePlayerView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps attributeSet and defaults defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public BattleGamePlayerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this view as root attaches the children directly to it, so the cache's
        // findViewById can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_play_user_layout, this);
    }

    // Finds a child view once and caches it by id.
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view != null) {
            return view;
        }
        // A null result is cached as well, but it reads back as a miss, so an unmatched id is
        // searched again on each call.
        View foundView = findViewById(id);
        this._$_findViewCache.put(id, foundView);
        return foundView;
    }

    /**
     * playerData is dereferenced with no check, so it must be non-null; the placeholder drawable
     * is shown while the picture loads.
     */
    public final void setData(UserModel playerData) {
        Context context = getContext();
        Resources resources = context.getResources();
        // 46 pixels expressed in dp, used as the corner radius of the picture
        float cornerRadius = 46 / resources.getDisplayMetrics().density;
        // Example: at density 2.0, 46 / 2.0 gives a cornerRadius of 23.0 (float division), which
        // goes through dpToPx before reaching the transform with margin 0 and CornerType.TOP.
        ImageUtils.getGlideRequestManagerFromContext(getContext()).load(playerData.getProfileAsUrl(false)).applyAnyOptions(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_rounded_corner)).applyAnyOptions(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCornersTransform(getContext(), AppUtils.dpToPx(cornerRadius, getContext().getResources()), 0, RoundedCornersTransform.CornerType.TOP))).into((ImageView) _$_findCachedViewById(ViewIds.img_user));
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_username);
        textView.setText(playerData.getUserName());
    }

    /**
     * Null-tolerant overload: a null model passes null to load and to setText, and TextView treats
     * a null text as empty, so the name is cleared.
     */
    public final void setData(ExtendedUserModel extendedUserModel) {
        Context context = getContext();
        Resources resources = context.getResources();
        // 46 pixels expressed in dp, used as the corner radius of the picture
        float cornerRadius = 46 / resources.getDisplayMetrics().density;
        // Applies the same transform and placeholder as the UserModel overload, only in the
        // opposite order.
        ImageUtils.getGlideRequestManagerFromContext(getContext()).load(extendedUserModel != null ? extendedUserModel.getProfileAsUrl(false) : null).applyAnyOptions(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCornersTransform(getContext(), AppUtils.dpToPx(cornerRadius, getContext().getResources()), 0, RoundedCornersTransform.CornerType.TOP))).applyAnyOptions(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_rounded_corner)).into((ImageView) _$_findCachedViewById(ViewIds.img_user));
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_username);
        textView.setText(extendedUserModel != null ? extendedUserModel.getUserName() : null);
    }

    /**
     * Reads getWidth, getHeight and this view's window location, so the copy only gets a real size
     * and position once this card has been laid out.
     */
    public final void showFriendRequestTip(FueManager fueManager, FueStep currentStep, ExtendedUserModel player, String source, String sessionId, ImageButton btnAdd) {
        Context context = getContext();
        // Copy of this card placed over it for the tip
        BattleGamePlayerViewWithAddOption battleGamePlayerViewWithAddOption = new BattleGamePlayerViewWithAddOption(context);
        // The tip's dialog content comes from the shared AppParamModel instance.
        AppParamModel sInstance = AppParamModel.sInstance;
        GenericDialogModel publicGameFueFriendMessageData = sInstance.getPublicGameFueFriendMessageData();
        int[] location = new int[2];
        getLocationInWindow(location);
        // getLocationInWindow gives window coordinates while setX and setY are relative to the
        // copy's parent, so the copy lines up with this card only under a parent at the window
        // origin; it is not attached to any parent here.
        battleGamePlayerViewWithAddOption.setX(location[0]);
        battleGamePlayerViewWithAddOption.setY(location[1]);
        battleGamePlayerViewWithAddOption.setLayoutParams(new ConstraintLayout.LayoutParams(getWidth(), getHeight()));
        battleGamePlayerViewWithAddOption.requestLayout();
        battleGamePlayerViewWithAddOption.setData(player);
        FueStepHandler handler = fueManager.getHandler(FueStep.PublicGameFriendRequest);
        // The fields below are filled only when the handler is a FriendGameTip; any other handler
        // still gets the copy registered.
        FriendGameTip friendGameTip = handler instanceof FriendGameTip ? (FriendGameTip) handler : null;
        if (friendGameTip != null) {
            friendGameTip.dialogModel = publicGameFueFriendMessageData;
            friendGameTip.friendUser = player;
            friendGameTip.source = source;
            friendGameTip.trackingTag = sessionId;
        }
        // The copy is registered under the key fue_first_card, and both this and the fields above
        // are set before startStep runs the step.
        handler.registerView("fue_first_card", battleGamePlayerViewWithAddOption);
        fueManager.startStep(FueStep.PublicGameFriendRequest);
    }
}
