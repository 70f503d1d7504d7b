package app.payout;

import static app.social.SignedInApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.payout.model.KycUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.payout.ui.AutoPayoutFragment;
import app.wallet.MoneyJobTest;
import app.wallet.MoneyJobs;
import backend.WalletRoutes;
import payout.kyc.ui.KycUploadFragment;
import payout.kyc.ui.KycUserDetailsFragment;

/** J28: cashing out winnings from the settings' Winnings row: KYC first, then the payout. */
@RunWith(RobolectricTestRunner.class)
public class CashOutJobTest extends MoneyJobTest {

    @Test
    public void verifiedUserCashesOutWinnings() throws Exception {
        long user = MoneyJobs.signedIn(backend, "9876500001", "Asha|::|Rao", "IN");
        backend.state.wallet(user).credit(user, "winnings", new BigDecimal("30"), "contest win");
        backend.area(WalletRoutes.class).decideKyc(user, true);
        backend.state.setAppParam("auto_payout_limit_USD", "100");
        MoneyJobs.store(backend, user);
        LaunchPadActivity launchpad = (LaunchPadActivity) AppStartTest.start("cashout-verified");

        launchpad.showExitPurchaseDialog();
        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("auto_payout") != null));
        AutoPayoutFragment payout = (AutoPayoutFragment) launchpad.getSupportFragmentManager().findFragmentByTag("auto_payout");
        MoneyJobs.tap(payout.continueButton);

        assertTrue(idleUntil(10000, () -> backend.state.wallets.get(user).winningsAmount.signum() == 0));
        assertEquals("withdraw:9876500001", backend.state.ledger.get(user).get(0).get("detail").getAsString());
    }

    @Test
    public void newUserGivesDetailsThenTheIdPhotoForReview() throws Exception {
        long user = MoneyJobs.signedIn(backend, "9876500002", "Ravi|::|Kumar", "IN");
        // KYC is on for the user's language group (the stand-in serves no geo groups: the default one)
        backend.state.setAppParam("kyc_enabled_country_groups", "English_US");
        backend.state.wallet(user).credit(user, "winnings", new BigDecimal("30"), "contest win");
        MoneyJobs.store(backend, user);
        LaunchPadActivity launchpad = (LaunchPadActivity) AppStartTest.start("cashout-kyc");

        launchpad.showExitPurchaseDialog();
        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("KycUserDetailsFragment") != null));
        KycUserDetailsFragment details = (KycUserDetailsFragment) launchpad.getSupportFragmentManager().findFragmentByTag("KycUserDetailsFragment");
        assertTrue(!details.requireView().findViewById(R.id.btn_continue).isEnabled());
        ((EditText) details.requireView().findViewById(R.id.et_full_name)).setText("Ravi Kumar");
        ((EditText) details.requireView().findViewById(R.id.et_id_proof_number)).setText("ABCDE1234F");
        // a field emptied again takes Continue away until it is filled
        ((EditText) details.requireView().findViewById(R.id.et_full_name)).setText("");
        assertTrue(!details.requireView().findViewById(R.id.btn_continue).isEnabled());
        ((EditText) details.requireView().findViewById(R.id.et_full_name)).setText("Ravi Kumar");
        ((EditText) details.requireView().findViewById(R.id.et_id_proof_number)).setText("");
        assertTrue(!details.requireView().findViewById(R.id.btn_continue).isEnabled());
        ((EditText) details.requireView().findViewById(R.id.et_id_proof_number)).setText("ABCDE1234F");
        MoneyJobs.tap(details.requireView().findViewById(R.id.btn_continue));

        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("KycImageUploadFragment") != null));
        KycUploadFragment upload = (KycUploadFragment) launchpad.getSupportFragmentManager().findFragmentByTag("KycImageUploadFragment");
        KycUserInfo info = upload.userInfo;
        assertEquals("Ravi Kumar", info.getFullName());
        assertEquals("ABCDE1234F", info.getIdNumber());
        // nothing goes to the server before the ID photo is uploaded
        assertTrue(backend.area(WalletRoutes.class).kycInfo.isEmpty());

        // the ID photo from the gallery, then Upload: the details go for review with the photo's address
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // (the permission states outlive an earlier test's app)
        app.permission.prompt.PermissionManager.getInstance().resetPermission(app.permission.PermissionType.ExternalStorage);
        MoneyJobs.tap(upload.requireView().findViewById(app.ViewIds.btn_upload_from_gallery));
        Intent[] chosen = {null};
        // the chooser comes with the tap's frame
        idleUntil(10000, () -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next;
                    chosen[0] == null && (next = shadowOf(launchpad).getNextStartedActivityForResult()) != null; ) {
                chosen[0] = Intent.ACTION_CHOOSER.equals(next.intent.getAction()) ? next.intent : null;
            }
            return chosen[0] != null;
        });
        Intent gallery = chosen[0];
        File photo = new File(launchpad.getCacheDir(), "id.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(launchpad).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        MoneyJobs.tap(upload.requireView().findViewById(app.ViewIds.btn_upload));

        assertTrue(idleUntil(10000, () -> MoneyJobs.inDialogs("ID Submitted") != null));
        com.google.gson.JsonObject sent = backend.area(WalletRoutes.class).kycInfo.get(user);
        assertEquals("ABCDE1234F", sent.get("idNumber").getAsString());
        assertTrue(sent.get("proofUrl").getAsString(), sent.get("proofUrl").getAsString().contains("kyc_" + user + "_"));
        // and no money left the wallet
        assertEquals(0, new BigDecimal("30").compareTo(backend.state.wallet(user).winningsAmount));
    }

    @Test
    public void pendingKycPaysNothingYet() throws Exception {
        long user = MoneyJobs.signedIn(backend, "9876500003", "Meena|::|Iyer", "IN");
        backend.state.wallet(user).credit(user, "winnings", new BigDecimal("30"), "contest win");
        backend.area(WalletRoutes.class).kycStatus.put(user, 1);
        MoneyJobs.store(backend, user);
        LaunchPadActivity launchpad = (LaunchPadActivity) AppStartTest.start("cashout-pending");

        launchpad.showExitPurchaseDialog();

        assertTrue(idleUntil(10000, () -> MoneyJobs.inDialogs("Pending Verification") != null));
        assertTrue(launchpad.getSupportFragmentManager().findFragmentByTag("auto_payout") == null);
        assertEquals(0, new BigDecimal("30").compareTo(backend.state.wallet(user).winningsAmount));
    }
}
