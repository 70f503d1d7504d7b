package app.wallet;

import static app.social.SignedInApp.idleUntil;
import static app.wallet.MoneyJobs.inDialogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.language.select.SettingsFragment;
import app.settings.NavigationScreen;
import app.social.SignedInApp;
import app.wallet.deposit.ui.AddMoneyDialogFragment;
import app.wallet.deposit.ui.TransactionHistoryFragment;
import backend.BackendState;
import backend.WalletRoutes;
import com.google.gson.JsonObject;

/** J27: the wallet from the launchpad's wallet chip: balance, ledger, deposit (an entry fee is paid in BattleJobTest's cash battle). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobTest extends MoneyJobTest {

    @Test
    public void walletChipShowsLedgerThenDeposit() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550171", "Wes|::|Wallet");
        BackendState.Wallet wallet = backend.state.wallet(user);
        wallet.credit(user, "amount", new BigDecimal("25"), "deposit");
        wallet.credit(user, "bonus", new BigDecimal("5"), "signup bonus");
        // the server's deposit settings for the user's currency
        backend.state.setAppParam("wallet_recharge_related_param",
                "{\"USD\":{\"minimumValue\":10,\"walletOptions\":[25,50,100]}}");
        MoneyJobs.store(backend, user);
        FragmentActivity launchpad = (FragmentActivity) AppStartTest.start("wallet-launchpad");

        MoneyJobs.tap(launchpad.findViewById(R.id.cl_wallet_container));
        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("Transaction") != null));
        TransactionHistoryFragment history = (TransactionHistoryFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Transaction");
        RecyclerView list = history.requireView().findViewById(R.id.rv_transactions);
        assertTrue(idleUntil(10000, () -> list.getAdapter().getItemCount() == 2));
        assertEquals("signup bonus", history.ledgerEntriesList.get(0).getDetail());
        // the newest row shows its title and today's date
        View row = SignedInApp.await(() -> list.findViewHolderForAdapterPosition(0)).itemView;
        assertTrue(row.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("signup bonus", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        java.time.LocalDate today = java.time.LocalDate.now();
        assertEquals(String.format("%02d", today.getDayOfMonth()), ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_month)).getText().toString()
                .startsWith(today.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.US)));

        MoneyJobs.tap(history.requireView().findViewById(R.id.btn_add_money));
        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("DepositDialogFragment") != null));
        AddMoneyDialogFragment deposit = (AddMoneyDialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("DepositDialogFragment");
        View add = deposit.requireView().findViewById(R.id.btn_wallet_add);
        assertTrue(idleUntil(10000, () -> add.getHeight() > 0));
        MoneyJobs.tap(add);
        assertTrue(idleUntil(10000, () -> inDialogs("I agree") != null));
        MoneyJobs.tap(inDialogs("I agree"));

        // the terms are accepted; the customer's key, then a payment intent for the prefilled
        // minimum, go through the backend's Stripe endpoints; no card can be charged here, so the
        // deposit fails as the app shows it, and nothing is credited
        assertTrue(idleUntil(10000, () -> inDialogs("Transaction Failed") != null));
        assertTrue(deposit.getDepositViewModel().isTncAccepted());
        JsonObject intent = backend.area(WalletRoutes.class).paymentIntents.values().iterator().next();
        assertEquals(10, intent.get("amount").getAsInt());
        assertEquals("USD", intent.get("currency").getAsString());
        assertEquals("cus_" + user, intent.get("customer").getAsString());
        assertEquals(View.GONE, deposit.requireView().findViewById(R.id.loader_overlay).getVisibility());
        assertEquals(0, new BigDecimal("25").compareTo(backend.state.wallet(user).amount));
    }

    /** J27: leaving the ledger by its back arrow reports how long it was open. */
    @Test
    public void leavingTheLedgerReportsHowLongItWasOpen() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550177", "Lea|::|Ledger");
        MoneyJobs.store(backend, user);
        FragmentActivity launchpad = (FragmentActivity) AppStartTest.start("wallet-ledger-close");
        long opened = System.currentTimeMillis();
        MoneyJobs.tap(launchpad.findViewById(R.id.cl_wallet_container));
        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("Transaction") != null));
        TransactionHistoryFragment history = (TransactionHistoryFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Transaction");
        MoneyJobs.tap(history.requireView().findViewById(R.id.iv_back));
        long open = System.currentTimeMillis() - opened;
        app.analytics2.BiEventManager.getDefaultInstance().flush();
        JsonObject closed = SignedInApp.await(() -> SignedInApp.biEvent(backend, e -> e.get("eventName").getAsString().equals("generic_view_close")
                && e.get("viewName").getAsString().equals("ledger_view")));
        long duration = closed.get("duration").getAsLong();
        // in whole seconds, of the time between the user's two taps
        assertTrue("duration " + duration + " of " + open + " ms", duration >= 0 && duration <= open / 1000 + 1);
    }

    /** J27: with no deposit settings from the server, the deposit offers the default minimum. */
    @Test
    public void depositWithoutServerSettingsOffersTheDefaultMinimum() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550176", "Dee|::|Default");
        backend.state.setAppParam("wallet_recharge_related_param", "");
        MoneyJobs.store(backend, user);
        FragmentActivity launchpad = (FragmentActivity) AppStartTest.start("wallet-default");
        MoneyJobs.tap(launchpad.findViewById(R.id.cl_wallet_container));
        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("Transaction") != null));
        TransactionHistoryFragment history = (TransactionHistoryFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Transaction");
        MoneyJobs.tap(history.requireView().findViewById(R.id.btn_add_money));
        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("DepositDialogFragment") != null));
        AddMoneyDialogFragment deposit = (AddMoneyDialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("DepositDialogFragment");
        assertEquals("$10", ((TextView) deposit.requireView().findViewById(R.id.et_deposit_input)).getHint().toString());
    }

    /** J27/J32: the settings menu's Total row shows the wallet's whole balance; a tap opens its ledger. */
    @Test
    public void settingsTotalRowShowsTheBalanceAndOpensTheLedger() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550175", "Tia|::|Total");
        backend.state.wallet(user).credit(user, "amount", new BigDecimal("20"), "deposit");
        backend.state.wallet(user).credit(user, "winnings", new BigDecimal("7"), "contest prize");
        MoneyJobs.store(backend, user);
        LaunchPadActivity launchpad = (LaunchPadActivity) AppStartTest.start("wallet-settings");
        MoneyJobs.tap(launchpad.settingsIcon);
        SettingsFragment settings = SignedInApp.await(() -> (SettingsFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Settings"));
        RecyclerView rows = settings.requireView().findViewById(R.id.settings_item_view);
        int row = 0;
        while (settings.settingsItems.get(row).getAction() != NavigationScreen.TotalAmount) {
            row++;
        }
        int total = row;
        rows.scrollToPosition(total);
        View item = SignedInApp.await(() -> rows.findViewHolderForAdapterPosition(total)).itemView;
        assertEquals("Total $27.00", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());

        MoneyJobs.tap(item);
        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("Transaction") != null));
    }

    @Test
    public void historyFilterShowsOnlyThatWalletsEntries() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550174", "Hal|::|History");
        BackendState.Wallet wallet = backend.state.wallet(user);
        wallet.credit(user, "amount", new BigDecimal("20"), "deposit");
        wallet.credit(user, "winnings", new BigDecimal("7"), "contest prize");
        wallet.credit(user, "bonus", new BigDecimal("5"), "signup bonus");
        MoneyJobs.store(backend, user);
        FragmentActivity launchpad = (FragmentActivity) AppStartTest.start("wallet-filter");
        MoneyJobs.tap(launchpad.findViewById(R.id.cl_wallet_container));
        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("Transaction") != null));
        TransactionHistoryFragment history = (TransactionHistoryFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Transaction");
        RecyclerView list = history.requireView().findViewById(R.id.rv_transactions);
        assertTrue(idleUntil(10000, () -> list.getAdapter().getItemCount() == 3));

        // the Winnings filter
        history.requireView().findViewById(R.id.btn_Winnings).performClick();
        assertTrue(idleUntil(10000, () -> history.ledgerEntriesList.size() == 1));
        assertEquals("contest prize", history.ledgerEntriesList.get(0).getDetail());
        assertEquals(1, list.getAdapter().getItemCount());

        // back to All: the cached entries again, with no new request
        history.requireView().findViewById(R.id.btn_All).performClick();
        assertEquals(3, history.ledgerEntriesList.size());
    }
}
