package app.createshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import app.adjust.request.GameStartedNotification;
import app.domain.GameType;
import backend.BackendServer;
import backend.GameShowRoutes;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** J09: a host creates a show from the launchpad (intro, camera and mic check, show type) and it opens. */
@RunWith(RobolectricTestRunner.class)
public class CreateShowJobTest {

    private static BackendServer backend;
    private final List<GameStartedNotification> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().useForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resetApp() throws Exception {
        JobSteps.resetApp();
    }

    @Subscribe
    public void onGameStarted(GameStartedNotification notification) {
        started.add(notification);
    }

    @Test
    public void hostCreatesAShowAndItOpensOnce() throws Exception {
        JsonObject user = JobSteps.signIn(backend, "2025550161", "Noor|::|Haddad");
        // the show types offered to hosts, as the backend's operators configure them
        backend.state.setAppParam("create_show_gamewise_steps",
                "[{\"gameType\":\"" + GameType.GameShowTrivia.getGameName() + "\",\"createShow\":true}]");
        Intent next = JobSteps.startApp();
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        EventBus.getDefault().register(this);

        // as LaunchpadShowsFragment's host button does
        AppManager.getInstance().getPresenceDataHelper().startCreateShow("LaunchPad", launchPad, null, null, null);
        // a rookie host: his tier's requirements, the intro, then the show type; the create request
        // hands the new show to the launchpad, which opens it once
        JobSteps.clickAction(launchPad, launchPad.getString(R.string.continue_str));
        JobSteps.clickAction(launchPad, launchPad.getString(R.string.continue_str));
        JobSteps.clickAction(launchPad, launchPad.getString(R.string.start_show));
        GameShowRoutes shows = backend.area(GameShowRoutes.class);
        JobSteps.idleUntil(() -> !shows.shows.isEmpty() && !started.isEmpty(), 10000);
        JobSteps.idleUntil(() -> false, 1000);

        JsonObject show = shows.shows.values().iterator().next();
        assertEquals(user.get("userId").getAsLong(), show.getAsJsonObject("host").get("userId").getAsLong());
        assertEquals(GameType.GameShowTrivia.getGameName(), show.get("gameShowType").getAsString());
        assertEquals(1, started.size());
    }
}
