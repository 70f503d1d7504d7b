/*
 * Checks whether the running app is below the minimum host version taken from app parameters, and
 * reports only that case, as an error. Resolving opens the latest-version link from the same
 * parameters in a browser. The validation counts as resolvable only when that link is set.
 */
package k.a.a.j1.u.hostjoin.validation;

import android.content.Intent;
import android.net.Uri;

import com.draviria.joyride.game.gameshow.host.ShowJoinValidation;
import com.draviria.joyride.models.AppParamModel;

import app.support.AppUtils;
import app.update.popup.AppUpdateManager;
import app.util.Utils;
import k.a.a.j1.u.hostjoin.HostJoinValidator;

public class AppVersionValidation implements ShowJoinValidation {
    @Override
    public ShowJoinValidation.FailureLevel validationFailureLevel(HostJoinValidator validator) {
        String minVersion = AppParamModel.getInstance().getMinSupportedHostAppVersion();
        // Any version at or above the minimum yields NO_ISSUE; this check never gives a warning.
        if (AppUpdateManager.getInstance().isBelowVersion(minVersion)) {
            return FailureLevel.ERROR;
        }

        return FailureLevel.NO_ISSUE;
    }

    @Override
    public String getFailureText() {
        return Utils.concatThreeDup("Your app version ", "4.1.6", " is not supported anymore");
    }

    @Override
    public String getResolveTip() {
        return Utils.newBuilderString("Update your app to version ").append(AppParamModel.getInstance().getMinSupportedHostAppVersion()).toString();
    }

    @Override
    public boolean isResolvable() {
        return AppParamModel.getInstance().getLatestHostAppVersionLink() != null;
    }

    @Override
    public void resolve() {
        String versionLink = AppParamModel.getInstance().getLatestHostAppVersionLink();
        if (versionLink != null) {
            if ((!versionLink.startsWith("http://")) && (!versionLink.startsWith("https://"))) {
                versionLink = Utils.concatPair("http://", versionLink);
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionLink));
            // Starts the browser from whatever activity AppUtils reports as current.
            AppUtils.getCurrentActivity().startActivity(browserIntent);
        }
    }
}
