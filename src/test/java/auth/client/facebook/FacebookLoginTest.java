package auth.client.facebook;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.views.dialog.AnimatedDialog;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.onboarding.AppRestart;
import app.quest.UserManager;
import backend.BackendServer;
import lobby.action.FacebookLiveAction;

/** J04: the Facebook sign-in host refuses (as offline); the lobby's Facebook Live card then offers no stream. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().useForApp();
        // presence state is encrypted with the realtime channel's key, which this build lacks
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        // the URLs are made once per process: this class's backend
        app.device.ServerUrls.instance = new app.device.ServerUrls();
    }

    @After
    public void resetStatics() throws Exception {
        AppRestart.reset();
    }

    @Test
    public void failedFacebookLoginStartsNoLiveStream() throws Exception {
        JsonObject user = backend.state.newUser("2025550147", "US", false);
        user.addProperty("isNew", false);
        user.addProperty("displayName", "Ava|::|Reyes");
        user.addProperty("userName", "ava");
        UserManager.getInstance().saveUser(GsonParser.getInstance().getGson()
                .fromJson(backend.state.userModel(user.get("userId").getAsLong()), UserModel.class));
        AppStartTest.start("facebook");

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
