/*
 * Builds row holders for the shows launchpad list. onCreateViewHolder turns the view type into a
 * FeedCardType and, for five card types, inflates a dedicated layout into a new holder. Any other
 * type goes to the base launchpad2 adapter. Each holder built here gets the cell delegate passed
 * to the constructor, and that same delegate also goes to the base adapter.
 */
package k.a.a.f.launchpad;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;

import app.launchpad.holder.GameShowLargeViewHolder;
import app.launchpad.holder.GameShowSmallViewHolder;
import app.launchpad.holder.LaunchpadCellHolder;
import app.launchpad.holder.PermissionViewHolder;
import app.launchpad.holder.RoomViewHolder;
import app.launchpad.holder.TokenEventHolder;
import app.launchpad2.FeedCardType;
import app.util.Utils;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchpadAdapter extends k.a.a.f.launchpad2.LaunchpadAdapter {
    
    /**
     * Kept here so the holders created in this subclass share the delegate that was also handed to
     * the base adapter.
     */
    public final LaunchpadCellDelegate cellDelegate;
    public Handler handler;
    public Runnable pendingRunnable;

    public LaunchpadAdapter(Activity context, LaunchpadCellDelegate cellDelegate) {

        // The base constructor gets the context before the null test runs. A null context
        // therefore reaches the base class first, and only then does the Kotlin intrinsic throw.
        super(context, cellDelegate);

        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        this.cellDelegate = cellDelegate;
    }

    // Cards specific to the shows launchpad; every other type is left to the base adapter
    @Override
    public LaunchpadCellHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is taken as a FeedCardType ordinal. A value outside the enum's range throws
        // ArrayIndexOutOfBoundsException before the switch.
        FeedCardType cardType = FeedCardType.values()[viewType];
        // Each case below inflates a layout with the parent as root and passes false as the last
        // argument. It then wraps the view in a holder that receives cellDelegate.
        switch (cardType) {
            case HalfRoom:
                LaunchpadCellHolder roomViewHolder = new RoomViewHolder(
                        Utils.inflateLayout(
                                viewGroup,
                                R.layout.item_lp_not_live_subscribe_room, viewGroup,
                                false),
                        cellDelegate);
                return roomViewHolder;
            case ShowHorizontal:
                LaunchpadCellHolder gameShowSmallViewHolder = new GameShowSmallViewHolder(
                        Utils.inflateLayout(
                                viewGroup,
                                R.layout.item_lp_game_show_small, viewGroup,
                                false),
                        cellDelegate);
                return gameShowSmallViewHolder;
            case ShowVertical:
                LaunchpadCellHolder gameShowLargeViewHolder = new GameShowLargeViewHolder(
                        Utils.inflateLayout(
                                viewGroup,
                                R.layout.item_lp_game_show_large, viewGroup,
                                false),
                        cellDelegate);
                return gameShowLargeViewHolder;
            // Infinite-clicker cards use PermissionViewHolder rather than a holder of their own
            // kind.
            case InfiniteClicker:
                LaunchpadCellHolder holderForClicker = new PermissionViewHolder(
                        Utils.inflateLayout(
                                viewGroup,
                                R.layout.item_lp_list_infinite_clicker, viewGroup,
                                false),
                        cellDelegate);
                return holderForClicker;
            // Token or streak cards reuse the gacha item layout.
            case TokenOrStreak:
                LaunchpadCellHolder holderForToken = new TokenEventHolder(
                        Utils.inflateLayout(
                                viewGroup,
                                R.layout.item_gatcha_ui, viewGroup,
                                false), cellDelegate);
                return holderForToken;
            default:
                // The base result must not be null. A null holder makes the intrinsic check throw,
                // so the caller never gets null back.
                LaunchpadCellHolder onCreateViewHolder = super.onCreateViewHolder(viewGroup, viewType);
                Intrinsics.checkExpressionValueIsNotNull((Object) onCreateViewHolder,
                        "super.onCreateViewHolder(parent, viewType)");
                return onCreateViewHolder;
        }
    }
}
