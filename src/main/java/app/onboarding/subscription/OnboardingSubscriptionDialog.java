/*
 * Onboarding variant of SubscriptionDialog for a composite product. bindViews fills the
 * social-proof texts and starts rotating them, then lets the superclass bind its views before it
 * makes the terms text scrollable and replaces the key handling. updateBenefitsText turns a
 * configured '||'-separated string into icon and text pairs for the description layout. The
 * remaining overrides supply fixed names, the layout, fixed terms HTML and a large button size.
 */
package app.onboarding.subscription;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.monetization.models.CompositeProduct;
import com.draviria.joyride.subscription.SubscriptionButton;
import com.draviria.joyride.subscription.SubscriptionDescriptionLayout;
import com.draviria.joyride.views.ShadowLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.battle.analytics.JoyrideUtils;
import app.permission.prompt.PermissionManager;
import app.support.AppUtils;

public class OnboardingSubscriptionDialog extends SubscriptionDialog {
    // Icons matched by index to the <gift>, <percent> and <dollar> prefixes
    public final int[] benefitIcons = {
            R.drawable.gift_grey,
            R.drawable.percent_grey,
            R.drawable.dollar_grey
    };

    /**
     * Set in bindViews and filled or hidden by updateBenefitsText.
     */
    public SubscriptionDescriptionLayout subscriptionDescription;
    public LinearLayout socialProofLayout;
    public TextView socialProofTextView;
    /**
     * Replaced in bindViews by the configured trial-info strings, and entry 0 must exist.
     */
    public List<String> socialProofTexts = new ArrayList();
    public Handler handler = new Handler();
    /**
     * Shared with rotateSocialProofTask, which wraps it back to 0, and with
     * SocialProofTextRotator, which reads it.
     */
    public int socialProofIndex = 0;

    public OnboardingSubscriptionDialog(@NonNull Context context, CompositeProduct composite, long sessionId, String source, SubscriptionButton.SubcriptionButtonTapListener tapListener) {
        super(context, false, tapListener, sessionId, source, composite);
    }

    /**
     * Hides the key-details text. When the configured benefits string is non-empty, it shows the
     * description with one icon and text per part; a null or empty string hides it. E.g.
     * '<percent> Save 10%||Free spins' gives 'Save 10%' with the percent icon, then 'Free spins'
     * with the default icon for index 1, which is also the percent icon.
     */
    @Override
    public void updateBenefitsText() {
        this.keyDetailsText.setVisibility(View.INVISIBLE);
        String benefitsText = AppParamModel.getInstance().getSubscriptionBenefitsTextV3();
        if (!TextUtils.isEmpty(benefitsText)) {
            subscriptionDescription.setVisibility(View.VISIBLE);

            // Split the string by "||"
            String[] parts;
            if (benefitsText.contains("||")) {
                // Need to use Pattern.quote or escape "|" because it's a special regex character
                parts = benefitsText.split(Pattern.quote("||"));
            } else {
                // If no "||", treat the whole string as a single benefit
                parts = new String[]{benefitsText};
            }

            // split drops trailing empty parts, so a string ending in '||' adds no blank last
            // item.
            int numBenefits = parts.length;
            int[] resolvedIcons = new int[numBenefits];
            String[] resolvedTexts = new String[numBenefits];

            // Known prefixes, matched by index to the icons
            String[] knownKeywords = {"<gift>", "<percent>", "<dollar>"};

            for (int i = 0; i < numBenefits; i++) {
                String currentPart = parts[i];
                // Without a known prefix, keep the text and cycle through the icons
                resolvedTexts[i] = currentPart;
                // The default icon cycles with the position, so index 3 gets benefitIcons[0]
                // again.
                resolvedIcons[i] = benefitIcons[i % benefitIcons.length]; // Cyclic default icon

                for (int k = 0; k < knownKeywords.length; k++) {
                    String keyword = knownKeywords[k];
                    if (currentPart.startsWith(keyword)) {
                        // Keyword found: parse icon and text
                        resolvedTexts[i] = currentPart.replace(keyword, "").trim();
                        resolvedIcons[i] = benefitIcons[k % benefitIcons.length]; // Assign icon from the same position in the array
                        break; // Found keyword, no need to check others for this part
                    }
                }
            }

            subscriptionDescription.populateItems(resolvedIcons, resolvedTexts);
        } else {
            subscriptionDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the social-proof texts and rotation before super.bindViews, and sets the terms
     * scrolling and key listener after it.
     */
    @Override
    public void bindViews(View view) {
        subscriptionDescription = (SubscriptionDescriptionLayout) view.findViewById(R.id.subDetail);
        socialProofTextView = (TextView) view.findViewById(R.id.tv_social_proof_element);
        socialProofLayout = (LinearLayout) view.findViewById(R.id.layout_social_element);
        com.draviria.joyride.views.ShadowLayout shadowLayout = (ShadowLayout) view.findViewById(R.id.shadow_social_proof_element);
        // The list must hold at least one entry, because entry 0 is read and replaced below.
        socialProofTexts = AppParamModel.getInstance().getTrialInfoStringCategory();
        NumberFormat nf = AppUtils.getNumberFormat();
        nf.setGroupingUsed(true);

        // Only the <num> spelling is filled here, e.g. 1234567 shown as 1,234,567 under comma
        // grouping.
        String joyriderCount = nf.format(AppManager.getInstance().getBroadcasterIndex());
        socialProofTexts.set(0, socialProofTexts.get(0).replace("<num>", joyriderCount));

        socialProofTextView.setText(socialProofTexts.get(0));
        // Rotation starts only with at least two texts.
        if (socialProofTexts.size() > 1) {
            handler.postDelayed(rotateSocialProofTask, 3500L);
        }
        super.bindViews(view);
        // termsText comes from the superclass and gets its scrolling only after super.bindViews.
        this.termsText.setMovementMethod(new ScrollingMovementMethod());
        // Runs on the release of any key. It shows suggested friends, dismisses, and consumes the
        // press and the release.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    PermissionManager.getInstance().showSuggestedFriends();
                    dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Advances the index and wraps it to 0 at the end of the list, sets the text 100 ms later
     * through SocialProofTextRotator, plays the shrink-grow animation and reposts itself after
     * 3500 ms, so the cycle repeats while the handler holds it.
     */
    public Runnable rotateSocialProofTask = new Runnable() {
        @Override
        public void run() {
            socialProofIndex++;
            if (socialProofIndex >= socialProofTexts.size()) {
                socialProofIndex = 0;
            }
            socialProofTextView.postDelayed(new SocialProofTextRotator(OnboardingSubscriptionDialog.this), 100L);

            JoyrideUtils.playShrinkGrowAnimation(socialProofLayout, getContext(), new NoOpAnimationListenerForDialog(OnboardingSubscriptionDialog.this));
            handler.postDelayed(this, 3500L);
        }
    };

    @Override
    public String getPopupName() {
        return "purchase_subscription_onboarding_popup";
    }

    @Override
    public int getLayoutId() {
        return R.layout.onboarding_subscription_dialog;
    }

    /**
     * The cancel label is the same name the single-product dialog uses for its skip event.
     */
    @Override
    public String getCancelLabel() {
        return "onboarding_monetization_view_skip";
    }

    /**
     * Fixed English HTML with three grey anchors; unlike the single-product dialog, it is not
     * translated and has no price filled in.
     */
    @Override
    public String getTermsHtml() {
        return "<p style='line-height:10%'>Recurring billing, cancel anytime<br>Joyride subscriptions will automatically renew unless auto-renew is turned off at least 24 hours before the end of the current period. You can go to your Google Play Account settings to manage your subscription and turn off auto-renew. Your Google Play Account will be charged when the purchase is confirmed. By using Joyride you agree to our<font color='#a6a9b1'><a href='https://www.legal-pages.example/legal#terms'> Terms of Use</a></font>, <font color='#a6a9b1'><a href='https://www.legal-pages.example/legal#privacy'> Privacy Policy</a></font>, and <font color='#a6a9b1'><a href='https://www.legal-pages.example/legal#rules'>Contest Rules</a></font></p>";
    }

    @Override
    public SubscriptionButton.SubscriptionButtonSize getButtonSize() {
        return SubscriptionButton.SubscriptionButtonSize.LARGE;
    }
}
