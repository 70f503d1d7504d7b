/*
 * Click handler for a TriPlayerViewHolder cell that keeps the adapter, holder and item fixed when
 * it is created, and forwards each click to the adapter's handleAction.
 */
package app.social.menu;

import android.view.View;

import app.gameshow.ui.participant.holder.TriPlayerViewHolder;

import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;

public class EventClickListener implements View.OnClickListener {

    public final TriPlayerViewHolder event;
    public final ShowUserInterface item;
    public final SocialMenuAdapter presenter;

    public EventClickListener(SocialMenuAdapter presenter, TriPlayerViewHolder event, ShowUserInterface item) {
        this.event = event;
        this.item = item;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // Because item is final, a recycled holder needs a new listener to report its new item.
        presenter.handleAction(view, event.containerView, item);
    }
}
