package app.ads;

import static app.social.SignedInApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.invite.contacts.KeyWallFragment;
import app.wallet.MoneyJobTest;
import app.wallet.MoneyJobs;
import backend.WalletRoutes;

/** J29: earning keys on the key wall; the ad task when no ad fills. */
@RunWith(RobolectricTestRunner.class)
public class EarnKeysJobTest extends MoneyJobTest {

    @Test
    public void adTaskWithNoAdToShowGivesNoKeys() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550181", "Kim|::|Keys");
        MoneyJobs.store(backend, user);
        backend.state.setAppParam("key_wall_enabled_country_groups", "English_US");
        ArrayList<com.google.gson.JsonObject> tasks = new ArrayList<>();
        tasks.add(com.google.gson.JsonParser.parseString("{\"taskId\":501,\"name\":\"Watch a video\",\"type\":\"WATCH_ADS\","
                + "\"geo\":\"English_US\",\"resourceType\":\"KEY\",\"resourceCount\":5,\"taskLimit\":3,\"priority\":1,"
                + "\"taskFrequency\":\"DAILY\"}").getAsJsonObject());
        backend.area(WalletRoutes.class).tasks.put("English_US", tasks);
        FragmentActivity launchpad = (FragmentActivity) AppStartTest.start("keywall");

        // the settings' Keys row, with the key wall on for the user's language group
        assertTrue(AppManager.getInstance().getDataHelper().canShow());
        AppManager.getInstance().getDataHelper().showTaskDialog("keys", "settings_view");
        assertTrue(idleUntil(10000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("TaskFragment") != null));
        KeyWallFragment wall = (KeyWallFragment) launchpad.getSupportFragmentManager().findFragmentByTag("TaskFragment");
        assertTrue(idleUntil(10000, () -> earnButton(wall.requireView().findViewById(R.id.rv_tasks)) != null));
        MoneyJobs.tap(earnButton(wall.requireView().findViewById(R.id.rv_tasks)));
        View loader = wall.requireView().findViewById(R.id.loader_group);
        assertEquals(View.VISIBLE, loader.getVisibility());

        // the ad host has none to show: the loader goes, and no key is earned
        assertTrue(idleUntil(10000, () -> loader.getVisibility() == View.GONE));
        assertEquals(0, backend.state.keys(user));
        assertTrue(backend.area(WalletRoutes.class).taskCompletions.isEmpty());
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

    private static View earnButton(ViewGroup list) {
        return list.isShown() && list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.tv_earn_button) : null;
    }
}
