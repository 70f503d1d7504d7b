/*
 * Phone-number login in two steps: startPhoneNumberVerification records country data and asks the
 * server to send a code, then verifyPhoneNumberWithCode registers the user with the given header
 * and a salt. phoneNumber and countryCode are written by the code request and read by
 * verification, so verification must follow a start or resend on the same instance. Each code
 * request raises otpAttempts, and once it passes the configured maximum, requests ask for delivery
 * by call. Registration goes through UsersApi and the request manager with this object as
 * listener, so replies reach the inherited success or the failure below.
 */
package app.auth;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.auth.IAuthenticationManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.diff.UserDiffDataModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.UsersApi;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.util.Utils;

import retrofit2.Call;

public class PhoneAuthClient extends BaseAuthClient
{
    /**
     * Null until a code is requested; verification sends whatever number the last request stored.
     */
    public String  phoneNumber;
    public String  countryCode;
    /**
     * Nothing in this class clears it, so once set it is posted on every later registration
     * failure.
     */
    public Runnable pendingVerifiedCallback;
    /**
     * Starts at 1 and rises after each code request. With a maximum of 3, requests one to three
     * see 1, 2, 3 and omit otpMethod; the fourth sees 4 and asks for a call.
     */
    public int otpAttempts = 1;

    public PhoneAuthClient(final IAuthenticationManager authManager)
    {
        this.authManagerRef = new WeakReference<>(authManager);
    }

    @Override
    public void sendRequest(final Map<String, Object> params)
    {
        // Replaces the base transport with a Retrofit call queued through the request manager,
        // with this object receiving the reply.
        final Call<UserDiffDataModel> call = AppManager.getInstance().getCallbackHolder().retrofitProvider.create(UsersApi.class).registerUser(params);
        RequestManager.getInstance().enqueue(new RequestWrapper(call, null, this, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
    }

    /**
     * Unlike the base method, the A/B cache is not cleared, and when a callback is pending the
     * manager's onError is not called.
     */
    @Override
    public void failure(final Throwable error, final String info)
    {
        IAuthenticationManager manager = getAuthManager();
        if(manager == null)
        {
            AppUtils.sendClientLog("no authManager in server register failure", false);
            return;
        }

        // hand the failure to the pending verification callback on the main thread
        if(pendingVerifiedCallback != null)
        {
            ThreadManager.getInstance().mainExecutor.handler.post(pendingVerifiedCallback);
        }
        else
        {
            String message = "user registration failure info:" + info + ", error: " + error;
            manager.onError(message);
        }
    }

    @Override
    public void resendVerificationCode(final String phone, final String countryCode)
    {
        // An empty countryCode resets the stored field to null, so a code request without one also
        // drops any earlier country code.
        phoneNumber = phone;
        final Map<String, Object> params = Utils.newHashMapTwo("phone", phone);
        if (!TextUtils.isEmpty(countryCode))
        {
            this.countryCode = countryCode;
            params.put("countryCode", this.countryCode);
        }
        else
        {
            this.countryCode = null;
        }
        if(shouldSendOtpByCall()) {
            params.put("otpMethod", "call");
        }
        // No header or salt is passed, so requesting a code never writes "hashKey".
        addCommonParams(params, null, null);
        IAuthenticationManager manager = getAuthManager();
        if(manager == null)
        {
            AppUtils.sendClientLog("no authManager in server register call", false);
            return;
        }
        manager.onRequest();
        // A non-null event listener can only come from a live manager, so the manager fetched
        // below is non-null whenever that check passes.
        IResponseListener managerListener = new IResponseListener()
        {
            @Override
            public void success(Object msg)
            {
                if(getEventListener() == null)
                {
                    AppUtils.sendClientLog("no eventlistener in onCodeSent Callback", false);
                    return;
                }
                IAuthenticationManager manager = getAuthManager();
                manager.onCodeSent(getAuthenticationClientName(), phone);
            }

            @Override
            public void failure(Throwable error, String info)
            {
                String message = "phone verification failure info:" + info + ", error: " + error;
                IAuthenticationManager manager = getAuthManager();
                if(manager != null)
                {
                    manager.onError(message);
                }
            }
        };
        final Call<Void> call = AppManager.getInstance().getCallbackHolder().retrofitProvider.create(UsersApi.class).startPhoneVerification(params);
        RequestManager.getInstance().enqueue(new RequestWrapper(call, null, managerListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        // Counted after queuing, whatever the reply; a missing manager returns earlier and does
        // not count.
        otpAttempts++;
    }

    @Override
    public boolean shouldSendOtpByCall() {
        // The maximum is read on each call, so a changed app parameter takes effect on the next
        // request.
        return otpAttempts > AppParamModel.getInstance().getMaxKiwiAuthSmsVerificationAttempts();
    }

    @Override
    public void startPhoneNumberVerification(final String phone, final String countryCode, final String countryIsoCode)
    {
        if(!TextUtils.isEmpty(countryIsoCode))
        {
            this.countryIsoCode = countryIsoCode;
        }
        else
        {
            this.countryIsoCode = null;
        }
        if (!TextUtils.isEmpty(countryCode))
        {
            this.countryCode = countryCode;
        }
        else
        {
            this.countryCode = null;
        }
        // resendVerificationCode sets countryCode again from the same argument.
        resendVerificationCode(phone, countryCode);
    }

    @Override
    public void updateCountryIso(final String countryIsoCode)
    {
        // Stored as given, unlike the other setters here, which turn an empty value into null.
        this.countryIsoCode = countryIsoCode;
    }

    /**
     * The salt is saved as "hashKey" by addCommonParams, so a generated one is reused on later
     * attempts until logoutUser removes it.
     */
    @Override
    public void verifyPhoneNumberWithCode(String authorizationHeader, Runnable onVerifiedCallback)
    {
        // reuse the stored salt, or generate a new one
        String hashKey = PreferenceStore.getString("hashKey", (String) null);
        if (TextUtils.isEmpty(hashKey))
        {
            hashKey = JoyrideUtils.generateRandomString(64);
        }
        this.pendingVerifiedCallback = onVerifiedCallback;
        // Uses the number and country code stored by the last code request, not fresh arguments.
        requestRegistration(authorizationHeader, phoneNumber, countryCode, hashKey);
    }

    @Override
    public void verifyUserServer()
    {

    }

    @Override
    public void verifyUserServerNoOtp(final String phone, final String countryCode, final boolean isDummy, final String isoCode)
    {
        // Only the iso and country codes are recorded; no request is sent.
        if(!TextUtils.isEmpty(isoCode))
        {
            this.countryIsoCode = isoCode;
        }
        else
        {
            this.countryIsoCode = null;
        }
        if (!TextUtils.isEmpty(countryCode))
        {
            this.countryCode = countryCode;
        }
        else
        {
            this.countryCode = null;
        }
    }

    @Override
    public String getAuthenticationClientName()
    {
        // Sent as "authenticationClient" and passed to the manager as the client name on success.
        return "kiwiauth";
    }
}
