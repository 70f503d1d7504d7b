/*
 * Asks the server for device registration data, then either applies it locally or shows the
 * server's blocking error alert. getDeviceInfo is the only public entry point: it queues a request
 * built from device, locale and analytics parameters and wraps the outcome in an ApiResponse. Good
 * data updates the device id, the server clock, the new-device flags and the onboarding reward
 * variant, and then runs the completion listener. Any other outcome marks DiffService as needing
 * another diff call. The completion listener runs only when the response succeeded and carried no
 * error message.
 */
package com.draviria.joyride.diff.device;

import android.view.View;
import android.util.Log;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.diff.DiffDataCacheHandler;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.UsersApi;

import java.util.HashMap;
import java.util.Map;

import app.util.Utils;
import app.alerts.ErrorAlertManager;
import app.analytics2.BiEventManager;
import auth.client.facebook.FacebookLoginSection;
import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.fue.FueManager;
import localization.LocaleManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.domain.PopupType;
import app.referral.BranchManager;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.ElapsedTimeClock;
import app.support.Logger;
import app.support.PreferenceStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public final class UserDeviceInfoHandler {

    /**
     * Mirrors the device, version and locale fields of the partial diff request. The analytics map
     * is added last, so it overrides any key with the same name.
     */
    private final Map<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        String androidId = DeviceInfo.getAndroidId(JoyrideApplication.instance);
        params.put("id1", androidId);
        params.put("id2", "");

        params.put("appVersion", "4.1.6");

        params.put("platform", "Android");

        params.put("partialDiff", "true");
        params.put("locale", LocaleManager.instance.getCurrentLanguage());

        BiEventManager biEventsInstance = BiEventManager.getDefaultInstance();
        params.putAll(biEventsInstance.getCommonParamsMap());

        return params;
    }

    /**
     * The callback gets (true, data) on success or (false, null) on failure. It runs
     * asynchronously once RequestManager completes the queued call.
     */
    private final void getDeviceInfoFromServer(Function1<? super ApiResponse<UserDeviceInfoData>, Unit> function
    ) {

        Map<String, String> commonParams = getCommonParams();
        IResponseListener<UserDeviceInfoData> listener = new IResponseListener<UserDeviceInfoData>() {
            @Override
            public void failure(Throwable error, String errMessage) {
                function.invoke(new ApiResponse<UserDeviceInfoData>(false, null));
            }

            @Override
            public void success(UserDeviceInfoData responseModel) {
                function.invoke(new ApiResponse<UserDeviceInfoData>(true, responseModel));
            }
        };
        Call call = AppManager.getInstance().getCallbackHolder().retrofit
                .create(UsersApi.class).getUserDeviceInfo(commonParams);
        RequestWrapper reqWrapper = new RequestWrapper(call, null, listener,
                RequestWrapper.RequestType.APP_REQUEST);
        RequestManager.getInstance().enqueue(reqWrapper);
    }

    /**
     * Shows the server's title, message and button text. Tapping the button dismisses the alert,
     * wipes app data only when the error type equals "USER_RESET" ignoring case, finishes the
     * current activity if there is one, and then clears the diff cache. The analytics event with
     * the error type is logged right after the alert is shown.
     */
    private final void handleErrorMessage(final UserDeviceInfoData data) {
        Logger.log(Log.INFO, "DiffService",
                "Diff data error message" + data.getErrorMessage());
        ErrorAlertManager.getInstance().showAlert(
                PopupType.DiffDataFailed,
                data.getErrorTitle(),
                data.getErrorMessage(),
                data.getRetryButtonText(),
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ErrorAlertManager.getInstance().dismissAlert(true);
                        if (StringsKt.equals("USER_RESET",
                                data.getErrorType(), true)) {
                            AppUtils.clearAppData();
                        }
                        if (AppUtils.getCurrentActivity() != null) {
                            AppUtils.getCurrentActivity().finish();
                        }
                        DiffDataCacheHandler.getInstance().clearAllCache();
                    }
                },
                null, null, null, null);

        BiEventManager.getDefaultInstance().logDiffSuccess(data.getErrorType());
    }

    /**
     * Returns quietly when there is no attribution id. The whole call is wrapped in a catch, so an
     * exception here never propagates into updateDeviceInfo.
     */
    private final void trackFbAdvertising() {
        try {
            String aid = FacebookLoginSection.getInstance().getAttributionId(JoyrideApplication.instance.getContentResolver());
            if (aid == null) {
                return;
            }
            JoyrideUtils.trackAdvertisingId(aid, new IResponseListener<Object>() {
                @Override
                public void failure(Throwable error, String errMessage) {
                }

                @Override
                public void success(@Nullable Object responseModel) {
                    String message = "Success occured while trackFbAdvertising with response: "
                            + responseModel;
                }
            });
        } catch (Exception e) {
            Utils.newBuilderString("Exception while calling trackFbAdvertising with exception: ").append(e.getMessage()).toString();
        }
    }


    private final void updateDeviceInfo(@NotNull UserDeviceInfoData apiResponse) {
        // A zero device id means the server assigned none, so the stored id, the session marker
        // and the analytics re-init are left untouched. Otherwise the id is stored before
        // analytics is re-initialised and attribution is tracked.
        if (apiResponse.getKiwiDeviceId() != 0L) {
            DeviceInfo.setDeviceId(apiResponse.getKiwiDeviceId());
            BranchManager.getInstance().markSessionStarted();
            BiEventManager.getDefaultInstance().init(AppEnvironment.instance.envType.getName(),
                    JoyrideApplication.instance);
            trackFbAdvertising();
        }
        // Only the value 1 counts as a new device. Any other value takes the reinstall path and
        // sets user_reinstall_key.
        boolean isNewDevice = apiResponse.isNewDevice() == 1;
        short randomReward = apiResponse.getFueRewardVariant();
        Number serverEpochTimeInMillis = apiResponse.getServerEpochTimeInMillis();
        // The clock is synced only when the server sent a time.
        if (serverEpochTimeInMillis != null) {
            long serverTime = serverEpochTimeInMillis.longValue();
            ElapsedTimeClock.getInstance().syncServerTime(serverTime);
        }
        if (isNewDevice) {
            PreferenceStore.putInt("isNewDeviceForQuestAdjust", 1);
        } else {
            PreferenceStore.putBoolean("user_reinstall_key", true);
        }
        FueManager.getInstance().handleVariant(isNewDevice, randomReward);
    }


    /**
     * There are three outcomes. A successful response with data and a null or empty error message
     * applies the data, runs completionListener and returns. A non-empty error message shows the
     * alert and then falls through. A failed response or missing data skips straight to the status
     * update, with no alert and no completion.
     */
    public final void getDeviceInfo(@NotNull final Function0<Unit> completionListener) {
        getDeviceInfoFromServer(new Function1() {
            public final void invoke(@NotNull ApiResponse<UserDeviceInfoData> apiResponse) {
                if (Intrinsics.areEqual(apiResponse.isSuccessful(), true)) {
                    UserDeviceInfoData responseData = apiResponse.getResponseData();
                    if (responseData != null) {
                        String errMsg = responseData.getErrorMessage();
                        boolean isErrorEmpty;
                        if (errMsg == null) {
                            isErrorEmpty = true;
                        } else {
                            isErrorEmpty = errMsg.length() == 0;
                        }

                        if (isErrorEmpty) {
                            updateDeviceInfo(responseData);
                            completionListener.invoke();
                            return;
                        } else {
                            handleErrorMessage(responseData);
                        }
                    }
                }

                DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
            }

            // Erased Function1 entry point: casts the argument, delegates to the typed invoke
            // above, and returns Unit.
            @Override
            public Object invoke(Object value) {
                this.invoke((ApiResponse<UserDeviceInfoData>) value);
                return Unit.INSTANCE;
            }
        });
    }
}
