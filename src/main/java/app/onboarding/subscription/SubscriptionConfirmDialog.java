/*
 * Shows a full-screen dialog that asks the user to confirm a subscription purchase. It can also
 * show a "you won" header with the user's crown tier, avatar and prize. The constructor only
 * stores its inputs. onCreate inflates the layout and keeps the root view. onStart then finds
 * every child view from that root, fills in texts, binds the plan button, renders the terms HTML
 * and applies an A/B-tested close-button variant. A plan tap comes back through
 * onSubscriptionTapped, which may dismiss, logs a click and hands the product on to the caller's
 * listener. show() posts a popup-shown event when a product is present.
 */
package app.onboarding.subscription;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.subscription.SubscriptionButton;
import com.draviria.joyride.utils.WinnerCrownImageView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import k.a.a.abtest.AbTestHelper;
import app.adjust.request.EventRequest;
import app.battle.analytics.JoyrideUtils;
import app.currency.CurrencyManager;
import app.gameshow.host.ChannelDefs.RewardType;
import gameshow.winners.PrizeEntry;
import localization.TranslationCache;
import localization.spans.SpanFormatter;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.FontCache;
import app.support.PreferenceStore;

/**
 * Implements the button tap callback so the plan button reports to this dialog first, which then
 * relays to tapListener.
 */
public class SubscriptionConfirmDialog extends Dialog implements SubscriptionButton.SubcriptionButtonTapListener {
    /**
     * Passed into both the click parameters and the popup-shown parameters.
     */
    public long userId;
    /**
     * Compared with "you_won" in onStart to pick the header, so it must not be null; it is also
     * forwarded to analytics.
     */
    public String popupSource;
    /**
     * When null, the plan button is never bound and show() posts no event.
     */
    public Product product;
    public SubscriptionButton planButton;
    public TextView tosView;
    public View rootView;
    public ImageView profileImageView;
    public WinnerCrownImageView winnerCrownView;
    public TextView claimCrownView;
    public View topContainerView;
    public View winCrownContainerView;
    public View subsCardView;
    public ImageView arrowDownView;
    public TextView titleView;
    public TextView descriptionView;
    public ImageView keysImageView;
    public ImageView cancelButtonV2;
    /**
     * Defaults to true, so a plan tap closes the dialog before the tap is forwarded.
     */
    public boolean dismissOnTap = true;

    public SubscriptionButton.SubcriptionButtonTapListener tapListener;
    public LocalizedTextView conditionsView;
    public LocalizedTextView benefitView;
    public View cancelButton;
    /**
     * Read only on the "you_won" path, where its prizeType chooses the title format.
     */
    public PrizeEntry purchaseInfo;

    public SubscriptionConfirmDialog(@NonNull Context context, Product product, long userId, String popupSource, PrizeEntry purchaseInfo, SubscriptionButton.SubcriptionButtonTapListener listener) {
        super(context);
        this.tapListener = listener;
        this.userId = userId;
        this.popupSource = popupSource;
        this.product = product;
        this.purchaseInfo = purchaseInfo;
    }

    /**
     * Builds the terms text as HTML: a title paragraph and a description paragraph, each
     * translated with an English fallback. The three brace tokens in the description are then
     * replaced by white anchor links. onStart passes the trimmed result to Html.fromHtml.
     */
    public final String buildTosText() {
        String title = "SubscriptionDialog_TOS_Title";
        String defaultTitle = "Recurring billing, cancel anytime";
        // The key variable is overwritten with the wrapped markup. The leading br puts the title
        // after a line break inside its paragraph.
        title = new StringBuilder("<p style='line-height:10%'>").append("<br>").append(TranslationCache.translateOrDefault(title, defaultTitle)).append("</p>").toString();

        String desc = "SubscriptionDialog_TOS_Description";
        String descDefault = "Playbox subscriptions will automatically renew unless auto-renew is turned off at least 24 hours before the end of the current period. You can go to your Google Play Account settings to manage your subscription and turn off auto-renew. Your Google Play Account will be charged when the purchase is confirmed. By using Playbox you agree to our {Terms_Of_Service}, {Privacy_Policy}, and {Contest_Rules}";
        desc = new StringBuilder("<p style='line-height:10%'>").append(TranslationCache.translateOrDefault(desc, descDefault)).append("</p>").toString();

        String tos = "Terms_Of_Service";
        String tosDefault = "Terms of Service";
        tos = new StringBuilder("<font color='#ffffff'>").append("<a href='https://www.playbox.example/legal#terms'>").append(TranslationCache.translateOrDefault(tos, tosDefault)).append("</a>").append("</font>").toString();

        String privacy = "Privacy_Policy";
        String privacyDefault = "Privacy Policy";
        privacy = new StringBuilder("<font color='#ffffff'>").append("<a href='https://www.playbox.example/legal#privacy'>").append(TranslationCache.translateOrDefault(privacy, privacyDefault)).append("</a>").append("</font>").toString();

        String rules = "Contest_Rules";
        String rulesDefault = "Contest Rules";
        rules = new StringBuilder("<font color='#ffffff'>").append("<a href='https://www.playbox.example/legal#rules'>").append(TranslationCache.translateOrDefault(rules, rulesDefault)).append("</a>").append("</font>").toString();

        // Keys keep their braces so they match the tokens in the description exactly; each
        // NoSpanAttr carries link markup as its replacement.
        Map<String, com.draviria.joyride.localization.spanAttr.BaseSpanAttr> keyValues = new HashMap<>();
        keyValues.put("{Terms_Of_Service}", new NoSpanAttr(tos));
        keyValues.put("{Privacy_Policy}", new NoSpanAttr(privacy));
        keyValues.put("{Contest_Rules}", new NoSpanAttr(rules));

        SpanFormatter spanFormatter = SpanFormatter.getInstance();
        // Calling toString drops any spans, which is fine here because the caller parses the
        // string again as HTML.
        return spanFormatter.applySpanAttributes(getContext(), title + desc, keyValues).toString().trim();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestFeature has to run before setContentView. A failure is caught and printed so
            // the dialog still opens.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.single_subscription_v1_dialog);
        // onStart reads rootView without a null check, so it depends on this assignment having run
        // first in the Dialog lifecycle.
        rootView = findViewById(R.id.rlRootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        getContext();
        // A transparent background plus a match-parent layout lets the inflated layout cover the
        // whole screen instead of sitting in a framed window.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final View rv = rootView;
        planButton = rv.findViewById(R.id.plan);
        tosView = rv.findViewById(R.id.tos);
        conditionsView = rv.findViewById(R.id.conditions);
        cancelButton = rv.findViewById(R.id.ivCancel);
        cancelButtonV2 = rv.findViewById(R.id.ivCancel_v2);
        subsCardView = rv.findViewById(R.id.subsCardView);

        // we need to handle the you won case here
        topContainerView = rv.findViewById(R.id.container_top_view);
        // The header views are looked up inside this container, so ids such as title resolve to
        // its children and not to others in the layout.
        winCrownContainerView = rv.findViewById(R.id.container_top_view_win_crown);
        profileImageView = winCrownContainerView.findViewById(R.id.imageView13);
        winnerCrownView = winCrownContainerView.findViewById(R.id.img_winner_crown);
        arrowDownView = winCrownContainerView.findViewById(R.id.img_arrow_down);
        claimCrownView = winCrownContainerView.findViewById(R.id.tv_claim_crown);
        titleView = winCrownContainerView.findViewById(R.id.title);
        descriptionView = winCrownContainerView.findViewById(R.id.tv_description);
        keysImageView = winCrownContainerView.findViewById(R.id.img_keys);

        benefitView = rv.findViewById(R.id.benefit3);
        // The ratio is rounded to two decimals with half-even rounding: 0.125 becomes 0.12 and
        // 0.135 becomes 0.14.
        BigDecimal ratio = BigDecimal.valueOf(AppParamModel.getInstance().getWinningsCashoutLimitRatio()).setScale(2, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal max = PreferenceStore.getObject("winningsCashOutLimit", null, BigDecimal.class);
        // With no stored limit the amount is zero. For example, a limit of 50 and a ratio of 0.20
        // display 10.00 in the user's currency.
        max = max == null ? BigDecimal.ZERO : max;
        // The {WithdrawAmount} replacement is registered before the text is set on the next lines.
        benefitView.addReplacement("{WithdrawAmount}", new NoSpanAttr(CurrencyManager.getInstance().formatInUserCurrency(max.multiply(ratio))));
        String info = JoyrideApplication.instance.getResources().getString(R.string.min_cashout_onboarding_subscription_dialog);
        benefitView.setText(info);

        // The two close buttons get different listener classes, each built around this dialog.
        cancelButton.setOnClickListener(new ConfirmationCancelClickListener(this));
        cancelButtonV2.setOnClickListener(new ConfirmationDismissClickListener(this));

        if (popupSource.equals("you_won")) {
            winCrownContainerView.setVisibility(View.VISIBLE);
            topContainerView.setVisibility(View.GONE);
            final UserModel user = UserManager.getInstance().getUserModel();
            // Only a positive tier count shows the crown, the arrow and the claim label; zero
            // hides all three.
            final int crownNumber = AppUtils.countCrownTiers(user.getActualWinCount());
            if (crownNumber > 0) {
                winnerCrownView.setVisibility(View.VISIBLE);
                arrowDownView.setVisibility(View.VISIBLE);
                claimCrownView.setVisibility(View.VISIBLE);
                winnerCrownView.setWinnerCrownImageView(crownNumber);
                // Tiers 1 to 5 map to iron, bronze, silver, gold and platinum backgrounds, and any
                // other positive value falls back to iron. For example, 3 gives silver and 7 gives
                // iron.
                claimCrownView.setBackground(crownNumber == 1 ? ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_iron) :
                        crownNumber == 2 ? ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_gradient_bronze) :
                                crownNumber == 3 ? ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_gradient_silver) :
                                        crownNumber == 4 ? ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_gradient_gold) :
                                                crownNumber == 5 ? ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_gradient_platinum) :
                                                        ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_iron));

                // Uses the same tier-to-colour mapping as the background, applied to the arrow
                // icon.
                arrowDownView.setImageDrawable(crownNumber == 1 ? ContextCompat.getDrawable(getContext(), R.drawable.ic_down_iron) :
                        crownNumber == 2 ? ContextCompat.getDrawable(getContext(), R.drawable.ic_down_bronze) :
                                crownNumber == 3 ? ContextCompat.getDrawable(getContext(), R.drawable.ic_down_silver) :
                                        crownNumber == 4 ? ContextCompat.getDrawable(getContext(), R.drawable.ic_down_gold) :
                                                crownNumber == 5 ? ContextCompat.getDrawable(getContext(), R.drawable.ic_down_platinum) :
                                                        ContextCompat.getDrawable(getContext(), R.drawable.ic_down_iron));
            } else {
                winnerCrownView.setVisibility(View.GONE);
                arrowDownView.setVisibility(View.GONE);
                claimCrownView.setVisibility(View.GONE);
            }
            // With an empty profile URL, the avatar is loaded from a raw resource id derived from
            // the user id instead. Both branches crop it to a circle and show a placeholder while
            // loading.
            String uri = user.getProfileAsUrl(true).toString();
            if (!TextUtils.isEmpty(uri)) {
                JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(uri).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImageView);
                JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(uri).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImageView);
            } else {
                final int id = AppUtils.getRandomRawId(user.getUserId());
                JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(id).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImageView);
                JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(id).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImageView);
            }

            String titleTxt;
            // Cash uses the formatted amount and ends with "!". Key uses the raw amount without
            // "!" and reveals the keys image. Any other type uses a separate title and appends the
            // translated word "Tokens". For example, Key with amount 5 reads "<title> 5".
            if (purchaseInfo.prizeType == RewardType.Cash) {
                titleTxt = String.format(Locale.US, "%s %s!", AppParamModel.getInstance().getTitleForYouWonPurchasePopUp(), purchaseInfo.getFormattedAmount());
            } else if (purchaseInfo.prizeType == RewardType.Key) {
                titleTxt = String.format(Locale.US, "%s %s", AppParamModel.getInstance().getTitleForYouWonPurchasePopUp(), purchaseInfo.amount);
                keysImageView.setVisibility(View.VISIBLE);
            } else {
                final CharSequence title = "Tokens";
                titleTxt = String.format(Locale.US, "%s %s %s!", AppParamModel.getInstance().getTitleForYouWonCollectablePurchasePopUp(), purchaseInfo.amount, TranslationCache.translate(title));
            }
            titleView.setText(titleTxt);
            final String description = AppParamModel.getInstance().getSubTitleForYouWonPurchasePopUp();
            descriptionView.setText(description);
            // Both close buttons are hidden here, but the A/B switch below runs later and variant
            // 2 makes cancelButtonV2 visible again.
            cancelButtonV2.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            winCrownContainerView.setVisibility(View.GONE);
            topContainerView.setVisibility(View.VISIBLE);
        }

        // The plan button stays hidden while it is bound and is shown only after binding and
        // listener setup.
        if (product != null) {
            planButton.setVisibility(View.GONE);
            final CharSequence subtitle = TranslationCache.translate((CharSequence) "Day Free Trial*");
            final String buttonTitle = TranslationCache.translate((CharSequence) "TRY IT NOW").toString();
            // For example, an intro duration of 7 gives "7 Day Free Trial*", using the translated
            // subtitle.
            String trialDuration = String.format(Locale.US, "%d %s", product.getIntroPriceDuration(), subtitle);
            String price = product.getPriceInLocaleFormat();
            String formatTxt = product.getRewardAndPriceText();
            String cond = product.getAsteriskTextWithoutFormatting();
            // The product is bound as a six-month, medium-size button with the reward/price text
            // and a translated button title.
            planButton.bind(SubscriptionButton.SubscriptionPeriod.SIX_MONTHS, SubscriptionButton.SubscriptionButtonSize.MEDIUM, product, trialDuration, formatTxt, buttonTitle, null, null);
            // Routing taps to this dialog lets it dismiss and log before the caller's listener
            // runs.
            planButton.setTapListener(this);
            planButton.setVisibility(View.VISIBLE);
            // The <price> token in the conditions text becomes the product's locale-formatted
            // price.
            conditionsView.addTextReplacement("<price>", price);
            conditionsView.setText(cond);
        }

        subsCardView.setOnClickListener(new SubsCardClickListener(this));

        tosView.setTypeface(FontCache.getTypeface(2));
        // LinkMovementMethod makes the anchors in the terms text tappable.
        tosView.setMovementMethod(LinkMovementMethod.getInstance());
        // API 24 and above use the flag-based fromHtml; older versions fall back to the
        // single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tosView.setText(Html.fromHtml(buildTosText(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tosView.setText(Html.fromHtml(buildTosText()));
        }
        // Sticky immersive fullscreen hides the status bar while the dialog is shown.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // close button variant chosen by the A/B test
        Pair<Integer, ?> column = AbTestHelper.resolveVariant("close_button_subscription_dialog_variation", "SubscriptionDialog");
        // Variant 0 keeps the visibility set above. Variant 1 hides both buttons and makes a tap
        // anywhere on the root view close the dialog. Variant 2 shows only the second button.
        // Other values change nothing, and a null first value would throw on unboxing.
        switch (column.first) {
            case 0:
                break;
            case 1:
                cancelButton.setVisibility(View.GONE);
                cancelButtonV2.setVisibility(View.GONE);
                rv.setOnClickListener(new WonCancelClickListener(this));
                break;
            case 2:
                cancelButton.setVisibility(View.GONE);
                cancelButtonV2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSubscriptionTapped(Product product) {
        // The dialog is dismissed before logging. Logging and forwarding both use the tapped
        // product argument, not the field.
        if (dismissOnTap) dismiss();
        AppUtils.buildClickParams("purchase_subscription_confirmation_popup", "Continue", userId, product, popupSource, product.getIds(), product.getProductsSize());
        tapListener.onSubscriptionTapped(product);
    }

    @Override
    public void show() {
        // super.show runs first, which drives onCreate and onStart before the event is built.
        super.show();
        if (product != null) {
            Map params = AppUtils.buildPurchasePopupParams("purchase_subscription_confirmation_popup", product, userId, null, null, popupSource);
            // extraInfo holds the string resource id as an integer, not the resolved text.
            params.put("extraInfo", R.string.subscription_v1_title);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", params));
        }
    }

    public String getEventName() {
        // Matches the event name literal used in the click and popup-shown parameters.
        return "purchase_subscription_confirmation_popup";
    }

    public String getCancelLabel() {
        // Returns a fixed, untranslated label.
        return "Cancel";
    }
}
