package app.engage.core;

import android.content.Context;

import com.moengage.core.executor.TaskResult;

import k.p.b.model.SyncStatus;
import k.p.b.task.TaskManager;

/**
 * Keeps at most one DeviceAddTask running at a time. FCM token, OEM token and GDPR opt-out
 * requests arriving meanwhile are only flagged, and processTaskResult2 replays them.
 */
public class DeviceAddManager {

    // Whether a device add call is in progress
    public boolean deviceAddInProgress = false;

    // Stores info about pending requests
    public boolean fcmTokenPending = false;

    public boolean oemTokenPending = false;

    public boolean gdprOptOutPending = false;

    // Submits a request to server using task manager
    public final void initiateDeviceAdd2(Context context) {
        Log.logVerbose("DeviceAddManager initiateDeviceAdd() : Will initiate device add call.");

        if (!RemoteSdkConfig.getInstance().appEnabled) {
            Log.logError("DeviceAddManager initiateDeviceAdd() : App is disabled." +
                    " Will not make device add call.");
            return;
        }

        // deviceAddInProgress becomes true only if startTask accepts the task. A rejected start
        // leaves it false, so the next call can try again.
        if (!deviceAddInProgress) {
            Log.logVerbose("DeviceAddManager initiateDeviceAdd() : Initiating" +
                    " device add call");
            // set device add status to false.
            DataStore.getInstance(context).setDeviceAddStatus(false);
            // The device add status is cleared before the task starts and set again from its
            // result.
            deviceAddInProgress = TaskManager.getInstance().startTask(new DeviceAddTask(context,
                    DataStore.getInstance(context).getDevicePreferences()));
            Log.logVerbose("DeviceAddManager initiateDeviceAdd() :" +
                    " Device add call initiated: " + deviceAddInProgress);
        } else {
            Log.logVerbose("DeviceAddManager initiateDeviceAdd() :" +
                    " Device Add is already in progress cannot schedule another one");
        }
    }

    //Triggered when we have a FCM token to be sent to Server
    public void registerFcmToken2(Context context) {
        if (deviceAddInProgress) {
            Log.logVerbose("DeviceAddManager registerFcmToken() :" +
                    " Device add in progress will send FCM token to server after" +
                    " current request completes.");
            // Only a flag is set; no second request is queued while one runs.
            fcmTokenPending = true;
        } else {
            Log.logVerbose("DeviceAddManager registerFcmToken() :" +
                    " Initiating request for sending FCM token to server.");
            initiateDeviceAdd2(context);
        }
    }

    /**
     * Will retry to register device to server in case
     * device is yet not registered.
     */
    public void retryDeviceRegistrationIfRequired2(Context context) {
        // check if device is already registered
        boolean isDeviceRegistered = CoreInstance.getInstance(DataStore.getInstance(context)
                .context)
                .preferences
                .getBoolean("is_device_registered", false);
        // A missing flag defaults to false, so an unknown registration state triggers a call.
        if (!isDeviceRegistered) {
            Log.logVerbose("DeviceAddManager retryDeviceRegistrationIfRequired() :" +
                    " Device not registered yet. Will try to register device.");
            initiateDeviceAdd2(context);
        }
    }

    public void processTaskResult2(Context context, TaskResult result) {
        try {
            // Once the request is completed reset the boolean.
            deviceAddInProgress = false;
            // The in-progress flag is cleared before the null check. Without that, a null result
            // would block every later device add.
            Log.logVerbose("DeviceAddManager processTaskResult() : Device Add completed," +
                    " processing response.");
            if (result == null) {
                return;
            }

            // set the device add status.
            DataStore.getInstance(context).setDeviceAddStatus(result.b());

            // After a failed call all pending flags stay set and are replayed after the next
            // successful one.
            if (!result.b()) {
                Log.logVerbose("DeviceAddManager processTaskResult() :" +
                        " Device add failed recently");
                return;
            }

            // get the status from result and process accordingly.
            final SyncStatus syncStatus = (SyncStatus) result.a();
            if (syncStatus == null) {
                return;
            }

            if (oemTokenPending) {
                // isPending is set only when the last request carried the mi token. A new call is
                // started only if it did not.
                if (!syncStatus.isPending) {
                    oemTokenPending = false;
                    if (deviceAddInProgress) {
                        Log.logVerbose("DeviceAddManager registerOemPushToken() : Device" +
                                " add is in progress will send token to server after current" +
                                " request is completed");
                        oemTokenPending = true;
                    } else {
                        Log.logVerbose("DeviceAddManager registerOemPushToken() : Initiating" +
                                " request for sending oem token to server.");
                        initiateDeviceAdd2(context);
                    }
                }
            }

            // Check if there is a pending FCM token request, if there then send token again
            if (fcmTokenPending) {
                // Check if the FCM token was sent with the last request
                if (!syncStatus.isSynced) {
                    // token was not sent then resend the request
                    fcmTokenPending = false;
                    // If the OEM branch above already started a call, this only sets
                    // fcmTokenPending again instead of starting a second one.
                    registerFcmToken2(context);
                }
            }

            // Check if there is a pending opt out request flush the opt out request to server.
            // Since the device is registered successfully.
            if (gdprOptOutPending) {
                // A pending opt-out is always resent after a success because each request carries
                // the current dev_pref.
                gdprOptOutPending = false;
                if (deviceAddInProgress) {
                    Log.logVerbose("DeviceAddManager registerGdprOptOut() :" +
                            " Device Add is in progress, will send gdpr opt-out after" +
                            " current request completes.");
                    gdprOptOutPending = true;
                } else {
                    Log.logVerbose("DeviceAddManager registerGdprOptOut() : Initiating" +
                            " request to send GDPR opt out.");
                    initiateDeviceAdd2(context);
                }
            }
        } catch (Exception e) {
            Log.logger.e("DeviceAddManager processTaskResult() : Exception ", e);
        }
    }
}
