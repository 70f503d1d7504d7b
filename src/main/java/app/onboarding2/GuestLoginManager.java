package app.onboarding2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;

import k.a.a.abtest.AbTestHelper;
import app.battle.analytics.JoyrideUtils;
import localization.LocaleManager;
import app.onboarding.NameSurnameFragment;
import app.quest.UserManager;
import app.support.DeviceInfo;
import app.support.Logger;
import app.support.PreferenceStore;
import app.popup.SkippableAlertDialog;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.OnboardingActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SignupPopupConfig;
import com.draviria.joyride.models.diff.UserDiffDataModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the guest-user flow: deciding whether guest login applies, registering the device as a
 * guest, offering a signup popup to guests and opening onboarding when they accept.
 * shouldUseGuestLogin combines a reinstall flag with an A/B variant. showSignupPopup works only
 * for a guest user and a known source, and wires its Later and Sign Up buttons to
 * trackSignupButton, with Sign Up also calling launchOnboarding. Events go out through the default
 * EventBus.
 */
public class GuestLoginManager {

    public static GuestLoginManager instance;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static GuestLoginManager getInstance() {
        if (instance == null) {
            instance = new GuestLoginManager();
        }
        return instance;
    }

    public void launchOnboarding(AppCompatActivity activity, GuestRegistrationSource registrationSource) {
        Intent i = new Intent(activity, OnboardingActivity.class);
        Bundle extras = new Bundle();
        // Only the Splash source sets this flag to true and also names NameSurnameFragment as the
        // onboarding start fragment; other sources add no start fragment.
        extras.putBoolean("KEY_FROM_SPLASH", registrationSource == GuestRegistrationSource.Splash);
        if(registrationSource == GuestRegistrationSource.Splash) {
            extras.putString("ONBOARDING_KEY_CODE_FRAGMENT_", NameSurnameFragment.class.getName());
        }
        i.putExtras(extras);
        activity.startActivity(i);
    }

    public final void trackSignupButton(GuestRegistrationSource source, SignupButton button) {
        // The click event holds view guest_signup, the button's BI name (signup or cancel) and the
        // source name, for example settings; only the Sign Up button also adds onboarding as
        // clickDetailsEight.
        HashMap eventHash = Utils.newHashMapTwo("viewName", "guest_signup");
        eventHash.put("buttonName", button.getBiName());
        eventHash.put("clickDetailsOne", source.getName());
        if(button == SignupButton.SIGNUP) {
            eventHash.put("clickDetailsEight", "onboarding");
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventHash, EventBus.getDefault());
    }

    /**
     * Registers the device as a guest user. On success the user model is stored and its data
     * handed on, while failures are only logged.
     */
    public void guestLogin() {
        Map<String, Object> params = new HashMap<>();
        params.put("isGuestRegistration", 1);
        params.put("verifyOtp", "0");
        params.put("authenticationClient", "guest");
        // ifa carries the Android ID and ifv the application's device id.
        params.put("ifa", DeviceInfo.getAndroidId(JoyrideApplication.instance));
        params.put("ifv", JoyrideApplication.deviceId);
        params.put("platform", "Android");
        params.put("appVersion", "4.1.6");
        params.put("locale", LocaleManager.instance.getCurrentLanguage());
        if (!TextUtils.isEmpty("NOOTP+")) {
            params.put("authorizationHeader", "NOOTP+");
        }
        if (!TextUtils.isEmpty("NOOTP+")) {
            // The same value is stored under hashKey with an expiry argument of -1 before it is
            // sent as salt.
            PreferenceStore.putStringWithExpiry("hashKey", "NOOTP+", -1L);
            params.put("salt", "NOOTP+");
        }
        JoyrideUtils.registerUser2(params, new IResponseListener() {
            @Override
            public void success(Object response) {
                UserDiffDataModel userDiffDataModel = (UserDiffDataModel) response;
                // A null response, or one without a user, is logged at info level and nothing is
                // stored.
                if ((userDiffDataModel == null) || (userDiffDataModel.getUser() == null)) {
                    Logger.log(android.util.Log.INFO, "User Diff Response data on guestLogin", "Guest Data is null");
                    return;
                }
                UserModel userModel = userDiffDataModel.getUser();
                // The user model is set before the data handler runs, and A/B tags are initialised
                // only for a new user.
                UserManager.getInstance().setUserModel(userModel);
                if (userModel.isNew()) {
                    AbTestHelper.initTags();
                }
                AppManager.getInstance().getDataManager().getUserDataHandler().handleUserDataModelSuccess(userDiffDataModel,0L);
            }

            @Override
            public void failure(Throwable t, String eMessage) {
                // Failures are only logged; the throwable's text is appended after a space when
                // one is given.
                Logger.log(android.util.Log.ERROR, "Guest registration failed on guestLogin", eMessage + (t != null ? " " + t : ""));
            }
        });
    }

    public boolean showSignupPopup(AppCompatActivity activity, GuestRegistrationSource source) {
        // Returns false without showing anything for the Unknown source or when the current user
        // is not a guest.
        if(source == GuestRegistrationSource.Unknown || !UserManager.getInstance().isGuest()) {
            return false;
        }
        SignupPopupConfig config = AppParamModel.getInstance().getObject("guest_onboarding_popup_details", SignupPopupConfig.class);
        // Without the guest_onboarding_popup_details app parameter, a default-constructed config
        // gives the titles.
        if (config == null) {
            config = new SignupPopupConfig();
        }
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(
                source.getDialogType(), config.getTitle(source), config.getSubTitle(source));
        builder.secondaryButtonText = SignupButton.CANCEL.getButtonName();
        // Later only logs the cancel click.
        builder.secondaryClickListener = (v) -> {
            trackSignupButton(source, SignupButton.CANCEL);
        };
        // The title, subtitle and source name travel with the dialog as extras.
        Map<String, String> extras = new HashMap<>();
        extras.put("extraInfo", config.getTitle(source));
        extras.put("extra_info_2", config.getSubTitle(source));
        extras.put("extra_info_9", source.getName());
        AnimatedDialog.Builder dialogBuilder = builder.putExtras(extras);
        dialogBuilder.cancelable = false;
        dialogBuilder.primaryButtonText = SignupButton.SIGNUP.getButtonName();
        // Sign Up logs the click and then opens onboarding for the same source, so Splash starts
        // at the name fragment.
        dialogBuilder.primaryClickListener = (v) -> {
            trackSignupButton(source, SignupButton.SIGNUP);
            launchOnboarding(activity, source);
        };
        dialogBuilder.dismissOnPrimaryClick = true;
        dialogBuilder.buttonBackgroundRes = R.drawable.btn_style_launchpad_pink;
        builder.showAsync();

        // True means the popup was requested, not that it has been seen.
        return true;
    }

    public boolean shouldUseGuestLogin() {
        boolean isReinstall = false;
        // The reinstall flag is read only when the check_reinstall_for_guest_login parameter is
        // enabled; otherwise it counts as false.
        if(Utils.boolParam(true,AppParamModel.getInstance() , "check_reinstall_for_guest_login")){
            isReinstall = PreferenceStore.getBoolean("user_reinstall_key", false);
        }
        Pair result = AbTestHelper.resolveVariant("guest_user_login_Abtest", "onboarding");
        // Guest login applies only without a reinstall and with variant 1: a reinstalled device
        // gets false whatever the variant, and a fresh one with variant 0 also gets false.
        return !isReinstall && ((Integer) result.first).intValue() == 1;
    }
}
