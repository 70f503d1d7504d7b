/*
 * Shows the header of another user's profile popup: a photo with rounded top corners, a display
 * name, an @-prefixed user name, and either a verified badge or a winner crown. The constructor
 * inflates the layout into this FrameLayout. setData then pushes one ProfilePopupUserDataModel
 * into the child views, reaching them through findCachedView so that a found view is looked up
 * with findViewById only once. A null model is accepted: the image load gets a null source and
 * both text views are hidden.
 */
package com.draviria.joyride.profilepopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.draviria.joyride.R;
import com.draviria.joyride.utils.WinnerCrownImageView;

import java.util.HashMap;

import app.ViewIds;
import app.support.AppUtils;
import app.ui.room.RoundedCornersTransform;
import app.battle.analytics.JoyrideUtils;

public final class OtherUserProfileTopView extends FrameLayout {

    /**
     * Maps boxed view ids to the views found for them. It is created lazily on the first
     * findCachedView call, and nothing in this class removes entries.
     */
    public HashMap viewCache;

    // Bit 2 of defaultsMask replaces attributeSet with null, bit 4 replaces defStyleAttr with 0.
    public OtherUserProfileTopView(Context context, AttributeSet attributeSet, int defStyleAttr,
                                   int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        // Passing this as the root attaches the inflated children directly to this view, which
        // lets findViewById in findCachedView reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_influencer_top_layout, this);
    }

    public final void setData(ProfilePopupUserDataModel profilePopupUserDataModel) {

        // The photo request is built even when the model or its URL is null. Only the top edge is
        // rounded, with a radius of 3 dp converted to pixels for the current screen.
        JoyrideUtils.with(getContext())
                .load(profilePopupUserDataModel != null ? profilePopupUserDataModel.getProfileUrl() : null)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(getContext(), AppUtils.dpToPx(3.0f, getResources()), 0, RoundedCornersTransform.CornerType.TOP)))
                .into((ImageView) findCachedView(ViewIds.img_user));

        // Name precedence is displayName, then userName, and the view is hidden when both are
        // null.
        if ((profilePopupUserDataModel != null ? profilePopupUserDataModel.getDisplayName() : null) != null) {
            TextView tv_user_display_name = (TextView) findCachedView(ViewIds.tv_user_display_name);
            tv_user_display_name.setText(profilePopupUserDataModel.getDisplayName());
        } else if ((profilePopupUserDataModel != null ? profilePopupUserDataModel.getUserName() : null) != null) {
            TextView tv_user_display_name2 = (TextView) findCachedView(ViewIds.tv_user_display_name);
            tv_user_display_name2.setText(profilePopupUserDataModel.getUserName());
        } else {
            TextView tv_user_display_name3 = (TextView) findCachedView(ViewIds.tv_user_display_name);
            tv_user_display_name3.setVisibility(View.GONE);
        }

        // The handle line prefixes userName with @, so "rider" becomes "@rider". This is
        // independent of which value the display name above used.
        if ((profilePopupUserDataModel != null ? profilePopupUserDataModel.getUserName() : null) != null) {
            TextView tv_user_name = (TextView) findCachedView(ViewIds.tv_user_name);
            tv_user_name.setText("@" + profilePopupUserDataModel.getUserName());
        } else {
            TextView tv_user_name2 = (TextView) findCachedView(ViewIds.tv_user_name);
            tv_user_name2.setVisibility(View.GONE);
        }
        Integer broadcasterTier = profilePopupUserDataModel != null ? profilePopupUserDataModel.getBroadcasterTier() : null;
        // A missing tier or win count is treated as 0, so a null model falls through to the crown
        // count check.
        int intValue = broadcasterTier != null ? broadcasterTier : 0;
        Integer winCount = profilePopupUserDataModel != null ? profilePopupUserDataModel.getWinCount() : null;
        int intValue2 = winCount != null ? winCount : 0;
        // A tier of 1 or more wins over the win-based crown: tier 2 with winCount 40 shows only
        // the verified badge. The crown tier is derived from winCount only when the tier is 0 or
        // less.
        if (intValue >= 1) {
            WinnerCrownImageView img_winner_crown = (WinnerCrownImageView) findCachedView(ViewIds.img_winner_crown);
            img_winner_crown.setVisibility(View.VISIBLE);
            ((WinnerCrownImageView) findCachedView(ViewIds.img_winner_crown)).showVerifiedBadge();
        } else if (AppUtils.countCrownTiers(intValue2) > 0) {
            WinnerCrownImageView img_winner_crown2 = (WinnerCrownImageView) findCachedView(ViewIds.img_winner_crown);
            img_winner_crown2.setVisibility(View.VISIBLE);
            ((WinnerCrownImageView) findCachedView(ViewIds.img_winner_crown)).setWinnerCrownImageView(AppUtils.countCrownTiers(intValue2));
        } else {
            WinnerCrownImageView img_winner_crown3 = (WinnerCrownImageView) findCachedView(ViewIds.img_winner_crown);
            img_winner_crown3.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the cached view for id and calls findViewById only when the cache holds nothing for
     * it. A null result is stored too, so an id that was not found is searched again on every
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
