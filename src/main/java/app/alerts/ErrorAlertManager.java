package app.alerts;

import android.view.View;

import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;

import java.util.HashMap;
import java.util.Map;

import app.domain.ErrorType;
import app.domain.PopupType;
import app.popup.SkippableAlertDialog;

/**
 * Shows one error alert at a time; alertDialog holds the builder of the last alert shown.
 */
public class ErrorAlertManager {

    public static ErrorAlertManager instance;

    public SkippableAlertDialog.Builder alertDialog;

    public static synchronized ErrorAlertManager getInstance() {
        if (instance == null) {
            instance = new ErrorAlertManager();
        }
        return instance;
    }

    public PopupType toDialogType(ErrorType type) {
        switch (type) {
            case Internet:
                return PopupType.InternetError;
            case ServerTimeout:
                return PopupType.ServerTimedOutError;
            case Server:
                return PopupType.ServerError;
            case DigitInternet:
                return PopupType.DigitInternet;
            case DigitServer:
                return PopupType.DigitServer;
            case GaltavikConnectivity:
                return PopupType.GaltavikSessionError;
            case ProfileDataValidation:
                return PopupType.ProfileUpdate;
            case VideoChat:
                return PopupType.VideoChatError;
            case VideoChatSelf:
                return PopupType.VideoChatSelfError;
            default:
                return PopupType.DefaultError;
        }
    }

    public String getErrorTitle(ErrorType type) {
        switch (type) {
            case Internet:
            case DigitInternet:
                return "No Internet Connection";
            case ServerTimeout:
                return "Request Timed Out";
            case VideoChat:
            case VideoChatSelf:
            case GaltavikConnectivity:
                return "Video Connection Lost";
            default:
                return "Something Went Wrong";
        }
    }

    public String getErrorMessage(ErrorType type) {
        switch (type) {
            case Internet:
            case DigitInternet:
                return "Please check your internet connection and try again.";
            case ServerTimeout:
                return "The server took too long to answer. Please try again.";
            case VideoChat:
            case VideoChatSelf:
            case GaltavikConnectivity:
                return "We could not keep your video connected. Please try again.";
            default:
                return "Please try again in a moment.";
        }
    }

    public Map<String, BaseSpanAttr> getSpanAttrs() {
        return new HashMap<>();
    }

    public void onDismissClick(View view) {
        dismissAlert(true);
    }

    /** Shows the standard alert of an error type; a null listener just dismisses it. */
    public void showErrorAlert(ErrorType type, View.OnClickListener clickListener, Map<String, String> extraInfo) {
        if (type == null || type == ErrorType.None) {
            return;
        }
        View.OnClickListener listener = clickListener != null ? clickListener : this::onDismissClick;
        showAlert(toDialogType(type), getErrorTitle(type), getErrorMessage(type), "Try Again", listener, null,
                null, extraInfo, getSpanAttrs());
    }

    /**
     * Replaces any alert still showing. The close button is shown only with a close listener.
     */
    public synchronized void showAlert(PopupType type, String title, String message, String buttonText,
                                       View.OnClickListener primaryListener, View.OnClickListener secondaryListener,
                                       View.OnClickListener closeListener, Map<String, String> extraInfo,
                                       Map<String, BaseSpanAttr> spanAttrs) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismissWithAnim(false, com.draviria.joyride.views.dialog.AnimatedDialog.DialogState.DISMISSED);
        }
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(type, title, message);
        builder.primaryButtonText = buttonText;
        builder.setPrimaryAction(primaryListener);
        builder.secondaryClickListener = secondaryListener;
        builder.closeListener = closeListener;
        builder.showCloseButton = closeListener != null;
        builder.spanAttrs = spanAttrs;
        builder.addExtras(extraInfo);
        alertDialog = builder;
        builder.showAsync();
    }

    public synchronized void dismissAlert(boolean animate) {
        if (alertDialog != null) {
            alertDialog.dismissWithAnim(animate, com.draviria.joyride.views.dialog.AnimatedDialog.DialogState.DISMISSED);
        }
    }
}
