package app.ads;

import static app.social.SignedInApp.await;
import static app.social.SignedInApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.task.view.TaskUpdateEmailIdContentView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ViewIds;
import app.invite.contacts.KeyWallFragment;
import app.language.select.SettingsFragment;
import app.settings.NavigationScreen;
import app.wallet.MoneyJobTest;
import app.wallet.MoneyJobs;
import backend.WalletRoutes;

/** J29: earning keys on the key wall, opened from the settings' Keys row; the ad task when no ad fills; the offerwall. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EarnKeysJobTest extends MoneyJobTest {

    @Test
    public void adTaskWithNoAdToShowGivesNoKeys() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550181", "Kim|::|Keys");
        KeyWallFragment wall = keyWall(user, "{\"taskId\":501,\"name\":\"Watch a video\",\"type\":\"WATCH_ADS\","
                + "\"geo\":\"English_US\",\"resourceType\":\"KEY\",\"resourceCount\":5,\"taskLimit\":3,\"priority\":1,"
                + "\"taskFrequency\":\"DAILY\"}");
        MoneyJobs.tap(await(() -> earnButton(wall.requireView().findViewById(R.id.rv_tasks))));
        View loader = wall.requireView().findViewById(R.id.loader_group);
        assertEquals(View.VISIBLE, loader.getVisibility());

        // the ad host has none to show: the loader goes, and no key is earned
        assertTrue(idleUntil(10000, () -> loader.getVisibility() == View.GONE));
        assertEquals(0, backend.state.keys(user));
        assertTrue(backend.area(WalletRoutes.class).taskCompletions.isEmpty());
    }

    /**
     * The e-mail task: a bad address shows the error's words; a good one updates the profile and
     * completes the task, and the keys it gives reach the wall's count.
     */
    @Test
    public void emailTaskShowsAnAddressErrorThenItsKeys() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550183", "Eve|::|Email");
        backend.state.user(user).addProperty("keyCount", 4);
        KeyWallFragment wall = keyWall(user, "{\"taskId\":502,\"name\":\"Add your e-mail\",\"type\":\"EMAIL_ID_SUBMISSION\","
                + "\"geo\":\"English_US\",\"resourceType\":\"KEY\",\"resourceCount\":9,\"taskLimit\":1,\"priority\":1,"
                + "\"taskFrequency\":\"LIFETIME\"}");
        TextView keys = wall.requireView().findViewById(R.id.tv_key_count);
        assertEquals("4", keys.getText().toString());
        MoneyJobs.tap(await(() -> earnButton(wall.requireView().findViewById(R.id.rv_tasks))));

        TaskUpdateEmailIdContentView form = await(() -> shownForm());
        EditText address = form.findViewById(R.id.et_email_id);
        MoneyJobs.tap(address);
        address.setText("eve@example");
        MoneyJobs.tap(MoneyJobs.inDialogs("Submit"));
        TextView error = form.findViewById(R.id.email_id_error_message);
        assertTrue(error.isShown());
        assertEquals("Please enter a valid email ID", error.getText().toString());

        address.setText("eve@example.org");
        assertFalse(error.isShown());
        MoneyJobs.tap(MoneyJobs.inDialogs("Submit"));
        await(() -> "13".contentEquals(keys.getText()) ? true : null);
        assertEquals(13, backend.state.keys(user));
        assertEquals("eve@example.org", backend.state.user(user).get("email").getAsString());
    }

    /** The e-mail task whose profile update the backend refuses: the loader goes and the user is told. */
    @Test
    public void emailTaskWhoseUpdateFailsSaysSo() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550184", "Uma|::|Email");
        KeyWallFragment wall = keyWall(user, "{\"taskId\":503,\"name\":\"Add your e-mail\",\"type\":\"EMAIL_ID_SUBMISSION\","
                + "\"geo\":\"English_US\",\"resourceType\":\"KEY\",\"resourceCount\":9,\"taskLimit\":1,\"priority\":1,"
                + "\"taskFrequency\":\"LIFETIME\"}");
        MoneyJobs.tap(await(() -> earnButton(wall.requireView().findViewById(R.id.rv_tasks))));
        EditText address = await(() -> shownForm()).findViewById(R.id.et_email_id);
        MoneyJobs.tap(address);
        address.setText("uma@example.org");
        // the backend no longer has the user, so it answers the update with an error
        synchronized (backend.state) {
            backend.state.users.remove(user);
        }
        MoneyJobs.tap(MoneyJobs.inDialogs("Submit"));

        assertTrue(idleUntil(10000, () -> "Oops, something went wrong! Please try again after sometime."
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, wall.requireView().findViewById(R.id.loader_group).getVisibility());
    }

    @Test
    public void offerwallWithNoOfferSaysSoAndStaysOffTheSettings() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550182", "Ola|::|Offers");
        MoneyJobs.store(backend, user);
        // the user's group of the offerwall test is the one that shows it
        app.support.PreferenceStore.putInt("tapjoyOfferWallVisibilityVariation", 1);
        AppStartTest.start("offerwall");
        app.tapjoy.TapjoyManager offerwall = AppManager.getInstance().getCollectablesHelper();

        // the launchpad connects; the host answers the request, but has no offer to show
        assertTrue(idleUntil(10000, () -> offerwall.state == app.tapjoy.TapjoyManager.ManagerState.SUCCESS));
        assertFalse(offerwall.isReady());

        offerwall.showOfferwall();
        String noOffers = com.draviria.joyride.models.AppParamModel.getInstance().getTapjoyConnectIssueMessage();
        assertTrue(idleUntil(10000, () -> MoneyJobs.inDialogs(noOffers) != null));
        MoneyJobs.tap(MoneyJobs.inDialogs("Okay"));
        assertTrue(idleUntil(10000, () -> MoneyJobs.inDialogs(noOffers) == null));
        assertEquals(0, backend.state.keys(user));
    }

    /**
     * The key wall of a user of the language group it is on for, with this one task, from the
     * launchpad's settings and their Keys row.
     */
    private static KeyWallFragment keyWall(long user, String task) throws Exception {
        MoneyJobs.store(backend, user);
        backend.state.setAppParam("key_wall_enabled_country_groups", "English_US");
        backend.area(WalletRoutes.class).tasks.put("English_US",
                new ArrayList<>(java.util.Collections.singletonList(com.google.gson.JsonParser.parseString(task).getAsJsonObject())));
        LaunchPadActivity launchpad = (LaunchPadActivity) AppStartTest.start("keywall");
        MoneyJobs.tap(launchpad.settingsIcon);
        SettingsFragment settings = await(() -> (SettingsFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Settings"));
        RecyclerView rows = await(() -> settings.getView() == null ? null : settings.getView().findViewById(ViewIds.settings_item_view));
        int keysRow = 0;
        while (settings.settingsItems.get(keysRow).getAction() != NavigationScreen.keys) {
            keysRow++;
        }
        int row = keysRow;
        rows.scrollToPosition(row);
        MoneyJobs.tap(await(() -> rows.findViewHolderForAdapterPosition(row) == null ? null : rows.findViewHolderForAdapterPosition(row).itemView));
        return await(() -> (KeyWallFragment) launchpad.getSupportFragmentManager().findFragmentByTag("TaskFragment"));
    }

    /** The e-mail form of the task's popup, once it shows. */
    private static TaskUpdateEmailIdContentView shownForm() {
        View submit = MoneyJobs.inDialogs("Submit");
        View form = submit == null ? null : submit.getRootView().findViewById(R.id.et_email_id);
        return form == null || !form.isShown() ? null : (TaskUpdateEmailIdContentView) form.getParent().getParent();
    }

    private static View earnButton(ViewGroup list) {
        return list.isShown() && list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.tv_earn_button) : null;
    }
}
