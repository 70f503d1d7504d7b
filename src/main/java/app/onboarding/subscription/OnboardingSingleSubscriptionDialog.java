/*
 * Full-screen onboarding dialog that offers one subscription product. onCreate inflates the layout
 * and keeps its root, and onStart then finds the views, fills the social-proof and minimum-cashout
 * texts, binds the product to the plan button, wires the cancel and key listeners, and renders the
 * terms HTML from getTosHtml. A Handler-driven task rotates the social-proof texts every 3.5
 * seconds and shares socialProofIndex and socialProofTexts with SocialProofTextUpdater. A plan tap
 * is logged and then forwarded to the listener given to the constructor, and show posts a
 * popup-shown event when a product is set.
 */
package app.onboarding.subscription;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.subscription.SubscriptionButton;
import com.draviria.joyride.views.ShadowLayout;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.adjust.request.EventRequest;
import app.currency.CurrencyManager;
import app.support.AppUtils;
import app.support.FontCache;
import app.support.PreferenceStore;
import app.util.Utils;
import localization.TranslationCache;
import localization.spans.SpanFormatter;

/**
 * Acts as its own plan-button listener so it can log the tap, and optionally dismiss, before
 * delegating.
 */
public class OnboardingSingleSubscriptionDialog extends Dialog implements SubscriptionButton.SubcriptionButtonTapListener {
    public long sessionId;
    /**
     * Outer listener that receives each plan tap after this dialog has logged it.
     */
    public SubscriptionButton.SubcriptionButtonTapListener tapListener;
    /**
     * onStart and show check this for null before binding or logging, but getTosHtml requires it.
     */
    public Product product;
    /**
     * Arrow view that the rotation task removes from the root and that ArrowReattachListener can
     * add back.
     */
    public ImageView arrowImageView;
    public View cancelButton;
    public SubscriptionButton planButton;
    public TextView tosTextView;
    public LocalizedTextView minCashoutTextView;
    public TextView socialProofTextView;
    public LinearLayout socialProofLayout;
    /**
     * Root layout found in onCreate; onStart searches it for every other view, so onCreate must
     * run first.
     */
    public View rootView;
    public String source;
    public Handler handler = new Handler();
    /**
     * Replaced in onStart by the configured trial-info strings, with the count placeholder filled
     * in entry 0.
     */
    public List<String> socialProofTexts = new ArrayList<>();
    /**
     * Index of the text on display; only the rotation task changes it, wrapping to 0 at the end of
     * the list.
     */
    public int socialProofIndex = 0;
    /**
     * Advances the index, e.g. with three texts 0, 1, 2, then back to 0. It schedules the text
     * change 100 ms later, plays the shrink-grow animation on the social-proof layout and reposts
     * itself after 3500 ms, so it keeps cycling as long as the handler holds it.
     */
    public Runnable rotateSocialProofTask = new Runnable() {
        @Override
        public void run() {
            socialProofIndex++;
            if (socialProofIndex >= socialProofTexts.size()) {
                socialProofIndex = 0;
            }
            // The updater reads socialProofIndex when it runs, not when it is posted.
            socialProofTextView.postDelayed(new SocialProofTextUpdater(OnboardingSingleSubscriptionDialog.this), 100);
            ((ViewGroup) rootView).removeView(arrowImageView);
            rootView.removeOnLayoutChangeListener(new ArrowReattachListener(OnboardingSingleSubscriptionDialog.this));
            JoyrideUtils.playShrinkGrowAnimation(socialProofLayout, getContext(), new NoOpAnimationListener(OnboardingSingleSubscriptionDialog.this));
            handler.postDelayed(this, 3500L);
        }
    };

    /**
     * When true, a plan tap dismisses the dialog before logging and forwarding; it starts out
     * false.
     */
    public boolean dismissOnBack = false;

    public OnboardingSingleSubscriptionDialog(@NonNull Context context, Product product, long sessionId, String source, SubscriptionButton.SubcriptionButtonTapListener tapListener) {
        super(context);
        this.tapListener = tapListener;
        this.sessionId = sessionId;
        this.source = source;
        this.product = product;
    }

    /**
     * Builds the terms as an HTML string. The translated asterisk text opens a paragraph, followed
     * by the translated title and body, and the body's own text closes it. The {Terms_Of_Service},
     * {Privacy_Policy} and {Contest_Rules} placeholders become grey anchor tags with translated
     * labels, and <price> becomes the locale-formatted price. SpanFormatter applies the map, and
     * toString keeps the tags as plain text for Html.fromHtml in onStart.
     */
    public String getTosHtml() {
        // Dereferences product, so this method needs a non-null product.
        String asteriskText = this.product.getAsteriskTextWithoutFormatting();
        String discText = Utils.newBuilderString("<p style='line-height:10%'>")
                .append(TranslationCache.translate(asteriskText)).toString();

        // Each translateOrDefault call carries the English text to use as its default.
        String tosTitle = TranslationCache.translateOrDefault("OnboardingOneProductSubscriptionDialog_TOS_Title", "Recurring billing.").toString();
        String tosBody = TranslationCache.translateOrDefault("OnboardingOneProductSubscriptionDialog_TOS_Description", "Joyride subscriptions will automatically renew unless auto-renew is turned off at least 24 hours before the end of the current period. You can go to your Google Play Account settings to manage your subscription and turn off auto-renew. Your Google Play Account will be charged when the purchase is confirmed. By using Joyride you agree to our {Terms_Of_Service}, {Privacy_Policy}, and {Contest_Rules}") + "</p>";
        String tosLink =
                Utils.newBuilderString("<font color='#a6a9b1'><a href='https://www.legal-pages.example/legal#terms'> ")
                .append(TranslationCache.translateOrDefault("Terms_Of_Service", "Terms of Service")).append("</a></font>").toString();

        String privacyLink =
                Utils.newBuilderString("<font color='#a6a9b1'><a href='https://www.legal-pages.example/legal#privacy'> ")
                        .append(TranslationCache.translateOrDefault("Privacy_Policy", "Privacy Policy")).append("</a></font>").toString();

        String contestLink =
                Utils.newBuilderString("<font color='#a6a9b1'><a href='https://www.legal-pages.example/legal#rules'> ")
                        .append(TranslationCache.translateOrDefault("Contest_Rules", "Contest Rules")).append("</a></font>").toString();

        Map<String, BaseSpanAttr> replacementMapElementToClick = new HashMap();
        replacementMapElementToClick.put("{Terms_Of_Service}", new NoSpanAttr(tosLink));
        replacementMapElementToClick.put("{Privacy_Policy}", new NoSpanAttr(privacyLink));
        replacementMapElementToClick.put("{Contest_Rules}", new NoSpanAttr(contestLink));
        NoSpanAttr priceAttr = new NoSpanAttr(product.getPriceInLocaleFormat());
        replacementMapElementToClick.put("<price>", priceAttr);
        // The placeholders are replaced only after joining, in one pass over the whole text.
        String joined = Utils.concatThreeDup(discText, tosTitle, tosBody);
        CharSequence description = SpanFormatter.getInstance().applySpanAttributes(getContext(), joined, replacementMapElementToClick);
        // trim removes any whitespace left at either end.
        return description.toString().trim();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, so it runs first; any failure is
        // printed and ignored.
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.onboarding_single_subscription_dialog);
        rootView = findViewById(R.id.rlRootView);
    }


    @Override
    public void onStart() {
        super.onStart();
        Context context = getContext();

        // An exception from this repeated request is swallowed so the rest of onStart still runs.
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {

        }

        View view = rootView;
        TextView title = (TextView) view.findViewById(androidx.work.R.id.title);
        planButton = (SubscriptionButton) view.findViewById(R.id.plan1);
        tosTextView = (TextView) view.findViewById(R.id.tos);
        cancelButton = view.findViewById(R.id.ivCancel);
        socialProofTextView = (TextView) view.findViewById(R.id.tv_social_proof_element);
        socialProofLayout = (LinearLayout) view.findViewById(R.id.layout_social_element);
        ShadowLayout socialProofShadowLayout = (ShadowLayout) view.findViewById(R.id.shadow_social_proof_element);
        minCashoutTextView = (LocalizedTextView) view.findViewById(R.id.tv_min_cashout);
        arrowImageView = (ImageView) view.findViewById(R.id.img_arrow_down);
        // The list must hold at least one entry, because entry 0 is read and replaced below.
        socialProofTexts = AppParamModel.getInstance().getTrialInfoStringCategory();
        NumberFormat nf = AppUtils.getNumberFormat();
        nf.setGroupingUsed(true);

        // The count is formatted with grouping, e.g. 1234567 as 1,234,567 under comma grouping,
        // and fills both the <num> and {num} spellings.
        String joyriderCount = nf.format(AppManager.getInstance().getBroadcasterIndex());
        socialProofTexts.set(0, socialProofTexts.get(0)
                .replace("<num>", joyriderCount).replace("{num}", joyriderCount));
        {
            // MIN CASHOUT
            LocalizedTextView textView = minCashoutTextView;
            // The ratio is rounded to two decimals with half-even rounding, so 0.125 becomes 0.12
            // and 0.135 becomes 0.14.
            BigDecimal ratioBigDecimal =
                    BigDecimal.valueOf(AppParamModel.getInstance().getWinningsCashoutLimitRatio())
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);
            BigDecimal winningBalanceBigDecimal =
                    PreferenceStore.getObject("winningsCashOutLimit", null, BigDecimal.class);

            // A missing stored limit counts as zero, which gives an amount of 0.
            if (winningBalanceBigDecimal == null) {
                winningBalanceBigDecimal = BigDecimal.ZERO;
            }

            // E.g. a stored limit of 20 and a ratio of 0.50 give 10.00, which is then formatted in
            // the user's currency.
            winningBalanceBigDecimal = winningBalanceBigDecimal.multiply(ratioBigDecimal);

            CurrencyManager currencyManager = CurrencyManager.getInstance();
            String currencyPurchase = currencyManager.formatInUserCurrency(winningBalanceBigDecimal);

            // Registered before the setText below, which supplies the cashout text.
            textView.addReplacement("{WithdrawAmount}", new NoSpanAttr(currencyPurchase));
        }
        minCashoutTextView.setText(JoyrideApplication.instance.getResources().getString(R.string.min_cashout_onboarding_subscription_dialog));


        socialProofTextView.setText(socialProofTexts.get(0));
        // Rotation starts only with two or more texts; with just one, entry 0 stays on display.
        if (socialProofTexts.size() > 1) {
            handler.postDelayed(rotateSocialProofTask, 3500L);
        }

        // With a null product, the plan button keeps the visibility the layout gives it and gets
        // no tap listener.
        if (product != null) {
            planButton.setVisibility(View.GONE);
            String duration = product.getSubscriptionDurationText();
            // A two-word duration such as '1 Month' yields a key built from 'Month' and 'ly'; any
            // other shape is translated as it is.
            String[] items = duration.split(" ");
            if (items.length == 2) {
                duration = Utils.appendTwoStrings(new StringBuilder(), items[1], "ly");
            }
            String firstLine = TranslationCache.translate(duration).toString();
            // Locale.US keeps the number in plain digits, e.g. an intro duration of 7 gives '7'
            // followed by the translated 'Day Free Trial*'.
            String valuePropLine = String.format(Locale.US, "%d %s", product.getIntroPriceDuration(), TranslationCache.translate("Day Free Trial" + "*"));
            String extraInfoLine = product.getRewardAndPriceText();

            // Always bound as SIX_MONTHS at LARGE size, with this dialog as the listener so taps
            // pass through onSubscriptionTapped.
            planButton.bind(SubscriptionButton.SubscriptionPeriod.SIX_MONTHS, SubscriptionButton.SubscriptionButtonSize.LARGE,
                    product, firstLine, extraInfoLine, valuePropLine, null, null);
            planButton.setTapListener(this);
            planButton.setVisibility(View.VISIBLE);
        }

        cancelButton.setOnClickListener(new OnboardingSkipListener(this));

        this.setOnKeyListener(new OnboardingKeyListener(this));

        tosTextView.setMovementMethod(new ScrollingMovementMethod());
        tosTextView.setTypeface(FontCache.getTypeface(2));
        // The last movement method set wins, so LinkMovementMethod replaces the scrolling one and
        // the anchors in the terms respond to taps.
        tosTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // FROM_HTML_MODE_LEGACY is used on API 24 and up; older APIs only offer the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tosTextView.setText(Html.fromHtml(getTosHtml(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tosTextView.setText(Html.fromHtml(getTosHtml()));
        }

        //Make the dialog full screen
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background and MATCH_PARENT size let the window cover the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setSystemUiVisibility(4100);
    }

    /**
     * Logs the tap as a Continue click with a product count of 1 and then forwards the product;
     * the product must be non-null because its androidProductId is read.
     */
    @Override
    public void onSubscriptionTapped(Product product) {
        // Dismissal happens before the outer listener runs, and only when dismissOnBack is set.
        if (this.dismissOnBack) {
            this.dismiss();
        }
        AppUtils.buildClickParams("purchase_subscription_onboarding_popup", "Continue", this.sessionId, product, this.source, product.androidProductId, 1);
        this.tapListener.onSubscriptionTapped(product);
    }

    /**
     * Posts the popup-shown event on the default EventBus only after super.show, and only when a
     * product is set, with 'onboarding' as the last parameter argument.
     */
    @Override
    public void show() {
        super.show();
        if (this.product != null) {
            Map<String, String> params = AppUtils.buildPurchasePopupParams("purchase_subscription_onboarding_popup", this.product, this.sessionId, null, null, "onboarding");
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", params));
        }
    }

    /**
     * Fixed analytics names for this popup and for its skip action.
     */
    public String getEventName() {
        return "purchase_subscription_onboarding_popup";
    }

    public String getSkipEventName() {
        return "onboarding_monetization_view_skip";
    }


}
