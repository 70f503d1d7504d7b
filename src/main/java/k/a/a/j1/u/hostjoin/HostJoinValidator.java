/*
 * Keeps the user group and completion handler for someone about to join a game show, lists four
 * validation classes in a fixed order, and turns one failed validation into an alert dialog. The
 * dialog's text comes from the validation itself: its failure text, its optional resolve tip and
 * whether it can be resolved. A warning adds a second button that reports to the completion
 * handler. The primary button runs the validation's resolve step when it has one.
 */
package k.a.a.j1.u.hostjoin;

import android.view.View;

import com.draviria.joyride.callbacks.ICompletionHandlerWithParam;
import com.draviria.joyride.game.gameshow.host.ShowJoinValidation;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.GameShowUserGroup;

import java.util.ArrayList;
import java.util.List;

import app.domain.PopupType;
import app.popup.SkippableAlertDialog;
import k.a.a.j1.u.hostjoin.validation.AppVersionValidation;
import k.a.a.j1.u.hostjoin.validation.BatteryValidation;
import k.a.a.j1.u.hostjoin.validation.CameraMicValidation;
import k.a.a.j1.u.hostjoin.validation.StartTimeValidation;

public class HostJoinValidator {

    public GameShowUserGroup userGroup;
    /**
     * Holds classes, not instances, in the order app version, start time, camera and mic, battery.
     */
    public List<Class> validators;
    public ICompletionHandlerWithParam completionHandler;

    public HostJoinValidator(GameShowUserGroup userGroup, ICompletionHandlerWithParam completionHandler) {
        this.completionHandler = completionHandler;
        this.userGroup = userGroup;
        validators = new ArrayList<>();
        validators.add(AppVersionValidation.class);
        validators.add(StartTimeValidation.class);
        validators.add(CameraMicValidation.class);
        validators.add(BatteryValidation.class);
    }

    public final void showJoinValidationDialog(final ShowJoinValidation validation, ShowJoinValidation.FailureLevel failureLevel) {
        GameShowInfo gameShowInfo = userGroup.getGameShowInfo();
        String hostText = "Welcome Host!!";
        String joinText = "Welcome!!";
        // amIHost picks the greeting used in both the error and the warning titles.
        String welcomeText = gameShowInfo.amIHost() ? hostText : joinText;
        String actionButtonTitle = null;
        String title = welcomeText + "\nError on show #" + gameShowInfo.getGameShowId();
        String msg = "'red'>";
        // Any level other than WARNING keeps the error title, red text and a null second button
        // title.
        if (failureLevel == ShowJoinValidation.FailureLevel.WARNING) {
            title = welcomeText + "\nWarning on show #" + gameShowInfo.getGameShowId();
            msg = "'#8a5a00'>";
            actionButtonTitle = "Join anyway";
        }
        msg = "<font color=" + msg + validation.getFailureText() + "</font>";
        if (validation.getResolveTip() != null) {
            msg = msg + "<br><br> Tip: " + validation.getResolveTip();
        }
        // The label follows isResolvable, and the primary listener checks it again before calling
        // resolve.
        String buttonTxt = validation.isResolvable() ? "Resolve" : "Okay";

        SkippableAlertDialog.Builder builderSR = new SkippableAlertDialog.Builder(PopupType.HostJoinInfo, title, msg);
        builderSR.cancelable = true;
        builderSR.primaryButtonText = buttonTxt;
        builderSR.secondaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes false to the handler, and skips the call when no handler was given.
                if (completionHandler != null) completionHandler.onComplete(false);
            }
        };

        builderSR.primaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation.isResolvable()) {
                    validation.resolve();
                }
            }
        };

        builderSR.dismissOnPrimaryClick = true;
        // Stays null unless the failure level is WARNING.
        builderSR.secondaryButtonText = actionButtonTitle;

        builderSR.showAsync();

    }


}
