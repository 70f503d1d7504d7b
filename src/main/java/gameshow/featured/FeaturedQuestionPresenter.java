/*
 * Drives a featured-product show screen on top of the ask-away game view.
 * findTriviaCrushButtonView binds the featured view, wires its delegate and back arrow, and builds
 * the PurchaseFlow. Most other methods dereference featuredView or purchaseFlow, so it must run
 * first. Purchases arrive through FeaturedDelegateAdapter into handlePurchase, which resumes the
 * flow at its top step and posts a tracking event. A successful payment shows congratulations and
 * refreshes the question 3 s later. On the host, onOptionsShown schedules a content refresh at 10
 * s and a next-question request at 20 s.
 */
package gameshow.featured;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.json.JsonUtils;
import app.concurrent.ThreadManager;
import app.game.gameshow.askaway.AskAwayGameView;
import app.gameshow.host.GameShowSession;
import app.gameshow.launchpad.GameShowFragment;
import app.gameshow.timer.GameShowQuestionHelper;
import app.purchase.flow.PurchaseFlow;
import app.purchase.flow.PurchaseStep;
import app.support.PreferenceStore;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.askaway.AskAwayQuestionView;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.featured.views.FeaturedQuestionFlowView;
import com.draviria.joyride.game.gameshow.featured.views.FeaturedQuestionView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TriviaCrushButtonView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.featured.FeaturedShowGSContent;
import com.draviria.joyride.purchase.model.CreateOrderResponse;
import com.draviria.joyride.purchase.model.JRCommerceAddress;
import com.draviria.joyride.purchase.model.JRShippingOption;

import app.util.Utils;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class FeaturedQuestionPresenter extends AskAwayGameView {

    ///////////////////////////////////
    //////////// UI + Views ///////////
    ///////////////////////////////////

    public FeaturedQuestionView featuredView;

    /**
     * Created in findTriviaCrushButtonView and null before then. refreshQuestion, loadQuestion,
     * onQuestionStart and refreshBonusPopup all dereference it.
     */
    public PurchaseFlow purchaseFlow;

    public FeaturedQuestionPresenter(View rootView,
                                     GameShowFragment fragment,
                                     GameShowSession showModel,
                                     boolean hostPlayer,
                                     boolean resumingInstance,
                                     Map<String, Object> runnableMap) {
        super(rootView,
                fragment,
                showModel,
                hostPlayer,
                resumingInstance,
                runnableMap);
    }

    ///////////////////////////////////
    //////////// UI + Views ///////////
    ///////////////////////////////////

    @Override
    public void resetToContentView() {
        super.resetToContentView();
        // The base reset runs first; the featured view must already be bound.
        featuredView.reset();
    }

    /**
     * In place of a bonus popup, passes the purchase state to the flow view: whether this is the
     * host, and whether an order response exists.
     */
    @Override
    public void refreshBonusPopup() {
        ((FeaturedQuestionFlowView)questionFlowView).onPurchaseClicked(isHostPlayer, purchaseFlow.hasOrderResponse());
    }

    @Override
    public TriviaCrushButtonView getTriviaCrushButtonView() {
        return featuredView;
    }

    @Override
    public AskAwayQuestionView getQuestionView() {
        return featuredView;
    }

    @Override
    public void findTriviaCrushButtonView() {
        // The cast throws ClassCastException if the id is bound to another view type.
        featuredView = ((FeaturedQuestionView) contentLayout.findViewById(R.id.tcbView));
        featuredView.setDelegate(new FeaturedDelegateAdapter(this));

        // Tapping the back arrow refreshes the content without skipping and closes any purchase
        // dialogs.
        featuredView.withBackArrow(new androidx.core.util.Consumer<ImageView>() {
            @Override
            public void accept(ImageView view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshQuestion(false);
                    }
                });
            }
        });

        // The first callback handles an order response, the second a payment response, and the
        // third only re-enables buttons. The first two post their work to the main executor's
        // handler before touching views.
        purchaseFlow = new PurchaseFlow((AppCompatActivity)fragment.getActivity(), "featured_show_view",
                new Function1<ApiResponse<CreateOrderResponse>, Unit>() {
                    @Override
                    public Unit invoke(final ApiResponse<CreateOrderResponse> response) {
                        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // isSuccessful returns a Boolean that may be null, and null counts
                                // as failure. The buttons are re-enabled for the host flag
                                // whatever the outcome.
                                Boolean successful = response.isSuccessful();
                                if (successful != null && successful)
                                    featuredView.showPurchaseResult(response.getResponseData());
                                ((FeaturedQuestionFlowView) questionFlowView).setButtonsClickable(isHostPlayer);
                            }
                        });
                        return null;
                    }
                }, new Function1<ApiResponse, Unit>() {
            @Override
            public Unit invoke(final ApiResponse response) {
                ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Boolean successful = response.isSuccessful();
                        // On success, shows congratulations, closes dialogs, refreshes the
                        // question after 3000 ms and logs a completion event. On failure, it only
                        // re-enables the buttons.
                        if (successful != null && successful) {
                            featuredView.showPurchaseCongratulations();
                            purchaseFlow.dismissDialogs();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshQuestion(false);
                                }
                            }, 3000);

                            Map<String, Object> trackingProperties = new HashMap<>();

                            GameShowQuestionHelper currentRound = showModel.currentRound;
                            // Uses -1 when no round is active, so the event still posts.
                            int currentRoundNumber = currentRound != null ? currentRound.questionNumber : -1;

                            trackingProperties.put("clickDetailsTwenty", String.valueOf(showModel.gameShowInfo.getHostUserId()));
                            trackingProperties.put("clickDetailsNineteen", currentRoundNumber);
                            trackingProperties.put("viewName", "game_show_view");
                            trackingProperties.put("buttonName", "dummy_featured_purchase_completed");
                            trackingProperties.put("clickDetailsFifteen", String.valueOf(gameShowId));
                            // The properties are copied into a new HashMap and posted on the
                            // default EventBus.
                            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", new HashMap(trackingProperties), EventBus.getDefault());
                        } else
                            ((FeaturedQuestionFlowView) questionFlowView).setButtonsClickable(isHostPlayer);
                    }
                });
                return null;
            }
        }, new Function0<Unit>() {
            // Runs on whatever thread invokes it, without posting to the main handler.
            @Override public Unit invoke() {
                ((FeaturedQuestionFlowView) questionFlowView).setButtonsClickable(isHostPlayer);
                return null;
            }
        });
    }

    /**
     * Called with false from the back arrow and after a purchase, and with true from onSkipped.
     * Every call closes the purchase dialogs.
     */
    public final void refreshQuestion(boolean shouldSkip) {
        featuredView.refreshContent(isHostPlayer, shouldSkip);
        purchaseFlow.dismissDialogs();
    }

    @Override
    public void onOptionsShown(int optionsShownCountMS) {
        // Both delays count from this call, so the next-question request lands 10 s after the
        // refresh. The two tasks use different handlers, and neither is cancelled here.
        if (isHostPlayer) {
            // Host only: follow-up calls 10 and 20 seconds after the options are shown
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.getHostController().refreshContent();
                    fragment.syncQuestion(showModel.questionNumber);
                }
            }, 10000);

            ThreadManager.getInstance().mainExecutor.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.getHostController().requestNextQuestion();
                }
            }, 20000);
        }
    }

    /**
     * Shows the content only when it is non-null and shouldSkip is true; any other combination
     * does nothing.
     */
    public void updateQuestion(BaseGameContent gameContent, boolean shouldSkip) {
        if (gameContent != null && shouldSkip)
            featuredView.showQuestion(gameContent, isHostPlayer);
    }

    @Override
    public void loadQuestion(Map<String, Object> serverData, boolean shouldSkip) {
        // The value under "GAME_SHOW_QUESTION" is cast to String. If parsing yields null, the view
        // and dialogs are left untouched.
        BaseGameContent gameContent = JsonUtils.parseJsonToClass((String) serverData.get("GAME_SHOW_QUESTION"), BaseGameContent.class);
        if (gameContent != null) {
            featuredView.showQuestion(gameContent, isHostPlayer);
            featuredView.resetFlow();
            purchaseFlow.dismissDialogs();
        }
    }

    /**
     * Left empty, so answers are not displayed for this game type.
     */
    @Override
    public synchronized void showAnswers(BaseGameContent gameContent, GameShowTurnResult turnResult, Map<String, GameWinnerModel> playerMap) {

    }

    @Override
    public void onDataLoaded(Map<String, Object> resultMap) {
    }

    @Override
    public void onProfileUpdated(BaseQuestionFlowView.ProfileInfo profile, GameShowUserResponse userResponse) {
    }

    @Override
    public void onQuestionStart(int questionNumber, BaseGameContent gameContent, int questionTimeMs, boolean startTimer) {
        // After the base class starts the question, any open purchase dialogs are closed.
        super.onQuestionStart(questionNumber, gameContent, questionTimeMs, startTimer);
        purchaseFlow.dismissDialogs();
    }

    @Override
    public boolean isShowConfigSelected() {
        return true;
    }

    ///////////////////////////////////
    /////////////// Actions ///////////
    ///////////////////////////////////

    public static void handlePurchase(FeaturedQuestionPresenter presenter, FeaturedShowGSContent content) {
        // Static so FeaturedDelegateAdapter can call it with a presenter. Without a current round
        // it neither advances the flow nor logs.
        GameShowQuestionHelper currentRound = presenter.showModel.currentRound;

        if (currentRound != null) {
            PurchaseFlow purchaseFlow = presenter.purchaseFlow;
            long gameShowId = presenter.gameShowId;
            int currentQuestionNumber = currentRound.questionNumber;

            // Continue the purchase at its current step
            if (purchaseFlow.steps.size() > 0) {
                // peek reads the top step without removing it. Shipping starts checkout with the
                // show id, product id and question number. Payment opens the payment popup only
                // when an order response with both an order id and a shipping option exists. Other
                // steps, and an empty stack, go straight to tracking.
                PurchaseStep step = purchaseFlow.steps.peek();
                if (step != null) {
                    switch (step) {
                        case Shipping:
                            purchaseFlow.purchaseFlowShippingInputViewModel.startCheckout(gameShowId, content.getProductId(), currentQuestionNumber);
                            break;
                        case Payment:
                            if (purchaseFlow.hasOrderResponse()) {
                                CreateOrderResponse orderResponse = purchaseFlow.orderResponse;
                                Long orderId = orderResponse != null ? orderResponse.getOrderId() : null;
                                JRShippingOption shippingOption = orderResponse != null ? orderResponse.getShippingOption() : null;
                                if (orderId != null && shippingOption != null) {
                                    purchaseFlow.purchaseFlowPaymentInputViewModel.showPaymentInfoPopup(gameShowId, orderId.longValue());
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            Map<String, Object> trackingProperties = new ArrayMap<>();

            // The subscriber flag decides which URL and which price are reported.
            boolean isSubscriber = Utils.isAppManagerFlag();
            String url = isSubscriber ? content.getSubscriberPurchaseUrl() : content.getPurchaseUrl();
            double price = isSubscriber ? content.getSubscriberPrice() : content.getOriginalPrice();
            // The chosen price is compared exactly with the original. A subscriber with an
            // original price of 10.00 and a subscriber price of 8.00 gets "0"; equal prices give
            // "1".
            boolean isFullPrice = Math.abs(content.getOriginalPrice().doubleValue() - price) == 0.0;

            trackingProperties.put("viewName", "game_show_view");
            trackingProperties.put("buttonName",  "purchase_product");
            trackingProperties.put("clickDetailsOne", content.getTitle());
            trackingProperties.put("clickDetailsTwo", String.valueOf(content.getOriginalPrice()));
            trackingProperties.put("clickDetailsThree", String.valueOf(content.getSubscriberPrice()));
            trackingProperties.put("clickDetailsFour", isFullPrice ? "1" : "0");
            trackingProperties.put("clickDetailsSeven", content.getProductDescription());
            trackingProperties.put("clickDetailsEight", url);
            // Records whether the generate-card setting is on (false if unset) and whether a
            // shipping address is stored.
            trackingProperties.put("clickDetailsNine", PreferenceStore.getBoolean("PURCHASE_FLOW_GENERATE_CARD_SETTING", false));
            trackingProperties.put("clickDetailsTen", PreferenceStore.getObject("PURCHASE_FLOW_SHIPPING_ADDRESS", null, JRCommerceAddress.class) != null);
            trackingProperties.put("clickDetailsFifteen", String.valueOf(gameShowId));
            trackingProperties.put("clickDetailsNineteen", String.valueOf(currentQuestionNumber));

            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", new HashMap(trackingProperties), EventBus.getDefault());
        }
    }

    @Override
    public void onSkipped(Map<String, Object> userData) {
        // Refreshes the content in skip mode, then ends the round.
        refreshQuestion(true);
        onRoundFinished();
    }
}
