/*
 * Handles the response to a profile update. The response is serialized with the shared Gson and
 * parsed back as a UserModel, and only its profile image URL is copied into the current model.
 * That model then goes through setUserModel, which persists it and pushes its attributes again.
 * Any exception on this path, including a null current model, is reported to the crash handler,
 * while request failures are only logged.
 */
package app.quest;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.crash.CrashHandler;
import app.support.Logger;

public class UserProfileUpdateListener implements IResponseListener<Object> {

    public final UserManager userManager;

    public UserProfileUpdateListener(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public void failure(Throwable t, String s) {
        Logger.log(4, "UserService", "Error while updating the user!");
    }

    @Override
    public void success(Object data) {
        String jsonString = GsonParser.getSharedInstance().gson.toJson(data);
        try {
            UserModel userModel = GsonParser.getSharedInstance().gson.fromJson(jsonString, UserModel.class);
            UserModel current = userManager.getUserModel();
            // Only the image field is taken; the other fields of the response do not replace the
            // current model.
            current.setProfileImage(userModel.getProfileAsUrl(false).toString());
            userManager.setUserModel(current);
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
    }
}
