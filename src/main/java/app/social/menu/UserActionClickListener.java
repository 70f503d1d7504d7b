/*
 * Click handler for an ActionViewHolder cell that holds the adapter, holder and item fixed at
 * construction, and sends every click to the adapter's handleAction.
 */
package app.social.menu;

import android.view.View;

import app.gameshow.ui.participant.holder.ActionViewHolder;

import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;

public class UserActionClickListener implements View.OnClickListener {

    public final ShowUserInterface item;
    public final ActionViewHolder action;
    public final SocialMenuAdapter presenter;

    public UserActionClickListener(SocialMenuAdapter presenter, ActionViewHolder action, ShowUserInterface item) {
        this.action = action;
        this.item = item;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // The holder's container view goes along with the clicked view, so the adapter can act on
        // the whole cell.
        presenter.handleAction(view, action.containerView, item);
    }
}
