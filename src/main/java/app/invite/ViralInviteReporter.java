package app.invite;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.remote.UsersApi;
import com.draviria.joyride.social.viralInvite.UserViralInvite;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.share.viral.ViralInviteFactory;

import retrofit2.Call;

/**
 * Reports the viral-invite snapshot (share apps installed, contact count, attribution) that the
 * server uses to steer invites. Nothing is sent while no user is loaded.
 */
public class ViralInviteReporter {

    public void sendRemoteControlLogs() {
        UserViralInvite invite = ViralInviteFactory.createViralInvite();
        if (invite == null) {
            return;
        }
        Call<Void> call = AppManager.getInstance().getCallbackHolder().retrofit.create(UsersApi.class).sendViralContactsInvite(invite);
        RequestManager.getInstance().enqueue(new RequestWrapper(call, null, null));
    }
}
