/*
 * Shows a subscription purchase dialog for one subscription product. It fills the price, reward,
 * free-trial, benefits and limited-offer views from the product and from app parameters. initViews
 * looks up and styles the views that bind later fills, so bind depends on it having run first.
 * bind also starts a one-second countdown from the product's remaining offer time, and
 * updateTimerText renders each remaining time. updateOffer switches back to the regular title and
 * hides the offer views once no offer time remains, and dismiss cancels the countdown.
 */
package app.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.work.R;

import app.battle.analytics.JoyrideUtils;
import app.domain.PopupType;
import app.support.AppUtils;
import app.support.FontCache;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.monetization.models.SubscriptionProduct;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import java.util.regex.Pattern;

public class SubscriptionOfferDialog extends AnimatedDialog {

    public TextView priceText;
    public TextView rewardText;
    public TextView freeTrialText;
    public TextView termsText;
    public View newOfferContainer;
    public TextView offerText;
    public TextView timerText;
    public TextView stampText;
    /**
     * Stays null until bind finds a product with valid data; dismiss checks for null because a
     * dialog without such a product never starts a timer.
     */
    public CountDownTimer countDownTimer = null;
    public TextView benefitsText;
    public View specialOfferContainer;
    public View pinkBackground;
    public TextView expiryText;

    public Button secondaryButton;


    public SubscriptionOfferDialog(@NonNull Context context, SubscriptionDialogBuilder builder) {
        super(context, builder);
    }

    @Override
    public void initViews(View rootView)
    {
        //Core
        titleLabel = (LocalizedTextView) rootView.findViewById(R.id.title);
        primaryButton = rootView.findViewById(com.draviria.joyride.R.id.completion_button);
        secondaryButton = rootView.findViewById(com.draviria.joyride.R.id.secondary_button);

        rewardText = rootView.findViewById(com.draviria.joyride.R.id.keyDetails1);
        freeTrialText = rootView.findViewById(com.draviria.joyride.R.id.keyDetails2);
        priceText = rootView.findViewById(com.draviria.joyride.R.id.keyDetails3);
        benefitsText = rootView.findViewById(com.draviria.joyride.R.id.keyDetails5);
        termsText = rootView.findViewById(com.draviria.joyride.R.id.tos);

        newOfferContainer = rootView.findViewById(com.draviria.joyride.R.id.newOfferContainer);
        offerText = rootView.findViewById(com.draviria.joyride.R.id.offerText);
        timerText = rootView.findViewById(com.draviria.joyride.R.id.timerText);
        stampText = rootView.findViewById(com.draviria.joyride.R.id.stampViewText);
        specialOfferContainer = rootView.findViewById(com.draviria.joyride.R.id.special_offer_container);
        pinkBackground = rootView.findViewById(com.draviria.joyride.R.id.pinkBackground);
        this.expiryText = rootView.findViewById(com.draviria.joyride.R.id.expiryText);

        // Only the offer, expiry, timer and stamp views get typefaces here; the terms text gets
        // its typeface in bind.
        final Typeface openSansSemiBold = FontCache.getTypeface(4);
        offerText.setTypeface(openSansSemiBold);

        final Typeface sourceSerifPro = FontCache.getTypeface(1);
        expiryText.setTypeface(sourceSerifPro);
        timerText.setTypeface(sourceSerifPro);
        stampText.setTypeface(sourceSerifPro);
    }

    /**
     * Cancels the countdown after the parent dismisses, so the timer started in bind stops ticking
     * once the dialog is gone.
     */
    @Override
    public void dismiss(){
        super.dismiss();
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
    /**
     * Expects a SubscriptionDialogBuilder, since any other Builder fails the cast below with
     * ClassCastException; the views assigned in initViews must already exist.
     */
    @Override
    public void bind(Builder builder)
    {
        termsText.setTypeface(FontCache.getTypeface(2));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // Android N (API 24) added the flags overload of Html.fromHtml, and older versions use the
        // single-argument form with the same markup; LinkMovementMethod set above makes the
        // anchors tappable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            termsText.setText(Html.fromHtml("<p style='line-height:10%'>" + "<br>Recurring billing, cancel anytime</p> " + "<p style='line-height:10%'>Joyride subscriptions will automatically renew unless auto-renew is turned off at least 24 hours before the end of the current period. You can go to your Google Play Account settings to manage your subscription and turn off auto-renew. Your Google Play Account will be charged when the purchase is confirmed. By using Joyride you agree to our" +
                    "<font color='#ffffff'><a href='https://www.app.example/legal#terms'> Terms of Use</a></font>, <font color='#ffffff'><a href='https://www.app.example/legal#privacy'> Privacy Policy</a></font>, and <font color='#ffffff'><a href='https://www.app.example/legal#rules'>Contest Rules</a></font></p>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            termsText.setText(Html.fromHtml("<p style='line-height:10%'>" + "<br>Recurring billing, cancel anytime</p> " + "<p style='line-height:10%'>Joyride subscriptions will automatically renew unless auto-renew is turned off at least 24 hours before the end of the current period. You can go to your Google Play Account settings to manage your subscription and turn off auto-renew. Your Google Play Account will be charged when the purchase is confirmed. By using Joyride you agree to our" +
                    "<font color='#ffffff'><a href='https://www.app.example/legal#terms'> Terms of Use</a></font>, <font color='#ffffff'><a href='https://www.app.example/legal#privacy'> Privacy Policy</a></font>, and <font color='#ffffff'><a href='https://www.app.example/legal#rules'>Contest Rules</a></font></p>"));

        }
        SubscriptionDialogBuilder subscriptionDialogBuilderBuilder = (SubscriptionDialogBuilder)builder;
        // A null product, or one whose offer time is zero or less, gets its title from app
        // parameters instead of the starter-pack title.
        if (subscriptionDialogBuilderBuilder.product != null && subscriptionDialogBuilderBuilder.product.remainingOfferTimeInSecondsForThisUser() > 0) {
            this.titleLabel.setText("Joyride Starter Pack");
        } else {
            this.titleLabel.setText(AppParamModel.getInstance().getSubscriptionPurchaseTitle());
        }

        JoyrideUtils.setTouchAnimation(secondaryButton, null, new PrimaryClickDelegate(this, subscriptionDialogBuilderBuilder));
        JoyrideUtils.setTouchAnimation(primaryButton, null, new SecondaryClickDelegate(this, subscriptionDialogBuilderBuilder));

        Product product = subscriptionDialogBuilderBuilder.product;

        // Everything below, including the countdown, runs only for a non-null product with valid
        // data; otherwise these views keep whatever the layout defines.
        if (product != null && product.hasValidData())
        {
            // Specific for subscription product
            product = subscriptionDialogBuilderBuilder.product;
            this.rewardText.setText("" + product.getRewardQuantity());
            // Price and free-trial text are set only when store attributes exist.
            if(product.getStoreAttributes()!=null)
            {
                this.priceText.setText(product.getPriceText());

                {
                    String freeTrialText = product.getFreeTrialText();
                    // The free-trial line shows only when the product supplies text and the
                    // product manager reports the user eligible; if either check fails, it is
                    // hidden with GONE.
                    if(!TextUtils.isEmpty(freeTrialText) && AppManager.getInstance().getProductManager().isFreeTrialEligible(product)) {
                        this.freeTrialText.setVisibility(View.VISIBLE);
                        this.freeTrialText.setText(freeTrialText);
                    }
                    else {
                        this.freeTrialText.setVisibility(View.GONE);
                    }
                }
            }
            String subsBenefitsText = product.getSubsBenefitsText();
            // With no benefits text on the product, a variant is picked by the product manager's
            // benefit tier and its placeholders are filled: for a threshold of 5,
            // "<reduced_limit>" becomes "$5", "<product_reward>" becomes the reward quantity and
            // "<duration>" becomes the lowercased duration text.
            if(TextUtils.isEmpty(subsBenefitsText))
            {
                int tier = AppManager.getInstance().getProductManager().getSubsBenefitVariation();
                subsBenefitsText = AppParamModel.getInstance().getSubscriptionBenefitPopupText(tier);
                //Controlling this from app param
                {
                    subsBenefitsText = subsBenefitsText.replace("<reduced_limit>", Utils.newBuilderString("$").append(AppParamModel.getInstance().getSubscriberCashoutThresholdAmount()).toString());
                    subsBenefitsText = subsBenefitsText.replace("<product_reward>", ""+product.getRewardQuantity());
                    subsBenefitsText = subsBenefitsText.replace("<duration>", ""+product.getSubscriptionDurationText().toLowerCase());
                }
            }
            if (!TextUtils.isEmpty(subsBenefitsText))
            {
                this.benefitsText.setVisibility(View.VISIBLE);
                // "||" separates bullet items, so "A||B" gives two left-aligned bullets with
                // indent 20, while text without the separator is one centred paragraph.
                // Pattern.quote is needed because split takes a regex, where "|" means
                // alternation.
                if(subsBenefitsText.contains("||")){
                    CharSequence string = JoyrideUtils.buildBulletList(20, subsBenefitsText.split(Pattern.quote("||")));
                    this.benefitsText.setText(string);
                    this.benefitsText.setGravity(Gravity.LEFT);
                } else {
                    this.benefitsText.setText(subsBenefitsText);
                    this.benefitsText.setGravity(Gravity.CENTER);
                }
            } else {
                this.benefitsText.setVisibility(View.GONE);
            }

            // Uses the same eligibility check as the free-trial line, so the button label and the
            // trial text agree.
            boolean hasFreeTrailApplied = AppManager.getInstance().getProductManager().isFreeTrialEligible(product);
            if(hasFreeTrailApplied)
            primaryButton.setText("Start Free Trial");
            else
            primaryButton.setText("Continue");

            offerText.setText(product.getOfferTextForThisUser());
            stampText.setText(product.getOfferStampHighlightText());
            // Converts seconds to milliseconds, so 90 seconds left gives 90000 ms. The text is
            // drawn once now so it shows before the first tick, and the timer then ticks every
            // 1000 ms.
            long remainingMsecs = product.remainingOfferTimeInSecondsForThisUser() * 1000;
            updateTimerText(remainingMsecs);
            countDownTimer = new ProductCountdownTimer(this, remainingMsecs, 1000, product).start();
        }
    }

    /**
     * Takes milliseconds and passes whole seconds to the formatter by integer division, so 90500
     * ms becomes 90.
     */
    public void updateTimerText(long timeLeft){
        String latestText = AppUtils.msFormat3(timeLeft / 1000);
        timerText.setText(latestText);
    }

    /**
     * While offer time remains, only the title is set; offer views hidden by an earlier call are
     * not made visible again here.
     */
    public void updateOffer (Product product) {
        if (product.remainingOfferTimeInSecondsForThisUser() > 0) {
            this.titleLabel.setText("Joyride Starter Pack");
        } else {
            this.titleLabel.setText(AppParamModel.getInstance().getSubscriptionPurchaseTitle());
            this.timerText.setVisibility(View.GONE);
            this.newOfferContainer.setVisibility(View.GONE);
            this.specialOfferContainer.setVisibility(View.GONE);
            this.pinkBackground.setVisibility(View.GONE);

        }
    }

    @Override
    public int getLayoutResId() {
        return com.draviria.joyride.R.layout.subscription_dialog;
    }

    /**
     * Carries the subscription product from the caller to bind; it may be null, in which case bind
     * skips all product content.
     */
    public static class SubscriptionDialogBuilder extends Builder
    {
        public SubscriptionProduct product;
        public SubscriptionDialogBuilder(PopupType type, String message, String title, SubscriptionProduct product)
        {
            super(type, message, title);
            this.product = product;
        }
    }
}
