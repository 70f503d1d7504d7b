/*
 * Applies the profile update result on the main thread by posting to the shared main executor's
 * handler. On success, it copies the server's email onto the model already edited by
 * EmailSubmitHandler, saves that model and submits the selected task.
 */
package app.invite.contacts;

import android.util.Log;
import android.widget.Toast;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.crash.CrashHandler;
import app.quest.UserService;
import app.support.Logger;

/**
 * Handles the profile update started by EmailSubmitHandler. A failure hides the loader and shows an
 * error toast; the task is not submitted.
 */
public final class EmailUpdateCallback implements IResponseListener<Object> {
    public final EmailSubmitHandler submitHandler;
    public final UserModel userModel;

    public EmailUpdateCallback(EmailSubmitHandler emailSubmitHandler, UserModel userModel) {
        this.submitHandler = emailSubmitHandler;
        this.userModel = userModel;
    }

    @Override
    public void failure(Throwable error, String message) {
        Logger.log(Log.INFO, "KeyWall", "Error while updating the user in showEmailSubmissionDialogOrSubmitTask!");
        // Posted to the main handler because the fragment's views and Toast are touched, and the
        // listener may be called on another thread.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public final void run() {
                KeyWallFragment fragment = EmailUpdateCallback.this.submitHandler.fragment;
                // Once the fragment is gone, its views are left untouched.
                if (fragment.isVisible()) {
                    fragment.hideLoader();
                    Toast.makeText(JoyrideApplication.appContext, "Oops, something went wrong! Please try again after sometime.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void success(final Object response) {
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        Runnable applyUpdatedEmail = new Runnable() {
            @Override
            public final void run() {
                GsonParser parser = GsonParser.getInstance();
                // The untyped response is turned into JSON and parsed back, which converts it into
                // a UserModel without knowing its runtime type.
                String json = parser.gson.toJson(response);
                try {
                    GsonParser parser2 = GsonParser.getInstance();
                    UserModel newUserModel = parser2.gson.fromJson(json, UserModel.class);
                    UserModel userModel = EmailUpdateCallback.this.userModel;
                    // Only the email is taken from the server's copy, and every other field of the
                    // stored model keeps its local value.
                    userModel.setEmail(newUserModel.getEmail());
                    UserService.getInstance().saveUser(EmailUpdateCallback.this.userModel);
                    KeyWallFragment.access$submitOnTaskComplete(EmailUpdateCallback.this.submitHandler.fragment);
                } catch (Exception e) {
                    CrashHandler.reportException(e);
                }
            }
        };
        mainExecutor.handler.post(applyUpdatedEmail);
    }
}
