package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.launchpad.LaunchPadActivity;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.popup.RatingDialog;
import app.support.PreferenceStore;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;

/** J33: the rate-the-app prompt after a cash-out, and the rules that space it out; the what's-new banner and the battery saver prompt. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app's start first: the other test leaves its start's sync in flight
public class RatingPromptTest extends SignedInAppTest {

    @BeforeClass
    public static void setParams() {
        // presence state is encrypted with the realtime channel's key, which this build lacks
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        backend.state.setAppParam("CMS_QUALIFICATION_SSI_VALUE_ANDROID", "0");
    }

    @After
    public void resetLastPopup() {
        RatingPopupManager.sessionIdAtLastPopup = 0;
    }

    @Test
    public void afterACashOutTheUserIsAskedToRateAndGoesToTheStore() throws Exception {
        LaunchPadActivity launchpad = signedIn();

        RatingPopupManager.getInstance().markCashOutRequested();
        // back from the payout screen
        shadowOf(launchpad).callOnActivityResult(3000, Activity.RESULT_OK, null);
        RatingDialog rating = SignedInApp.shown(RatingDialog.class, d -> true);
        MoneyJobs.tap(rating.starsView.fifthStar);
        MoneyJobs.tap(rating.primaryButton);

        Intent store = SignedInApp.started(i -> i.getData() != null && "market".equals(i.getData().getScheme()));
        assertEquals("details", store.getData().getHost());
        assertFalse("a user who answered is not asked again", RatingPopupManager.getInstance().canShowPopup());
    }

    /** The minimum gap is in seconds (two days by default): a prompt an hour ago blocks the next one. */
    @Test
    public void promptsAreTwoDaysApart() {
        PreferenceStore.putInt("SESSIONS_SINCE_INSTALL", 5);
        RatingPopupManager ratings = RatingPopupManager.getInstance();
        long hourAgo = System.currentTimeMillis() - 3600_000L;
        PreferenceStore.putLong("TIME_STAMP_DURING_NPS_RATING_POPUP_SHOWN", hourAgo);
        assertFalse(ratings.canShowNow(PopupTrigger.DelightfulWithdrewCash));
        assertTrue("a game show win skips the gap", ratings.canShowNow(PopupTrigger.DelightfulWonCashGameShowWon));
        PreferenceStore.putLong("TIME_STAMP_DURING_NPS_RATING_POPUP_SHOWN", hourAgo - 2 * 24 * 3600_000L);
        assertTrue(ratings.canShowNow(PopupTrigger.DelightfulWithdrewCash));
    }

    /** Battery saver on: a game the params bar in that mode shows the prompt, whose button opens the saver's settings. */
    @Test
    public void batterySaverPromptStopsARestrictedGame() throws Exception {
        backend.state.setAppParam("should_show_low_power_mode_popup", "true");
        backend.state.setAppParam("not_allowed_low_power_mode_for", "trivia");
        // the popup's texts are the app's built-in ones, whose "Go to Settings" names no URL
        LaunchPadActivity launchpad = signedIn();
        shadowOf(launchpad.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);

        com.draviria.joyride.playground.models.PlaygroundGame game = GsonParser.getInstance().getGson().fromJson(
                "{\"genre\":\"trivia\",\"defaultPlayerCount\":1}", com.draviria.joyride.playground.models.PlaygroundGame.class);
        app.util.Utils.getFlow("AppManager.getInstance()").loadChallenges.begin(launchpad, game, null);
        launchpad.getSupportFragmentManager().executePendingTransactions();
        PopupDialogFragment prompt = (PopupDialogFragment) launchpad.getSupportFragmentManager()
                .findFragmentByTag(PopupType.LowPowerModeDeactivationPopup.getName());
        assertNotNull(prompt);

        androidx.recyclerview.widget.RecyclerView buttons = prompt.requireView().findViewById(app.ViewIds.rv_action_buttons);
        SignedInApp.waitFor(() -> buttons.getChildCount() > 0);
        MoneyJobs.tap(buttons.getChildAt(0));
        SignedInApp.started(i -> Settings.ACTION_BATTERY_SAVER_SETTINGS.equals(i.getAction()));
    }

    /** What's new: the release banner of this version opens once on the launchpad and is remembered. */
    @Test
    public void whatsNewBannerShowsOnceOnTheLaunchpad() throws Exception {
        backend.state.setAppParam("release_banner_versions_android", "4.1.6");
        backend.state.setAppParam("release_banner_json_v1_android", "{\"title\":\"New in 4.1.6\",\"buttonText\":\"Got it\"}");
        PreferenceStore.putInt("SESSIONS_SINCE_INSTALL", 3);
        LaunchPadActivity launchpad = signedIn();
        SignedInApp.waitFor(() -> launchpad.getSupportFragmentManager().findFragmentByTag(PopupType.MelbeRa.getName()) != null);
        PopupDialogFragment banner = (PopupDialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag(PopupType.MelbeRa.getName());
        assertEquals("New in 4.1.6", banner.dataModel.getTitle());

        // "Got it"
        androidx.recyclerview.widget.RecyclerView buttons = banner.requireView().findViewById(app.ViewIds.rv_action_buttons);
        SignedInApp.waitFor(() -> buttons.getChildCount() > 0);
        MoneyJobs.tap(buttons.getChildAt(0));
        SignedInApp.waitFor(() -> launchpad.getSupportFragmentManager().findFragmentByTag(PopupType.MelbeRa.getName()) == null);
        new app.melbera.MelbeRaPresenter(launchpad).showMelbeRa();
        launchpad.getSupportFragmentManager().executePendingTransactions();
        assertEquals(null, launchpad.getSupportFragmentManager().findFragmentByTag(PopupType.MelbeRa.getName()));
    }

    /** What's new: a banner configured without attributes shows nothing, and the launchpad goes on. */
    @Test
    public void whatsNewBannerWithoutAttributesShowsNothing() throws Exception {
        backend.state.setAppParam("release_banner_versions_android", "4.1.5||4.1.6");
        backend.state.setAppParam("release_banner_json_v1_android", "");
        PreferenceStore.putInt("SESSIONS_SINCE_INSTALL", 3);
        LaunchPadActivity launchpad = signedIn();
        new app.melbera.MelbeRaPresenter(launchpad).showMelbeRa();
        launchpad.getSupportFragmentManager().executePendingTransactions();
        assertEquals(null, launchpad.getSupportFragmentManager().findFragmentByTag(PopupType.MelbeRa.getName()));
    }

    private static LaunchPadActivity signedIn() throws Exception {
        return SignedInApp.startLaunchpad(backend, SignedInApp.newUser(backend, "2025550147", "Ava"));
    }
}
