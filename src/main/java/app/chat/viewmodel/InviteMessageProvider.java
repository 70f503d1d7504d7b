/*
 * Supplies the invite text from the inviteMessage app parameter, passing a fixed sentence as the
 * lookup's default.
 */
package app.chat.viewmodel;

import com.draviria.joyride.models.AppParamModel;

public class InviteMessageProvider {
    public static InviteMessageProvider instance;

    public String getInviteMessage() {
        return AppParamModel.getInstance().getStringValue("inviteMessage", "Hey, check out Joyride with me!");
    }
}
