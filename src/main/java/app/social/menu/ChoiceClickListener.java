/*
 * Click handler for a QuadPlayerViewHolder cell that stores the adapter, holder and item when it
 * is created, and forwards each click to the adapter's handleAction.
 */
package app.social.menu;

import android.view.View;

import app.gameshow.ui.participant.holder.QuadPlayerViewHolder;

import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;

public class ChoiceClickListener implements View.OnClickListener {

    public final QuadPlayerViewHolder choice;
    public final ShowUserInterface item;
    public final SocialMenuAdapter presenter;

    public ChoiceClickListener(SocialMenuAdapter presenter, QuadPlayerViewHolder choice, ShowUserInterface item) {
        this.choice = choice;
        this.item = item;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // The clicked view and the holder's container view are both passed, so the adapter can act
        // on the whole cell.
        presenter.handleAction(view, choice.containerView, item);
    }
}
