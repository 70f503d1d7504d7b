package app.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.ViewIds;
import app.language.select.SettingsFragment;
import app.settings.NavigationScreen;

import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;

/** J24: refer and earn's share roll shares the inviter's link; the own profile's share button invites by WhatsApp, or by SMS from the roll; a phone contact is invited by SMS from the friends centre. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest extends SignedInAppTest {

    @Test
    public void shareRollSendsTheInviteLink() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550161", "Ida");
        // the server's wallet config, whose minimum recharge the sheet's steps quote
        backend.state.setAppParam("wallet_recharge_related_param", "{\"USD\":{\"minimumValue\":10}}");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        // the settings' Share Referral Code row opens the refer-and-earn sheet; its share button
        MoneyJobs.tap(launchpad.settingsIcon);
        SettingsFragment settings = SignedInApp.await(() -> (SettingsFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Settings"));
        RecyclerView rows = settings.requireView().findViewById(ViewIds.settings_item_view);
        int row = 0;
        while (settings.settingsItems.get(row).getAction() != NavigationScreen.Sharereferral) {
            row++;
        }
        int found = row;
        rows.scrollToPosition(found);
        MoneyJobs.tap(SignedInApp.await(() -> rows.findViewHolderForAdapterPosition(found)).itemView);
        View[] share = {null};
        SignedInApp.idleUntil(3000, () -> {
            DialogFragment refer = (DialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("ReferAndEarn");
            share[0] = refer == null || refer.getDialog() == null ? null : refer.getDialog().findViewById(ViewIds.btn_action);
            return share[0] != null;
        });
        assertNotNull("refer and earn offers the share", share[0]);
        app.wallet.MoneyJobs.tap(share[0]);
        app.wallet.MoneyJobs.tap(rollRow(launchpad, "More"));

        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("uId=" + me));
    }

    /** With WhatsApp on the device, the own profile's share button sends the invite to WhatsApp. */
    @Test
    public void profileShareInvitesByWhatsapp() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550162", "Jo");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        install(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"), send);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        app.wallet.MoneyJobs.tap(profileShareButton(launchpad));

        Intent invite = started(Intent.ACTION_SEND);
        assertEquals("com.whatsapp", invite.getPackage());
        String text = invite.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("uId=" + me));
    }

    /** Without WhatsApp the share button opens the share roll, whose SMS row writes the invite as a text message. */
    @Test
    public void profileShareInvitesBySmsFromTheRoll() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550163", "Kit");
        installSmsApp();
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        app.wallet.MoneyJobs.tap(profileShareButton(launchpad));
        app.wallet.MoneyJobs.tap(rollRow(launchpad, "SMS"));

        Intent invite = started(Intent.ACTION_SENDTO);
        assertEquals("sms", invite.getData().getScheme());
        String body = invite.getStringExtra("sms_body");
        assertTrue(body, body.contains("uId=" + me));
    }

    /** J22/J24: a phone contact who is not on the app is listed in the friends centre, which the launchpad's invite button opens; his Invite writes him a text message with the invite. */
    @Test
    public void friendsCentreInvitesAContactBySms() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550164", "Lia");
        installSmsApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        // the top menu shows its invite button once the friends' data has come
        SignedInApp.waitFor(launchpad.inviteIcon::isShown);
        MoneyJobs.tap(launchpad.inviteIcon);
        View name = SignedInApp.await(() -> {
            DialogFragment centre = (DialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("GardaLix");
            return centre == null || centre.getDialog() == null ? null : MoneyJobs.withText(centre.getDialog().getWindow().getDecorView(), "Zoe Park");
        });
        MoneyJobs.tap(((View) name.getParent().getParent()).findViewById(R.id.btn_action));

        Intent invite = started(Intent.ACTION_SENDTO);
        assertEquals("sms:+12025550199", invite.getDataString());
        assertTrue(invite.getStringExtra("sms_body"), invite.getStringExtra("sms_body").contains("uId=" + me));
    }

    /** The phone's address book: Zoe Park, who is not on the app. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // the contacts (one row per contact) or their phone numbers
            MatrixCursor rows = uri.getPath().endsWith("/phones")
                    ? new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER, "contact_id"})
                    : new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY});
            rows.addRow(uri.getPath().endsWith("/phones") ? new Object[]{"+12025550199", "7"} : new Object[]{"7", "Zoe Park", "zoe-7"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A text-message app on the device. */
    private static void installSmsApp() throws Exception {
        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addDataScheme("sms");
        install(new ComponentName("com.example.sms", "com.example.sms.Compose"), sms);
    }

    /** A device app that handles the given intents. */
    private static void install(ComponentName activity, IntentFilter filter) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(activity);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(activity, filter);
    }

    /** The own profile tab's share button, reached from the launchpad's bottom menu. */
    private static View profileShareButton(LaunchPadActivity launchpad) throws Exception {
        app.wallet.MoneyJobs.tap(launchpad.bottomNavigation.findViewById(R.id.lp_profile));
        // the pager's slide moves as frames are drawn, which Robolectric's legacy graphics don't do
        SignedInApp.waitFor(() -> {
            launchpad.viewPager.computeScroll();
            return launchpad.viewPager.getScrollX() == launchpad.viewPager.getCurrentItem() * launchpad.viewPager.getWidth();
        });
        View[] share = {null};
        SignedInApp.idleUntil(3000, () -> {
            share[0] = launchpad.findViewById(R.id.profile_share);
            return share[0] != null && share[0].isShown();
        });
        assertTrue("the profile tab shows its share button", share[0] != null && share[0].isShown());
        return share[0];
    }

    /** The row of the shown share roll whose label reads the given text. */
    private static View rollRow(AppCompatActivity host, String label) throws Exception {
        View[] row = {null};
        SignedInApp.idleUntil(3000, () -> {
            DialogFragment roll = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("share_roll_fragment");
            row[0] = roll == null || roll.getDialog() == null ? null : row(roll.getDialog().getWindow().getDecorView(), label);
            return row[0] != null;
        });
        assertNotNull("the share roll offers " + label, row[0]);
        return row[0];
    }

    /** The next started activity with the given action. */
    private static Intent started(String action) throws Exception {
        return SignedInApp.started(i -> action.equals(i.getAction()));
    }

    /** The share roll's row whose label reads the given text. */
    private static View row(View view, String label) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                TextView text = child.findViewById(R.id.tv_share_text);
                if (child.getId() == View.NO_ID && text != null && label.contentEquals(text.getText())
                        && group.getId() == R.id.rv_share_view) {
                    return child;
                }
                View found = row(child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
