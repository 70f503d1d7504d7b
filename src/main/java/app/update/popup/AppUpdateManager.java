/*
 * Decides whether to put up a blocking update popup, an optional one, or none, from remote
 * AppParamModel values and the fixed currentVersion. checkForceUpdate and checkLaunchPopup each
 * choose between two paths: a configured launch popup, built once and cached as a
 * SkippableAlertDialog builder, or a version check shown through a fresh UpdateDialogPresenter.
 * Button taps and presenter callbacks end either in handleUpdateAction or in setting the shared
 * skipped flag, which suppresses later optional popups.
 */
package app.update.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.AppParamModel;

import app.domain.PopupType;
import app.fue.FueManager;
import app.popup.SkippableAlertDialog;
import app.support.AppUtils;

public class AppUpdateManager {
    /**
     * volatile lets the unlocked null check see only a fully constructed instance.
     */
    public static volatile AppUpdateManager instance;
    public String currentVersion = "4.1.6";

    /**
     * Builders are cached so repeated checks reuse one dialog, and the isShowing test stops a
     * second copy; the popup text is fixed when the builder is first made.
     */
    public SkippableAlertDialog.Builder forceDialog = null;
    public SkippableAlertDialog.Builder launchDialog;

    /**
     * Set by the skip button or by a declined presenter dialog; nothing in these classes sets it
     * back to false.
     */
    public boolean skipped = false;

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs exactly three non-empty, digit-only parts: "4.1.6" passes, while "4.1" and "4.1.x"
     * fail. TextUtils.split keeps empty pieces and isDigitsOnly accepts an empty string, so "4.1."
     * reaches three parts and only the isEmpty test rejects it.
     */
    public static boolean isValidVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] versions = TextUtils.split(version.trim(), "\\.");
        if (versions.length != 3) {
            return false;
        }
        for (String v : versions) {
            if (v.isEmpty() || !TextUtils.isDigitsOnly(v)) {
                return false;
            }
        }
        return true;
    }

    public void checkLaunchPopup() {
        if (!FueManager.getInstance().isFinished()) {
            return;
        }
        Activity activity = AppUtils.getCurrentActivity();
        // No current AppCompatActivity means no popup.
        if (activity instanceof AppCompatActivity) {

            AppParamModel appModel = AppParamModel.getInstance();

            UpdateDialogPresenter presenter = new UpdateDialogPresenter((AppCompatActivity) activity);
            // A configured non-blocking launch popup takes priority over the version check;
            // blocking ones are handled by checkForceUpdate.
            if (appModel.isLaunchPopupEnabled() && !appModel.isLaunchPopupBlocking()) {
                String title = appModel.getLaunchPopupTitle();
                String message = appModel.getLaunchPopupSubtitle();
                String primaryButtonText = appModel.getLaunchPopupButtonText();
                String secondaryButtonText = appModel.getLaunchPopupSkipButtonText();
                String landingUrl = appModel.getLaunchPopupAction();
                if (!skipped) {
                    if (launchDialog == null) {
                        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.OptionalUpdate, title, message);
                        builder.primaryButtonText = primaryButtonText;
                        builder.secondaryButtonText = secondaryButtonText;
                        builder.cancelable = true;
                        builder.primaryClickListener = new EventClickListener(this, landingUrl);
                        builder.dismissOnPrimaryClick = false;
                        builder.secondaryClickListener = new SkipClickListener(this);
                        launchDialog = builder;
                    }
                    if (!launchDialog.isShowing())
                        launchDialog.showAsync();
                }
            } else {
                String optionalAppVersion = AppParamModel.getInstance().getMinOptionalSupportedAppVerion();
                // The emptiness test keeps an unset value away from isBelowVersion, which returns
                // true for any invalid string.
                boolean isBelowOptimalVersion = !TextUtils.isEmpty(optionalAppVersion)
                        && isBelowVersion(optionalAppVersion);
                if (isBelowOptimalVersion && !skipped) {
                    // true means the update button was tapped; false, from cancel or back, counts
                    // as a skip.
                    presenter.showDialog(PopupType.OptionalUpdate, value -> {
                        if (value) {
                            handleUpdateAction(LANDING_URL_GOT_TO_STORE);
                        } else {
                            setSkipped(true);
                        }
                    });
                }
            }
        }
    }

    /**
     * Invalid input makes this check and both sibling checks return true instead of reaching
     * compareVersions, which would throw.
     */
    public boolean isCurrentVersion(String version) {
        if (!isValidVersion(version)) {
            return true;
        }
        return compareVersions(currentVersion, version) == 0;
    }

    public boolean isAboveVersion(String version) {
        if (!isValidVersion(version)) {
            return true;
        }
        return compareVersions(currentVersion, version) > 0;
    }

    /**
     * Compares part by part as integers: "4.9.0" against "4.10.0" gives -1 at the second part,
     * unlike plain text order. Fewer than three parts, or parts that are non-numeric or too large
     * for an int, throw.
     */
    public final int compareVersions(String version1, String version2) {
        String[] array1 = TextUtils.split(version1.trim(), "\\.");
        String[] array2 = TextUtils.split(version2.trim(), "\\.");

        for (int i = 0; i < 3; i++) {
            if (Integer.parseInt(array1[i]) < Integer.parseInt(array2[i])) {
                return -1;
            } else if (Integer.parseInt(array1[i]) > Integer.parseInt(array2[i])) {
                return 1;
            }
        }
        return 0;
    }

    public boolean isBelowVersion(String version) {
        if (!isValidVersion(version)) {
            return true;
        }
        return compareVersions(currentVersion, version) < 0;
    }

    /**
     * True when a blocking launch popup or a force-update dialog is shown; false otherwise,
     * including when no AppCompatActivity is current.
     */
    public boolean checkForceUpdate() {
        Activity activity = AppUtils.getCurrentActivity();
        if (activity instanceof AppCompatActivity) {
            AppParamModel appModel = AppParamModel.getInstance();
            UpdateDialogPresenter presenter = new UpdateDialogPresenter((AppCompatActivity) activity);
            if (appModel.isLaunchPopupEnabled() && appModel.isLaunchPopupBlocking()) {
                String title = appModel.getLaunchPopupTitle();
                String message = appModel.getLaunchPopupSubtitle();
                String primaryButtonText = appModel.getLaunchPopupButtonText();
                String landingUrl = appModel.getLaunchPopupAction();
                if (forceDialog == null) {
                    SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.ForceUpdate, title, message);
                    builder.primaryButtonText = primaryButtonText;
                    builder.cancelable = false;
                    builder.setPrimaryAction(new EventTrackingClickListener(this, landingUrl), false);
                    forceDialog = builder;
                }
                if (!forceDialog.isShowing())
                    forceDialog.showAsync();
                return true;
            } else {
                String appVersion = AppParamModel.getInstance().getMinSupportedAppVerion();
                if (isBelowVersion(appVersion)) {
                    // The callback ignores its value: any result sends the user to the store.
                    presenter.showDialog(PopupType.ForceUpdate, value -> handleUpdateAction(LANDING_URL_GOT_TO_STORE));
                    return true;
                }
            }
        }
        return false;
    }

    private void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    /**
     * The remote launch-popup action must equal one of these keys to do anything.
     */
    private static final String LANDING_URL_GOT_TO_STORE = "GOT_TO_STORE";
    private static final String LANDING_URL_GOT_TO_URL = "GOT_TO_URL";
    private static final String LANDING_URL_INFO = "INFO";

    /**
     * A null key throws NullPointerException from the string switch; unknown keys, like INFO, do
     * nothing.
     */
    public final void handleUpdateAction(String landingUrl) {
        String appPackageName = JoyrideApplication.instance.getPackageName(); // getPackageName() from Context or Activity object
        switch (landingUrl) {
            case LANDING_URL_GOT_TO_STORE:
                // Opens the market URI for the remote package name, defaulting to this app's
                // package; if no app handles that scheme, it opens the remote store link instead.
                try {
                    Activity activity = AppUtils.getCurrentActivity();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + AppParamModel.getInstance().getStringValue("android_package_name", appPackageName))));
                } catch (ActivityNotFoundException anfe) {
                    AppUtils.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppParamModel.getInstance().getAppstoreLink())));
                }
                break;
            case LANDING_URL_GOT_TO_URL:
                String appRedirectLink = AppParamModel.getInstance().getLaunchPopupLangingUrl();
                AppUtils.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appRedirectLink)));
                break;
            case LANDING_URL_INFO:
                break;
        }
    }
}
