package app.onboarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.activities.OnboardingActivity;
import com.draviria.joyride.activities.OnboardingIntroActivity;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.views.dialog.AnimatedDialog;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.onboarding.PhoneSignUpTest;
import app.quest.UserManager;
import app.support.PreferenceStore;
import app.social.SignedInApp;
import app.social.SignedInAppTest;

/** J03: a guest sees the intro carousel, starts without signing up, and is asked to sign up for his profile. */
@RunWith(RobolectricTestRunner.class)
public class GuestStartTest extends SignedInAppTest {

    @BeforeClass
    public static void setParams() {
        // the guest-login test is decided for everyone, in the guest's country too
        backend.state.setAppParam("guest_user_login_Abtest_winner", "1");
        backend.state.setAppParam("guest_user_login_Abtest_US_winner", "1");
        // presence state is encrypted with the realtime channel's key, which this build lacks
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
    }


    @Test
    public void guestStartsFromIntroAndIsAskedToSignUpForProfile() throws Exception {
        JsonObject guest = backend.state.newUser(null, "US", true);
        guest.addProperty("isNew", false);
        UserManager.getInstance().saveUser(GsonParser.getInstance().getGson()
                .fromJson(backend.state.userModel(guest.get("userId").getAsLong()), UserModel.class));

        OnboardingIntroActivity intro = (OnboardingIntroActivity) AppStartTest.start("guest-intro");
        assertEquals(View.VISIBLE, intro.startButton.getVisibility());
        assertEquals(View.GONE, intro.generateOtpButton.getVisibility());
        int page = intro.viewPager.getCurrentItem();
        ShadowLooper.idleMainLooper(intro.autoScrollDelay * 1000 + 100, TimeUnit.MILLISECONDS);
        assertEquals(page + 1, intro.viewPager.getCurrentItem());

        app.wallet.MoneyJobs.tap(intro.startButton);
        Intent home = PhoneSignUpTest.started(LaunchPadActivity.class);
        assertTrue(PreferenceStore.getBoolean("IsTncAcceptedByGuest", false));

        // not resumed: its resume joins the realtime presence session, which a guest has none of here
        LaunchPadActivity launchpad = Robolectric.buildActivity(LaunchPadActivity.class, home).create().start().postCreate(null).get();
        launchpad.bottomNavigation.setSelectedItemId(R.id.lp_profile);
        View signUp = SignedInApp.shown(AnimatedDialog.class, d -> true).primaryButton;
        assertEquals("Sign Up!", ((android.widget.TextView) signUp).getText().toString());
        app.wallet.MoneyJobs.tap(signUp);
        PhoneSignUpTest.started(OnboardingActivity.class);
    }
}
