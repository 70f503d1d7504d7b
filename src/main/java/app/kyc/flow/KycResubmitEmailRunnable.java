/*
 * Composes a plain-text email asking for a rejected KYC to be processed again and hands it to
 * AppUtils.sendFeedbackEmail, addressed to AppStrings.bugReportEmail with a fixed subject. The
 * body holds a greeting, the request line, the user's username and full name, and a closing prompt
 * to attach a photo ID. Nothing is sent when the controller's activity reference is empty.
 */
package app.kyc.flow;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.models.user.UserModel;

import java.lang.ref.WeakReference;

import app.text.AppStrings;
import app.quest.UserService;
import app.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class KycResubmitEmailRunnable implements Runnable {
    public final KycFlowController fragment;

    @Override
    public final void run() {
        // If the controller's mActivity was never assigned, this throws
        // UninitializedPropertyAccessException instead of returning.
        WeakReference<AppCompatActivity> activityRef = fragment.mActivity;
        if (activityRef == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        AppCompatActivity activity = activityRef.get();
        if (activity != null) {
            StringBuilder body = new StringBuilder();
            // Lines are separated by the platform line.separator property, and the second append
            // leaves a blank line after the greeting.
            body.append("Hi Team Brightplay,").append(System.getProperty("line.separator"));
            body.append(System.getProperty("line.separator"));
            body.append("Please process my KYC that was rejected earlier.").append(System.getProperty("line.separator"));
            body.append("UserName: ");
            // Each retrieveUser call in this method must return a user; a null result fails its
            // check with an exception before the email is sent.
            UserModel userModel = UserService.getInstance().retrieveUser();
            Intrinsics.checkExpressionValueIsNotNull(userModel, "UserService.getInstance().retrieveUser()");
            String userName = userModel.getUserName();
            String nameText;
            // A missing username leaves the line as just "UserName: ".
            if (userName != null) {
                nameText = userName;
            } else {
                nameText = "";
            }

            StringBuilder fullNameLine = body.append(nameText).append(System.getProperty("line.separator"));
            fullNameLine = fullNameLine.append("Full Name: ");
            userModel = UserService.getInstance().retrieveUser();
            Intrinsics.checkExpressionValueIsNotNull(userModel, "UserService.getInstance().retrieveUser()");
            String firstName = userModel.getFirstName();
            String fullName;
            // The first and last names are joined with a space, and a missing one is left out.
            // For example, a null first name and last name "Lee" gives "Lee". If both are null,
            // the name is empty.
            if (firstName != null) {
                String lastName = userModel.getLastName();
                fullName = lastName != null ? firstName + " " + lastName : firstName;
            } else {
                StringBuilder lastNameBuilder = new StringBuilder().append("");
                UserModel lastNameModel = UserService.getInstance().retrieveUser();
                Intrinsics.checkExpressionValueIsNotNull(lastNameModel, "UserService.getInstance().retrieveUser()");
                String lastName = lastNameModel.getLastName();
                fullName = lastNameBuilder.append(lastName != null ? lastName : "").toString();
            }

            if (fullName != null) {
                nameText = fullName;
            } else {
                nameText = "";
            }

            fullNameLine = fullNameLine.append(nameText).append(System.getProperty("line.separator"));
            // The body ends with this bracketed line, with no separator after it.
            fullNameLine.append("[Please attach a Govt. Photo ID]");
            String emailBody = body.toString();
            String recipient = AppStrings.bugReportEmail;
            AppUtils.sendFeedbackEmail(activity, recipient, "[BRIGHTPLAY IN] KYC RESUBMISSION",
                    emailBody, -1);
        }

    }

    public KycResubmitEmailRunnable(KycFlowController fragment) {
        this.fragment = fragment;
    }
}
