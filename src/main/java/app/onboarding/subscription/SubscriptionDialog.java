/*
 * Shows a full-screen subscription offer with up to three plan buttons, a benefits text, terms and
 * close buttons, and reports each show and tap as analytics events. The constructors only store
 * products, placement, source id and listeners. onCreate inflates the layout from getLayoutId, and
 * onStart binds every view through bindViews, then applies a close-button A/B variant. The
 * placement "you_won" switches to a win header built from the current user and rewardInfo. A plan
 * tap goes through onSubscriptionTapped, is logged, and is forwarded to the caller's tapListener.
 */
package app.onboarding.subscription;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.monetization.models.CompositeProduct;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.monetization.models.SubscriptionProduct;
import com.draviria.joyride.subscription.SubscriptionButton;
import com.draviria.joyride.utils.WinnerCrownImageView;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.core.main.battle.analytics.CommonUtils;
import app.support.AppUtils;
import app.support.FontCache;
import app.permission.prompt.PermissionManager;
import app.quest.UserManager;
import app.adjust.request.EventRequest;
import app.gameshow.host.ChannelDefs.RewardType;
import app.util.Utils;
import gameshow.winners.PrizeEntry;
import k.a.a.abtest.AbTestHelper;

/**
 * Registers itself as each plan button's tap listener, so button taps pass through
 * onSubscriptionTapped before reaching the outside listener.
 */
public class SubscriptionDialog extends Dialog implements SubscriptionButton.SubcriptionButtonTapListener {
    public View rootView;
    public SubscriptionButton annualButton;
    public SubscriptionButton monthlyButton;
    public SubscriptionButton sixMonthButton;
    public TextView conditionsText;
    public TextView termsText;
    public TextView keyDetailsText;
    public TextView descriptionText;
    public View cancelButton;
    public ImageView cancelV2Button;
    public View cardView;
    public View topView;
    public View winTopView;
    public TextView claimCrownText;
    public WinnerCrownImageView winnerCrownView;
    public ImageView profileImage;
    public ImageView arrowImage;
    public ImageView keysImage;
    public TextView titleText;
    public TextView keyDetailsWinText;
    public TextView benefitsText;
    /**
     * Prize shown in the win header; only the second constructor sets it, and the "you_won" branch
     * of bindViews reads it.
     */
    public PrizeEntry rewardInfo;

    /**
     * When null, bindViews leaves the plan buttons as inflated, and the cancel and show paths skip
     * their analytics.
     */
    public CompositeProduct<SubscriptionProduct> products;
    public SubscriptionButton.SubcriptionButtonTapListener tapListener;
    /**
     * Sent with every click and show event as the source identifier.
     */
    public long sourceId;
    public boolean dismissOnTap;
    /**
     * Logged with every event; the value "you_won" switches bindViews to the win header and makes
     * SubscriptionCancelListener ignore taps.
     */
    public String placement;

    public SubscriptionDialog(final @NonNull Context context, final boolean dismissOnTap, final SubscriptionButton.SubcriptionButtonTapListener listener, final long sourceId, final String placement, final CompositeProduct<SubscriptionProduct> listOfProducts) {
        super(context);
        this.dismissOnTap = dismissOnTap;
        this.tapListener = listener;
        this.sourceId = sourceId;
        this.placement = placement;
        this.products = listOfProducts;
    }

    /**
     * Constructor for the "you won" popup, which reuses this dialog's layout.
     */
    public SubscriptionDialog(final @NonNull Context context, final CompositeProduct listOfProducts, final long sourceId, final String placement, final PrizeEntry rewardInfo, final SubscriptionButton.SubcriptionButtonTapListener listener) {
        // Win-popup form: plan taps always dismiss, and the raw CompositeProduct is stored into
        // the typed field through an unchecked conversion.
        super(context);
        this.dismissOnTap = true;
        this.tapListener = listener;
        this.sourceId = sourceId;
        this.placement = placement;
        this.products = listOfProducts;
        this.rewardInfo = rewardInfo;
    }

    /**
     * Runs on every onStart, so listeners and button bindings are set again each time the dialog
     * starts. cancelButton must exist in the layout, since its listener is set without a check.
     */
    public void bindViews(final View rootView) {

        annualButton = rootView.findViewById(R.id.plan1);
        monthlyButton = rootView.findViewById(R.id.plan2);
        sixMonthButton = rootView.findViewById(R.id.plan3);

        termsText = rootView.findViewById(R.id.tos);
        conditionsText = rootView.findViewById(R.id.conditions);
        cancelButton = rootView.findViewById(R.id.ivCancel);
        cancelV2Button = rootView.findViewById(R.id.ivCancel_v2);
        cardView = rootView.findViewById(R.id.subsCardView);
        topView = rootView.findViewById(R.id.container_top_view);
        winTopView = rootView.findViewById(R.id.container_top_view_win_crown);

        // Both headers contain a view with the id keyDetails5, so each lookup is scoped to its own
        // container; without a regular header, the first match under rootView is used.
        if (topView != null)
            keyDetailsText = topView.findViewById(R.id.keyDetails5);
        else
            keyDetailsText = rootView.findViewById(R.id.keyDetails5);

        if (winTopView != null) {
            keyDetailsWinText = winTopView.findViewById(R.id.keyDetails5);
            profileImage = winTopView.findViewById(R.id.imageView13);
            winnerCrownView = winTopView.findViewById(R.id.img_winner_crown);
            claimCrownText = winTopView.findViewById(R.id.tv_claim_crown);
            arrowImage = winTopView.findViewById(R.id.img_arrow_down);
            titleText = winTopView.findViewById(R.id.title);
            descriptionText = winTopView.findViewById(R.id.tv_description);
            keysImage = winTopView.findViewById(R.id.img_keys);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the onboarding subclass also brings up suggested friends when closed; the
                // second close button below skips this.
                if (SubscriptionDialog.this instanceof OnboardingSubscriptionDialog) {
                    PermissionManager.getInstance().showSuggestedFriends();
                }
                dismiss();
                if (products != null) {
                    final String popName = getPopupName();
                    final String cancelLabel = getCancelLabel();
                    AppUtils.buildClickParams(popName, cancelLabel, sourceId, null, placement, products.getIds(), products.getProductsSize());
                }
            }
        });

        if (cancelV2Button != null) {
            cancelV2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (products != null) {
                        final String popName = getPopupName();
                        final String cancelLabel = getCancelLabel();
                        AppUtils.buildClickParams(popName, cancelLabel, sourceId, null, placement, products.getIds(), products.getProductsSize());
                    }
                }
            });
        }
        // the "you_won" placement shows the win header instead of the regular top view
        if (placement.equals("you_won")) {
            // This branch needs the win header, the regular header and rewardInfo, which only the
            // second constructor sets; the benefits text goes into the win header's key-details
            // view.
            winTopView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.GONE);
            benefitsText = keyDetailsWinText;
            UserModel userModel = UserManager.getInstance().getUserModel();
            // The crown tier comes from the user's actual win count; zero hides the crown, arrow
            // and claim text.
            int crownCount = AppUtils.countCrownTiers(userModel.getActualWinCount());
            if (crownCount > 0) {
                winnerCrownView.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.VISIBLE);
                claimCrownText.setVisibility(View.VISIBLE);
                winnerCrownView.setWinnerCrownImageView(crownCount);
                Drawable bgDrawable;
                Drawable drawable;
                // The tier picks matching background and arrow drawables: 2 bronze, 3 silver, 4
                // gold, 5 platinum, and 1 or any other value iron. For example, a count of 3 gives
                // the silver gradient and silver arrow, while 6 falls to iron.
                switch (crownCount) {
                    case 2:
                        bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_gradient_bronze);
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_down_bronze);
                        break;
                    case 3:
                        bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_gradient_silver);
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_down_silver);
                        break;
                    case 4:
                        bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_gradient_gold);
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_down_gold);
                        break;
                    case 5:
                        bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_gradient_platinum);
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_down_platinum);
                        break;
                    case 1:
                    default:
                        bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.background_rectangle_iron);
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_down_iron);
                        break;
                }
                claimCrownText.setBackground(bgDrawable);
                arrowImage.setImageDrawable(drawable);
            } else {
                winnerCrownView.setVisibility(View.GONE);
                arrowImage.setVisibility(View.GONE);
                claimCrownText.setVisibility(View.GONE);
            }
            String url = userModel.getProfileAsUrl(true).toString();
            // A user with a profile URL gets that image circle-cropped; otherwise a raw resource
            // picked by AppUtils.getRandomRawId from the user id is shown, with the same
            // placeholder in both cases.
            if (!TextUtils.isEmpty(url)) {
                CommonUtils.getGlideRequestManagerFromContext(getContext()).load(url).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImage);
                CommonUtils.getGlideRequestManagerFromContext(getContext()).load(url).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImage);
            } else {
                int rawId = AppUtils.getRandomRawId(userModel.getUserId());
                CommonUtils.getGlideRequestManagerFromContext(getContext()).load(Integer.valueOf(rawId)).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImage);
                CommonUtils.getGlideRequestManagerFromContext(getContext()).load(Integer.valueOf(rawId)).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImage);
            }
            String titleText;
            // Cash appends the formatted amount and "!", Key appends the raw amount and shows the
            // keys icon, and any other type uses the collectable title with the amount and "
            // Tokens!". For example, a Key prize of 5 reads as the configured title followed by "
            // 5".
            if (rewardInfo.prizeType == RewardType.Cash) {
                titleText = AppParamModel.getInstance().getTitleForYouWonPurchasePopUp() + " " + rewardInfo.getFormattedAmount() + "!";
            } else if (rewardInfo.prizeType == RewardType.Key) {
                titleText = AppParamModel.getInstance().getTitleForYouWonPurchasePopUp() + " " + rewardInfo.amount;
                keysImage.setVisibility(View.VISIBLE);
            } else {
                titleText = Utils.appendTwoStrings(new StringBuilder().append(AppParamModel.getInstance().getTitleForYouWonCollectablePurchasePopUp()).append(" "), rewardInfo.amount, " Tokens!");
            }
            this.titleText.setText(titleText);
            descriptionText.setText(AppParamModel.getInstance().getSubTitleForYouWonPurchasePopUp());
            // Both close buttons are hidden here, but onStart's variant 2 may show the second one
            // again afterwards.
            cancelV2Button.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {///..to close in case it was ever visible
            // Either header may be missing from a layout, hence the null checks; the regular
            // header's key-details view then receives the benefits text.
            if(winTopView != null) {
                winTopView.setVisibility(View.GONE);

            }
            if(topView != null){
                topView.setVisibility(View.VISIBLE);
            }
            benefitsText = keyDetailsText;
        }
        // Runs only after either branch has chosen benefitsText, since it writes into that view.
        updateBenefitsText();
        // All three buttons are hidden first, so slots beyond the product count stay hidden. The
        // slot, not the product, decides the period and texts: the first in UI order gets ANNUAL
        // with a price-benefit line, the second MONTHLY with free-trial texts, and the third
        // SIX_MONTHS with the fixed label "TRY IT NOW". With two products only the first two
        // buttons show, and a fourth product has no case.
        if (products != null) {
            //reset everything
            annualButton.setVisibility(View.GONE);
            monthlyButton.setVisibility(View.GONE);
            sixMonthButton.setVisibility(View.GONE);
            final int size = products.getProductsSize();
            List<SubscriptionProduct> listOfSortedProducts = products.sortedProductsByUiOrder();

            for (int i = 0; i < size; i++) {
                SubscriptionProduct item = listOfSortedProducts.get(i);
                int j = i + 1;
                switch (j) {
                    case 1:
                        annualButton.bind(SubscriptionButton.SubscriptionPeriod.ANNUAL, getButtonSize(), item, null, null, item.getPlanText(), item.getRewardAndPriceText(), item.getPriceBenefitText());
                        annualButton.setTapListener(this);
                        annualButton.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        monthlyButton.bind(SubscriptionButton.SubscriptionPeriod.MONTHLY, getButtonSize(), item, products.getFreeTrialText(item), item.getFreeTrialRewardText(), item.getPlanText(),item.getRewardAndPriceText(), null);
                        monthlyButton.setTapListener(this);
                        monthlyButton.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        sixMonthButton.bind(SubscriptionButton.SubscriptionPeriod.SIX_MONTHS, getButtonSize(), item, products.getFreeTrialText(item), item.getFreeTrialRewardText(), "TRY IT NOW", null, null);
                        sixMonthButton.setTapListener(this);
                        sixMonthButton.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // The conditions line shows the asterisk text of the last product in UI order.
            String text = products.getLastProductInUiOrderedListWithAsteriskText().getAsteriskText();
            conditionsText.setText(text);
        }

        // A listener makes the card clickable, so taps on it are consumed there and do not fall
        // through to rootView, which close-button variant 1 turns into a cancel target.
        if (cardView != null) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public SubscriptionButton.SubscriptionButtonSize getButtonSize() {
        return SubscriptionButton.SubscriptionButtonSize.MEDIUM;
    }

    /**
     * Empty text hides the view. Text containing "||" is split into left-aligned bullets with 20
     * passed to buildBulletList; otherwise it is shown centred. For example, "Ad-free||Bonus keys"
     * becomes two bullets. Pattern.quote is needed because split takes a regular expression in
     * which "|" means alternation.
     */
    public void updateBenefitsText() {
        String benefitsString = AppParamModel.getInstance().getSubscriptionBenefitsText();
        if (!TextUtils.isEmpty(benefitsString)) {
            benefitsText.setVisibility(View.VISIBLE);
            if (benefitsString.contains("||")) {
                String[] benefits = benefitsString.split(Pattern.quote("||"));
                CharSequence bulletList = CommonUtils.buildBulletList(20, benefits);
                benefitsText.setText(bulletList);
                benefitsText.setGravity(Gravity.LEFT);
            } else {
                benefitsText.setText(benefitsString);
                benefitsText.setGravity(Gravity.CENTER);
            }
        } else {
            benefitsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A title-less window must be requested before setContentView adds content; any exception
        // is printed and creation continues.
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(getLayoutId());
        rootView = findViewById(R.id.rlRootView);

    }

    @Override
    public void onStart() {
        super.onStart();
        getContext();
        // A transparent, full-size window lets the layout supply its own backdrop and cover the
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bindViews(rootView);
        //special TOS handling
        termsText.setTypeface(FontCache.getTypeface(2));
        // Link movement makes the anchors in the terms HTML tappable; the two-argument fromHtml
        // exists from Android N on, and older releases use the one-argument form.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            termsText.setText(Html.fromHtml(getTermsHtml(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            termsText.setText(Html.fromHtml(getTermsHtml()));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        // The onboarding subclass keeps the close buttons as bindViews left them and skips the A/B
        // variant.
        if(this instanceof OnboardingSubscriptionDialog) return;/// return in case the dialog is the onboarding subs dialog

        // Variant 0, or any value not listed below, leaves the buttons unchanged.
        int variant = AbTestHelper.resolveVariant("close_button_subscription_dialog_variation", "MultiSubscriptionDialog").first;

        switch (variant) {
            case 0:
                break;
            case 1:
                cancelButton.setVisibility(View.GONE);
                if (cancelV2Button != null)
                    cancelV2Button.setVisibility(View.GONE);
                // With no close button, a tap anywhere on the root cancels through
                // SubscriptionCancelListener.
                rootView.setOnClickListener(new SubscriptionCancelListener(this));
                break;
            case 2:
                cancelButton.setVisibility(View.GONE);
                if (cancelV2Button != null)
                    cancelV2Button.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSubscriptionTapped(final Product product) {
        // Dismissal comes before the click is logged with the tapped product and before the
        // caller's listener runs.
        if (dismissOnTap) {
            dismiss();
        }
        AppUtils.buildClickParams(getPopupName(), "Continue", sourceId, product, placement, products.getIds(), products.getProductsSize());
        tapListener.onSubscriptionTapped(product);
    }

    @Override
    public void show() {
        super.show();
        // The shown event is posted on the default EventBus with parameters built from the
        // products, and only when products exist.
        if (products == null) {
            return;
        }
        final String popName = getPopupName();
        final Map<String, String> params = AppUtils.buildPurchasePopupParams(popName, products, sourceId, null, null, placement);
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", params));
    }

    /**
     * These getters can be overridden, so a subclass can change the layout, popup name, cancel
     * label and terms markup.
     */
    public int getLayoutId() {
        return R.layout.multi_subscription_dialog;
    }

    public String getPopupName() {
        return "purchase_subscription_confirmation_popup";
    }

    public String getCancelLabel() {
        return "Cancel";
    }

    public String getTermsHtml() {
        return "<p style='line-height:10%'><br>Recurring billing, cancel anytime</p><p style='line-height:10%'>Playbox subscriptions will automatically renew unless auto-renew is turned off at least 24 hours before the end of the current period. You can go to your Google Play Account settings to manage your subscription and turn off auto-renew. Your Google Play Account will be charged when the purchase is confirmed. By using Playbox you agree to our<font color='#ffffff'><a href='https://www.app.example/legal#terms'> Terms of Use</a></font>, <font color='#ffffff'><a href='https://www.app.example/legal#privacy'> Privacy Policy</a></font>, and <font color='#ffffff'><a href='https://www.app.example/legal#rules'>Contest Rules</a></font></p>";
    }
}
