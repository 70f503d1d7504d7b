package app.language.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.google.gson.JsonObject;
import com.draviria.joyride.AppManager;

import java.util.Map;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ViewIds;
import app.notification.preference.NotificationPreferenceDialog;
import app.quest.UserManager;
import app.settings.NavigationScreen;
import app.popup.SkippableAlertDialog;
import app.profile.dialog.SelfieDialogFragment;
import app.support.PreferenceStore;
import app.text.AppStrings;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;

/** J32: from the launchpad's settings menu a user adds a friend's referral code, edits his picture, picks region and language, reads the FAQ, asks to remove his account; J30: sets his shows' notifications. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReferralTest extends SignedInAppTest {

    @BeforeClass
    public static void setParams() {
        // presence state is encrypted with the realtime channel's key, which this build lacks
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
    }

    @Test
    public void settingsMenuAppliesAFriendsReferralCode() throws Exception {
        JsonObject friend = backend.state.newUser("2025550148", "US", false);
        backend.state.userByName.put("benk", friend.get("userId").getAsLong());
        LaunchPadActivity launchpad = signedIn();
        JsonObject user = backend.state.user(UserManager.getInstance().getUserModel().getUserId());
        openRow(launchpad, NavigationScreen.Addreferral);

        ReferralCodeFragment referral = SignedInApp.await(() -> (ReferralCodeFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Referral"));
        ((EditText) referral.requireView().findViewById(ViewIds.et_referral_code_settings)).setText("BenK");
        MoneyJobs.tap(referral.requireView().findViewById(ViewIds.tv_done));
        TextView message = referral.requireView().findViewById(ViewIds.referral_code_error_message);
        SignedInApp.waitFor(() -> message.getVisibility() == View.VISIBLE);

        assertEquals(launchpad.getString(R.string.worked), message.getText().toString());
        assertEquals("BenK", user.get("referralCode").getAsString());
        assertEquals("BenK", UserManager.getInstance().getUserModel().getReferralCode());
        // the screen then closes itself, back to the settings
        SignedInApp.waitFor(() -> launchpad.getSupportFragmentManager().findFragmentByTag("Referral") == null);
    }

    /** J32 profile edit and J33 permissions: the picture dialog asks for storage, and a grant opens the gallery. */
    @Test
    public void editProfileAsksForStorageThenOpensTheGallery() throws Exception {
        LaunchPadActivity launchpad = signedIn();
        openRow(launchpad, NavigationScreen.Editprofile);
        SelfieDialogFragment picture = SignedInApp.await(() -> (SelfieDialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Upload Dialog Fragment"));
        MoneyJobs.tap(picture.requireView().findViewById(ViewIds.container_btn_gallery));

        // the system's prompt, answered "allow"
        SignedInApp.waitFor(() -> shadowOf(launchpad).getLastRequestedPermission() != null);
        assertEquals(104, shadowOf(launchpad).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchpad.onRequestPermissionsResult(104, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = SignedInApp.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    /** Storage refused at the system's prompt: the next gallery tap asks again in the app's own popup, whose "Yes" opens the app's settings. */
    @Test
    public void storageRefusedLeadsToTheAppSettings() throws Exception {
        LaunchPadActivity launchpad = signedIn();
        openRow(launchpad, NavigationScreen.Editprofile);
        SelfieDialogFragment picture = SignedInApp.await(() -> (SelfieDialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Upload Dialog Fragment"));
        View gallery = picture.requireView().findViewById(ViewIds.container_btn_gallery);
        MoneyJobs.tap(gallery);
        launchpad.onRequestPermissionsResult(104, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        MoneyJobs.tap(gallery);
        MoneyJobs.tap(popup("Allow Storage Permission?").primaryButton);
        Intent settings = SignedInApp.started(i -> android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
        assertEquals(launchpad.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    /** J32 region: a picked group is stored and the device is reported to the backend. */
    @Test
    public void regionPickIsStoredAndTheDeviceReported() throws Exception {
        LanguageFragment region = openRegions();
        // All first, then the groups by name, the last one too
        assertEquals("All", region.countryGroups.get(0).getGroupId());
        assertEquals("Mexico", region.countryGroups.get(1).getDisplayName());
        pickRegion(region, "Spanish_MX");
        SignedInApp.waitFor(() -> "Spanish_MX".equals(region.selectedGroupId));

        assertEquals("Spanish_MX", AppManager.getInstance().getContextHelper().getSavedLanguageGroup());
        synchronized (backend.state) {
            assertEquals("fcm-token-1", backend.state.users.get(UserManager.getInstance().getUserModel().getUserId())
                    .get("deviceToken").getAsString());
        }
    }

    /** A region change the backend refuses keeps the stored region, and the user is told. */
    @Test
    public void regionChangeTheBackendRefusesKeepsTheOldRegion() throws Exception {
        LanguageFragment region = openRegions();
        synchronized (backend.state) {
            backend.state.users.remove(UserManager.getInstance().getUserModel().getUserId());
        }
        pickRegion(region, "Spanish_MX");
        popup("Uh Oh...");

        assertEquals("English_US", AppManager.getInstance().getContextHelper().getSavedLanguageGroup());
        assertEquals("English_US", region.selectedGroupId);
    }

    /** A US user with a stored push token opens the region list (all groups offered). */
    private static LanguageFragment openRegions() throws Exception {
        backend.state.setAppParam("geo_list_for_lang_change", "All");
        for (String[] g : new String[][]{{"All", "", "All"}, {"English_US", "US", "United States"}, {"Spanish_MX", "MX", "Mexico"}}) {
            JsonObject group = new JsonObject();
            group.addProperty("groupId", g[0]);
            group.addProperty("countryCodeList", g[1]);
            group.addProperty("displayName", g[2]);
            backend.state.catalogs.get("geoGroups").put("groupId", group);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("NotificationListener_", 0).edit()
                .putString("fb_device_token", "fcm-token-1").commit();
        LaunchPadActivity launchpad = signedIn();
        openRow(launchpad, NavigationScreen.Region);
        return SignedInApp.await(() -> (LanguageFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Region"));
    }

    private static void pickRegion(LanguageFragment region, String groupId) throws Exception {
        int row = 0;
        while (!groupId.equals(region.countryGroups.get(row).getGroupId())) {
            row++;
        }
        clickRow(region.requireView().findViewById(ViewIds.rvLanguageList), row, ViewIds.lvSelectLanguage);
    }

    /** J32 language: a picked language is stored after the restart prompt, and the app starts again. */
    @Test
    public void languagePickIsStoredAndRestartsTheApp() throws Exception {
        backend.state.setAppParam("is_app_localization_enabled", "true");
        LaunchPadActivity launchpad = signedIn();
        openRow(launchpad, NavigationScreen.LanguageOptions);
        LanguageSelectionFragment languages = SignedInApp.await(() -> (LanguageSelectionFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Region"));
        int row = 0;
        while (!"hi".equals(languages.countryGroups.get(row).getLocale())) {
            row++;
        }
        clickRow(languages.requireView().findViewById(ViewIds.rvLanguageList), row, ViewIds.lvSelectLanguage);
        MoneyJobs.tap(popup("App Restart Required").primaryButton);
        SignedInApp.waitFor(launchpad::isFinishing);

        assertEquals("hi", PreferenceStore.getString("SELECTED_LANGUAGE", null));
    }

    /** J32 FAQ (and J11's report, which opens the same page): Help opens the FAQ page; its mail link writes to support; its back button closes it. */
    @Test
    public void helpOpensTheFaqAndItsMailLinkWritesToSupport() throws Exception {
        LaunchPadActivity launchpad = signedIn();
        openRow(launchpad, NavigationScreen.Help);
        FaqFragment faq = SignedInApp.await(() -> (FaqFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Faq"));
        WebView page = SignedInApp.await(() -> faq.getView() == null ? null : faq.getView().findViewById(ViewIds.faq));
        assertTrue(page.isShown());
        assertEquals(AppStrings.faqUrl, shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(AppStrings.mailtoLink); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
        Intent chooser = SignedInApp.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:" + AppStrings.supportEmail + "?"));

        View back = faq.requireView().findViewById(ViewIds.backButtonFaq);
        SignedInApp.waitFor(() -> back.getWidth() > 0);
        MoneyJobs.tap(back);
        SignedInApp.waitFor(() -> launchpad.getSupportFragmentManager().findFragmentByTag("Faq") == null);
    }

    /** J30: the settings' Shows row opens the shows' notification preferences: each show is listed with its thumbnail, its switch on. */
    @Test
    public void showsRowListsEachShowWithItsThumbnail() throws Exception {
        LaunchPadActivity launchpad = signedIn();
        openRow(launchpad, NavigationScreen.Shows);

        NotificationPreferenceDialog preferences = SignedInApp.await(() -> (NotificationPreferenceDialog) launchpad
                .getSupportFragmentManager().findFragmentByTag("NOTIFICATION_PREFERENCE_DIALOG"));
        RecyclerView options = preferences.requireView().findViewById(ViewIds.rv_notification_setting_options);
        View trivia = SignedInApp.await(() -> options.getChildCount() > 0 ? options.getChildAt(0) : null);
        assertEquals("Trivia Show", ((TextView) trivia.findViewById(ViewIds.tv_show_name)).getText().toString());
        ImageView thumbnail = trivia.findViewById(ViewIds.img_show_thumbnail);
        assertNotNull(thumbnail.getDrawable());
        assertTrue("the thumbnail is shown", thumbnail.isShown() && thumbnail.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(((SwitchCompat) trivia.findViewById(ViewIds.preference_switch)).isChecked());
    }

    /** J32 remove account: Delete Account writes the removal request to the app's report address. */
    @Test
    public void deleteAccountWritesTheRemovalRequest() throws Exception {
        openRow(signedIn(), NavigationScreen.RemoveAccount);
        Intent mail = SignedInApp.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String to = mail.getData().getSchemeSpecificPart();
        assertTrue(to, to.startsWith(AppStrings.reportEmail + "?subject=") && to.contains("Account Removal Request&body="));
    }

    private static LaunchPadActivity signedIn() throws Exception {
        UserManager.getInstance().saveUser(SignedInApp.model(backend, SignedInApp.newUser(backend, "2025550147", "Ava")));
        return (LaunchPadActivity) AppStartTest.start("settings");
    }

    /** Opens the settings menu by the launchpad's icon and taps the row of one screen, as a user does (the menu scrolled down to it). */
    public static void openRow(LaunchPadActivity launchpad, NavigationScreen screen) throws Exception {
        MoneyJobs.tap(launchpad.settingsIcon);
        SettingsFragment settings = SignedInApp.await(() -> (SettingsFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Settings"));
        RecyclerView rows = settings.requireView().findViewById(ViewIds.settings_item_view);
        int found = 0;
        while (settings.settingsItems.get(found).getAction() != screen) {
            found++;
        }
        int row = found;
        rows.scrollToPosition(row);
        MoneyJobs.tap(SignedInApp.await(() -> rows.findViewHolderForAdapterPosition(row)).itemView);
    }

    private static void clickRow(RecyclerView list, int row, int viewId) throws Exception {
        list.scrollToPosition(row);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        MoneyJobs.tap(viewId == 0 ? item : item.findViewById(viewId));
    }

    /** The app's popup of this title, once it shows. */
    private static SkippableAlertDialog popup(String title) throws Exception {
        return SignedInApp.shown(SkippableAlertDialog.class, d -> title.contentEquals(d.titleLabel.getText()));
    }
}
