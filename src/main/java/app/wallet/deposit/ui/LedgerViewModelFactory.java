/*
 * Zero-argument function that builds a new LedgerPresenter each time it is invoked; its shared
 * INSTANCE initializes the history fragment's ledgerViewModelDelegate.
 */
package app.wallet.deposit.ui;

import app.wallet.deposit.LedgerPresenter;

import kotlin.jvm.functions.Function0;

public final class LedgerViewModelFactory extends kotlin.jvm.internal.Lambda<LedgerPresenter> implements Function0<LedgerPresenter> {
    public static final LedgerViewModelFactory INSTANCE = new LedgerViewModelFactory();

    public LedgerViewModelFactory() {
        super(0);
    }

    @Override
    public LedgerPresenter invoke() {
        return new LedgerPresenter();
    }
}
