/*
 * Click handler for a DuoPlayerViewHolder cell that holds the adapter, holder and item fixed when
 * it is built, and sends every click to the adapter's handleAction.
 */
package app.social.menu;

import android.view.View;

import app.gameshow.ui.participant.holder.DuoPlayerViewHolder;

import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;

public class ButtonClickListener implements View.OnClickListener {

    public final DuoPlayerViewHolder button;
    public final ShowUserInterface item;
    public final SocialMenuAdapter presenter;

    public ButtonClickListener(SocialMenuAdapter presenter, DuoPlayerViewHolder button, ShowUserInterface item) {
        this.button = button;
        this.item = item;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // The holder's container view goes along with the clicked view, so the adapter can act on
        // the whole cell.
        presenter.handleAction(view, button.containerView, item);
    }
}
