/*
 * Takes an entered email, shows the loader, writes the email onto the stored user model and sends
 * that model as a profile update. EmailUpdateCallback gets the same model object to finish the
 * update.
 */
package app.invite.contacts;

import com.draviria.joyride.models.user.UserModel;

import app.battle.analytics.JoyrideUtils;
import app.quest.UserService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EmailSubmitHandler extends Lambda implements Function1 {
    public final KeyWallFragment fragment;

    public EmailSubmitHandler(KeyWallFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object emailArg) {
        String email = (String) emailArg;
        this.fragment.showLoader();
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        retrieveUser.setEmail(email);
        JoyrideUtils.updateProfile(retrieveUser, new EmailUpdateCallback(this, retrieveUser));
        return Unit.INSTANCE;
    }
}
