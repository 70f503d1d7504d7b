/*
 * Shows the referral invite screen, filling a banner and three how-it-works lines from referral
 * settings read once in the constructor. The constructor takes the referral values and splits a
 * '|'-joined detail string into text templates. onViewCreated then replaces placeholders such as
 * {referral_amount}, {referral_percent}, {contest_name}, {battle_name} and {invite_count} with
 * values from those settings, using default values where a setting is missing. It chooses one of
 * two first-step texts by comparing the bonus on the minimum recharge with the maximum referral
 * cash. It also wires share, close and back-key actions. Every view lookup goes through
 * findViewCached, whose map is emptied in onDestroyView.
 */
package app.referral.invite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.referral.ReferralProcessDetailsValues;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.currency.CurrencyManager;
import app.support.AppUtils;
import app.ui.room.LightFullScreenDialogFragment;
import app.wallet.WalletRechargeConfig;
import localization.TranslationCache;

import kotlin.text.StringsKt;

public final class ReferralInviteDialog extends LightFullScreenDialogFragment {
    /**
     * Maps view ids to their found views; created on first lookup and emptied whenever the view
     * hierarchy is destroyed.
     */
    public HashMap viewCache;
    public final ReferralProcessDetailsValues referralValues;
    /**
     * The how-it-works templates in order (two alternative first steps, contest text, invite
     * text), or null when the param is absent.
     */
    public final List<String> referralProcessDetails;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String bannerText = this.getString(R.string.referral_banner_text);
        // The localized title falls back to the bundled banner string; either one may hold the
        // {referral_amount} placeholder.
        String stringVal = TranslationCache.translateOrDefault("ReferralScreen_Title_Label", bannerText).toString();

        CurrencyManager currencyManager = CurrencyManager.getInstance();

        String maxReferralCash = this.referralValues.getMax_referral_cash();
        // A missing max cash is shown as zero here; text that is not a number makes the BigDecimal
        // constructor throw NumberFormatException.
        String formattedReferCash = currencyManager.formatConverted(
                maxReferralCash != null ? new BigDecimal(maxReferralCash) : BigDecimal.ZERO,
                this.referralValues.getCurrency_symbol());
        TextView bannerLabel = (TextView) this.findViewCached(ViewIds.tv_banner_label);
        // Case-sensitive replacement of every occurrence of the placeholder.
        bannerLabel.setText(StringsKt.replace(stringVal, "{referral_amount}", formattedReferCash, false));
        // Only an exact split into four templates fills the three lines; any other count leaves
        // whatever text the layout holds.
        if (this.referralProcessDetails != null && this.referralProcessDetails.size() == 4) {
            String bonusPercentageText = this.referralValues.getBonus_referral_percentage();
            double bonusPercentage;
            if (bonusPercentageText != null) {
                bonusPercentage = Double.parseDouble(bonusPercentageText);
            } else {
                // Without a configured percentage the bonus is taken as 30 percent.
                bonusPercentage = 30.0D;
            }

            String maxReferralCashText = this.referralValues.getMax_referral_cash();
            double maxReferralAmount;
            if (maxReferralCashText != null) {
                maxReferralAmount = Double.parseDouble(maxReferralCashText);
            } else {
                // Without a configured max cash the amount is taken as 1, which also feeds the
                // comparison below.
                maxReferralAmount = 1.0D;
            }

            String currencySymbol = this.referralValues.getCurrency_symbol();
            if (currencySymbol == null) {
                currencySymbol = "USD";
            }

            String currySymbols = currencySymbol;

            String defaultCurrency = CurrencyManager.getInstance().getUserCurrency();
            // Minimum recharge for the user's currency, truncated to a whole number and 10 when
            // none is configured.
            double minimumRecharge = WalletRechargeConfig.INSTANCE.getMinimumValue(defaultCurrency);
            double divisor = 100;

            // The first text is used when the bonus on the minimum recharge reaches the maximum referral cash
            String howItWorksText;
            // With the default minimum of 10 and a 30 percent bonus the left side is 3; a max of 1
            // picks template 0, a max of 500 picks template 1.
            if (minimumRecharge * bonusPercentage / divisor >= maxReferralAmount) {
                howItWorksText = this.referralProcessDetails.get(0);
            } else {
                howItWorksText = this.referralProcessDetails.get(1);
            }

            TextView howItWorksFirst = (TextView) this.findViewCached(ViewIds.tv_how_it_works_1);

            String cleanPercentage = AppUtils.getCleanNumber((float) bonusPercentage);
            String percentText = StringsKt.replace(howItWorksText, "{referral_percent}", cleanPercentage, false);
            // The double goes through String.valueOf, so 500 becomes "500.0" before BigDecimal and
            // formatting.
            String amountText = CurrencyManager.getInstance().formatConverted(
                    new BigDecimal(String.valueOf(maxReferralAmount)), currySymbols);
            howItWorksFirst.setText(StringsKt.replace(percentText, "{referral_amount}", amountText, false));

            TextView howItWorksSecond = (TextView) this.findViewCached(ViewIds.tv_how_it_works_2);
            String contestTemplate = this.referralProcessDetails.get(2);
            String contestValue = this.referralValues.getContest_name();
            if (contestValue == null) {
                contestValue = "contest";
            }
            String contestText = StringsKt.replace(contestTemplate, "{contest_name}", contestValue, false);
            String toReplace = this.referralValues.getBattle_name();
            if (toReplace == null) {
                toReplace = "tournment";
            }
            howItWorksSecond.setText(StringsKt.replace(contestText, "{battle_name}", toReplace, false));

            TextView howItWorksThird = (TextView) this.findViewCached(ViewIds.tv_how_it_works_3);
            String inviteTemplate = this.referralProcessDetails.get(3);
            String inviteCount = this.referralValues.getInvite_count();
            if (inviteCount == null) {
                inviteCount = "1000";
            }
            howItWorksThird.setText(StringsKt.replace(inviteTemplate, "{invite_count}", inviteCount, false));
        }

        ((LocalizedTextView) this.findViewCached(ViewIds.btn_action)).setOnClickListener(SettingsShareClickListener.INSTANCE);
        ((ImageView) this.findViewCached(ViewIds.back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ReferralInviteDialog.this.dismiss();
            }
        });
        Dialog dialog = this.getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the back-key handling
        // is attached only when a dialog exists.
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent it) {
                    // Back key released: close the dialog
                    if (keyCode == 4 && it.getAction() == 1) {
                        ReferralInviteDialog.this.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_friends, container, false);
    }

    public View findViewCached(int id) {
        // Created on first use so no map is built until a view is looked up.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        // A lookup that found nothing stores null, so later calls with that id search the
        // hierarchy again.
        if (cachedView == null) {
            View rootView = this.getView();
            // Before the view exists or after it is gone, null is returned and nothing is cached.
            if (rootView == null) {
                return null;
            }

            View foundView = rootView.findViewById(id);
            this.viewCache.put(id, foundView);
            cachedView = foundView;
        }

        return cachedView;
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the hierarchy is torn down so a recreated view never gets views from the
        // old one.
        this.clearCache();
    }

    public ReferralInviteDialog() {
        AppParamModel appParams = AppParamModel.getInstance();
        this.referralValues = appParams.getReferralValues();
        appParams = AppParamModel.getInstance();
        String detailsText = appParams.getReferralProcessDetailsText();
        // The how-it-works texts are separated by '|'
        this.referralProcessDetails = detailsText != null ? StringsKt.split(detailsText, new String[]{"|"}, false, 0) : null;
    }
}
