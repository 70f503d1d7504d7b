package app.engage.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.moengage.core.executor.TaskResult;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.sdk.base.util.SdkUtils;
import http.request.HttpResponse;
import k.p.b.model.DevicePreferences;
import k.p.b.model.KeyValue;
import k.p.b.model.SyncStatus;
import app.payload.DataPayload;
import k.p.b.task.BaseTask;

/**
 * Builds and sends the device add request. deviceAddResult records which push tokens went into it.
 */
public class DeviceAddTask extends BaseTask {

    public DevicePreferences devicePreferences;

    // result contains the status result of device add
    public SyncStatus deviceAddResult = new SyncStatus();

    /**
     * Field initialisers run after super(context), so context is already set here.
     */
    public CoreInstance storage = CoreInstance.getInstance(context);

    // bid and request time of the last built request, also used for the request hash
    public String bid, requestTime;

    public DeviceAddTask(Context context, DevicePreferences devicePreferences) {
        super(context);
        this.devicePreferences = devicePreferences;
    }

    @Override
    public TaskResult execute() {
        Log.logVerbose("DeviceAddTask execution started");
        try {
            String appId = ChallengeRemoveHandler.getAppId();

            // app id came back as null.
            if (TextUtils.isEmpty(appId)) {
                Log.logError("DeviceAddTask execute: Cannot make device add call," +
                        " app id not present.");
                result.a(false);
                return result;
            }
            // Arguments are evaluated left to right, so buildRequestBody() assigns bid and
            // requestTime before the hash string is concatenated. Reordering them would hash null
            // values.
            HttpResponse httpResponse = SdkUtils.sendDeviceRequest(appId, buildRequestBody(),
                    ChallengeRemoveHandler.computeHash(bid + requestTime + storage.getSecretKey()));

            // Only a 200 response reaches result.a(true); a null response or any other code skips
            // it.
            if (httpResponse != null && httpResponse.responseCode == 200) {
                result.a(true);
            }
        } catch (Exception e) {
            Log.logger.e("DeviceAddTask execute() : ", e);
        }

        // before you return you will fill the attributes containing the details
        // of fcm and mi push token that was sent.
        Log.logVerbose("DeviceAddTask execution completed");
        // deviceAddResult is attached even after a failure or exception. It holds whatever
        // buildRequestBody set before stopping.
        result.a(deviceAddResult);
        return result;
    }

    /**
     * Each call overwrites bid and requestTime, which execute() then uses for the hash.
     */
    public final JSONObject buildRequestBody() throws JSONException {

        JSONObject deviceAddRequest = new JSONObject();

        // Only build device attributes if option is opted in.
        if (!SdkConfig.getInstance().isDeviceAttributeTrackingOptedOut &&
                !storage.isTrackingRestricted()) {
            // Hardware attributes are added only when device attribute tracking is not opted out
            // and tracking is not restricted.
            deviceAddRequest.put("OS_VERSION", Build.VERSION.RELEASE);
            deviceAddRequest.put("OS_API_LEVEL", Build.VERSION.SDK_INT);
            deviceAddRequest.put("DEVICE", Build.DEVICE);
            deviceAddRequest.put("MODEL", Build.MODEL);
            deviceAddRequest.put("PRODUCT", Build.PRODUCT);
            deviceAddRequest.put("MANUFACTURER", Build.MANUFACTURER);

            // add android id if it exists
            String androidId = ChallengeRemoveHandler.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                deviceAddRequest.put("DEVICE_ID", androidId);
            }

            // get carrier if the option is opted in and phone state is readable.
            String carrier;
            try {
                // All three conditions must hold. Any exception yields null, and a null or empty
                // carrier is left out.
                if (!SdkConfig.getInstance().isCarrierTrackingOptedOut
                        && SdkUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")
                        && ChallengeRemoveHandler.hasFeature(context, "android.hardware.telephony")) {
                    carrier = ((TelephonyManager) context.getSystemService("phone")).getSimOperatorName();
                } else {
                    carrier = null;
                }
            } catch (Exception e) {
                carrier = null;
            }
            if (!TextUtils.isEmpty(carrier)) {
                deviceAddRequest.put("CARRIER", carrier);
            }

            // get buildresolution.
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getSystemService can return null; in that case screen metrics are omitted.
            if(windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
                deviceAddRequest.put("DENSITYDPI", metrics.densityDpi);
                deviceAddRequest.put("WIDTH", metrics.widthPixels);
                deviceAddRequest.put("HEIGHT", metrics.heightPixels);
            }

            // put GAID if option is opted
            if (!SdkConfig.getInstance().isGaidTrackingOptedOut) {
                // Add GAID to device add as additional data.
                CountedName advertisementInfo = ChallengeRemoveHandler.getAdvertisingInfo(context);
                // When no advertising info is available, neither MOE_GAID nor MOE_ISLAT is sent.
                if (advertisementInfo != null) {
                    deviceAddRequest.put("MOE_GAID", advertisementInfo.name);
                    // Add Limited Ad Tracking.
                    deviceAddRequest.put("MOE_ISLAT", advertisementInfo.count);
                }
            }
        }

        // Build the request body
        JSONObject meta = new JSONObject();
        bid = ChallengeRemoveHandler.getBid();
        requestTime = ChallengeRemoveHandler.getRequestTime();
        meta.put("bid", bid);
        meta.put("request_time", requestTime);

        //In case of opt out flush the same dev pref to server
        JSONObject deviceStat = new JSONObject();
        // Each value is the inverse of its opt-out flag, so true means permitted. dev_pref is sent
        // even when tracking is restricted.
        deviceStat.put("push_p", !devicePreferences.pushOptOut);
        deviceStat.put("in_app_p", !devicePreferences.inAppOptOut);
        deviceStat.put("e_t_p", !devicePreferences.eTrackingOptOut);
        meta.put("dev_pref", deviceStat);

        deviceAddRequest.put("meta", meta);

        // Push the device add call query params
        DataPayload queryParams = LazyFactory.createDataPayload(context);
        // Add device TZ in query supported param data
        String deviceTimeZone = TimeZone.getDefault().getID();
        // device_tz is always sent, regardless of opt-outs.
        queryParams.payload.put("device_tz", deviceTimeZone);

        // Send the push tokens only if push is not opted out
        if (!devicePreferences.pushOptOut) {
            // check if we have the push tokens, to be synced to server
            KeyValue keyValue = DataStore.getInstance(context).getPushKeyValue();
            // key holds the FCM token and value the mi token. isSynced and isPending are set only
            // when the matching token is actually sent.
            if (!ChallengeRemoveHandler.isStringEmpty(keyValue.key)) {
                String fcmToken = keyValue.key;
                queryParams.payload.put("push_id", fcmToken);
                deviceAddResult.isSynced = true;
            }

            if (!ChallengeRemoveHandler.isStringEmpty(keyValue.value)) {
                String miToken = keyValue.value;
                queryParams.payload.put("mi_push_id", miToken);
                deviceAddResult.isPending = true;
            }
        }

        // This block is gated only by tracking restriction, not by the device attribute opt-out.
        if (!storage.isTrackingRestricted()) {
            String androidId = ChallengeRemoveHandler.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                queryParams.payload.put("android_id", androidId);
            }

            // Add GAID if option is opted
            if (!SdkConfig.getInstance().isGaidTrackingOptedOut) {
                // Add GAID to device add as additional data.
                String gaid = storage.getStoredGaid();
                // A stored GAID is reused. The advertising info is fetched only when none is
                // stored, and the fetched value is cached.
                if (TextUtils.isEmpty(gaid)) {
                    CountedName advertisementInfo = ChallengeRemoveHandler.getAdvertisingInfo(context);
                    if (advertisementInfo != null) {
                        gaid = advertisementInfo.name;
                        storage.setStoredGaid(gaid);
                    }
                }

                if (!TextUtils.isEmpty(gaid)) {
                    queryParams.payload.put("moe_gaid", gaid);
                }
            }

            String osVersion = String.valueOf(Build.VERSION.SDK_INT);
            queryParams.payload.put("os_ver", osVersion);

            String deviceModel = Build.MODEL;
            queryParams.payload.put("model", deviceModel);

            String appVersionName = storage.getAppVersionName();
            queryParams.payload.put("app_version_name", appVersionName);

            // add network type.
            String networkTypeName = ChallengeRemoveHandler.getNetworkTypeName(context);
            if (!TextUtils.isEmpty(networkTypeName)) {
                queryParams.payload.put("networkType", networkTypeName);
            }
        }

        deviceAddRequest.put("query_params",
                queryParams.payload);
        return deviceAddRequest;
    }

    @Override
    public String getTaskTag() {
        return "DEVICE_ADD";
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }
}
