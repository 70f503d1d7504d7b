/*
 * Click handler for a SoloPlayerViewHolder cell that stores the adapter, holder and item when it
 * is created, and passes each click on to the adapter's handleAction.
 */
package app.social.menu;

import android.view.View;

import app.gameshow.ui.participant.holder.SoloPlayerViewHolder;

import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;

public class CategoryClickListener implements View.OnClickListener {

    public final ShowUserInterface item;
    public final SoloPlayerViewHolder category;
    public final SocialMenuAdapter presenter;

    public CategoryClickListener(SocialMenuAdapter presenter, SoloPlayerViewHolder category, ShowUserInterface item) {
        this.category = category;
        this.item = item;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // Because item is final, a recycled holder needs a new listener to report its new item.
        presenter.handleAction(view, category.containerView, item);
    }
}
