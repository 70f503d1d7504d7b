/*
 * Binds a launchpad cell holding the small game-show card: the constructor finds the card and
 * hands it the shared cell delegate, and bind stores the item's user group and passes it on.
 * Unlike the large variant, it listens for no update events, so the card changes only when the row
 * is rebound.
 */
package app.launchpad.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.views.gameshow.GameShowLPSmallCard;

import k.a.a.f.launchpad.model.LaunchpadItemKey;

public class GameShowSmallViewHolder extends LaunchpadCellHolder {

    public GameShowLPSmallCard gameShowCard;

    public GameShowSmallViewHolder(@NonNull View itemView, LaunchpadCellDelegate launchpadCellDelegate) {
        super(itemView, launchpadCellDelegate);
        gameShowCard = itemView.findViewById(R.id.cvGameShow);
        gameShowCard.setCellDelegate(this.launchpadDelegate);
    }

    @Override
    public void bind(LaunchpadItemKey item) {
        userGroup = item.user;
        // item.user must be a GameShowUserGroup, or this cast throws ClassCastException.
        gameShowCard.bindUserGroup((GameShowUserGroup) userGroup);
    }

}
