package app.language.select;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.user.UserModel;
import com.google.gson.JsonObject;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import app.ViewIds;
import app.onboarding.PhoneSignUpTest;
import app.quest.UserManager;
import app.settings.NavigationScreen;
import app.onboarding.AppRestart;
import backend.BackendServer;

/** J32: from the launchpad's settings menu a user adds a friend's referral code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReferralTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().useForApp();
        // presence state is encrypted with the realtime channel's key, which this build lacks
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        // the URLs are made once per process: this class's backend
        app.device.ServerUrls.instance = new app.device.ServerUrls();
    }

    @After
    public void resetStatics() throws Exception {
        AppRestart.reset();
    }

    @Test
    public void settingsMenuAppliesAFriendsReferralCode() throws Exception {
        JsonObject friend = backend.state.newUser("2025550148", "US", false);
        backend.state.userByName.put("benk", friend.get("userId").getAsLong());
        JsonObject user = backend.state.newUser("2025550147", "US", false);
        user.addProperty("isNew", false);
        user.addProperty("displayName", "Ava|::|Reyes");
        user.addProperty("userName", "ava");
        UserManager.getInstance().saveUser(GsonParser.getInstance().getGson()
                .fromJson(backend.state.userModel(user.get("userId").getAsLong()), UserModel.class));

        LaunchPadActivity launchpad = (LaunchPadActivity) AppStartTest.start("settings");
        launchpad.settingsIcon.performClick();
        launchpad.getSupportFragmentManager().executePendingTransactions();
        SettingsFragment settings = (SettingsFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Settings");
        int row = 0;
        while (settings.settingsItems.get(row).getAction() != NavigationScreen.Addreferral) {
            row++;
        }
        RecyclerView list = settings.getView().findViewById(ViewIds.settings_item_view);
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        launchpad.getSupportFragmentManager().executePendingTransactions();

        ReferralCodeFragment referral = (ReferralCodeFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Referral");
        ((EditText) referral.requireView().findViewById(ViewIds.et_referral_code_settings)).setText("BenK");
        referral.requireView().findViewById(ViewIds.tv_done).performClick();
        TextView message = referral.requireView().findViewById(ViewIds.referral_code_error_message);
        PhoneSignUpTest.waitFor(() -> message.getVisibility() == View.VISIBLE);

        assertEquals(launchpad.getString(R.string.worked), message.getText().toString());
        assertEquals("BenK", user.get("referralCode").getAsString());
        assertEquals("BenK", UserManager.getInstance().getUserModel().getReferralCode());
    }
}
