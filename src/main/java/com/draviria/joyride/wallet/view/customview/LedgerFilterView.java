/*
 * Row of four filter buttons (All, Winnings, Bonus, Deposit) for a ledger screen. The constructor
 * inflates the layout. setData must then be called to set each button's localization key and text,
 * highlight the current selection, hide the Deposit and Bonus buttons when their app flags say so,
 * and attach one LedgerFilterClickListener per button. Those listeners share state with this view:
 * they read and write selectedFilter and call highlightButton and clearButtonHighlight, so after
 * each change the new selection is pink and the previous one is grey. Child views are looked up
 * through a lazily built id-to-view cache.
 */
package com.draviria.joyride.wallet.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;

import java.util.HashMap;

import app.wallet.WalletType;
import app.ViewIds;
import app.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LedgerFilterView extends ConstraintLayout {

    /**
     * Created on first lookup; keys are boxed view ids and values are the found views.
     */
    public HashMap viewCache;
    /**
     * Starts at ALL and is written directly by LedgerFilterClickListener. It survives repeated
     * setData calls, which re-highlight it.
     */
    public WalletType selectedFilter = WalletType.ALL;

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A stored null, for an id missing from the layout, looks the same as an absent entry, so
        // such ids are searched again on each call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Applies the pink rounded background and strongPink text to the button for the given type; a
     * null type throws on the switch.
     */
    public final void highlightButton(WalletType type) {
        switch (type) {
            case ALL:
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_All)).setBackgroundResource(R.drawable.background_rounded_corner_circular);
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_All)).setTextColor(this.getResources().getColor(R.color.strongPink));
                break;
            case WINNING:
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_Winnings)).setBackgroundResource(R.drawable.background_rounded_corner_circular);
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_Winnings)).setTextColor(this.getResources().getColor(R.color.strongPink));
                break;
            case BONUS:
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_bonus)).setBackgroundResource(R.drawable.background_rounded_corner_circular);
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_bonus)).setTextColor(this.getResources().getColor(R.color.strongPink));
                break;
            case DEPOSIT:
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_deposit)).setBackgroundResource(R.drawable.background_rounded_corner_circular);
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_deposit)).setTextColor(this.getResources().getColor(R.color.strongPink));
        }

    }

    /**
     * Mirror of highlightButton, using the grey rounded background and coolGrey text.
     */
    public final void clearButtonHighlight(WalletType type) {
        switch (type) {
            case ALL:
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_All)).setBackgroundResource(R.drawable.background_rounded_corner_circular_coolgrey);
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_All)).setTextColor(this.getResources().getColor(R.color.coolGrey));
                break;
            case WINNING:
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_Winnings)).setBackgroundResource(R.drawable.background_rounded_corner_circular_coolgrey);
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_Winnings)).setTextColor(this.getResources().getColor(R.color.coolGrey));
                break;
            case BONUS:
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_bonus)).setBackgroundResource(R.drawable.background_rounded_corner_circular_coolgrey);
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_bonus)).setTextColor(this.getResources().getColor(R.color.coolGrey));
                break;
            case DEPOSIT:
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_deposit)).setBackgroundResource(R.drawable.background_rounded_corner_circular_coolgrey);
                ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_deposit)).setTextColor(this.getResources().getColor(R.color.coolGrey));
        }

    }

    public final void setData(final Function1<? super WalletType, Unit> onButtonClicked) {
        // The Intrinsics call throws for the null argument, naming onButtonClicked, before any
        // view is touched.
        if (onButtonClicked == null) {
            Intrinsics.checkParameterIsNotNull(null, "onButtonClicked");
            throw null;
        }
        ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_All)).setLvIdentifier(WalletType.ALL.getIdentifier());
        ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_Winnings)).setLvIdentifier(WalletType.WINNING.getIdentifier());
        ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_bonus)).setLvIdentifier(WalletType.BONUS.getIdentifier());
        ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_deposit)).setLvIdentifier(WalletType.DEPOSIT.getIdentifier());
        LocalizedTextView btn_All = (LocalizedTextView) this.findCachedViewById(ViewIds.btn_All);

        // Throws if the layout lacks the button id, since the cache then returns null.
        Intrinsics.checkExpressionValueIsNotNull(btn_All, "btn_All");
        btn_All.setText(WalletType.ALL.getText());
        LocalizedTextView btn_Winnings = (LocalizedTextView) this.findCachedViewById(ViewIds.btn_Winnings);
        Intrinsics.checkExpressionValueIsNotNull(btn_Winnings, "btn_Winnings");
        btn_Winnings.setText(WalletType.WINNING.getText());
        LocalizedTextView btn_bonus = (LocalizedTextView) this.findCachedViewById(ViewIds.btn_bonus);
        Intrinsics.checkExpressionValueIsNotNull(btn_bonus, "btn_bonus");
        btn_bonus.setText(WalletType.BONUS.getText());
        LocalizedTextView btn_deposit = (LocalizedTextView) this.findCachedViewById(ViewIds.btn_deposit);
        Intrinsics.checkExpressionValueIsNotNull(btn_deposit, "btn_deposit");
        btn_deposit.setText(WalletType.DEPOSIT.getText());

        // Only the selected button is restyled here. On the first call that is All, while the
        // others keep whatever style the layout gives them.
        this.highlightButton(this.selectedFilter);
        // The true argument matches the default shown in the label, so Deposit shows unless the
        // show_deposit_wallet flag is false. The Bonus check below defaults to false, so Bonus
        // stays hidden unless its flag is true. Hidden buttons are never made visible again by a
        // later setData.
        if (!Utils.requiredBoolParam(true,
                AppParamModel.getInstance(),
                "show_deposit_wallet",
                "AppParamModel.getInstanc…how_deposit_wallet\",true)")) {
            LocalizedTextView btn_deposit1 = (LocalizedTextView) this.findCachedViewById(ViewIds.btn_deposit);
            Intrinsics.checkExpressionValueIsNotNull(btn_deposit1, "btn_deposit");
            btn_deposit1.setVisibility(View.GONE);
        }
        if (!Utils.requiredBoolParam(false,
                AppParamModel.getInstance(),
                "show_bonus_wallet",
                "AppParamModel.getInstanc…show_bonus_wallet\",false)")) {
            LocalizedTextView btn_bonus1 = (LocalizedTextView) this.findCachedViewById(ViewIds.btn_bonus);
            Intrinsics.checkExpressionValueIsNotNull(btn_bonus1, "btn_bonus");
            btn_bonus1.setVisibility(View.GONE);
        }
        ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_All)).setOnClickListener(new LedgerFilterClickListener(0, this, onButtonClicked));
        ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_Winnings)).setOnClickListener(new LedgerFilterClickListener(1, this, onButtonClicked));
        ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_bonus)).setOnClickListener(new LedgerFilterClickListener(2, this, onButtonClicked));
        ((LocalizedTextView) this.findCachedViewById(ViewIds.btn_deposit)).setOnClickListener(new LedgerFilterClickListener(3, this, onButtonClicked));
    }

    /**
     * Only inflation happens here; no texts, listeners or highlights exist until setData runs.
     */
    public LedgerFilterView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_ledger_filter, this);
    }

    // bits of mask mark the arguments that take their default value
    public LedgerFilterView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 has bits 2 and 4 set, so attributeSet becomes null and i becomes 0; mask
        // 4 keeps attributeSet and resets only i.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public LedgerFilterView(Context context) {
        // Code-only constructor: no attributes and default style 0.
        this(context, null, 0, 6, null);
    }

    public LedgerFilterView(Context context, AttributeSet attributeSet) {
        // Inflation from XML reaches this constructor; mask 4 forces the style argument to 0.
        this(context, attributeSet, 0, 4, null);
    }

}
