/*
 * Shows a featured product during a game show: an image pager with page dots, a description sized
 * to fit the space left, a discount line, and a join button that buys the product through a
 * FeaturedShowDelegate. showOptions binds the content and logs a displayed event. bindContent
 * builds the pager, the discount text and the button handlers, and must run before the paging and
 * discount methods, which read the bound content. showOrderSummary, showShippingInfo and
 * showSoldOut replace parts of the view with an order summary, shipping text or a sold-out state,
 * and the soldOut flag blocks onPurchaseClicked until the next bind.
 */
package com.draviria.joyride.game.gameshow.featured.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.featured.FeaturedShowDelegate;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.featured.FeaturedShowGSContent;
import com.draviria.joyride.purchase.model.CreateOrderResponse;
import com.draviria.joyride.purchase.model.JRShippingOption;
import com.draviria.joyride.views.JoinBonusButton;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

import app.support.PreferenceStore;
import app.support.AppUtils;
import app.gameshow.host.GameShowTheme;
import app.gameshow.adapter.FeaturedProductAdapter;
import app.util.Utils;
import com.google.common.base.Joiner;

public class FeaturedQuestionFlowView extends BaseQuestionFlowView {

    public JRPageControl pageControl;
    public TextView discountText;
    public TextView descriptionText;
    public LinearLayout discountContainer;
    public JoinBonusButton joinButton;
    public ViewPager productPager;
    public ImageView discountImage;
    public ImageView soldOutImage;
    public ConstraintLayout contentContainer;
    public ConstraintLayout purchaseContainer;
    public TextView purchasePriceText;

    public TextView purchaseDescriptionText;
    /**
     * Receives buy and subscription requests; when it is null, taps only animate and disable the
     * button.
     */
    public FeaturedShowDelegate delegate;
    /**
     * Set by bindContent and read by the discount, paging, summary and purchase methods.
     */
    public FeaturedShowGSContent content;
    public FeaturedProductAdapter productAdapter;
    public View tappedView;
    /**
     * Set by showSoldOut and cleared on each bind; while it is true, onPurchaseClicked does
     * nothing.
     */
    public boolean soldOut = false;
    /**
     * Kept so the listener from the previous bind can be removed before a new one is added.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    public FeaturedQuestionFlowView(Context context) {
        super(context);
        // The child views are inflated here, after the superclass constructor, so the view fields
        // are bound before any other method is called.
        initViews();
    }

    public FeaturedQuestionFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeaturedQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FeaturedQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    @Override
    public void showOptions(long createdAt, int question, BaseGameContent gameContent, boolean isTimed, OptionsSelectionListener listener,
                            Handler handler, int waitTime, boolean showResult, boolean enableWatcher, GameShowTheme gameShowTheme,
                            boolean initialRefreshTime) {
        // initialRefreshTime is passed as bindContent's isDiscounted flag, which controls whether
        // the join button and discount text are clickable.
        bindContent(gameContent, initialRefreshTime);
        Map<String, Object> params = new ArrayMap<>();
        FeaturedShowGSContent f = (FeaturedShowGSContent) gameContent;
        boolean isSubscriber = Utils.isAppManagerFlag();
        String productUrl = isSubscriber ? f.getSubscriberPurchaseUrl() : f.getPurchaseUrl();
        double price = isSubscriber ? f.getSubscriberPrice() : f.getOriginalPrice();
        // This is 1 when the shown price equals the original price: always for non-subscribers,
        // and for subscribers when their price has no reduction. For example, an original price of
        // 40 and a subscriber price of 30 gives 0.
        int isZeroDiscount = Math.abs(f.getOriginalPrice() - price) == 0 ? 1 : 0;
        params.put("extra_info_1", String.valueOf(question));
        params.put("popupType", "game_show_view");
        params.put("popupName", "featured_product_displayed");
        params.put("extraInfo", gameContent.getTitle());
        params.put("extra_info_2", String.valueOf(f.getOriginalPrice()));
        params.put("extra_info_3", String.valueOf(f.getSubscriberPrice()));
        params.put("extra_info_4", isZeroDiscount);
        params.put("extra_info_8", productUrl);
        params.put("extra_info_9", PreferenceStore.getBoolean("PURCHASE_FLOW_GENERATE_CARD_SETTING",false));
        params.put("extra_info_15", String.valueOf(createdAt));
        Utils.postAction("NOTIFICATION_GENERIC_POP_SHOWN", params, EventBus.getDefault());
    }

    public void adjustDescriptionLines() {
        // Measurement must wait for layout, so the sizes are read in a one-shot global layout
        // listener that removes itself on its first call.
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = contentContainer.getMeasuredHeight();
                int joinBonusButtonHeight = joinButton.getMeasuredHeight();
                int discountContainerHeight = discountContainer.getMeasuredHeight();
                int textHeight = descriptionText.getLineHeight();
                int padding = AppUtils.dpToPx(15, getResources());
                int availableSpace = height - discountContainerHeight - joinBonusButtonHeight - padding;
                // Lines that fit in the space left after the discount row, the button and 15dp of
                // padding. For example, 600 - 60 - 120 - 45 = 375 px, and with 50 px lines that
                // gives 7; zero or less falls back to 4.
                int numberOfLines = availableSpace / textHeight;
                descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                descriptionText.setMaxLines(numberOfLines <= 0 ? 4 : numberOfLines);
            }
        });
    }

    private void setupDiscountingText(boolean isDiscounted) {
        boolean isAlreadySubscribed = Utils.isAppManagerFlag();
        // Subscribers see the subscriber price on the button, and everyone else sees the original
        // price.
        final double price = isAlreadySubscribed ? content.getSubscriberPrice() : content.getOriginalPrice();
        joinButton.showPriceWithDiscount(content.getOriginalPrice(), price);
        // The percentage always compares the subscriber price with the original price and
        // truncates: 50 and 37.5 give 25, and 49.99 and 39.99 give 20.
        int percentDiscount = (int) ((content.getOriginalPrice() - content.getSubscriberPrice()) / content.getOriginalPrice() * 100);
        // Four cases. With no discount, subscribers see nothing and others see the underlined
        // explore text. With a discount, non-subscribers see the underlined member-offer text, and
        // subscribers see the plain discount-added text with its image.
        if (percentDiscount == 0) {
            discountImage.setVisibility(View.GONE);
            if (isAlreadySubscribed) {
                discountText.setText("");
                discountText.setPaintFlags(0);
            } else {
                discountText.setText(AppParamModel.getInstance().getFeaturedExploreDiscountText());
                discountText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }

        } else {
            String discountKey = Utils.concatIntStr(percentDiscount,"%");
            if (!isAlreadySubscribed) {
                discountText.setText(String.format(AppParamModel.getInstance().getFeaturedGetMemberDiscountText(),discountKey));
                discountText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                discountImage.setVisibility(View.GONE);
            } else {
                discountText.setText(String.format(AppParamModel.getInstance().getFeaturedDiscountAddedText(),discountKey));
                discountText.setPaintFlags(0);
                discountImage.setVisibility(View.VISIBLE);
            }

        }
        discountText.setOnClickListener(v -> onDiscountClicked());
        // The link works only for non-subscribers whose content was bound with isDiscounted false;
        // onDiscountClicked repeats the subscriber check.
        discountText.setClickable(!isAlreadySubscribed && !isDiscounted);
        discountContainer.setVisibility(View.VISIBLE);
        // The discount row's height feeds the line calculation, so the lines are recomputed after
        // the row is shown.
        adjustDescriptionLines();
    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    @Override
    public void lockOptions(boolean isInteractive) {

    }

    @Override
    public void setOptionsCanSelectInitially(boolean pauseTimer) {

    }

    public void disableButtons() {
        // Only clickability changes; the click listeners set in bindContent stay attached.
        joinButton.applyToButton(btn -> btn.setClickable(false));
    }

    public void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.featured_show_question_flow_view, this);
        pageControl = v.findViewById(R.id.controlLayout);
        discountImage = v.findViewById(R.id.discount_imageView);
        descriptionText = v.findViewById(R.id.tv_product_description);
        contentContainer = v.findViewById(R.id.clContentContainer);
        productPager = v.findViewById(R.id.vp_question_product_container);
        tappedView = v.findViewById(R.id.vp_question_product_container_tapped_view);
        joinButton = v.findViewById(R.id.joinButton);
        discountContainer = v.findViewById(R.id.ll_discount);
        discountText = v.findViewById(R.id.tv_discount);
        soldOutImage = v.findViewById(R.id.iv_sold_out);
        // The overlay background is a 6dp rounded rectangle in the black_50 color, built in
        // getOverlayBackgroundForSoldOut.
        soldOutImage.setBackground(getOverlayBackgroundForSoldOut());
        purchaseContainer = v.findViewById(R.id.cl_purchase);
        purchasePriceText = v.findViewById(R.id.tv_purchase_price);
        purchaseDescriptionText = v.findViewById(R.id.tv_purchase_description);
    }


    /**
     * Purchased state: the button shows purchased and is disabled, the discount and summary rows
     * are removed, and the description becomes shipping text. The line count is then recomputed
     * for the freed space.
     */
    public void showShippingInfo() {
        joinButton.showPurchased();
        disableButtons();
        discountContainer.setVisibility(GONE);
        purchaseContainer.setVisibility(GONE);
        descriptionText.setText(AppParamModel.getInstance().getFeaturedPurchaseShippingText());
        descriptionText.setVisibility(View.VISIBLE);
        adjustDescriptionLines();
    }

    public FeaturedShowGSContent getContent() {
        return content;
    }

    public Drawable getOverlayBackgroundForSoldOut() {
        int radius = AppUtils.dpToPx(6, getResources());
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(radius);
        bg.setColor(getResources().getColor(R.color.black_50));
        return bg;
    }

    /**
     * Greys and disables the join button, overlays the sold-out image and turns the discount row
     * into a plain sold-out label; the flag set last stops onPurchaseClicked until the next bind.
     */
    public void showSoldOut() {
        soldOutImage.setVisibility(View.VISIBLE);
        discountText.setClickable(false);
        joinButton.applyGrayStyle();
        disableButtons();
        discountText.setText(AppParamModel.getInstance().getSoldOutLabelText());
        discountText.setPaintFlags(0);
        discountImage.setVisibility(View.GONE);
        discountContainer.setVisibility(View.VISIBLE);
        soldOut = true;
    }

    @Override
    public void revealHiddenOptions() {
    }

    @Override
    public boolean isAnswerCorrect(GameShowTurnResult gameShowTurnResult) {
        return false;
    }

    @Override
    public void showResults(BaseGameContent question, GameShowTurnResult turnResult, boolean isTimed, Handler handler, boolean isSocial, boolean newStartTime) {

    }


    public void showNextImage() {
        int count = content.getImages().size();
        // Advances with wrap-around, so with 3 images index 2 goes to 0. The content needs at
        // least one image, since a count of 0 makes the modulo throw ArithmeticException.
        int nextPageIndex = (productPager.getCurrentItem() + 1) % count;
        pageControl.setCurrentPage(nextPageIndex);
        productPager.setCurrentItem(nextPageIndex, true);
    }

    /**
     * Returns the image pager and its page dots to the first image.
     */
    public void resetSteps() {
        pageControl.setCurrentPage(0);
        productPager.setCurrentItem(0, false);
    }

    public void onDiscountClicked() {
        if (!Utils.isAppManagerFlag()) {
            // Only non-subscribers start the purchase flow, tagged with the featured_show_discount
            // source.
            AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(-1L, "featured_show_discount");
        }
    }

    public void setDelegate(FeaturedShowDelegate delegate) {
        this.delegate = delegate;
    }

    public void setupProductView(BaseGameContent gameContent) {
        final FeaturedShowGSContent content = (FeaturedShowGSContent) gameContent;
        // A new adapter per bind replaces the previous content's images.
        productAdapter = new FeaturedProductAdapter(content.getImages());
        productPager.setAdapter(productAdapter);
        // Removing the old listener first keeps repeated binds from stacking listeners that would
        // each update the page dots.
        productPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageControl.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        productPager.addOnPageChangeListener(pageChangeListener);
        // The overlay on the pager turns each tap into a step to the next image.
        tappedView.setOnClickListener(v -> showNextImage());
        // Each bind clears the sold-out overlay left from earlier content.
        soldOutImage.setVisibility(View.INVISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
        productPager.setVisibility(View.VISIBLE);
        joinButton.setIsDiscounted(true);
        joinButton.setTheme(true);
    }

    public void setButtonsClickable(boolean isDiscounted) {
        // Buttons are disabled when isDiscounted is true.
        joinButton.applyToButton(btn -> btn.setClickable(!isDiscounted));
    }

    public void bindContent(BaseGameContent gameContent, boolean isDiscounted) {
        // content is stored first because setupDiscountingText and the buy handler read the field.
        content = (FeaturedShowGSContent) gameContent;
        descriptionText.setText(content.getProductDescription());
        descriptionText.setVisibility(View.VISIBLE);
        // Clears any order summary left from earlier content.
        purchaseContainer.setVisibility(GONE);
        pageControl.setPageCount(content.getImages().size());
        setupProductView(content);
        setupDiscountingText(isDiscounted);
        joinButton.applyToButton(btn -> btn.setOnClickListener(v -> buyProduct(content)));
        setButtonsClickable(isDiscounted);
        soldOut = false; // set it to false initially when we bind the content
    }

    public void buyProduct(FeaturedShowGSContent gameContent) {
        // Clipping is turned off so the pulse can draw outside the container, and the buttons are
        // disabled first so repeated taps cannot restart the purchase.
        contentContainer.setClipChildren(false);
        disableButtons();
        YoYo.with(Techniques.Pulse).pivotX(0).pivotY(Float.MAX_VALUE)
                .duration(400).onEnd(e -> {
                    // After the 400 ms pulse, clipping is restored, and only then is the delegate
                    // asked to buy.
                    contentContainer.setClipChildren(true);
            if (delegate != null) {
                delegate.onBuyProduct(gameContent);
            }
        }).playOn(joinButton);
    }

    public void showOrderSummary(CreateOrderResponse response) {
        // LinkedHashMap keeps insertion order so labels and amounts line up row by row. For
        // example, price 29.99, shipping 5 and no tax give two rows, Member Price and Shipping.
        Map<String, String> summaryMap = new LinkedHashMap<>();
        if (content != null) {
            double price = Utils.isAppManagerFlag() ? content.getSubscriberPrice() : content.getOriginalPrice();
            summaryMap.put("Member Price", AppUtils.formatCountRounded("$", (float) price, true));
        }
        JRShippingOption shippingOption = response.getShippingOption();
        // Shipping and tax rows are added only for positive amounts.
        if (shippingOption != null && shippingOption.getAmount() > 0) {
            summaryMap.put("Shipping", AppUtils.formatCountRounded("$", (float) shippingOption.getAmount(), true));
        }

        if (response.getTax() != null && response.getTax().getAmount() > 0.0) {
            summaryMap.put("Tax", AppUtils.formatCountRounded("$", (float) response.getTax().getAmount(), true));
        }
        // With no rows, which happens when content is unbound and there is no shipping or tax, the
        // view is left unchanged.
        if (summaryMap.size() > 0) {
            discountContainer.setVisibility(GONE);
            descriptionText.setVisibility(GONE);
            purchaseContainer.setVisibility(VISIBLE);
            purchaseDescriptionText.setText(Joiner.on('\n').join(summaryMap.keySet()));
            purchasePriceText.setText(Joiner.on('\n').join(summaryMap.values()));
            joinButton.showPrice(response.getTotalPayable());
        }


    }

    public void onPurchaseClicked(boolean isDiscounted, boolean triggerPurchase) {
        // Ignored before any content is bound and after showSoldOut. A triggered purchase asks the
        // delegate for a subscription and disables the buttons; otherwise only the discount text
        // is refreshed.
        if (content != null && !soldOut) {
            if (triggerPurchase) {
                if (delegate != null) {
                    delegate.onPurchaseSubscription(content);
                }
                disableButtons();
            } else {
                setupDiscountingText(isDiscounted);
            }
        }
    }
}
