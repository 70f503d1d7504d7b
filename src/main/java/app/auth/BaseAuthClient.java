/*
 * Registers a user with the server and turns the reply into calls on an authentication manager
 * that is held only weakly. requestRegistration builds the phone and reset fields, adds the common
 * client and device fields, tells the manager a request has started, then hands the map to
 * sendRequest, which subclasses may override. The class is itself the response listener, so the
 * reply comes back through success or failure. On success the JWT, currency and cash-out limits
 * are stored and A/B variations reported before the manager's onSuccess runs; a server error
 * message instead shows a blocking alert and stops there.
 */
package app.auth;

import android.text.TextUtils;
import android.view.View;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.auth.IAuthenticationClient;
import com.draviria.joyride.auth.IAuthenticationEventListener;
import com.draviria.joyride.auth.IAuthenticationManager;
import com.draviria.joyride.diff.DiffDataCacheHandler;
import com.draviria.joyride.models.diff.UserDiffDataModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import k.a.a.abtest.AbTestHelper;
import app.alerts.ErrorAlertManager;
import app.battle.analytics.JoyrideUtils;
import app.domain.PopupType;
import localization.LocaleManager;
import app.payment.stripe.StripePaymentManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.Logger;
import app.support.PreferenceStore;
import app.util.Utils;

public abstract class BaseAuthClient implements IAuthenticationClient, IResponseListener
{
    /**
     * Weak so this client does not keep the manager alive; every method that needs it checks for
     * null and only sends a client log when it is gone.
     */
    public WeakReference<IAuthenticationManager> authManagerRef;
    /**
     * Set by subclasses; sent as "isoCode" only when non-empty, and handed to the manager's
     * onSuccess.
     */
    public String countryIsoCode;

    /**
     * Null when the reference was never set, the manager has been collected, or the manager itself
     * has no listener.
     */
    public IAuthenticationEventListener getEventListener()
    {
        IAuthenticationManager authManager = authManagerRef == null ? null : authManagerRef.get();
        if(authManager != null)
        {
            return authManager.getEventListener();
        }
        return null;
    }


    public IAuthenticationManager getAuthManager()
    {
        return authManagerRef == null ? null : authManagerRef.get();
    }

    /**
     * The A/B test result cache is cleared first, so it is cleared even when the manager is gone.
     * The throwable's localized message is preferred; info is used when the error is null or has
     * no localized message.
     */
    @Override
    public void failure(final Throwable error, final String info)
    {
        IAuthenticationManager manager = getAuthManager();
        AbTestHelper.resultCache.clear();
        if(manager == null)
        {
            AppUtils.sendClientLog("no authManager in server register failure", false);
            return;
        }
        if (error != null && error.getLocalizedMessage() != null)
        {
            manager.onError(error.getLocalizedMessage());
        }
        else
        {
            manager.onError(info);
        }
    }

    /**
     * Removes the stored salt, token and OTP-skip flag; the user model that userLoggedIn checks is
     * not touched here.
     */
    @Override
    public void logoutUser() {
        PreferenceStore.remove("hashKey");
        PreferenceStore.remove("jwt");
        PreferenceStore.remove("skipped_otp");
    }

    @Override
    public boolean userLoggedIn() {
        return UserManager.getInstance().getUserModel() != null;
    }

    @Override
    public void loginUser() {

    }

    /**
     * The reply is cast unchecked, so any non-null object of another type throws
     * ClassCastException here, before the manager check.
     */
    @Override
    public void success(final Object msg) {
        final UserDiffDataModel userDataModel = (UserDiffDataModel)msg;
        Logger.log(4, "[BaseAuthClient]", "Login Success");
        IAuthenticationManager authenticationManager = getAuthManager();
        if(authenticationManager == null)
        {
            AppUtils.sendClientLog("no authManager in server register success", false);
            return;
        }

        if (userDataModel == null){
            Logger.log(6, "[BaseAuthClient]", "User can not be created.");
            return;
        }

        // A non-empty error message means the login was refused: an alert is shown and the method
        // returns without storing a token or calling onSuccess.
        if(!TextUtils.isEmpty(userDataModel.getErrorMessage())){
            Logger.log(4, "[BaseAuthClient]", Utils.newBuilderString("Diff data error message")
                    .append(userDataModel.getErrorMessage()).toString());
            final ErrorAlertManager loginBlockedAlertManager = ErrorAlertManager.getInstance();
            // The button handler dismisses the alert, clears app data only for error type
            // "USER_RESET" (case-insensitive), finishes the current activity if there is one, then
            // clears the diff cache.
            loginBlockedAlertManager.showAlert(PopupType.UserBlocked,userDataModel.getErrorTitle(),userDataModel.getErrorMessage(),userDataModel.getRetryButtonText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ErrorAlertManager.getInstance().dismissAlert(true);
                    if("USER_RESET".equalsIgnoreCase(userDataModel.getErrorType())){
                        AppUtils.clearAppData();
                    }
                    if(AppUtils.getCurrentActivity() != null){
                        AppUtils.getCurrentActivity().finish();
                    }
                    DiffDataCacheHandler.getInstance().clearAllCache();
                }
            }, null, null, null, null);
            return;
        }
        HashMap<String, String> events = new HashMap<>();
        // An expiry of -1 is used for the token, the currency code and the salt alike; all are
        // written before the manager's onSuccess runs.
        PreferenceStore.putStringWithExpiry("jwt", userDataModel.getJwtToken(), -1L);
        String currencyCode = userDataModel.getEffectiveCurrencyCode();
        Utils.discardConcatTwo("Setting currency code from signup ", currencyCode);
        PreferenceStore.putStringWithExpiry("currencyCode", currencyCode, -1L);
        PreferenceStore.putObject("winningsCashOutLimit", userDataModel.getWinningsCashOutLimit());
        PreferenceStore.putObject("earningsCashOutLimit", userDataModel.getEarningsCashOutLimit());
        // Variations are reported before onSuccess, so they are in place when the manager handles
        // the new user.
        AbTestHelper.reportVariations(userDataModel.getAbTests());
        authenticationManager.onSuccess(userDataModel, getAuthenticationClientName(), countryIsoCode);
        events.put("userId", userDataModel.getUser().getUserIdAsString());
        // Stripe customer session and local data clearing run only after the manager has been
        // notified.
        StripePaymentManager.getInstance().initCustomerSession(JoyrideApplication.instance);
        AppManager.getInstance().getDataManager().getLocalDataHandler().clealAllLocalData();
    }

    /**
     * resetUser is "1" only when the "reset_user_on_login" preference is true, else "0"; verifyOtp
     * is always "1". An empty countryCode or countryIsoCode is left out rather than sent empty.
     */
    public void requestRegistration(final String authorizationHeader, final String phone, final String countryCode, final String salt) {
        final Map<String, Object> params = new HashMap<>();
        if(PreferenceStore.getBoolean("reset_user_on_login", false)){
            params.put("resetUser","1");
        }else{
            params.put("resetUser","0");
        }
        params.put("verifyOtp", "1");
        params.put("phone", phone);
        if (!TextUtils.isEmpty(countryCode))
        {
            params.put("countryCode", countryCode);
        }
        if (!TextUtils.isEmpty(countryIsoCode))
        {
            params.put("isoCode", countryIsoCode);
        }
        // Runs before the manager check, so a non-empty salt is saved as "hashKey" even when the
        // method then returns without sending.
        addCommonParams(params, authorizationHeader, salt);
        IAuthenticationManager authenticationManager = getAuthManager();
        if(authenticationManager == null)
        {
            AppUtils.sendClientLog("no authManager in server register call", false);
            return;
        }
        // onRequest comes before sendRequest so the manager knows a request is in flight before
        // any reply can arrive.
        authenticationManager.onRequest();
        sendRequest(params);
    }

    public void sendRequest(final Map<String, Object> params)
    {
        // Default transport with this object as listener; PhoneAuthClient replaces it.
        JoyrideUtils.registerUser2(params, this);
    }

    /**
     * Adds the client name, the Android ID as "ifa", the app-wide device id as "ifv", platform,
     * current language and a fixed app version. A non-empty salt is also saved under "hashKey",
     * the key logoutUser removes and PhoneAuthClient reads back.
     */
    public void addCommonParams(final Map<String, Object> params, final String authorizationHeader, final String salt)
    {
        params.put("authenticationClient", getAuthenticationClientName());

        params.put("ifa", DeviceInfo.getAndroidId(JoyrideApplication.instance));
        params.put("ifv", JoyrideApplication.deviceId);
        params.put("platform", "Android");
        params.put("locale", LocaleManager.instance.getCurrentLanguage());
        params.put("appVersion", "4.1.6");
        if(!TextUtils.isEmpty(authorizationHeader))
        {
            params.put("authorizationHeader", authorizationHeader);
        }
        if(!TextUtils.isEmpty(salt))
        {
            PreferenceStore.putStringWithExpiry("hashKey", salt, -1L);
            params.put("salt", salt);
        }
    }

    /**
     * Sent as "authenticationClient" with every request and passed to the manager on success.
     */
    public abstract String getAuthenticationClientName();

    @Override
    public boolean shouldSendOtpByCall() {
        // The base never asks for a voice call; PhoneAuthClient decides by attempt count.
        return false;
    }
}
