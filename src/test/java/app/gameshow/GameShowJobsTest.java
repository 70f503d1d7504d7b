package app.gameshow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.views.gameshow.GameShowLPLargeCard;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.game.loot.LootDropState;
import app.gameshow.launchpad.GameShowFragment;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import backend.GameShowRoutes;

/** Live game shows as a signed-in user plays them: the startup sync lists the show, its card joins it, the show's server drives it over the game-state channel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameShowJobsTest extends SignedInAppTest {

    @Test
    public void viewerJoinsLiveShowFromItsCard() throws Exception {
        final JsonObject show = liveShow(false);
        show.addProperty("prize", 300);
        show.addProperty("currencyCode", "USD");
        long viewer = signedUp("2025550162", "Vic|::|Viewer", 0);
        GameShowFragment screen = joinFromCard(show);
        FragmentActivity launchpad = screen.getActivity();
        // the loading layer plays and leaves the screen; the lobby waits for the host
        SignedInApp.await(() -> screen.loadingAnimation.getVisibility() == View.GONE ? true : null);
        SignedInApp.await(() -> textOn(screen.getView(), "Starting shortly..."));
        // it reads once: its two copies lie on one another, whole in the window, light on the lobby's dark frame
        android.widget.TextView shortly = screen.countDownController.countDownText;
        AppStartTest.save(launchpad, "show-lobby");
        assertEquals(true, inWindow(shortly) && at(shortly).equals(at(screen.countDownController.countDownSecondaryText)));
        assertEquals(true, contrast(shortly) >= 4.5);

        // the show's server sends the first question on the game-state channel
        send(screen, "GAME_SHOW_QUESTION_MESSAGE", show, "GAME_SHOW_QUESTION_NUMBER", "1",
                "GAME_SHOW_QUESTION_TOTAL_COUNT", "3", "GAME_SHOW_QUESTION", question("Jupiter", "Mars", "Venus"));
        // the question and its options come up in the window, the lobby gone
        for (String text : new String[] {"Which one?", "Jupiter", "Mars", "Venus"}) {
            SignedInApp.await(() -> inWindow(textOn(screen.getView(), text)) ? true : null);
        }
        assertEquals(null, textOn(screen.getView(), "Starting shortly..."));
        AppStartTest.save(launchpad, "show-question");
        // a tap at an empty part of the show, its bottom edge over the launchpad's Playground tab, stays on the show
        android.graphics.Rect tab = new android.graphics.Rect();
        launchpad.findViewById(R.id.lp_playground).getGlobalVisibleRect(tab);
        View window = launchpad.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, tab.centerX(), tab.bottom - 4, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, tab.centerX(), tab.bottom - 4, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(R.id.lp_shows, ((com.draviria.joyride.launchpad.LaunchPadActivity) launchpad).bottomNavigation.getSelectedItemId());

        // the host reports the winners; the app fetches them for its winner flow
        backend.area(GameShowRoutes.class).winners.put(show.get("gameShowId").getAsLong(), java.util.Collections.singletonList(viewer));
        send(screen, "GAME_SHOW_HOST_SHOW_WINNERS", show);
        SignedInApp.await(() -> screen.gameShowController.gameState2.winnerFlowModel != null
                && screen.gameShowController.gameState2.winnerFlowModel.winnerModelMap.containsKey("" + viewer) ? true : null);
        // the winner screen shows him his prize
        com.draviria.joyride.game.gameshow.common.winnerflow.views.WonView won = screen.bonusOverlay.winnersPresenter.winnersView.wonView;
        SignedInApp.await(() -> won.isShown() && won.prizeMoney.getText().toString().contains("300") ? true : null);
        // with its Share, both whole in the window
        SignedInApp.await(() -> inWindow(won.prizeMoney) && inWindow(won.shareButton) ? true : null);
        AppStartTest.save(launchpad, "show-won");
        // a finger at Share's place presses Share (nothing lies over it)
        android.graphics.Rect share = at(won.shareButton);
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, share.exactCenterX(), share.exactCenterY(), 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(true, won.shareButton.isPressed());
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 250, android.view.MotionEvent.ACTION_CANCEL, share.exactCenterX(), share.exactCenterY(), 0));

        // leaving: the exit button asks first
        app.wallet.MoneyJobs.tap(screen.exitButton);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        app.wallet.MoneyJobs.tap(dialog.findViewById(R.id.completion_button));
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GameShowInfo") == null ? true : null);
        // no video menu of the show is left over the launchpad
        assertEquals(false, launchpad.findViewById(R.id.llTopMenuVideoChat).isShown());
    }

    @Test
    public void liveGuestActivatesTheLootDropWithKeys() throws Exception {
        final JsonObject show = liveShow(true);
        long guest = signedUp("2025550164", "Gia|::|Guest", 5);
        GameShowFragment screen = joinFromCard(show);

        // the show offers the drop to its live guest; he pays its keys
        send(screen, "HB_UPDATE", show, "LOOT_DROP_STATE", "active_challenger");
        com.draviria.joyride.views.GiftersHeaderForBroadcaster header = screen.gameShowLayout.gifterHeaderView;
        SignedInApp.await(() -> header.getLootDropState() == LootDropState.ACTIVATE_CHALLENGER && header.keyCostText.getHeight() > 0 ? true : null);
        app.wallet.MoneyJobs.tap(header.keyCostText);
        long showId = show.get("gameShowId").getAsLong();
        SignedInApp.await(() -> backend.area(GameShowRoutes.class).lootActivated.getOrDefault(showId, java.util.Collections.emptySet()).contains(guest) ? true : null);
        assertEquals(3, UserManager.getInstance().getUserModel().getKeyCount());

        // the show lets him drop it to its viewers
        send(screen, "HB_UPDATE", show, "LOOT_DROP_STATE", "drop_challenger_enabled");
        SignedInApp.await(() -> header.getLootDropState() == LootDropState.DROP_CHALLENGER_ENABLED && header.keyCostText.getHeight() > 0 ? true : null);
        app.wallet.MoneyJobs.tap(header.keyCostText);
        SignedInApp.await(() -> backend.area(GameShowRoutes.class).shows.get(showId).has("lootDropped") ? true : null);
    }

    @Test
    public void lootDropWithoutEnoughKeysActivatesNothing() throws Exception {
        final JsonObject show = liveShow(true);
        signedUp("2025550165", "Kit|::|Keyless", 1);
        GameShowFragment screen = joinFromCard(show);

        send(screen, "HB_UPDATE", show, "LOOT_DROP_STATE", "active_challenger");
        com.draviria.joyride.views.GiftersHeaderForBroadcaster header = screen.gameShowLayout.gifterHeaderView;
        SignedInApp.await(() -> header.getLootDropState() == LootDropState.ACTIVATE_CHALLENGER && header.keyCostText.getHeight() > 0 ? true : null);
        app.wallet.MoneyJobs.tap(header.keyCostText);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // the drop stays offered, no key is spent and the show's loot is not activated
        assertEquals(LootDropState.ACTIVATE_CHALLENGER, header.getLootDropState());
        assertEquals(1, UserManager.getInstance().getUserModel().getKeyCount());
        assertEquals(null, backend.area(GameShowRoutes.class).lootActivated.get(show.get("gameShowId").getAsLong()));
    }

    @Test
    public void aShowMessageOlderThanTheLastIsDropped() throws Exception {
        final JsonObject show = liveShow(false);
        signedUp("2025550166", "Ned|::|Late", 0);
        GameShowFragment screen = joinFromCard(show);

        long now = System.currentTimeMillis();
        send(screen, "GAME_SHOW_QUESTION_MESSAGE", show, "GAME_SHOW_QUESTION_NUMBER", "1",
                "GAME_SHOW_QUESTION_TOTAL_COUNT", "3", "GAME_SHOW_QUESTION", question("Jupiter", "Mars"), "timeStamp", "" + now);
        SignedInApp.await(() -> textOn(screen.getView(), "Jupiter"));
        // a question sent before the one on screen arrives late: it is not shown
        send(screen, "GAME_SHOW_QUESTION_MESSAGE", show, "GAME_SHOW_QUESTION_NUMBER", "2",
                "GAME_SHOW_QUESTION_TOTAL_COUNT", "3", "GAME_SHOW_QUESTION", question("Pluto", "Ceres"), "timeStamp", "" + (now - 1000));
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(null, textOn(screen.getView(), "Pluto"));
        assertEquals(1, screen.gameShowController.gameState2.questionNumber);
    }

    @Test
    public void aTeammatesAnswerArrivingWithItsQuestionCountsForThatQuestion() throws Exception {
        final JsonObject show = liveShow(false);
        signedUp("2025550199", "Tam|::|Mate", 0);
        GameShowFragment screen = joinFromCard(show);
        app.gameshow.host.GameShowSession state = screen.gameShowController.gameState2;
        java.util.Map<String, Object> answer = new java.util.HashMap<>();
        answer.put("GAME_SHOW_USER_RESPONSE", GsonParser.getSharedInstance().gson.toJson(
                new com.draviria.joyride.models.gameshow.common.GameShowUserResponse(1,
                        new com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData("Jupiter", true))));
        // a teammate's answer to question 1 comes on the messaging thread just as question 1 comes on the show's channel
        Thread messaging = new Thread(() -> screen.gameShowController.handleUserResponse("42", answer));
        synchronized (state) {
            messaging.start();
            while (messaging.getState() != Thread.State.BLOCKED && messaging.isAlive()) {
                Thread.sleep(1);
            }
            send(screen, "GAME_SHOW_QUESTION_MESSAGE", show, "GAME_SHOW_QUESTION_NUMBER", "1",
                    "GAME_SHOW_QUESTION_TOTAL_COUNT", "3", "GAME_SHOW_QUESTION", question("Jupiter", "Mars"));
        }
        messaging.join();
        assertEquals(true, state.roundsByQuestion.get(1).responsesByUser.containsKey("42"));
    }

    @Test
    public void viewerLeavesWhileTheSecondQuestionsTimerRuns() throws Exception {
        final JsonObject show = liveShow(false);
        // a second host's show, live in the same session
        final JsonObject second = com.draviria.joyride.game.ShowFormatsJobTest.liveShow(app.domain.GameType.GameShowTrivia);
        signedUp("2025550169", "Lea|::|Leaver", 0);
        // its turns last 30 s
        backend.state.setAppParam(app.domain.GameType.GameShowTrivia.getGameName() + "_time_per_question", "30");
        GameShowFragment screen = joinFromCard(show);
        FragmentActivity launchpad = screen.getActivity();
        // two questions, each with its turn timer; the first one's still runs as the second comes
        for (String number : new String[] {"1", "2"}) {
            send(screen, "GAME_SHOW_QUESTION_MESSAGE", show, "GAME_SHOW_QUESTION_NUMBER", number,
                    "GAME_SHOW_QUESTION_TOTAL_COUNT", "3", "GAME_SHOW_QUESTION", question("Jupiter" + number, "Mars"));
            SignedInApp.await(() -> inWindow(textOn(screen.getView(), "Jupiter" + number)) ? true : null);
            send(screen, "GAME_SHOW_START_TURN_TIMER", show);
            SignedInApp.await(() -> screen.gameShowController.gameState2.currentRound.timerActive ? true : null);
        }
        // a show without a loot drop shows no loot key cost over the question
        AppStartTest.save(launchpad, "show-second-question");
        assertEquals(false, screen.gameShowLayout.gifterHeaderView.keyCostText.isShown());
        // he leaves while both timers run; no timer of the left show ticks on
        assertEquals(true, screen.gameShowController.gameState2.roundsByQuestion.get(1).timerActive);
        leaveByYes(launchpad, screen);
        ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
        assertEquals(false, screen.gameShowController.gameState2.roundsByQuestion.values().stream().anyMatch(r -> r.scoreTimer != null));
        // the show's card takes his tap again and he is back in the show
        AppStartTest.save(launchpad, "show-left-viewer");
        openFromCard(launchpad, show);
        // he leaves by Back's "Exit?" -> Exit, comes back by the card, leaves by "Leave the show?" again and comes back by the card again
        exitByBack(launchpad);
        AppStartTest.save(launchpad, "show-exited-viewer");
        leaveByYes(launchpad, openFromCard(launchpad, show));
        AppStartTest.save(launchpad, "show-left-viewer-again");
        // he leaves it and opens the second show from its card, leaves it by "Leave the show?", opens it again, leaves it by Back's "Exit?" -> Exit, and its card opens it again
        leaveByYes(launchpad, openFromCard(launchpad, show));
        leaveByYes(launchpad, openFromCard(launchpad, second));
        openFromCard(launchpad, second);
        exitByBack(launchpad);
        AppStartTest.save(launchpad, "second-show-exited-viewer");
        GameShowFragment back = openFromCard(launchpad, second);
        assertEquals(second.get("gameShowId").getAsLong(), back.gameShowController.getGameShowInfo().getGameShowId());
    }

    /** He taps the show's card on the launchpad, and the show's screen opens. */
    private static GameShowFragment openFromCard(FragmentActivity launchpad, JsonObject show) throws Exception {
        app.wallet.MoneyJobs.tap(joinButton(launchpad, show.get("gameShowId").getAsLong()));
        return (GameShowFragment) SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GameShowInfo"));
    }

    /** He leaves by the show's exit button, "Leave the show?" -> Yes, and the show's screen goes. */
    private static void leaveByYes(FragmentActivity launchpad, GameShowFragment screen) throws Exception {
        app.wallet.MoneyJobs.tap(screen.exitButton);
        tapToClose(SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs("Yes")));
        SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GameShowInfo") == null ? true : null);
    }

    /** He leaves by Back, "Exit?" -> Exit, and the show's screen goes. */
    private static void exitByBack(FragmentActivity launchpad) throws Exception {
        launchpad.onBackPressed();
        tapToClose(SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs("Exit")));
        SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GameShowInfo") == null ? true : null);
    }

    @Test
    public void viewerPaysKeysToBecomeTheBroadcastersLiveGuest() throws Exception {
        final JsonObject show = broadcastersShow();
        long guest = signedUp("2025550168", "Gus|::|Guest", 5);
        GameShowFragment screen = joinFromCard(show);

        // the broadcaster opens his guest spot: the viewer is asked to join for keys
        send(screen, "GS_META_STATE", show, "GS_META_CS_KEY", "{\"state\":\"Accepting\"}");
        app.gameshow.guestinvite.GuestInviteController invites = screen.gameShowController.guestInviteController;
        // its Join button, once the popup lays it out
        View join = SignedInApp.await(() -> invites.dialog != null && invites.dialog.isVisible()
                && ((com.draviria.joyride.views.JoinBonusButton) invites.dialog.contentView).joinButton.getHeight() > 0
                ? ((com.draviria.joyride.views.JoinBonusButton) invites.dialog.contentView).joinButton : null);
        app.wallet.MoneyJobs.tap(join);
        long showId = show.get("gameShowId").getAsLong();
        SignedInApp.await(() -> backend.area(GameShowRoutes.class).hostMessages.getOrDefault(showId, java.util.Collections.emptyList()).stream()
                .anyMatch(m -> m.toString().contains("ACCEPT_INVITE") && m.toString().contains("" + guest)) ? true : null);
        assertEquals(3, UserManager.getInstance().getUserModel().getKeyCount());

        // the broadcaster picks him: he is the show's live guest
        send(screen, "GS_META_STATE", show, "GS_META_CS_KEY", "{\"state\":\"Confirmed\",\"selectedGuest\":{\"userId\":" + guest + ",\"userName\":\"gus\"}}");
        SignedInApp.await(() -> screen.gameShowController.gameState2.isChallengerMe() ? true : null);
        // his stream's player reports its first frame: his video takes the loading card's place
        SignedInApp.await(() -> screen.hostlessWindow.getCommunityGuest().surfaceView != null
                && screen.hostlessWindow.getCommunityGuest().surfaceView.isShown() ? true : null);
        assertEquals(View.GONE, screen.loadingAnimation.getVisibility());
        // his camera goes out on the show's guest stream, to the edge that the stream manager names, where the show's players play it
        String stream = screen.gameShowController.gameState2.getGuestSessionId();
        app.shows.rtsp.RtmpPublisher camera = SignedInApp.await(() -> screen.streamManager.publishers.get(stream));
        SignedInApp.waitFor(() -> camera.publisher.isPublishing());
        assertEquals("rtmp://127.0.0.1:1935/live/" + stream, camera.publishUrl);

        // his name row's Close lies whole in the window, clear of the say box: his tap there leaves the guest spot
        android.widget.TextView close = screen.hostlessWindow.communityGuestName.closeText;
        // once the "You Go Live In" countdown over the show has run out
        SignedInApp.waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof app.popup.ChallengerTimerDialog && d.isShowing()));
        AppStartTest.save(screen.getActivity(), "show-guest");
        assertEquals(true, inWindow(close));
        app.wallet.MoneyJobs.tap(close);
        SignedInApp.await(() -> backend.area(GameShowRoutes.class).hostMessages.getOrDefault(showId, java.util.Collections.emptyList()).stream()
                .anyMatch(m -> m.toString().contains("GUEST_LEFT")) ? true : null);
        // his camera stops going out once he has left the guest spot
        SignedInApp.waitFor(() -> !camera.publisher.isPublishing());
        assertEquals(true, screen.streamManager.publishers.isEmpty());
        // he leaves the show
        app.wallet.MoneyJobs.tap(screen.exitButton);
        app.wallet.MoneyJobs.tap(SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs("Yes")));
        SignedInApp.await(() -> screen.getActivity() == null || screen.getActivity().getSupportFragmentManager().findFragmentByTag("GameShowInfo") == null ? true : null);
    }

    @Test
    public void hostWhoAllowsTheCameraLeavesHisShow() throws Exception {
        backend.state.setAppParam("create_show_gamewise_steps",
                "[{\"gameType\":\"" + app.domain.GameType.GameShowTrivia.getGameName() + "\",\"createShow\":true}]");
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 12).putExtra(BatteryManager.EXTRA_SCALE, 100));
        long host = signedUp("2025550187", "Hap|::|Host", 0);
        com.draviria.joyride.launchpad.LaunchPadActivity launchpad = (com.draviria.joyride.launchpad.LaunchPadActivity) AppStartTest.start("host-launchpad");
        // at 12 % battery he creates a show from the shows' tab and allows the camera and microphone it asks for
        SignedInApp.showTab(launchpad, R.id.lp_shows);
        app.wallet.MoneyJobs.tap(SignedInApp.await(() -> launchpad.findViewById(R.id.btn_create_show).isShown() ? launchpad.findViewById(R.id.btn_create_show) : null));
        app.createshow.JobSteps.clickAction(launchpad, launchpad.getString(R.string.continue_str));
        app.createshow.JobSteps.clickAction(launchpad, launchpad.getString(R.string.continue_str));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = SignedInApp.await(() -> org.robolectric.Shadows.shadowOf(launchpad).getLastRequestedPermission());
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        launchpad.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        app.createshow.JobSteps.clickAction(launchpad, launchpad.getString(R.string.start_show));
        // the host checks go on to the battery warning; he joins anyway and his show opens
        JsonObject show = SignedInApp.await(() -> backend.area(GameShowRoutes.class).shows.values().stream()
                .filter(s -> host == s.getAsJsonObject("host").get("userId").getAsLong()).findFirst().orElse(null));
        SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs("Welcome Host!!\nWarning on show #" + show.get("gameShowId").getAsLong()));
        AppStartTest.save(launchpad, "host-battery-warning");
        app.wallet.MoneyJobs.tap(app.wallet.MoneyJobs.inDialogs("Join anyway"));
        GameShowFragment screen = (GameShowFragment) SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GameShowInfo"));
        // his lobby text reads as a viewer's does
        SignedInApp.await(() -> textOn(screen.getView(), "Starting shortly..."));
        AppStartTest.save(launchpad, "host-lobby");
        assertEquals(true, contrast(screen.countDownController.countDownText) >= 4.5);

        // the show's exit takes his tap: it asks first, and No keeps him in his show
        app.wallet.MoneyJobs.tap(screen.exitButton);
        tapToClose(SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs("No")));
        assertEquals(screen, launchpad.getSupportFragmentManager().findFragmentByTag("GameShowInfo"));
        // Back asks "Exit?"; its Exit leaves the show
        exitByBack(launchpad);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // no video menu of his show is left over the launchpad, nor a cell of his own video (his preview waits out of sight, as a lone user's does)
        AppStartTest.save(launchpad, "host-left-show");
        assertEquals(false, launchpad.findViewById(R.id.llTopMenuVideoChat).isShown());
        assertEquals(false, launchpad.findViewById(R.id.video_cell_container).isShown());
        assertEquals(true, inWindow(launchpad.findViewById(R.id.btn_create_show)));
        // charged, his next show opens at once and its exit takes his tap
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        app.wallet.MoneyJobs.tap(launchpad.findViewById(R.id.btn_create_show));
        app.createshow.JobSteps.clickAction(launchpad, launchpad.getString(R.string.continue_str));
        app.createshow.JobSteps.clickAction(launchpad, launchpad.getString(R.string.continue_str));
        app.createshow.JobSteps.clickAction(launchpad, launchpad.getString(R.string.start_show));
        GameShowFragment next = (GameShowFragment) SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GameShowInfo"));
        AppStartTest.save(launchpad, "host-next-show");
        app.wallet.MoneyJobs.tap(next.exitButton);
        app.wallet.MoneyJobs.tap(SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs("Yes")));
        SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GameShowInfo") == null ? true : null);
    }

    @Test
    public void viewerSeesTheBroadcastersNextLiveGuestAfterTheFirstLeaves() throws Exception {
        final JsonObject show = broadcastersShow();
        signedUp("2025550188", "Val|::|Viewer", 0);
        long first = signedUp("2025550189", "Ann|::|Guest", -1);
        long next = signedUp("2025550190", "Ben|::|Guest", -1);
        GameShowFragment screen = joinFromCard(show);
        com.draviria.joyride.views.HostlessShowWindow window = screen.hostlessWindow;
        send(screen, "GS_META_STATE", show, "GS_META_CS_KEY", "{\"state\":\"Confirmed\",\"selectedGuest\":{\"userId\":" + first + ",\"userName\":\"ann\"}}");
        SignedInApp.await(() -> window.getCommunityGuest().surfaceView != null && window.getCommunityGuest().surfaceView.isShown() ? true : null);
        send(screen, "GS_META_STATE", show, "GS_META_CS_KEY", "{\"state\":\"Left\",\"selectedGuest\":{\"userId\":" + first + ",\"userName\":\"ann\"}}");
        SignedInApp.await(() -> !window.communityGuestContainer.isShown() ? true : null);
        // the broadcaster picks another guest: his video and name row come up in the guest's place
        send(screen, "GS_META_STATE", show, "GS_META_CS_KEY", "{\"state\":\"Confirmed\",\"selectedGuest\":{\"userId\":" + next + ",\"userName\":\"ben\"}}");
        SignedInApp.await(() -> window.getCommunityGuest().surfaceView.isShown() && window.communityGuestName.isShown() ? true : null);
    }

    @Test
    public void viewerDeclinesTheLiveGuestInvite() throws Exception {
        final JsonObject show = broadcastersShow();
        signedUp("2025550186", "Nia|::|NoThanks", 5);
        GameShowFragment screen = joinFromCard(show);

        send(screen, "GS_META_STATE", show, "GS_META_CS_KEY", "{\"state\":\"Accepting\"}");
        app.gameshow.guestinvite.GuestInviteController invites = screen.gameShowController.guestInviteController;
        View noThanks = SignedInApp.await(() -> invites.dialog != null && invites.dialog.isVisible()
                && invites.dialog.getView().findViewById(R.id.btn_cancel).getHeight() > 0 ? invites.dialog.getView().findViewById(R.id.btn_cancel) : null);
        // "No Thanks" lies inside the window: he taps it and the popup closes, no key spent
        assertEquals(true, inWindow(noThanks));
        app.wallet.MoneyJobs.tap(noThanks);
        SignedInApp.await(() -> !invites.dialog.isVisible() ? true : null);
        assertEquals(5, UserManager.getInstance().getUserModel().getKeyCount());
        assertEquals(false, backend.area(GameShowRoutes.class).hostMessages.getOrDefault(show.get("gameShowId").getAsLong(),
                java.util.Collections.emptyList()).stream().anyMatch(m -> m.toString().contains("ACCEPT_INVITE")));
    }

    @Test
    public void viewerOpensTheChatInTheShowsLobby() throws Exception {
        final JsonObject show = liveShow(false);
        signedUp("2025550163", "Lea|::|Lobby", 0);
        GameShowFragment screen = joinFromCard(show);

        // before the first question: "say something" opens the chat over the lobby
        assertEquals(false, screen.hasStarted);
        // its words fit inside the box
        android.widget.TextView say = (android.widget.TextView) screen.bottomBar.bottomMenu.sayContainer.getChildAt(0);
        assertEquals(true, inWindow(say) && say.getRight() <= screen.bottomBar.bottomMenu.sayContainer.getWidth()
                && android.text.Layout.getDesiredWidth(say.getText(), say.getPaint()) <= say.getWidth());
        app.wallet.MoneyJobs.tap(screen.bottomBar.bottomMenu.sayContainer);
        SignedInApp.await(() -> screen.waiting && screen.bottomBar.chatView.chatExpanded ? true : null);
    }

    @Test
    public void aRegularShowsLobbyAfterANewbieShowHasItsOwnCards() {
        lobby.content.LobbyContentRepository lobby = new lobby.content.LobbyContentRepository();
        assertEquals(true, lobby.getLobbyContents(true, false).size() > 1);
        // no server list or cache yet: the regular show gets the default share card, not the newbie tips
        assertEquals(1, lobby.getLobbyContents(false, false).size());
    }

    /** J09: a host at 12 % battery without the camera: the checks refuse, Resolve asks the system, and once he allows the checks go on to the battery warning. */
    @Test
    public void lowBatteryHostAllowsTheCameraFromTheChecksAndOpensHisShow() throws Exception {
        long host = signedUp("2025550189", "Lob|::|Host", 0);
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", app.domain.GameType.GameShowTrivia.getGameName());
        params.addProperty("autoStart", "true");
        JsonObject show = allocated(host, params);
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        com.draviria.joyride.launchpad.LaunchPadActivity launchpad = lowBatteryHostAllowsTheCameraFromHisCard(show, "low-battery-host");
        // the next check warns of the battery; he joins anyway and his show opens
        View title = SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs("Welcome Host!!\nWarning on show #" + show.get("gameShowId").getAsLong()));
        AppStartTest.save(launchpad, "low-battery-host-warning");
        // its title, the battery line and the tip read on the popup's backdrop
        android.widget.TextView warning = title.getRootView().findViewById(R.id.subtitle);
        assertEquals(true, warning.getText().toString().startsWith("Your phone battery level is low and device is not plugged in"));
        java.awt.image.BufferedImage shot = javax.imageio.ImageIO.read(new java.io.File("target/start/low-battery-host-warning.png"));
        for (android.widget.TextView text : new android.widget.TextView[] {(android.widget.TextView) title, warning}) {
            assertEquals(true, contrast(text, shot.getRGB(at(text).left + 1, at(text).top + 1)) >= 4.5);
        }
        // and so do its buttons' labels, "Okay" on its fill and "Join anyway" on the popup
        for (android.widget.TextView button : new android.widget.TextView[] {title.getRootView().findViewById(R.id.completion_button), title.getRootView().findViewById(R.id.skip_button)}) {
            assertEquals(true, contrast(button, shot.getRGB(at(button).left + 4, at(button).centerY())) >= 4.5);
        }
        app.wallet.MoneyJobs.tap(app.wallet.MoneyJobs.inDialogs("Join anyway"));
        GameShowFragment screen = (GameShowFragment) SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GameShowInfo"));
        SignedInApp.await(() -> inWindow(screen.exitButton) && app.wallet.MoneyJobs.inDialogs("Join anyway") == null ? true : null);
        AppStartTest.save(launchpad, "low-battery-host-show");
        // no cell of his own video lies over the launchpad or the show
        View ownVideo = launchpad.findViewById(R.id.publisher_view_id);
        assertEquals(false, ownVideo != null && ownVideo.isShown());
    }

    /** J09: the same host takes the battery warning's Okay: no show opens, and the launchpad's tabs (not his own video) take his next tap. */
    @Test
    public void lowBatteryHostAllowsTheCameraAndStaysOnTheLaunchpad() throws Exception {
        long host = signedUp("2025550191", "Oka|::|Host", 0);
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", app.domain.GameType.GameShowTrivia.getGameName());
        JsonObject show = allocated(host, params);
        com.draviria.joyride.launchpad.LaunchPadActivity launchpad = lowBatteryHostAllowsTheCameraFromHisCard(show, "low-battery-host-okay");
        String warning = "Welcome Host!!\nWarning on show #" + show.get("gameShowId").getAsLong();
        tapToClose(SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs(warning) != null ? app.wallet.MoneyJobs.inDialogs("Okay") : null));
        SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs(warning) == null ? true : null);
        AppStartTest.save(launchpad, "low-battery-host-okay");
        // no cell of his own video lies over the launchpad: its tabs take his tap
        View ownVideo = launchpad.findViewById(R.id.publisher_view_id);
        assertEquals(false, ownVideo != null && ownVideo.isShown());
        app.wallet.MoneyJobs.tap(launchpad.findViewById(R.id.lp_friends));
        assertEquals(R.id.lp_friends, launchpad.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void viewerChatsWithAnotherDeviceAndProfanityStaysOnHisScreen() throws Exception {
        final JsonObject show = liveShow(false);
        signedUp("2025550167", "Pat|::|Talker", 0);
        GameShowFragment screen = joinFromCard(show);
        send(screen, "GAME_SHOW_QUESTION_MESSAGE", show, "GAME_SHOW_QUESTION_NUMBER", "1",
                "GAME_SHOW_QUESTION_TOTAL_COUNT", "3", "GAME_SHOW_QUESTION", question("Jupiter", "Mars"));
        SignedInApp.await(() -> textOn(screen.getView(), "Jupiter"));

        // another device listens on the show's session channel
        final java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.pubnub.api.PubNub other = new com.pubnub.api.PubNub(new com.pubnub.api.PNConfiguration());
        other.addListener(new com.pubnub.api.callbacks.SubscribeCallback() {
            @Override
            public void status(com.pubnub.api.PubNub pubnub, com.pubnub.api.models.consumer.PNStatus status) {
            }

            @Override
            public void message(com.pubnub.api.PubNub pubnub, com.pubnub.api.models.consumer.pubsub.PNMessageResult message) {
                heard.add(message.getMessage().toString());
            }

            @Override
            public void presence(com.pubnub.api.PubNub pubnub, com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult presence) {
            }
        });
        // the show's chat is sharded: the viewer's shard of the session
        String shard = app.pubnub.PubNubClient.buildSessionChannel(screen.gameShowController.getGameShowInfo().getSessionId(),
                app.support.GameShowManager.getInstance().getUserShard());
        String shardChannel = ((app.pubnub.PubNubClient) com.draviria.joyride.AppManager.getInstance().getPresenceClient()).getSessionChannelName(shard);
        other.subscribe().channels(java.util.Collections.singletonList(shardChannel)).execute();
        try {
            com.draviria.joyride.game.gameshow.chat.ChatView chat = screen.bottomBar.chatView;
            // the say box opens the chat's typing row, whole in the window
            app.wallet.MoneyJobs.tap(screen.bottomBar.bottomMenu.sayContainer);
            app.wallet.MoneyJobs.tap(chat.inputField);
            AppStartTest.save(screen.getActivity(), "show-chat-typing");
            assertEquals(true, inWindow(chat.inputField) && inWindow(chat.sendButton));
            chat.inputField.setText("damn");
            app.wallet.MoneyJobs.tap(chat.sendButton);
            chat.inputField.setText("What a show");
            app.wallet.MoneyJobs.tap(chat.sendButton);
            SignedInApp.await(() -> heard.stream().anyMatch(m -> m.contains("COMMAND_CHAT_MESSAGE") && m.contains("What a show")) ? true : null);
            // the keyboard closes after a line: the chat folds back and the show's bottom menu returns
            SignedInApp.await(() -> inWindow(screen.bottomBar.bottomMenu.sayContainer) ? true : null);
            // the profane one is shown to its sender only
            assertEquals(false, heard.stream().anyMatch(m -> m.contains("damn")));
            assertEquals(true, chat.adapter.messages.stream().anyMatch(m -> "damn".equals(m.message)));

            // the other device's player says something on the show's chat: it shows here
            JsonObject line = com.google.gson.JsonParser.parseString(heard.stream().filter(m -> m.contains("What a show"))
                    .findFirst().get()).getAsJsonObject();
            line.addProperty("USER_ID", "4242");
            line.addProperty("CHAT_MESSAGE", new com.draviria.joyride.game.gameshow.common.model.ItemMessage(4242L, "ada",
                    "Hi from Ada", null, false, 0, 0, 0, 0, null, 0).getItemMessageJsonString());
            line.addProperty("timeStamp", "" + app.support.AppUtils.getServerTimeMillis());
            other.publish().channel(shardChannel).message(GsonParser.getInstance().getGson().fromJson(line, java.util.Map.class)).async(null);
            SignedInApp.await(() -> chat.adapter.messages.stream().anyMatch(m -> "Hi from Ada".equals(m.message)) ? true : null);
            // its line shows as a row of the chat
            SignedInApp.await(() -> inWindow(textOn(chat.recyclerView, "Hi from Ada")) ? true : null);
        } finally {
            other.destroy();
        }
    }

    @Test
    public void viewerSendsAPremiumGiftFromTheGiftList() throws Exception {
        JsonObject rose = new JsonObject();
        rose.addProperty("giftId", 77);
        rose.addProperty("name", "Rose");
        rose.addProperty("type", "PREMIUM");
        rose.addProperty("keyCost", 2);
        rose.addProperty("displayOrder", 1);
        backend.state.catalogs.get("gifts").put("giftId", rose);
        final JsonObject show = liveShow(false);
        signedUp("2025550169", "Gil|::|Giver", 5);
        GameShowFragment screen = joinFromCard(show);

        // the gift icon opens the list; he picks the rose and sends it
        com.draviria.joyride.game.gameshow.chat.ui.SocialBottomMenu menu = screen.bottomBar.bottomMenu;
        app.wallet.MoneyJobs.tap(menu.shoutoutButton);
        androidx.recyclerview.widget.RecyclerView list = screen.bottomBar.premiumGiftList;
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = SignedInApp.await(() -> list.findViewHolderForAdapterPosition(0));
        app.wallet.MoneyJobs.tap(((app.gameshow.gift.ui.adapter.PremiumGiftAdapter.PremiumGiftViewHolder) row).container);
        app.wallet.MoneyJobs.tap(menu.premiumGiftButton);
        java.util.List<String> sent = screen.gameShowController.realtimeManager.lsClient.client.sent;
        SignedInApp.await(() -> sent.stream().anyMatch(m -> m.contains("PREMIUM_GIFT_PURCHASE") && m.contains("77")) ? true : null);
    }

    @Test
    public void aScrollOfTheClosingSocialMenuLeavesTheCameraMuted() {
        com.draviria.joyride.game.gameshow.custom.socialMenu.SocialMenuView menu =
                new com.draviria.joyride.game.gameshow.custom.socialMenu.SocialMenuView(RuntimeEnvironment.getApplication());
        // closing the menu disables its cells, which mutes the camera; the list still scrolls while it is visible
        menu.setEnabledState(false);
        new app.social.menu.ScrollButtonListener(menu).onScrolled(menu.contentList, 0, 10);
        assertEquals(true, app.stream.stats.CameraCapturer.getInstance().videoMuted);
        menu.setEnabledState(true);
    }

    /** A broadcaster's live show, whose guest spot a viewer can join for keys. */
    private static JsonObject broadcastersShow() throws Exception {
        backend.state.setAppParam("community_guest_configuration", "{\"canAcceptInvitation\":true,\"keyCostUser\":2,\"inviteAcceptDurationSec\":30}");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        final JsonObject show = liveShow(false);
        // the show is a broadcaster's own: he is its influencer
        JsonObject broadcaster = new JsonObject();
        broadcaster.add("userId", show.getAsJsonObject("host").get("userId"));
        broadcaster.addProperty("userName", "hal");
        JsonObject extra = new JsonObject();
        extra.addProperty("influencerDetailInfo", broadcaster.toString());
        show.add("extraParams", extra);
        return show;
    }

    /** Shown whole inside the window. */
    private static boolean inWindow(View view) {
        android.graphics.Rect at = new android.graphics.Rect();
        return view != null && view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(at)
                && at.height() == view.getHeight() && at.width() == view.getWidth();
    }

    private static android.graphics.Rect at(View view) {
        android.graphics.Rect at = new android.graphics.Rect();
        view.getGlobalVisibleRect(at);
        return at;
    }

    /** The lowest contrast of a text's colours (its own and its coloured parts') with what the window shows at its view's corner (the text itself is centred). */
    private static double contrast(android.widget.TextView text) {
        View root = text.getRootView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        android.graphics.Rect at = at(text);
        return contrast(text, shot.getPixel(at.left + 1, at.top + 1));
    }

    /** The same with the colour behind the text, as a screenshot shows it. */
    private static double contrast(android.widget.TextView text, int behind) {
        behind |= 0xff000000;
        double lowest = androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), behind);
        if (text.getText() instanceof android.text.Spanned) {
            android.text.Spanned spanned = (android.text.Spanned) text.getText();
            for (android.text.style.ForegroundColorSpan part : spanned.getSpans(0, spanned.length(), android.text.style.ForegroundColorSpan.class)) {
                lowest = Math.min(lowest, androidx.core.graphics.ColorUtils.calculateContrast(part.getForegroundColor() | 0xff000000, behind));
            }
        }
        return lowest;
    }

    public static String question(String... options) {
        JsonObject question = new JsonObject();
        question.addProperty("type", "GameShowQuestion");
        question.addProperty("text", "Which one?");
        question.add("options", new com.google.gson.JsonArray());
        for (String option : options) {
            JsonObject o = new JsonObject();
            o.addProperty("value", option);
            question.getAsJsonArray("options").add(o);
        }
        return question.toString();
    }

    /** At 12 % battery without the camera the host taps his show's card: the checks refuse, he taps Resolve and allows the camera. */
    private static com.draviria.joyride.launchpad.LaunchPadActivity lowBatteryHostAllowsTheCameraFromHisCard(JsonObject show, String screenshot) throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 12).putExtra(BatteryManager.EXTRA_SCALE, 100));
        com.draviria.joyride.launchpad.LaunchPadActivity launchpad = (com.draviria.joyride.launchpad.LaunchPadActivity) AppStartTest.start(screenshot);
        app.wallet.MoneyJobs.tap(joinButton(launchpad, show.get("gameShowId").getAsLong()));
        app.wallet.MoneyJobs.tap(SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs("Resolve")));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = SignedInApp.await(() -> org.robolectric.Shadows.shadowOf(launchpad).getLastRequestedPermission());
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        launchpad.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        return launchpad;
    }

    /** A tap on a popup's button that closes it: its closing animation runs as a device draws the popup's window. */
    public static void tapToClose(View button) throws Exception {
        app.wallet.MoneyJobs.tap(button);
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        SignedInApp.waitFor(() -> {
            button.getRootView().draw(frame);
            return !button.isShown();
        });
    }

    /** A host's show, live now. */
    private static JsonObject liveShow(boolean lootDrop) throws Exception {
        long host = signedUp("2025550161", "Hal|::|Host", -1);
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", app.domain.GameType.GameShowTrivia.getGameName());
        params.addProperty("autoStart", "true");
        params.addProperty("isLootDropEnabled", "" + lootDrop);
        return allocated(host, params);
    }

    /** The app starts, the show arrives with the startup sync, and the user taps the show's card. */
    public static GameShowFragment joinFromCard(JsonObject show) throws Exception {
        // the show's chat channel keeps the viewer's presence state, encrypted under a key this build lacks (README): off, as operators may set it
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        // a device always holds the battery's sticky broadcast; Robolectric holds none
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        return openFromCard((FragmentActivity) AppStartTest.start("gameshow-launchpad"), show);
    }

    public static void send(GameShowFragment screen, String command, JsonObject show, String... fields) {
        JsonObject message = new JsonObject();
        message.addProperty("COMMAND", command);
        message.addProperty("sessionId", screen.gameShowController.getGameShowInfo().getSessionId());
        message.addProperty("gameShowId", show.get("gameShowId").getAsString());
        String now = "" + System.currentTimeMillis();
        message.addProperty("timeStamp", now);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            message.addProperty(fields[i], fields[i + 1]);
        }
        com.lightstreamer.client.Subscription channel = screen.gameShowController.realtimeManager.gameStateSubscription;
        java.util.Map<String, String> item = new java.util.HashMap<>();
        item.put("message", message.toString());
        item.put("timestamp", now);
        for (com.lightstreamer.client.SubscriptionListener listener : channel.getListeners()) {
            listener.onItemUpdate(new com.lightstreamer.client.ItemUpdate(channel.getItems()[0], 1, false, item));
        }
    }

    private static View textOn(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textOn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The host's show from the backend, taken under its lock as its requests are (an earlier test's app may still call it). */
    private static JsonObject allocated(long host, JsonObject params) throws Exception {
        synchronized (backend.state) {
            return backend.area(GameShowRoutes.class).allocate(host, params);
        }
    }

    /** A user who signed up earlier; keys >= 0: the one signed in on this device, with those keys. */
    public static long signedUp(String phone, String name, int keys) throws Exception {
        JsonObject user = backend.state.newUser(phone, "US", false);
        user.addProperty("isNew", false);
        user.addProperty("displayName", name);
        user.addProperty("userName", name.substring(0, 3).toLowerCase());
        long id = user.get("userId").getAsLong();
        if (keys >= 0) {
            user.addProperty("keyCount", keys);
            UserManager.getInstance().saveUser(GsonParser.getInstance().getGson()
                    .fromJson(backend.state.userModel(id), UserModel.class));
        }
        return id;
    }

    /** The user picks the shows' tab (the launchpad opens on another, and picks it again as it starts): the show card's action button there. */
    public static View joinButton(FragmentActivity launchpad, long showId) throws Exception {
        com.google.android.material.bottomnavigation.BottomNavigationView tabs =
                ((com.draviria.joyride.launchpad.LaunchPadActivity) launchpad).bottomNavigation;
        // the pager's smooth scroll to the tab moves as its frames draw it
        View pager = launchpad.findViewById(R.id.viewpager);
        View[] button = new View[1];
        // the startup sync, the tab's list and its scroll take a while on a busy machine
        boolean shown = SignedInApp.idleUntil(60000, () -> {
            if (tabs.getSelectedItemId() != R.id.lp_shows && launchpad.findViewById(R.id.lp_shows) != null) {
                try {
                    app.wallet.MoneyJobs.tap(launchpad.findViewById(R.id.lp_shows));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            pager.computeScroll();
            return (button[0] = actionOf(launchpad.getWindow().getDecorView(), showId)) != null;
        });
        if (!shown) {
            throw new AssertionError("the show's card is not on the shows' tab");
        }
        return button[0];
    }

    /** The show card's action button, its row scrolled into the launchpad's list (earlier shows come first), on the tab in the window. */
    public static View actionOf(View view, long showId) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.getId() == R.id.rvLaunchpadTable
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                for (int frame = 0; frame == 0 || frame < 10 && list.isLayoutRequested(); frame++) {
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                }
                androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                View card = row == null ? null : row.itemView.findViewById(R.id.cvGameShow);
                if (card instanceof GameShowLPLargeCard && ((GameShowLPLargeCard) card).getGameShowInfo() != null
                        && ((GameShowLPLargeCard) card).getGameShowInfo().getGameShowId() == showId) {
                    View button = card.findViewById(R.id.btn_action);
                    int[] at = new int[2];
                    button.getLocationInWindow(at);
                    if (at[0] >= 0 && at[0] < button.getRootView().getWidth()) {
                        return button;
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = actionOf(((ViewGroup) view).getChildAt(i), showId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
