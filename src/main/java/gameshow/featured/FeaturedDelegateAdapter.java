/*
 * Forwards the featured view's purchase callbacks to the presenter's static handlePurchase. A
 * subscription purchase goes through only when the flow already holds an order response, and open
 * dialogs are dismissed first; otherwise the call is ignored.
 */
package gameshow.featured;

import com.draviria.joyride.game.gameshow.featured.FeaturedShowDelegate;
import com.draviria.joyride.models.gameshow.featured.FeaturedShowGSContent;

public class FeaturedDelegateAdapter implements FeaturedShowDelegate {
    private final FeaturedQuestionPresenter presenter;

    public FeaturedDelegateAdapter(FeaturedQuestionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBuyProduct(FeaturedShowGSContent content) {
        FeaturedQuestionPresenter.handlePurchase(presenter, content);
    }

    @Override
    public void onPurchaseSubscription(FeaturedShowGSContent content) {
        if (presenter.purchaseFlow.hasOrderResponse()) {
            presenter.purchaseFlow.dismissDialogs();
            FeaturedQuestionPresenter.handlePurchase(presenter, content);
        }
    }
}
