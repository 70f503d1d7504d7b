package auth.client.facebook;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.social.SignedInApp;
import app.social.SignedInAppTest;
import lobby.action.FacebookLiveAction;

/** J04: the Facebook sign-in host refuses (as offline); the lobby's Facebook Live card then offers no stream. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest extends SignedInAppTest {

    @BeforeClass
    public static void setParams() {
        // presence state is encrypted with the realtime channel's key, which this build lacks
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
    }

    @Test
    public void failedFacebookLoginStartsNoLiveStream() throws Exception {
        SignedInApp.startLaunchpad(backend, SignedInApp.newUser(backend, "2025550147", "Ava"));

        LobbyContent card = GsonParser.getInstance().getGson().fromJson("{\"lobbyCategory\":\"FACEBOOK\","
                + "\"lobbyMessageType\":\"FACEBOOK_LIVESTREAM\",\"lobbyContentDetails\":[{}]}", LobbyContent.class);
        // the card sits in a show's lobby
        new FacebookLiveAction(card, new GameShowInfo()).postActionEvent();
        // the start-stream dialog would come a second after a login
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("the start-stream dialog opened", shown instanceof AnimatedDialog && shown.isShowing()
                    && "Start Facebook Stream".equals(((AnimatedDialog) shown).titleLabel.getText().toString()));
        }
        assertFalse(FacebookLiveAction.liveStarted);
    }
}
