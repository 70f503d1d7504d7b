package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.activities.OnboardingActivity;
import com.draviria.joyride.activities.OnboardingIntroActivity;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.google.gson.JsonObject;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chat.viewmodel.ProfileViewModel;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.social.SignedInAppTest;

/** J02: a new user signs up from the intro with his phone and the code from the SMS, then names himself. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignUpTest extends SignedInAppTest {

    @BeforeClass
    public static void setParams() {
        // past this many attempts the app sends the code through the backend rather than Firebase
        backend.state.setAppParam("otp_attempts", "0");
    }


    @Test
    public void phoneCodeNameAndUsernameCreateTheUser() throws Exception {
        OnboardingIntroActivity intro = (OnboardingIntroActivity) AppStartTest.start("signup-intro");
        app.wallet.MoneyJobs.tap(intro.generateOtpButton);
        OnboardingActivity onboarding = (OnboardingActivity) next(OnboardingActivity.class);

        PhoneNumberFragment phone = (PhoneNumberFragment) onboarding.getCurrentFragment();
        ((EditText) phone.getView().findViewById(R.id.et_number)).setText("2025550147");
        app.wallet.MoneyJobs.tap(onboarding.rlNextButton);
        String dial = phone.selectedCountry.getDialCode();
        SignedInApp.waitFor(() -> onboarding.getCurrentFragment() instanceof OtpFragment);

        String code = backend.state.lastCodeSentTo(dial, "2025550147");
        assertNotNull("no code was sent", code);
        ((EditText) onboarding.getCurrentFragment().getView().findViewById(R.id.et_code)).setText(code);
        SignedInApp.waitFor(() -> onboarding.getCurrentFragment() instanceof NameSurnameFragment);

        NameSurnameFragment name = (NameSurnameFragment) onboarding.getCurrentFragment();
        name.firstNameField.setText("Ava");
        name.lastNameField.setText("Reyes");
        app.wallet.MoneyJobs.tap(name.birthdateField);
        name.getChildFragmentManager().executePendingTransactions();
        ((DatePickerFragment) name.getChildFragmentManager().findFragmentByTag("datePicker")).onDateSet(null, 1995, 2, 4);
        app.wallet.MoneyJobs.tap(name.femaleLayout);
        // the username screen offers the name the backend suggested while the date was picked
        ProfileViewModel names = ViewModelProviders.of(onboarding).get(ProfileViewModel.class);
        SignedInApp.waitFor(() -> !names.getSuggestedUserName().isEmpty());
        app.wallet.MoneyJobs.tap(onboarding.rlNextButton);
        SignedInApp.waitFor(() -> onboarding.getCurrentFragment() instanceof UsernameFragment);

        UsernameFragment username = (UsernameFragment) onboarding.getCurrentFragment();
        SignedInApp.waitFor(() -> username.usernameEditText.getText().length() > 0);
        app.wallet.MoneyJobs.tap(onboarding.rlNextButton);
        started(LaunchPadActivity.class);

        long userId = backend.state.userByPhone.values().iterator().next();
        JsonObject user = backend.state.user(userId);
        assertEquals("Ava|::|Reyes", user.get("displayName").getAsString());
        assertEquals("avareyes", user.get("userName").getAsString());
        assertTrue(user.has("birthDate") && user.has("gender"));
    }

    /** J02: a user who verified his phone but left before naming himself starts again at the name screen. */
    @Test
    public void aVerifiedUserWithoutANameResumesAtTheNameScreen() throws Exception {
        long userId = backend.state.newUser("2025550146", "US", false).get("userId").getAsLong();
        UserManager.getInstance().saveUser(SignedInApp.model(backend, userId));
        OnboardingActivity onboarding = (OnboardingActivity) AppStartTest.start("signup-resume");

        assertTrue(onboarding.getCurrentFragment() instanceof NameSurnameFragment);
        assertEquals(View.INVISIBLE, onboarding.ivBack.getVisibility());
    }

    public static Activity next(Class<? extends Activity> type) throws Exception {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    public static Intent started(Class<? extends Activity> type) throws Exception {
        return SignedInApp.started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }
}
