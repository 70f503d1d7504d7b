/*
 * Specialises the ask-away question view for a featured product show. It swaps in its own layout
 * and card background, hides the star and freeze counters, and labels each step as a product.
 * Content, purchase and sold-out states are forwarded to the FeaturedQuestionFlowView held in
 * questionFlowView. inflateViews must run before anything touches backArrow or answerTitleView,
 * since that is where both fields are set. The back arrow is hidden whenever a question is shown
 * or a purchase is congratulated, and is shown only with an order summary.
 */
package com.draviria.joyride.game.gameshow.featured.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.util.Consumer;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.askaway.AskAwayQuestionView;
import com.draviria.joyride.game.gameshow.featured.FeaturedShowDelegate;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.featured.FeaturedShowGSContent;
import com.draviria.joyride.purchase.model.CreateOrderResponse;

import app.gameshow.host.GameShowTheme;

public class FeaturedQuestionView extends AskAwayQuestionView {

    public ImageView backArrow;
    public TextView answerTitleView;

    public FeaturedQuestionView(Context context) {
        super(context);
    }

    public FeaturedQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FeaturedQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_featured_question;
    }

    @Override
    public View inflateViews(AttributeSet attrs) {
        // The parent inflates the layout and sets shared fields first; this override then
        // recolours the bars card and picks up the two views only this layout has.
        View root = super.inflateViews(attrs);
        barsBackground = root.findViewById(R.id.barsBackground);
        barsBackground.setBackgroundResource(R.drawable.featured_welcome_card);

        backArrow = root.findViewById(R.id.iv_back_arrow);
        answerTitleView = root.findViewById(R.id.tvAnswerTitle);
        return root;
    }

    @Override
    public void updateCounters(boolean withStars, boolean withFreeze) {
        // Both counters are hidden whatever the flags say, so this show never displays stars or
        // freeze time.
        getFreezeCountDown().setVisibility(View.INVISIBLE);
        getStarsCounter().setVisibility(View.INVISIBLE);
    }

    @Override
    public String buildQuestionLabel(int questionIndex, int totalQuestions) {
        // Only the index is used; for index 3 of 5 the label reads "Product 3".
        return "Product " + questionIndex;
    }

    @Override
    public boolean resolveFlag(boolean withStars, boolean withFreeze) {
        return true;
    }

    @Override
    public void showGameContent(long delay, BaseGameContent content, int totalQuestions, int questionIndex, String chaptersFlow, int totalChapters, boolean prefetchMode, boolean horizontalChaptersMode, boolean withStars, int freezeTokens, boolean isVideoDownloaded, boolean hasFriendsGame, Runnable onGameDataLoaded, Runnable onFinishAnimation, boolean forLastQuestion) {
        super.showGameContent(delay, content, totalQuestions, questionIndex, chaptersFlow, totalChapters, prefetchMode, horizontalChaptersMode, withStars, freezeTokens, isVideoDownloaded, hasFriendsGame, onGameDataLoaded, onFinishAnimation, forLastQuestion);
        // Runs after the parent so the arrow ends up hidden even if the parent's display changed
        // it.
        setBackArrowVisible(false);
    }

    @Override
    public void updateFreezeCount(boolean hasFreeze) {

    }

    @Override
    public void showFreezeCountDown(boolean active) {

    }

    @Override
    public void setFreezeCountValue(int freezeTokens, boolean withFeedback) {

    }

    /**
     * Order matters here: the theme colour and question text are set before the flow view binds
     * the content. The cast expects questionFlowView to be a FeaturedQuestionFlowView and throws
     * ClassCastException otherwise, as do the other casts in this class.
     */
    public void showQuestion(BaseGameContent content, boolean isFirstQuestion) {
        applyThemeColor();
        setTvQuestion(content);
        setBackArrowVisible(false);
        ((FeaturedQuestionFlowView)questionFlowView).bindContent(content,isFirstQuestion);
    }

    // Shows the flow view's current content again and optionally resets its steps
    public void refreshContent(boolean isFirstQuestion, boolean resetSteps) {
        FeaturedQuestionFlowView flowView = (FeaturedQuestionFlowView)questionFlowView;
        FeaturedShowGSContent content = flowView.getContent();
        // With no stored content nothing is redrawn, but the steps can still be reset below.
        if (content != null) {
            showQuestion(content, isFirstQuestion);
        }
        if (resetSteps) {
            flowView.resetSteps();
        }
    }

    public void applyThemeColor() {
        // A missing theme leaves the container's current colour in place.
        GameShowTheme theme = gameShowTheme.get();
        if(theme != null) {
            questionContainer.setBackgroundColor(theme.questionViewBackColor);
        }
    }

    public void setDelegate(FeaturedShowDelegate delegate) {
        ((FeaturedQuestionFlowView)questionFlowView).setDelegate(delegate);
    }

    public final void setBackArrowVisible(boolean visible) {
        // Hiding uses GONE, so the arrow frees its layout space. Copying the title's vertical
        // offset keeps the arrow level with the title when the title has been moved.
        backArrow.setVisibility(visible ? VISIBLE : GONE);
        backArrow.setTranslationY(answerTitleView.getTranslationY());
    }

    public void showPurchaseCongratulations() {
        ((FeaturedQuestionFlowView)questionFlowView).showShippingInfo();
        // The text comes from the app-wide parameter model, so it changes only with that model.
        answerTitleView.setText(AppParamModel.getInstance().getFeaturedPurchaseCongratulationsText());
        setBackArrowVisible(false);
    }

    /**
     * Unlike the congratulations state, the order summary leaves the back arrow visible.
     */
    public void showPurchaseResult(CreateOrderResponse orderResponse) {
        ((FeaturedQuestionFlowView)questionFlowView).showOrderSummary(orderResponse);
        answerTitleView.setText(AppParamModel.getInstance().getFeaturedPurchaseFinalizeText());
        setBackArrowVisible(true);
    }

    /**
     * The callback runs at once on the calling thread with the arrow inflated by inflateViews.
     */
    public void withBackArrow(Consumer<ImageView> callback) {
        callback.accept(backArrow);
    }

    /**
     * Resetting here means switching the flow view to its sold-out state.
     */
    public void resetFlow() {
        ((FeaturedQuestionFlowView)questionFlowView).showSoldOut();
    }
}
