package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import java.util.concurrent.TimeUnit;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.activities.OnboardingActivity;
import com.draviria.joyride.activities.OnboardingIntroActivity;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.google.gson.JsonObject;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.chat.viewmodel.ProfileViewModel;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;

/** J02: a new user signs up from the intro with his phone and the code from the SMS, then names himself; a returning user logs in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSignUpTest extends SignedInAppTest {

    @BeforeClass
    public static void setParams() {
        // past this many attempts the app sends the code through the backend rather than Firebase
        backend.state.setAppParam("otp_attempts", "0");
        // presence state is encrypted with the realtime channel's key, which this build lacks
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
    }


    @Test
    public void phoneCodeNameAndUsernameCreateTheUser() throws Exception {
        OnboardingActivity onboarding = phoneAndCode("signup-intro", "2025550147");
        SignedInApp.waitFor(() -> onboarding.getCurrentFragment() instanceof NameSurnameFragment);

        // the screen slides in with the frames
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        NameSurnameFragment name = (NameSurnameFragment) onboarding.getCurrentFragment();
        name.firstNameField.setText("Ava");
        name.lastNameField.setText("Reyes");
        MoneyJobs.tap(name.birthdateField);
        DatePickerDialog picker = SignedInApp.shown(DatePickerDialog.class, d -> true);
        picker.getDatePicker().updateDate(1995, 2, 4);
        MoneyJobs.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        MoneyJobs.tap(name.femaleLayout);
        // the username screen offers the name the backend suggested while the date was picked
        ProfileViewModel names = ViewModelProviders.of(onboarding).get(ProfileViewModel.class);
        SignedInApp.waitFor(() -> !names.getSuggestedUserName().isEmpty());
        MoneyJobs.tap(onboarding.rlNextButton);
        SignedInApp.waitFor(() -> onboarding.getCurrentFragment() instanceof UsernameFragment);

        UsernameFragment username = (UsernameFragment) onboarding.getCurrentFragment();
        SignedInApp.waitFor(() -> username.usernameEditText.getText().length() > 0);
        MoneyJobs.tap(onboarding.rlNextButton);
        next(LaunchPadActivity.class);
        assertSignedInWithChat();

        long userId = backend.state.userByPhone.values().iterator().next();
        JsonObject user = backend.state.user(userId);
        assertEquals("Ava|::|Reyes", user.get("displayName").getAsString());
        assertEquals("avareyes", user.get("userName").getAsString());
        assertTrue(user.has("birthDate") && user.has("gender"));
    }

    /** J02: a returning user logs in with his phone and the code, and lands on the launchpad as himself. */
    @Test
    public void returningUserLogsInWithPhoneAndCode() throws Exception {
        long userId = SignedInApp.newUser(backend, "2025550148", "Ben");
        phoneAndCode("login-intro", "2025550148");
        next(LaunchPadActivity.class);
        assertSignedInWithChat();
        assertEquals(userId, UserManager.getInstance().getUserModel().getUserId());
    }

    /** From the launcher: the intro's phone button, the number, then the code the backend sent. */
    private static OnboardingActivity phoneAndCode(String screenshot, String number) throws Exception {
        OnboardingIntroActivity intro = (OnboardingIntroActivity) AppStartTest.start(screenshot);
        MoneyJobs.tap(intro.generateOtpButton);
        OnboardingActivity onboarding = (OnboardingActivity) next(OnboardingActivity.class);

        PhoneNumberFragment phone = (PhoneNumberFragment) onboarding.getCurrentFragment();
        ((EditText) phone.getView().findViewById(R.id.et_number)).setText(number);
        MoneyJobs.tap(onboarding.rlNextButton);
        String dial = phone.selectedCountry.getDialCode();
        SignedInApp.waitFor(() -> onboarding.getCurrentFragment() instanceof OtpFragment);

        String code = backend.state.lastCodeSentTo(dial, number);
        assertNotNull("no code was sent", code);
        // the empty code's boxes show where the digits go; a tap at them takes the code
        OtpFragment otp = (OtpFragment) onboarding.getCurrentFragment();
        SignedInApp.waitFor(() -> otp.codeView.getWidth() > 0 && otp.codeView.getHeight() > 0);
        android.graphics.Bitmap boxes = android.graphics.Bitmap.createBitmap(otp.codeView.getWidth(), otp.codeView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        otp.codeView.draw(new android.graphics.Canvas(boxes));
        int[] pixels = new int[boxes.getWidth() * boxes.getHeight()];
        boxes.getPixels(pixels, 0, boxes.getWidth(), 0, 0, boxes.getWidth(), boxes.getHeight());
        assertTrue("the code's boxes draw nothing", java.util.Arrays.stream(pixels).anyMatch(p -> p != 0));
        MoneyJobs.tap(otp.codeView);
        ((EditText) otp.getView().findViewById(R.id.et_code)).setText(code);
        return onboarding;
    }

    /** Once the launchpad opened (no throw): the user is signed in, with the chat on his channel. */
    private static void assertSignedInWithChat() {
        assertTrue(AppManager.getInstance().userLoggedIn);
        app.pubnub.PubNubClient chat = (app.pubnub.PubNubClient) AppManager.getInstance().getChatManager().pubSubService;
        assertTrue("chat not connected", chat.pubnub.getSubscribedChannels().contains(chat.getChatChannelName()));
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
        Activity next = Robolectric.buildActivity(type, started(type)).setup().get();
        // with frames on the clock, the first layout pass needs the clock to move
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return next;
    }

    public static Intent started(Class<? extends Activity> type) throws Exception {
        return SignedInApp.started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }
}
