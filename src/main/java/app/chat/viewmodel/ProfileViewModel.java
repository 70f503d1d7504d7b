/*
 * Runs two profile network actions: suggesting a username and saving onboarding data.
 * suggestUsername cancels any earlier suggestion request, sends the names and writes the answer
 * into suggestedUserName. Callers read that answer through the getter, since it is not observable.
 * updateProfile fills the model from cloneUserModel with OnboardingData and returns LiveData,
 * which LiveDataListener later sets to the server response or null. Both requests go through
 * RequestManager inside a RequestWrapper.
 */
package app.chat.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.user.DeviceType;
import com.draviria.joyride.models.user.UserDataModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.UsersApi;

import java.text.SimpleDateFormat;
import java.util.Map;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.onboarding2.OnboardingData;
import app.quest.AttributionManager;
import app.quest.UserManager;
import app.support.PreferenceStore;

import retrofit2.Call;

public final class ProfileViewModel extends AndroidViewModel {
    /**
     * Kept so that a newer suggestion request can cancel one still in flight; it is null when no
     * user model existed at the last request.
     */
    public Call<Map<String, String>> suggestCall;
    /**
     * Empty until a suggestion arrives, and reset to empty at the start of each suggestUsername
     * call, so an old value is not read while a new request runs.
     */
    public String suggestedUserName = "";

    public final String getSuggestedUserName() {
        return this.suggestedUserName;
    }

    public final void setSuggestedUserName(String suggestedUserName) {
        this.suggestedUserName = suggestedUserName;
    }

    public ProfileViewModel(Application application) {
        super(application);
    }

    public final void suggestUsername(String firstName, String lastName) {
        this.suggestedUserName = "";
        // The earlier call is cancelled before a new one is built, so only one suggestion request
        // is tracked at a time.
        Call call = this.suggestCall;
        if (call != null) {
            call.cancel();
        }
        // Empty names are sent as the literal text "null", e.g. ("Ann", "") becomes ("Ann",
        // "null"). A null argument throws here instead.
        if (firstName.length() == 0) {
            firstName = "null";
        }
        if (lastName.length() == 0) {
            lastName = "null";
        }


        IResponseListener listener = new IResponseListener() {

            @Override
            public void success(Object response) {
                // The field changes only for a non-null response with a non-null suggestedUserName
                // entry; failures leave it empty.
                if (response != null) {
                    String suggestedUserName = (String) ((Map)response).get("suggestedUserName");
                    if (suggestedUserName != null) {
                        ProfileViewModel.this.setSuggestedUserName(suggestedUserName);
                    }
                }
            }

            @Override
            public void failure(Throwable error, String extraInfo) {
            }

        };


        UserModel currentUser = UserManager.getInstance().getUserModel();
        Call<Map<String, String>> suggestUsernameCall;
        // Without a user model no request is sent, and suggestCall becomes null.
        if (currentUser == null) {
            suggestUsernameCall = null;
        } else {
            String userIdAsString = currentUser.getUserIdAsString();
            suggestUsernameCall = AppManager.getInstance().getCallbackHolder().retrofit.create(UsersApi.class).suggestUsername(userIdAsString, firstName, lastName);
            RequestWrapper wrapper = new RequestWrapper(suggestUsernameCall, null, listener, RequestWrapper.RequestType.APP_REQUEST);
            RequestManager.getInstance().enqueue(wrapper);
        }
        this.suggestCall = suggestUsernameCall;
    }

    public final LiveData<Object> updateProfile(OnboardingData onboardingData, boolean suggestedFriendsAbTest) {
        MutableLiveData mutableLiveData = new MutableLiveData();
        // Edits go to the model returned by cloneUserModel, and that model is what the request
        // sends.
        UserModel cloneUserModel = UserManager.getInstance().cloneUserModel(UserManager.getInstance().getUserModel());
        // The display name joins first and last name with the separator |::|, e.g. Ann and Lee
        // become "Ann|::|Lee".
        cloneUserModel.setDisplayName(onboardingData.firstName + "|::|" + onboardingData.lastName);
        cloneUserModel.setUserName(onboardingData.username);
        cloneUserModel.setDeviceType(DeviceType.ANDROID);
        // The birthdate is sent as yyyy-MM-dd, formatted in the device's default time zone.
        String format = new SimpleDateFormat("yyyy-MM-dd").format(onboardingData.birthdate);
        cloneUserModel.setBirthDate(format);
        cloneUserModel.setEmail(onboardingData.email);
        cloneUserModel.setGender(onboardingData.gender);
        // A verified country code stored in preferences takes precedence; the onboarding value is
        // only the fallback.
        cloneUserModel.countryIsoCode = PreferenceStore.getString("VERIFIED_COUNTRY_ISO_CODE", onboardingData.countryIsoCode);
        String referralCode = onboardingData.referralCode;
        // When a referral code exists, it is set on the user and on any nested user data. When it
        // is empty, both are set to "" so no earlier code is sent again.
        if (!TextUtils.isEmpty(referralCode)) {
            if (cloneUserModel.getUserData() != null) {
                UserDataModel userData = cloneUserModel.getUserData();
                userData.setReferralCode(referralCode);
            }
            cloneUserModel.setReferralCode(referralCode);
        } else {
            cloneUserModel.setReferralCode("");
            if (cloneUserModel.getUserData() != null) {
                UserDataModel userData2 = cloneUserModel.getUserData();
                userData2.setReferralCode("");
            }
        }
        // The mail permission flag is stored only when an email is set and permission was given;
        // this method never writes any other value for it.
        if (!TextUtils.isEmpty(cloneUserModel.getEmail()) && onboardingData.emailPermission) {
            PreferenceStore.putStringAndSync("USER_MAIL_PERMISSION", "YES", true);
        }
        if (suggestedFriendsAbTest) {
            cloneUserModel.setSuggestedFriendOnBoardingAbTest(1);
        }
        IResponseListener liveDataListener = new LiveDataListener(mutableLiveData);
        String webLinkData = AttributionManager.getInstance().getWebLinkData();
        // Web link attribution data is attached only when it is non-empty.
        if (!TextUtils.isEmpty(webLinkData)) {
            cloneUserModel.setKiwiWebLinkData(webLinkData);
        }

        // The result reaches the returned LiveData through LiveDataListener. Observers attach
        // after this method returns, and LiveData still gives them the latest posted value.
        Call<Map> updateUser = AppManager.getInstance().getCallbackHolder().retrofit.create(UsersApi.class).updateUser(cloneUserModel.getUserIdAsString(), cloneUserModel);
        RequestWrapper wrapper = new RequestWrapper(updateUser, null, liveDataListener, RequestWrapper.RequestType.USER_PROFILE_REQUEST);
        RequestManager.getInstance().enqueue(wrapper);
        return mutableLiveData;
    }
}
