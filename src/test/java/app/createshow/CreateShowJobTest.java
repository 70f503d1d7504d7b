package app.createshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.adjust.request.GameStartedNotification;
import app.domain.GameType;
import app.gameshow.launchpad.GameShowFragment;
import app.support.GameShowManager;
import backend.BackendServer;
import backend.EventRoutes;
import backend.GameShowRoutes;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;
import com.draviria.joyride.views.dialog.AnimatedDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lobby.action.FacebookLiveAction;
import lobby.action.LiveShowResponseListener;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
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
        // a show's chat channel keeps the user's presence state, encrypted under a key this build lacks (README): off, as operators may set it
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        // the app's own lowest version for hosts, which hostsShowFailingACheckIsRefusedFromItsCard raises
        backend.state.setAppParam("host_min_supported_app_version", "0.0.1");
    }

    @After
    public void resetApp() throws Exception {
        JobSteps.resetApp();
    }

    /** Only the show's start counts: the launchpad's own game (JoyRide) posts a start too, later on a busy machine. */
    @Subscribe
    public void onGameStarted(GameStartedNotification notification) {
        if (GameType.GameShowTrivia.getGameName().equals(notification.params.get("game_name"))) {
            started.add(notification);
        }
    }

    @Test
    public void hostCreatesAShowAndItOpensOnce() throws Exception {
        JsonObject user = JobSteps.signIn(backend, "2025550161", "Noor|::|Haddad");
        hostNewShow();
        JsonObject show = backend.area(GameShowRoutes.class).shows.values().stream().filter(s ->
                user.get("userId").equals(s.getAsJsonObject("host").get("userId"))).findFirst().orElseThrow(AssertionError::new);
        assertEquals(GameType.GameShowTrivia.getGameName(), show.get("gameShowType").getAsString());
        assertEquals(1, started.size());
    }

    /** J09: the host's show begins with a long question that he reads whole, clear of his show's buttons. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hostAsksForTheNextQuestionFromHisShow() throws Exception {
        JobSteps.signIn(backend, "2025550163", "Omar|::|Host");
        LaunchPadActivity launchPad = hostNewShow();
        GameShowFragment screen = (GameShowFragment) launchPad.getSupportFragmentManager().findFragmentByTag("GameShowInfo");
        assertNotNull("the show did not open: " + JobSteps.describe(launchPad), screen);
        GameShowInfo info = screen.gameShowController.getGameShowInfo();
        long showId = info.getGameShowId();
        // the host waits in his show's lobby until the show's server says the show is ready
        android.view.ViewGroup lobby = screen.countDownController.rootContainer;
        assertTrue("the lobby is empty", lobby.getChildCount() > 0);
        assertFalse(screen.hasStarted);
        screen.gameShowController.realtimeManager.handleMessage2(showMessage(info, "GAME_SHOW_HOST_READY"), null, null, false, null);
        JobSteps.idleUntil(() -> screen.hasStarted, 10000);
        assertEquals(0, lobby.getChildCount());
        // the show's server sends question 1 on the show's channel: the show begins
        java.util.Map<String, String> question = showMessage(info, "GAME_SHOW_QUESTION_MESSAGE");
        question.put("GAME_SHOW_QUESTION_NUMBER", "1");
        question.put("GAME_SHOW_QUESTION_TOTAL_COUNT", "3");
        String asked = "Which of these planets has the most of the air that a person could breathe for more than one whole day?";
        question.put("GAME_SHOW_QUESTION", "{\"type\":\"GameShowQuestion\",\"text\":\"" + asked + "\",\"options\":[{\"value\":\"Jupiter\"},{\"value\":\"Mars\"}]}");
        screen.gameShowController.realtimeManager.handleMessage2(question, null, null, false, null);
        JobSteps.idleUntil(() -> screen.bonusPopupController != null, 10000);
        // he reads his whole question: every line laid out within the view, none cut, and no button of his show over it
        JobSteps.idleUntil(() -> screen.bonusOverlay != null && screen.bonusOverlay.questionText.isShown()
                && asked.contentEquals(screen.bonusOverlay.questionText.getText()) && !screen.bonusOverlay.questionText.isLayoutRequested(), 10000);
        android.widget.TextView shown = screen.bonusOverlay.questionText;
        com.draviria.joyride.activities.AppStartTest.save(launchPad, "host-question");
        android.text.Layout lines = shown.getLayout();
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        android.graphics.Rect text = new android.graphics.Rect(at[0] + shown.getTotalPaddingLeft(), at[1] + shown.getTotalPaddingTop(),
                at[0] + shown.getWidth() - shown.getTotalPaddingRight(), at[1] + shown.getTotalPaddingTop() + lines.getHeight());
        android.graphics.Rect visible = new android.graphics.Rect();
        assertTrue("the question is clipped to " + visible + ", its text at " + text, shown.getGlobalVisibleRect(visible) && visible.contains(text));
        for (int line = 0; line < lines.getLineCount(); line++) {
            assertEquals(0, lines.getEllipsisCount(line));
            assertTrue("line " + line + " ends out of the view", lines.getLineRight(line) <= shown.getWidth() - shown.getTotalPaddingRight() - shown.getTotalPaddingLeft());
        }
        assertEquals(asked.length(), lines.getLineEnd(lines.getLineCount() - 1));
        View over = clickableOver(launchPad.getWindow().getDecorView(), shown, text, new boolean[1]);
        assertEquals("the question lies under " + over, null, over);

        // the host's question button asks the show's server for the next question
        app.wallet.MoneyJobs.tap(screen.showQuestionButton);
        java.util.Map<Long, List<JsonObject>> sent = backend.area(GameShowRoutes.class).hostMessages;
        JobSteps.idleUntil(() -> sent.getOrDefault(showId, new ArrayList<>()).stream().anyMatch(m ->
                "GAME_SHOW_TRIGGER_NEXT_QUESTION".equals(m.get("COMMAND").getAsString())), 10000);
        JsonObject ask = sent.get(showId).stream().filter(m -> m.toString().contains("GAME_SHOW_TRIGGER_NEXT_QUESTION"))
                .findFirst().orElseThrow(() -> new AssertionError("no host command in " + sent));
        assertEquals("2", ask.get("GAME_SHOW_QUESTION_NUMBER").getAsString());
        assertEquals(screen.gameShowController.getGameShowInfo().getSessionId(), ask.get("sessionId").getAsString());
    }

    @Test
    public void hostStreamsHisShowToFacebookLive() throws Exception {
        JsonObject user = JobSteps.signIn(backend, "2025550164", "Lena|::|Live");
        hostNewShow();
        GameShowInfo show = GameShowManager.getInstance().getCurrentShow();
        assertNotNull("no show is current", show);
        LobbyContent card = GsonParser.getInstance().getGson().fromJson("{\"lobbyCategory\":\"FACEBOOK\","
                + "\"lobbyMessageType\":\"FACEBOOK_LIVESTREAM\",\"lobbyContentDetails\":[{\"reward\":2}]}", LobbyContent.class);
        // the show lobby's Facebook Live card after the Facebook login's success (the sign-in stand-in refuses, so handed on here)
        new LiveShowResponseListener(new FacebookLiveAction(card, show)).success(null);
        AnimatedDialog start = shownDialog("Start Facebook Stream");
        tap(start.primaryButton);

        EventRoutes events = backend.area(EventRoutes.class);
        String path = "/admin/social/livestreams/user/" + user.get("userId").getAsLong();
        JobSteps.idleUntil(() -> FacebookLiveAction.liveStarted, 10000);
        JsonObject request = events.reported.stream().filter(r -> path.equals(r.get("path").getAsString())).findFirst()
                .orElseThrow(() -> new AssertionError("no stream request in " + events.reported));
        JsonObject body = request.getAsJsonObject("body");
        assertEquals("FACEBOOK", body.get("platform").getAsString());
        assertEquals("" + show.getStartTimeInSeconds(), body.get("startTime").getAsString());
        // he is told when the stream begins
        AnimatedDialog streaming = shownDialog("");
        assertEquals("The stream will start 15 seconds before the show starts", streaming.subtitleLabel.getText().toString());
        tap(streaming.primaryButton);
        assertFalse(FacebookLiveAction.liveStarted);
    }

    /** The host taps his own show's card: the host checks run in their order; the first that fails tells him why and the show does not open. */
    @Test
    public void hostsShowFailingACheckIsRefusedFromItsCard() throws Exception {
        JsonObject user = JobSteps.signIn(backend, "2025550165", "Ivo|::|Early");
        // this app (4.1.6) is below the version a host needs
        backend.state.setAppParam("host_min_supported_app_version", "999.0.0");
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", GameType.GameShowTrivia.getGameName());
        params.addProperty("autoStart", "true");
        JsonObject show = backend.area(GameShowRoutes.class).allocate(user.get("userId").getAsLong(), params);
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, JobSteps.startApp()).setup().get();
        app.social.SignedInApp.declineFirstLaunchPrompt(launchPad);
        app.wallet.MoneyJobs.tap(app.gameshow.GameShowJobsTest.joinButton(launchPad, show.get("gameShowId").getAsLong()));

        AnimatedDialog refusal = shownDialog("Welcome Host!!\nError on show #" + show.get("gameShowId").getAsLong());
        assertTrue(refusal.subtitleLabel.getText().toString(),
                refusal.subtitleLabel.getText().toString().startsWith("Your app version 4.1.6 is not supported anymore"));
        assertEquals("Okay", refusal.primaryButton.getText().toString());
        JobSteps.idleUntil(() -> false, 1000);
        assertEquals(null, launchPad.getSupportFragmentManager().findFragmentByTag("GameShowInfo"));
    }

    /** A host's show a month ahead is refused as too early, not let in as late. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hostsShowAMonthAheadIsRefusedAsTooEarly() throws Exception {
        JsonObject user = JobSteps.signIn(backend, "2025550167", "Mo|::|Month");
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", GameType.GameShowTrivia.getGameName());
        JsonObject show = backend.area(GameShowRoutes.class).allocate(user.get("userId").getAsLong(), params);
        show.addProperty("startTime", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, JobSteps.startApp()).setup().get();
        app.social.SignedInApp.declineFirstLaunchPrompt(launchPad);
        app.wallet.MoneyJobs.tap(app.gameshow.GameShowJobsTest.joinButton(launchPad, show.get("gameShowId").getAsLong()));

        AnimatedDialog refusal = shownDialog("Welcome Host!!\nError on show #" + show.get("gameShowId").getAsLong());
        assertTrue(refusal.subtitleLabel.getText().toString(),
                refusal.subtitleLabel.getText().toString().startsWith("You are not allowed to join show before 30 minutes"));
    }

    /** A host at 3 % battery, unplugged, is refused with the critically low text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hostsShowOnACriticallyLowBatteryIsRefused() throws Exception {
        JsonObject user = JobSteps.signIn(backend, "2025550168", "Bo|::|Battery");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", GameType.GameShowTrivia.getGameName());
        params.addProperty("autoStart", "true");
        JsonObject show = backend.area(GameShowRoutes.class).allocate(user.get("userId").getAsLong(), params);
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, JobSteps.startApp()).setup().get();
        app.social.SignedInApp.declineFirstLaunchPrompt(launchPad);
        // the battery runs down to 3 % while he is on the launchpad
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 3).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        app.wallet.MoneyJobs.tap(app.gameshow.GameShowJobsTest.joinButton(launchPad, show.get("gameShowId").getAsLong()));

        AnimatedDialog refusal = shownDialog("Welcome Host!!\nError on show #" + show.get("gameShowId").getAsLong());
        assertTrue(refusal.subtitleLabel.getText().toString(),
                refusal.subtitleLabel.getText().toString().startsWith("Your phone battery is critically low"));
    }

    /** J34: a viewer of a test show plays the host's script from the show's simulation panel; its Ready ends his lobby. */
    @Test
    public void simulationPanelPlaysTheHostsScriptToAViewer() throws Exception {
        JsonObject host = backend.state.newUser("2025550171", "US", false);
        host.addProperty("displayName", "Hana|::|Host");
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", GameType.GameShowTrivia.getGameName());
        params.addProperty("autoStart", "true");
        JsonObject show = backend.area(GameShowRoutes.class).allocate(host.get("userId").getAsLong(), params);
        // the operators' test show (showType 1) with its bonus round
        show.addProperty("showType", 1);
        show.getAsJsonObject("metaData").add("bonusRoundData", GsonParser.getInstance().getGson()
                .fromJson("{\"thresholdData\":[{}]}", JsonObject.class));
        // a show admin, the one user besides the host who sees a test show
        long tester = JobSteps.signIn(backend, "2025550172", "Quinn|::|Tester").get("userId").getAsLong();
        backend.state.user(tester).addProperty("isShowAdmin", true);
        app.quest.UserManager.getInstance().saveUser(GsonParser.getInstance().getGson().fromJson(
                backend.state.userModel(tester), com.draviria.joyride.models.user.UserModel.class));
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, JobSteps.startApp()).setup().get();
        app.social.SignedInApp.declineFirstLaunchPrompt(launchPad);
        app.wallet.MoneyJobs.tap(app.gameshow.GameShowJobsTest.joinButton(launchPad, show.get("gameShowId").getAsLong()));
        GameShowFragment screen = app.social.SignedInApp.await(() ->
                (GameShowFragment) launchPad.getSupportFragmentManager().findFragmentByTag("GameShowInfo"));
        assertEquals(View.VISIBLE, screen.simulationView.getVisibility());
        assertFalse(screen.hasStarted);

        // the first tap lays out the script, the next sends its first item: the host is ready
        app.wallet.MoneyJobs.tap(screen.simulationView.nextButton);
        JobSteps.idleUntil(() -> false, 1000);
        assertEquals("Ready", screen.simulationView.jumpSpinner.getSelectedItem().toString());
        app.wallet.MoneyJobs.tap(screen.simulationView.nextButton);
        JobSteps.idleUntil(() -> screen.hasStarted, 10000);
        assertEquals(0, screen.countDownController.rootContainer.getChildCount());
    }

    /** A message of the show's server on the show's channel, stamped now. */
    private static java.util.Map<String, String> showMessage(GameShowInfo info, String command) throws Exception {
        Thread.sleep(2);
        java.util.Map<String, String> message = new java.util.HashMap<>();
        message.put("COMMAND", command);
        message.put("sessionId", info.getSessionId());
        message.put("gameShowId", "" + info.getGameShowId());
        message.put("timeStamp", "" + System.currentTimeMillis());
        return message;
    }

    /** A shown clickable view drawn after the question (passed[0] once it is reached) that lies over the window's rect. */
    private static View clickableOver(View view, View question, android.graphics.Rect rect, boolean[] passed) {
        android.graphics.Rect at = new android.graphics.Rect();
        if (passed[0] && view.isShown() && view.isClickable() && view.getGlobalVisibleRect(at) && android.graphics.Rect.intersects(at, rect)) {
            return view;
        }
        passed[0] |= view == question;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = clickableOver(((android.view.ViewGroup) view).getChildAt(i), question, rect, passed);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A dialog now shown with this title. */
    private static AnimatedDialog shownDialog(String title) throws Exception {
        AnimatedDialog[] found = new AnimatedDialog[1];
        JobSteps.idleUntil(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AnimatedDialog && shown.isShowing()
                        && title.equals(((AnimatedDialog) shown).titleLabel.getText().toString())) {
                    found[0] = (AnimatedDialog) shown;
                }
            }
            return found[0] != null;
        }, 10000);
        assertNotNull("no dialog titled " + title, found[0]);
        return found[0];
    }

    /** A dialog's primary button answers touches (with its press animation), not clicks. */
    private static void tap(View button) throws Exception {
        app.wallet.MoneyJobs.tap(button);
        JobSteps.idleUntil(() -> false, 1000);
    }

    /** The signed-in user hosts a new show from the launchpad; it opens there. */
    private LaunchPadActivity hostNewShow() throws Exception {
        // the show types offered to hosts, as the backend's operators configure them
        backend.state.setAppParam("create_show_gamewise_steps",
                "[{\"gameType\":\"" + GameType.GameShowTrivia.getGameName() + "\",\"createShow\":true}]");
        Intent next = JobSteps.startApp();
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        app.social.SignedInApp.declineFirstLaunchPrompt(launchPad);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        EventBus.getDefault().register(this);
        int before = backend.area(GameShowRoutes.class).shows.size();

        // as LaunchpadShowsFragment's host button does
        AppManager.getInstance().getPresenceDataHelper().startCreateShow("LaunchPad", launchPad, null, null, null);
        // a rookie host: his tier's requirements, the intro, then the show type; the create request
        // hands the new show to the launchpad, which opens it once
        JobSteps.clickAction(launchPad, launchPad.getString(R.string.continue_str));
        JobSteps.clickAction(launchPad, launchPad.getString(R.string.continue_str));
        JobSteps.clickAction(launchPad, launchPad.getString(R.string.start_show));
        GameShowRoutes shows = backend.area(GameShowRoutes.class);
        JobSteps.idleUntil(() -> shows.shows.size() > before && !started.isEmpty(), 10000);
        JobSteps.idleUntil(() -> false, 1000);
        return launchPad;
    }
}
