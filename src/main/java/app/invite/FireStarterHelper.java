/*
 * Holds one shared helper in a static field; building it reads the recommended_users_shown_count
 * app parameter with a default of 5.
 */
package app.invite;

import com.draviria.joyride.models.AppParamModel;

public class FireStarterHelper {

    public static FireStarterHelper instance;

    public FireStarterHelper() {
        AppParamModel.getInstance().getIntValue("recommended_users_shown_count", 5).intValue();
    }

    public void prepare() {
    }

}
