/*
 * Coordinates phone-number login between the UI listener and up to two authentication clients.
 * Callers set the listener and call setupAuthenticationClient to create the primary client, then
 * start or resend verification. Each start or resend records an attempt for that number, and once
 * a number passes the configured limit a secondary client is created and used alongside the
 * primary. Clients report back through the on* callbacks, which forward to the weakly held
 * listener. A successful login stores the user and resets or seeds per-user preferences, while
 * logout wipes stored user data and signs out both clients.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.auth.IAuthenticationClient;
import com.draviria.joyride.auth.IAuthenticationEventListener;
import com.draviria.joyride.auth.IAuthenticationManager;
import com.draviria.joyride.diff.DiffDataCacheHandler;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.diff.UserDiffDataModel;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.UsersApi;
import com.moe.pushlibrary.MoEHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import k.a.a.abtest.AbTestHelper;
import app.auth.phone.PhoneAuthenticator;
import app.crash.CrashHandler;
import app.fue.FueManager;
import app.fue.RewardCredit;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PreferenceStore;
import app.user.block.BlockManager;

import retrofit2.Call;

public class AuthenticationManagerImpl implements IAuthenticationManager {

    /**
     * setupAuthenticationClient passes this value, so the primary client is a PhoneAuthenticator
     * unless setLoginProvider is later called with another provider.
     */
    public static final LoginProvider defaultProvider = LoginProvider.FireBase;

    /**
     * Held weakly so the manager does not keep the context alive; get() may return null once the
     * context has been collected.
     */
    public WeakReference<Context> contextRef;

    public IAuthenticationClient primaryClient;
    /**
     * Created lazily by recordVerificationAttempt the first time a number passes the attempt
     * limit, and null until then; this class never resets it.
     */
    public IAuthenticationClient secondaryClient;
    /**
     * Weak so a finished screen can be collected; currentListener then returns null and every
     * callback skips the listener.
     */
    public WeakReference<IAuthenticationEventListener> listenerRef;
    /**
     * Total sends and resends across all numbers, passed to the listener with onCodeSent; nothing
     * here resets it.
     */
    public int codeSendCount;
    /**
     * Per-number attempt counts keyed by the phone string exactly as given, so the same number
     * written two ways is counted separately.
     */
    public Map<String, Integer> attemptsPerPhone = new ArrayMap<>();
    /**
     * Country from the last start call; onSuccess stores this field under
     * VERIFIED_COUNTRY_ISO_CODE.
     */
    public String countryIso = "";
    /**
     * Last code from auto-verification or manual entry, kept so onVerificationFailed can replay it
     * on the secondary client; cleared whenever a new send starts.
     */
    public String autoVerifiedCode;
    /**
     * Set true only after secondaryClient has been made non-null, so code that checks this flag
     * can call the secondary client directly.
     */
    public boolean useSecondaryClient = false;

    public AuthenticationManagerImpl(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Resets the push helper's user, drops the in-memory user, removes the cached user JSON and
     * the diff cache, then clears the preference cache and all shared preferences. A failure in
     * that last step is reported to the crash handler rather than thrown, so logout still goes on.
     */
    public static void clearUserData() {
        MoEHelper.a((android.content.Context) JoyrideApplication.instance).f();
        UserManager.getInstance().userModel = null;
        PreferenceStore.remove("userJsonString");
        DiffDataCacheHandler.getInstance().clearAllCache();
        try {
            PreferenceStore.cache.clear();
            SharedPreferences.Editor editor = JoyrideApplication.preferences.edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
    }

    public static boolean isUserLoggedIn() {
        UserModel user = UserManager.getInstance().getUserModel();
        // A user with id 0 or below counts as logged out, so a model with no server id does not
        // pass.
        return (!(user == null || user.getUserId() <= 0));
    }

    @Override
    public void setAuthenticationEventListener(IAuthenticationEventListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Only FireBase yields a client, and an existing one is kept rather than replaced, so repeated
     * setup keeps its state. None, Google and Facebook drop the primary client, but start, resend
     * and verify require one.
     */
    public final synchronized void setLoginProvider(LoginProvider loginProvider) {
        switch (loginProvider) {
            case None:
            case Google:
            case Facebook:
                primaryClient = null;
                break;
            case FireBase:
                if (primaryClient == null) {
                    primaryClient = new PhoneAuthenticator(this);
                }
                break;
        }
    }

    @Override
    public void setupAuthenticationClient() {
        setLoginProvider(defaultProvider);
    }

    @Override
    public IAuthenticationEventListener getEventListener() {
        return currentListener();
    }

    @Override
    public void logoutUser() {
        clearUserData();
        if (null != primaryClient) {
            primaryClient.logoutUser();
        }
        if (null != secondaryClient) {
            secondaryClient.logoutUser();
        }
    }

    @Override
    public void onAutoVerified(String code) {
        IAuthenticationEventListener listener = currentListener();
        if (listener != null) {
            listener.onAutoVerified(code);
        }
        autoVerifiedCode = code;
    }

    @Override
    public void onCodeSent(String countryIso, String hash) {
        IAuthenticationEventListener listener = currentListener();
        if (listener != null) {
            // The listener also receives codeSendCount, for example 3 after one start and two
            // resends.
            listener.onCodeSent(countryIso, codeSendCount, hash);
        }
    }

    @Override
    public void onError(String msg) {
        if (currentListener() != null) {
            currentListener().onError(msg);
        }
    }

    @Override
    public void onRequest() {
        IAuthenticationEventListener listener= currentListener();
        if (listener != null) {
            listener.onRequest();
        }
    }

    /**
     * Stores the user with the reported country, then branches on user.isNew(). A new user gets a
     * seeded gameshow status (status 1, count 0), newbie rooms and fresh A/B tags. If no reward
     * has been given yet and a phone is on file, a first-use reward request is also queued. A
     * returning user has its newbie, block and A/B caches cleared and the product request day
     * reset to 0. The listener is notified last, after all this state is in place.
     */
    @Override
    public void onSuccess(UserDiffDataModel userModel, String token, String countryIso) {
        UserModel user = userModel.getUser();
        PreferenceStore.putStringWithExpiry("VERIFIED_COUNTRY_ISO_CODE", this.countryIso, -1L);
        user.countryIsoCode = countryIso;
        // Set before the reward step, which reads the user back through UserManager.
        UserManager.getInstance().setUserModel(user);
        AbTestHelper.initLogTags();
        if (user.isNew()) {
            Map<String, Object> newUserStatus = new HashMap<>();
            newUserStatus.put("user_status_for_gameshow", 1);
            newUserStatus.put("gameshow_count", 0);
            PreferenceStore.putObject("USER_STATUS", newUserStatus);
            PreferenceStore.putBoolean("SHOW_NEWBIE_ROOMS", true);
            AbTestHelper.initTags();
            FueManager fueManager = FueManager.getInstance();
            int fueState = fueManager.getFueState();
            PreferenceStore.getBoolean("fue_reward_eligible_pref", false);
            Logger.log(4, "fu3", "onSuccessfulLogin:" + fueState);
            if (PreferenceStore.getBoolean("fue_rewarded_pref", false)) {
                Logger.log(4, "fu3", "checkAndRewardForFue: already rewarded !!");
            } else {
                RewardCredit rewardCallback = new RewardCredit(fueManager);
                UserModel currentUser = UserManager.getInstance().getUserModel();
                if (currentUser.getPhone() != null) {
                    Call<UserWallet> call = AppManager.getInstance().getCallbackHolder().retrofit
                            .create(UsersApi.class)
                            .rewardOfFueCompletion(currentUser.getUserIdAsString());
                    // RewardCredit, built on the FUE manager, handles the wallet reply to this
                    // queued request.
                    RequestManager.getInstance().addRequest(new RequestWrapper(call, null, rewardCallback,
                            RequestWrapper.RequestType.ERROR_FREE_REQUEST));
                }
            }
        } else {
            PreferenceStore.remove("SHOW_NEWBIE_ROOMS");
            PreferenceStore.remove("USER_STATUS");
            GameShowManager.getInstance().removeNewbieShowsWithoutData();
            PreferenceStore.syncUserProperties();
            AbTestHelper.resultCache.clear();
            BlockManager.getInstance().blockInfo = null;
            PreferenceStore.remove("USER_BLOCK_INFO_KEY");
            PreferenceStore.putLong("USER_PRODUCT_REQ_DAY", 0);
        }
        // Outside the English_US language group, the game show diff is fetched again only if a
        // diff has already succeeded, and the push token is registered.
        if (!AppManager.getInstance().getContextHelper().getLanguageGroup().equals("English_US")) {
            if (DiffService.getInstance().getStatus() == DiffService.DiffServiceStatus.DiffSucceeded) {
                DiffService.getInstance().getGameShowsDiff();
            }
            UserManager.getInstance().registerPushToken(contextRef.get(), null);
        }
        IAuthenticationEventListener listener = currentListener();
        if (listener != null) {
            listener.onSuccess(userModel, token);
        }
    }

    /**
     * Runs the caller's retry unless the secondary client is active and a code is pending.
     * Otherwise the pending code goes to the secondary client with the retry as its fallback, and
     * it is cleared so that code is tried there only once.
     */
    @Override
    public void onVerificationFailed(Runnable retryOperation) {
        if (!useSecondaryClient ||
                secondaryClient == null ||
                TextUtils.isEmpty(autoVerifiedCode)) {
            retryOperation.run();
        } else {
            secondaryClient.verifyPhoneNumberWithCode(autoVerifiedCode, retryOperation);
            autoVerifiedCode = null;
        }
    }

    @Override
    public void resendVerificationCode(String phone, String dialingCode) {
        // Counted first so that the attempt crossing the limit switches to the secondary client
        // within this same call; once switched on, both clients send.
        recordVerificationAttempt(phone);
        autoVerifiedCode = null;
        if (useSecondaryClient) {
            secondaryClient.resendVerificationCode(phone, dialingCode);
        }
        // primaryClient is not null-checked, so setupAuthenticationClient must have run before
        // this.
        primaryClient.resendVerificationCode(phone, dialingCode);
    }

    @Override
    public void sessionChanged() {
        if (primaryClient != null) {
            primaryClient.verifyUserServer();
        }
    }

    @Override
    public void sessionExpired() {
        if (primaryClient != null) {
            primaryClient.logoutUser();
        }
    }

    @Override
    public boolean shouldSendOtpByCall() {
        if (secondaryClient != null) {
            return secondaryClient.shouldSendOtpByCall();
        }
        return false;
    }

    @Override
    public void startPhoneNumberVerification(String phone, String dialingCode, String countryIso) {
        // Stored before the attempt is recorded, so a secondary client created during this call
        // gets this country.
        this.countryIso = countryIso;
        recordVerificationAttempt(phone);
        autoVerifiedCode = null;
        if (useSecondaryClient) {
            secondaryClient.startPhoneNumberVerification(phone, dialingCode, countryIso);
        }
        primaryClient.startPhoneNumberVerification(phone, dialingCode, countryIso);
    }

    /**
     * Verifies through the server with a user token instead of an OTP; it records no attempt and
     * never touches the secondary client.
     */
    @Override
    public void startPhoneNumberVerificationWithoutOtp(String userToken, boolean canCallUs, String name, String countryIso) {
        this.countryIso = countryIso;
        if (primaryClient != null) {
            primaryClient.updateCountryIso(countryIso);
            primaryClient.verifyUserServerNoOtp(userToken, name, canCallUs, countryIso);
        }
    }

    @Override
    public void verifyPhoneNumberWithCode(String code) {
        // Kept so onVerificationFailed can replay it on the secondary client; the primary is given
        // no retry of its own.
        autoVerifiedCode = code;
        primaryClient.verifyPhoneNumberWithCode(code, null);
    }

    /**
     * Counts the attempt both overall and for this number. With a limit of 2, the first two calls
     * for a number give counts 1 and 2, and the third gives 3 > 2 and turns the fallback on. The
     * flag is never turned off, so it then applies to every number.
     */
    public final void recordVerificationAttempt(String phoneNumber) {
        ++codeSendCount;
        int thisPhoneAttempts = attemptsPerPhone.containsKey(phoneNumber) ? attemptsPerPhone.get(phoneNumber) + 1: 1;
        attemptsPerPhone.put(phoneNumber, thisPhoneAttempts);
        // Fall back to the secondary client once a number exceeds the allowed attempts
        if (thisPhoneAttempts > AppParamModel.getInstance().getMaxVerificationAttempt()) {
            if (secondaryClient == null) {
                secondaryClient = new PhoneAuthClient(this);
            }
            // The country reaches the secondary client only if a start call has already set it; a
            // resend before any start leaves it unset.
            if (!TextUtils.isEmpty(countryIso)) {
                secondaryClient.updateCountryIso(countryIso);
            }
            useSecondaryClient = true;
        }
    }

    public final IAuthenticationEventListener currentListener() {
        return listenerRef == null ? null : listenerRef.get();
    }
}
