/*
 * Reacts to connectivity broadcasts once they carry extras, skipping the sticky broadcast that is
 * replayed when the receiver is registered. When the network is back and the app has started, it
 * resumes AppManager and presses the primary button of any error alert that is still showing. When
 * the network is gone and the app is active, it shows an Internet error alert with diagnostic
 * extras, unless an alert is already on screen. Connectivity itself is judged by
 * JoyrideUtils.isNetworkConnected, while the intent extras only feed the alert details.
 */
package com.draviria.joyride.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import java.util.Map;

import app.alerts.ErrorAlertManager;
import app.battle.analytics.JoyrideUtils;
import app.domain.ErrorType;
import app.support.AppUtils;

public class NetworkingReciever extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String message;
        // isInitialStickyBroadcast is true for the last value the system replays at registration,
        // so a state that existed before registering is ignored.
        if (!isInitialStickyBroadcast() && intent.getExtras() != null) {
            if (JoyrideUtils.isNetworkConnected()) {
                if (AppUtils.isAppStarted()) {
                    // already in the app
                    AppManager.getInstance().onResume();
                    message = "Network available, App active data:" + JoyrideUtils.getNetworkType().name();
                    // Trigger the button action of an alert that is still showing
                    ErrorAlertManager errorAlertManager = ErrorAlertManager.getInstance();
                    AnimatedDialog.Builder alertDialog = errorAlertManager.alertDialog;
                    if (alertDialog != null && alertDialog.isShowing()) {
                        View.OnClickListener positiveClickListener = errorAlertManager.alertDialog.primaryClickListener;
                        if (positiveClickListener != null) {
                            // The listener is called with a null view, so it must not rely on its
                            // argument.
                            positiveClickListener.onClick(null);
                        }
                    }
                } else {
                    message = "Network available, App inactive data:" + JoyrideUtils.getNetworkType().name();
                }
            } else {
                // If the extra is absent, this is null and the state stays UNKNOWN.
                NetworkInfo activeNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                boolean isFailOver = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
                NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
                if (activeNetworkInfo != null) {
                    state = activeNetworkInfo.getState();
                }
                message = "Network unavailable:" + state.name();
                // If we are inside the app at the moment, lets show a alert saying network unavailable
                if (AppUtils.isAppActive()) {
                    // The alert appears only on failover or when no other network is reported. For
                    // example, losing Wi-Fi while the intent names mobile as the other network,
                    // with failover false, shows nothing.
                    if (isFailOver || otherNetworkInfo == null) {
                        ErrorAlertManager errorAlertManager = ErrorAlertManager.getInstance();
                        Map<String, String> extraInfo = new ArrayMap<>();
                        extraInfo.put("extra_info_13", state.name());
                        // activeNetworkInfo may be null here, and it is passed on as it is.
                        extraInfo.put("extra_info_3", JoyrideUtils.getNetworkTypeFromInfo(activeNetworkInfo).name());
                        if (activeNetworkInfo != null && activeNetworkInfo.getDetailedState() != null) {
                            String detailedState = activeNetworkInfo.getDetailedState().name();
                            if (!TextUtils.isEmpty(detailedState)) {
                                extraInfo.put("extra_info_10", detailedState);
                            }
                        }
                        if (activeNetworkInfo != null) {
                            extraInfo.put("extra_info_15", activeNetworkInfo.toString());
                        }
                        // Stored as the string "true" or "false", since every map value is a
                        // String.
                        extraInfo.put("extra_info_7", isFailOver ? "true" : "false");
                        // A showing alert is left in place rather than stacked with a second one.
                        // The "Try Again" button dismisses it through onDismissClick.
                        if (errorAlertManager.alertDialog == null || !errorAlertManager.alertDialog.isShowing()) {
                            errorAlertManager.showAlert(
                                    errorAlertManager.toDialogType(
                                            ErrorType.Internet
                                    ),
                                    errorAlertManager.getErrorTitle(ErrorType.Internet),
                                    errorAlertManager.getErrorMessage(ErrorType.Internet),
                                    "Try Again",
                                    view -> errorAlertManager.onDismissClick(view),
                                    null,
                                    null,
                                    extraInfo,
                                    errorAlertManager.getSpanAttrs());
                        }
                    }
                }
            }
        }
    }
}
