/*
 * Click handler shared by the four ledger filter buttons; the index chosen at construction fixes
 * which WalletType a click selects. A click on a button that is not already selected clears the
 * old highlight on the LedgerFilterView, stores the new type in its selectedFilter, highlights the
 * new button and passes the type to the callback. filterView and callback are typed Object and
 * cast on every click, so they must be a LedgerFilterView and a Function1.
 */
package com.draviria.joyride.wallet.view.customview;

import android.view.View;

import app.wallet.WalletType;

import kotlin.jvm.functions.Function1;

// index picks the button: 0 all, 1 winnings, 2 bonus, 3 deposit
public final class LedgerFilterClickListener implements View.OnClickListener {
    public final int index;

    public final Object filterView;

    public final Object callback;

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                // Clicking the button already selected does nothing: no restyle and no callback.
                // Example: with WINNING selected, a click on index 2 clears the Winnings styling,
                // sets BONUS, highlights Bonus and invokes the callback with BONUS. Clearing must
                // come first because it reads the old selectedFilter.
                if (((LedgerFilterView) filterView).selectedFilter != WalletType.ALL) {
                    ((LedgerFilterView) filterView).clearButtonHighlight(((LedgerFilterView) filterView).selectedFilter);
                    ((LedgerFilterView) filterView).selectedFilter = WalletType.ALL;
                    ((LedgerFilterView) filterView).highlightButton(((LedgerFilterView) filterView).selectedFilter);
                    ((Function1) callback).invoke(((LedgerFilterView) filterView).selectedFilter);
                }
                break;
            case 1:
                if (((LedgerFilterView) filterView).selectedFilter != WalletType.WINNING) {
                    ((LedgerFilterView) filterView).clearButtonHighlight(((LedgerFilterView) filterView).selectedFilter);
                    ((LedgerFilterView) filterView).selectedFilter = WalletType.WINNING;
                    ((LedgerFilterView) filterView).highlightButton(((LedgerFilterView) filterView).selectedFilter);
                    ((Function1) callback).invoke(((LedgerFilterView) filterView).selectedFilter);
                }
                break;
            case 2:
                if (((LedgerFilterView) filterView).selectedFilter != WalletType.BONUS) {
                    ((LedgerFilterView) filterView).clearButtonHighlight(((LedgerFilterView) filterView).selectedFilter);
                    ((LedgerFilterView) filterView).selectedFilter = WalletType.BONUS;
                    ((LedgerFilterView) filterView).highlightButton(((LedgerFilterView) filterView).selectedFilter);
                    ((Function1) callback).invoke(((LedgerFilterView) filterView).selectedFilter);
                }
                break;
            case 3:
                if (((LedgerFilterView) filterView).selectedFilter != WalletType.DEPOSIT) {
                    ((LedgerFilterView) filterView).clearButtonHighlight(((LedgerFilterView) filterView).selectedFilter);
                    ((LedgerFilterView) filterView).selectedFilter = WalletType.DEPOSIT;
                    ((LedgerFilterView) filterView).highlightButton(((LedgerFilterView) filterView).selectedFilter);
                    ((Function1) callback).invoke(((LedgerFilterView) filterView).selectedFilter);
                }
                break;
            default:
                // Any index outside 0 to 3 throws a NullPointerException on click.
                throw null;
        }
    }

    public LedgerFilterClickListener(int index, Object filterView, Object callback) {
        this.index = index;
        this.filterView = filterView;
        this.callback = callback;
    }
}
