/*
 * Builds the view holder for each launchpad list row. The view type int is turned into a
 * FeedCardType, the matching layout is inflated into the parent, and a holder is built around it
 * with the shared cell delegate. Card types not handled here fall through to the superclass
 * adapter. Only the no-friends section holder gets the header listener, and the following holder
 * gets a callback that does nothing with its int argument.
 */
package app.launchpad.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.views.OptionsListHeaderView;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;

import app.launchpad2.FeedCardType;
import app.launchpad.holder.CardUserHolder;
import app.launchpad.holder.FollowingUserViewHolder;
import app.launchpad.holder.InviteViewHolder;
import app.launchpad.holder.LaunchpadCellHolder;
import app.launchpad.holder.OptionsHeaderHolder;
import app.launchpad.holder.SeeMoreViewHolder;
import app.launchpad.holder.SuggestedFriendViewHolder;
import app.launchpad.holder.SuggestedUserHolder;
import app.launchpad.holder.ViewMoreContactsViewHolder;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class LaunchpadAdapter extends k.a.a.f.launchpad2.LaunchpadAdapter {

    /**
     * Option-selection listener that only the NoFriendsSection header holder receives.
     */
    public final OptionsListHeaderView.OnOptionListItemSelected headerListener;
    /**
     * The same delegate that was passed to the superclass, kept here so every holder built in this
     * class gets it.
     */
    public final LaunchpadCellDelegate cellDelegate2;


    @Override
    public LaunchpadCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent is rejected before any layout is inflated against it.
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // viewType must be a valid FeedCardType ordinal; an out-of-range value throws
            // ArrayIndexOutOfBoundsException. For example, viewType 0 maps to the first declared
            // constant.
            FeedCardType launchType = FeedCardType.values()[viewType];
            View v;

            switch (launchType) {

                case Friend: {
                    v = Utils.inflateLayout(parent, R.layout.item_lp_list_friend, parent, false);
                    return new CardUserHolder(v, cellDelegate2);
                }

                case AddContact: {
                    v = Utils.inflateLayout(parent, R.layout.item_lp_list_add_inapp_friends, parent, false);
                    return new SuggestedFriendViewHolder(v, this.cellDelegate2);
                }
                case InviteContact: {
                    v = Utils.inflateLayout(parent, R.layout.item_lp_list_invite_friends, parent, false);
                    return new InviteViewHolder(v, this.cellDelegate2);
                }
                case NoFriendsSection: {
                    v = Utils.inflateLayout(parent, R.layout.item_lp_list_fb_section, parent, false);
                    return new OptionsHeaderHolder(v, this.cellDelegate2, this.headerListener);
                }
                case CommunitySection: {

                    // Uses the same add-friends layout as AddContact but a different holder, with
                    // null as its third argument.
                    v = Utils.inflateLayout(parent, R.layout.item_lp_list_add_inapp_friends, parent, false);
                    return new SuggestedUserHolder(v, this.cellDelegate2, null);
                }
                case Following: {
                    v = Utils.inflateLayout(parent, R.layout.item_lp_list_add_inapp_friends, parent, false);
                    Intrinsics.checkExpressionValueIsNotNull(v, "v");
                    LaunchpadCellDelegate delegate = this.cellDelegate2;
                    // The following holder's int callback only unboxes its value and returns.
                    IntNoOpFunction callback = IntNoOpFunction.instance;
                    return new FollowingUserViewHolder(v, delegate, callback);
                }
                case More: {

                    // More and MoreCommunity share this footer layout but get different holders.
                    v = Utils.inflateLayout(parent, R.layout.item_lp_list_invite_footer, parent, false);
                    return new ViewMoreContactsViewHolder(v, this.cellDelegate2);
                }
                case MoreCommunity: {

                    v = Utils.inflateLayout(parent, R.layout.item_lp_list_invite_footer, parent, false);
                    return new SeeMoreViewHolder(v, this.cellDelegate2);
                }
                default: {

                    // Any other card type is built by the parent adapter, and its result is
                    // checked to be non-null.
                    LaunchpadCellHolder holder = super.onCreateViewHolder(parent, viewType);
                    Intrinsics.checkExpressionValueIsNotNull(holder, "super.onCreateViewHolder(parent, viewType)");
                    return holder;
                }
            }
        }
    }


    /**
     * cellDelegate is passed to the superclass and also kept as cellDelegate2; listener is used
     * only for the NoFriendsSection header.
     */
    public LaunchpadAdapter(Activity context, LaunchpadCellDelegate cellDelegate, OptionsListHeaderView.OnOptionListItemSelected listener) {
        super(context, cellDelegate);
        this.cellDelegate2 = cellDelegate;
        this.headerListener = listener;
    }
}
