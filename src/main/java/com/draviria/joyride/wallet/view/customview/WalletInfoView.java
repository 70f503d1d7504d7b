/*
 * Summary panel showing the user's winnings, deposit and bonus balances. The constructor inflates
 * the layout, then setData fills it. It sets each section title's localization key and text, and
 * hides the deposit and bonus sections with their separators when app flags say so. It then writes
 * the three amounts, either from the given UserWallet in its own currency or as zero in the user's
 * currency when no wallet is given. Child views are found through a lazily built id-to-view cache.
 */
package com.draviria.joyride.wallet.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.payments.UserWallet;

import java.math.BigDecimal;
import java.util.HashMap;

import app.ViewIds;
import app.currency.CurrencyManager;
import app.util.Utils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WalletInfoView extends ConstraintLayout {

    /**
     * Filled lazily by findCachedViewById; null until the first lookup.
     */
    public HashMap viewCache;

    /**
     * Only inflates; the panel shows the layout's default texts until setData runs.
     */
    public WalletInfoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_wallet_info, this);
    }

    /**
     * A null balance is allowed and shows zeros; titles and visibility are set on every call
     * regardless.
     */
    public final void setData(UserWallet balance) {
        ((LocalizedTextView) this.findCachedViewById(ViewIds.tv_info_title)).setLvIdentifier("ResourceLedgerScreen_Winnings_Label");
        TextView tv_info_title = (LocalizedTextView) this.findCachedViewById(ViewIds.tv_info_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_info_title, "tv_info_title");
        tv_info_title.setText("Winnings");
        ((LocalizedTextView) this.findCachedViewById(ViewIds.tv_info_title_deposit)).setLvIdentifier("ResourceLedgerScreen_Deposits_Label");
        TextView tv_info_title_deposit = (LocalizedTextView) this.findCachedViewById(ViewIds.tv_info_title_deposit);
        Intrinsics.checkExpressionValueIsNotNull(tv_info_title_deposit, "tv_info_title_deposit");
        tv_info_title_deposit.setText("Deposit");
        ((LocalizedTextView) this.findCachedViewById(ViewIds.tv_info_title_bonus)).setLvIdentifier("ResourceLedgerScreen_Bonus_Label");
        TextView tv_info_title_bonus = (LocalizedTextView) this.findCachedViewById(ViewIds.tv_info_title_bonus);
        Intrinsics.checkExpressionValueIsNotNull(tv_info_title_bonus, "tv_info_title_bonus");
        tv_info_title_bonus.setText("Bonus");
        // With true passed as the default, the deposit section and the separator beside it
        // disappear only when show_deposit_wallet is false.
        if (!Utils.requiredBoolParam(true,
                AppParamModel.getInstance(),
                "show_deposit_wallet",
                "AppParamModel.getInstanc…how_deposit_wallet\",true)")) {
            ViewGroup cl_deposit = (ConstraintLayout) this.findCachedViewById(ViewIds.cl_deposit);
            Intrinsics.checkExpressionValueIsNotNull(cl_deposit, "cl_deposit");
            cl_deposit.setVisibility(View.GONE);
            View separator = this.findCachedViewById(ViewIds.separator);
            Intrinsics.checkExpressionValueIsNotNull(separator, "separator");
            separator.setVisibility(View.GONE);
        }
        // Bonus defaults to false, the opposite of deposit, so its section and second separator
        // stay hidden unless show_bonus_wallet is true. Neither block ever restores visibility,
        // and hidden sections still receive amounts below.
        if (!Utils.requiredBoolParam(false,
                AppParamModel.getInstance(),
                "show_bonus_wallet",
                "AppParamModel.getInstanc…show_bonus_wallet\",false)")) {
            ViewGroup cl_bonus = (ConstraintLayout) this.findCachedViewById(ViewIds.cl_bonus);
            Intrinsics.checkExpressionValueIsNotNull(cl_bonus, "cl_bonus");
            cl_bonus.setVisibility(View.GONE);
            View separator_2 = this.findCachedViewById(ViewIds.separator_2);
            Intrinsics.checkExpressionValueIsNotNull(separator_2, "separator_2");
            separator_2.setVisibility(View.GONE);
        }
        // Each amount is formatted with the wallet's own currency code through formatConverted;
        // winnings go to tv_info_count, the count paired with the Winnings title.
        if (balance != null) {
            TextView tv_info_count_deposit = (TextView) this.findCachedViewById(ViewIds.tv_info_count_deposit);
            Intrinsics.checkExpressionValueIsNotNull(tv_info_count_deposit, "tv_info_count_deposit");
            tv_info_count_deposit.setText(CurrencyManager.getInstance().formatConverted(balance.getAmount(), balance.getCurrencyCode()));
            TextView tv_info_count_bonus = (TextView) this.findCachedViewById(ViewIds.tv_info_count_bonus);
            Intrinsics.checkExpressionValueIsNotNull(tv_info_count_bonus, "tv_info_count_bonus");
            tv_info_count_bonus.setText(CurrencyManager.getInstance().formatConverted(balance.getBonusAmount(), balance.getCurrencyCode()));
            TextView tv_info_count = (TextView) this.findCachedViewById(ViewIds.tv_info_count);
            Intrinsics.checkExpressionValueIsNotNull(tv_info_count, "tv_info_count");
            tv_info_count.setText(CurrencyManager.getInstance().formatConverted(balance.getWinningsAmount(), balance.getCurrencyCode()));
        } else {
            // Without a wallet, zero is formatted once in the user's currency and reused for all
            // three counts.
            String zeroText = CurrencyManager.getInstance().formatInUserCurrency(BigDecimal.ZERO);
            TextView tv_info_count_deposit = (TextView) this.findCachedViewById(ViewIds.tv_info_count_deposit);
            Intrinsics.checkExpressionValueIsNotNull(tv_info_count_deposit, "tv_info_count_deposit");
            tv_info_count_deposit.setText(zeroText);
            TextView tv_info_count_bonus = (TextView) this.findCachedViewById(ViewIds.tv_info_count_bonus);
            Intrinsics.checkExpressionValueIsNotNull(tv_info_count_bonus, "tv_info_count_bonus");
            tv_info_count_bonus.setText(zeroText);
            TextView tv_info_count = (TextView) this.findCachedViewById(ViewIds.tv_info_count);
            Intrinsics.checkExpressionValueIsNotNull(tv_info_count, "tv_info_count");
            tv_info_count.setText(zeroText);
        }
    }

    // bits of mask mark the arguments that take their default value
    public WalletInfoView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 nulls attributeSet and zeroes i; mask 4 zeroes only i, keeping the
        // attributes passed from XML.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public WalletInfoView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Constructor used when inflated from XML; the default style is forced to 0.
     */
    public WalletInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Same cache scheme as LedgerFilterView. A missing id stores null and is searched again on the
     * next call, and the cache lives as long as this view.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
