/*
 * Zero-argument function returning a new LedgerRepository on each call; its INSTANCE initializes
 * the history fragment's transactionsDataHandlerDelegate, which holds the cached transaction
 * lists.
 */
package app.wallet.deposit.ui;

import app.wallet.deduction.LedgerRepository;

import kotlin.jvm.functions.Function0;

public final class TransactionsDataHandlerFactory extends kotlin.jvm.internal.Lambda<LedgerRepository> implements Function0<LedgerRepository> {
    public static final TransactionsDataHandlerFactory INSTANCE = new TransactionsDataHandlerFactory();

    public TransactionsDataHandlerFactory() {
        super(0);
    }

    @Override
    public LedgerRepository invoke() {
        return new LedgerRepository();
    }
}
