/*
 * Receives the user-data fetch started by UserManager.syncUserData. A non-null result is attached
 * to the current user model, and syncUserData runs again to persist it. Null responses and
 * failures leave the model unchanged.
 */
package app.quest;

import com.draviria.joyride.models.user.UserDataModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

public class UserDataListener implements IResponseListener {

    public final UserManager userManager;

    public UserDataListener(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public void success(Object response) {
        UserDataModel userDataModel = (UserDataModel) response;
        if (null != userDataModel) {
            userManager.userModel.setUserData(userDataModel);
            userManager.syncUserData();
        }
    }

    @Override
    public void failure(Throwable error, String featureCall) {

    }
}
