package app.game;

import static org.junit.Assert.assertTrue;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.createshow.JobSteps;
import app.createshow.JobStepsTest;
import app.domain.GameType;
import app.game.base.GameManager;
import app.evviro.game.EvviRoGameViewModel;
import app.game.trivia.AudioTriviaGameViewModel;
import app.game.trivia.cell.TriviaAnswerHighlighter;
import app.headshot.game.view.HeadshotFragment;
import app.headshot.game.view.HeadshotParticipantCellView;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.trivia.ui.cell.TriviaCellView;
import app.trivia.ui.cell.TriviaFragment;

/**
 * J13: a game started in a call (the game message the call's video fragment hands to the launchpad)
 * opens that game's screen over the call.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallGamesJobTest extends JobStepsTest {

    /**
     * The in-call games' content that the backend hands to the app's startup sync: Headshot's card
     * 17, an Audio Trivia and a Family Feud question, and content of a type this app has no game for.
     */
    @Before
    public void putGameContent() {
        for (String item : new String[]{
                "{type:'HeadshotMatchGameContent',gameContentId:17,targetWord:'banana',targetWordId:'w17',keywords:['fruit']}",
                "{type:'AudioTriviaQuiz',gameContentId:7711,question:'Who sings this song?',correctAnswer:'Ava',correctAnswerKeywords:['ava'],clipId:'c7711'}",
                "{type:'EvviRoQuiz',gameContentId:7712,question:'Name a pet',answers:[{answerText:'Cat',correctAnswerKeywords:['cat'],score:40},"
                        + "{answerText:'Dog',correctAnswerKeywords:['dog'],score:30},{answerText:'Fish',correctAnswerKeywords:['fish'],score:20},"
                        + "{answerText:'Bird',correctAnswerKeywords:['bird'],score:10}]}",
                "{type:'CharadesCard',gameContentId:7713}"}) {
            backend.state.catalogs.get("gameContent").put("gameContentId", com.google.gson.JsonParser.parseString(item));
        }
        // what an earlier test's start loaded goes, so each start's own fetch is waited for
        app.headshot.game.HeadshotContentRepository.instance = null;
    }

    /** The app's start from the launcher, up to its startup sync's game content. */
    private static android.content.Intent startApp() throws Exception {
        android.content.Intent next = JobSteps.startApp();
        JobSteps.idleUntil(() -> app.headshot.game.HeadshotContentRepository.getInstance().getContent("17") != null, 8_000);
        return next;
    }

    private static LaunchPadActivity startedWith(GameType type, String phone) throws Exception {
        JobSteps.signIn(backend, phone, "Ava|::|Reyes");
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, startApp()).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Map<String, String> message = new HashMap<>();
        message.put("GAME_TYPE", type.getGameName());
        message.put("selfInitiated", "1");
        launchPad.startGameIfSupported(message, type);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return launchPad;
    }

    private static Fragment shown(LaunchPadActivity launchPad) {
        return launchPad.getSupportFragmentManager().findFragmentById(R.id.llContent);
    }

    @Test
    public void headshotOpensItsScreen() throws Exception {
        LaunchPadActivity launchPad = startedWith(GameType.HEADSHOT, "2025550181");
        assertTrue(String.valueOf(shown(launchPad)), shown(launchPad) instanceof HeadshotFragment);
        assertTrue(GameManager.getInstance().currentGame instanceof app.headshot.game.HeadshotGame);
    }

    /**
     * Headshot's guesser says the card's word: the friend, the game's moderator, makes this player
     * the guesser of card 17 (the backend's content), whose filter goes on this player's camera and
     * whose word the speech recogniser listens for; once the turn's intro is over, the cloud
     * recogniser's answer (wire bytes, as the speech service would stream them) is matched, and the
     * game takes it as the right answer and shows the card's word.
     */
    private static void sayTheCardsWord(HeadshotFragment screen) throws Exception {
        app.headshot.game.HeadshotGame game = screen.viewModel.getGameModel();
        String me = UserManager.getInstance().getUserModel().getUserIdAsString();
        listensFor("[start]");
        friendSignals("{\"COMMAND\":\"COMMAND_READY_TO_PLAY\",\"SOURCE_GAME\":\"headshot\",\"GUESSOR_USER_ID\":\"" + me + "\",\"HEADSHOT_ORDERED_GUESSOR_LIST\":[\""
                + me + "\"],\"MODERATOR_USER_ID\":\"9013\",\"USER_ID\":\"9013\"}");
        friendSignals("{\"COMMAND\":\"COMMAND_GET_READY\",\"SOURCE_GAME\":\"headshot\",\"GAME_MESSAGE\":{\"matchId\":\"17\",\"currentGuesserId\":\"" + me
                + "\",\"turnCount\":1,\"playersInTurn\":[\"9013\",\"" + me + "\"],\"currentRoundScore\":\"0\",\"cumulativeScore\":\"0\"},"
                + "\"MODERATOR_USER_ID\":\"9013\",\"USER_ID\":\"9013\"}");
        listensFor("[banana]");
        JobSteps.idleUntil(() -> "Guess who you are!".equals(String.valueOf(screen.cellController.messageText.getText())), 8_000);
        assertTrue("state " + screen.viewModel.getGameState(), !screen.viewModel.isPaused2() && "w17".equals(game.turn.gameContent.filter.filterId));
        assertTrue(app.pixel.PixelFilterManager.getInstance().getLatestResult() == game.turn.gameContent.filter.augmentor);
        // the card's filter, its asset fetched from the content server, is built and on the camera after the turn's intro
        com.draviria.joyride.filter.Filter filter = game.turn.gameContent.filter;
        JobSteps.idleUntil(() -> filter.augmentor.released, 8_000);
        assertTrue("released " + filter.augmentor.released + ", effects " + filter.augmentor.images + ", effectsDictionary " + filter.effectsDictionary,
                app.pixel.PixelFilterManager.getInstance().getLatestResult() == filter.augmentor && filter.augmentor.released
                        && filter.augmentor.images.size() == 1 && filter.augmentor.badges.size() == 1);

        // results { alternatives { transcript: "a banana" } is_final: true }
        byte[] heard = {0x12, 0x0e, 0x0a, 0x0a, 0x0a, 0x08, 'a', ' ', 'b', 'a', 'n', 'a', 'n', 'a', 0x10, 0x01};
        ((com.draviria.joyride.speech.NewGoogleVoiceRecognition) k.a.a.speech.BaseVoiceRecognition.instance).responseObserver
                .onNext(speech.config.StreamingRecognizeResponse.DEFAULT_INSTANCE.getParserForType().parseFrom(heard));
        JobSteps.idleUntil(() -> shows(screen.getView(), "banana"), 10_000);
        assertTrue(screen.viewModel.isPaused2() && shows(screen.getView(), "banana"));
        // the turn's intro line went with its info panel: the next turn does not start under it
        JobSteps.idleUntil(() -> !shows(screen.getView(), "Guess who you are by getting hints from everyone else"), 3_000);
        assertTrue(!shows(screen.getView(), "Guess who you are by getting hints from everyone else"));
    }

    /** Waits until the game's speech recogniser listens for these words (the game's prompt, "say START", or a card's answer). */
    private static void listensFor(String words) throws Exception {
        JobSteps.idleUntil(() -> k.a.a.speech.BaseVoiceRecognition.instance != null
                && String.valueOf(k.a.a.speech.BaseVoiceRecognition.instance.getWordsToMatch()).equals(words), 10_000);
    }

    /** In a room's call (the camera allowed before the start), the call's screen showing and its session connected. */
    private static LaunchPadActivity inARoomCall(String phone, String sessionId) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the presence state goes out plain: the stand-in has no key to encrypt it with
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        JobSteps.signIn(backend, phone, "Ava|::|Reyes");
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, startApp()).setup().get();
        joinRoom(launchPad, sessionId);
        return launchPad;
    }

    /** The user joins the room's call. */
    private static void joinRoom(LaunchPadActivity launchPad, String sessionId) throws Exception {
        com.draviria.joyride.models.SessionStateModel room = new com.draviria.joyride.models.SessionStateModel();
        room.sessionId = sessionId;
        assertTrue(app.launchpad.LaunchPadModel.getInstance().tryJoinSession(room, null));
        app.opentok.SessionHandler call = app.opentok.OpenTokManager.getInstance().getOpenTokSession();
        JobSteps.idleUntil(() -> call.mSession != null && call.mSession.getConnection() != null
                && shown(launchPad) instanceof app.VideoChatFragment, 8_000);
        assertTrue(String.valueOf(shown(launchPad)), shown(launchPad) instanceof app.VideoChatFragment);
    }

    /** A signal from a friend's device, another client of the call's session (the SDK gives his connection). */
    private static void friendSignals(String data) throws Exception {
        app.opentok.SessionHandler call = app.opentok.OpenTokManager.getInstance().getOpenTokSession();
        java.lang.reflect.Constructor<com.opentok.android.Connection> friend =
                com.opentok.android.Connection.class.getDeclaredConstructor(String.class, String.class);
        friend.setAccessible(true);
        call.onSignalReceived(call.mSession, "chat", data, friend.newInstance("friend-connection", null));
    }

    /**
     * A friend in the call starts Headshot: his start (the moderator's params) comes as a signal on
     * the call's session, the call's listener hands it to the call's model, and the Headshot screen
     * opens here, the friend its moderator and his first card this player's first clue; this player
     * then guesses the card's word in the call.
     */
    @Test
    public void aFriendsGameStartOnTheCallOpensThatGameHere() throws Exception {
        LaunchPadActivity launchPad = inARoomCall("2025550186", "room-13-session");
        // card 17's face filter, as the content server hands it out: its art's metadata and its effects
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("w17/face.txt"));
            out.write("{'Art Type':'FacialEffect'}".getBytes());
            out.putNextEntry(new java.util.zip.ZipEntry("w17/tint.efc"));
            out.write("{effects:{Brightness:'0.3'}}".getBytes());
        }
        backend.state.files.put("/" + app.alerts.FileUtils.buildRelativePath(GameType.HEADSHOT, app.device.AppEnvironment.instance.envType) + "w17.zip", zip.toByteArray());
        friendSignals("{\"COMMAND\":\"COMMAND_START_GAME\",\"GAME_TYPE\":\"headshot\",\"MODERATOR_USER_ID\":\"9013\","
                + "\"INITIAL_CLUE_WORD_LIST\":[\"17\"],\"USER_ID\":\"9013\"}");
        JobSteps.idleUntil(() -> shown(launchPad) instanceof HeadshotFragment, 8_000);
        assertTrue(String.valueOf(shown(launchPad)), shown(launchPad) instanceof HeadshotFragment);
        app.headshot.game.HeadshotGame game = (app.headshot.game.HeadshotGame) GameManager.getInstance().currentGame;
        assertTrue(game.isModeratorId("9013"));
        assertTrue(String.valueOf(game.clueWords), String.valueOf(game.clueWords).equals("[17]"));

        // this player guesses the card's word: the game's messages go to the call, whose signals reach
        // every client, his own too (sent with his id as the game's handlers read it)
        sayTheCardsWord((HeadshotFragment) shown(launchPad));
    }

    /**
     * A friend starts Headshot in a room's call: the call's cells become the game's, bound with their name and score views.
     * In a call of three, the game's Close takes the user out of the room's call to a launchpad whose tabs take taps.
     */
    @Test
    public void headshotInACallBindsItsPlayersCells() throws Exception {
        HeadshotParticipantCellView cell = ownCellOnAFriendsStart("2025550188", "room-15-session", "headshot", HeadshotFragment.class,
                HeadshotParticipantCellView.class);
        assertTrue(cell.userNameHolder.container != null && cell.participantNameHolder.container != null);
        assertTrue(cell.cellHolder.scoreView != null && cell.nameContainer != null);
        closesInACallOfThree(app.launchpad.LaunchPadModel.getInstance().getActivity(), "2025550188", "room-15-session");
    }

    /** The friend, Headshot's moderator, makes this player the guesser: once his turn is on, his own cell shows the guesser's aura. */
    @Test
    public void headshotsGuesserCellShowsTheAura() throws Exception {
        HeadshotParticipantCellView cell = ownCellOnAFriendsStart("2025550192", "room-19-session", "headshot", HeadshotFragment.class,
                HeadshotParticipantCellView.class);
        String me = UserManager.getInstance().getUserModel().getUserIdAsString();
        listensFor("[start]");
        friendSignals("{\"COMMAND\":\"COMMAND_READY_TO_PLAY\",\"SOURCE_GAME\":\"headshot\",\"GUESSOR_USER_ID\":\"" + me + "\",\"HEADSHOT_ORDERED_GUESSOR_LIST\":[\""
                + me + "\"],\"MODERATOR_USER_ID\":\"9015\",\"USER_ID\":\"9015\"}");
        friendSignals("{\"COMMAND\":\"COMMAND_GET_READY\",\"SOURCE_GAME\":\"headshot\",\"GAME_MESSAGE\":{\"matchId\":\"17\",\"currentGuesserId\":\"" + me
                + "\",\"turnCount\":1,\"playersInTurn\":[\"9015\",\"" + me + "\"],\"currentRoundScore\":\"0\",\"cumulativeScore\":\"0\"},"
                + "\"MODERATOR_USER_ID\":\"9015\",\"USER_ID\":\"9015\"}");
        JobSteps.idleUntil(() -> cell.viewModel != null && cell.viewModel.getGameState() == 11 && cell.auraView.getVisibility() == android.view.View.VISIBLE, 8_000);
        assertTrue("state " + cell.viewModel.getGameState(), cell.viewModel.getGameState() == 11 && cell.auraView.getVisibility() == android.view.View.VISIBLE);
    }

    /** The same for Audio Trivia: its cells bind the trivia score and name views. */
    @Test
    public void audioTriviaInACallBindsItsPlayersCells() throws Exception {
        TriviaCellView cell = ownCellOnAFriendsStart("2025550189", "room-16-session", "audiotrivia", TriviaFragment.class, TriviaCellView.class);
        assertTrue(cell.userNameHolder.container != null && cell.participantNameHolder.container != null);
        assertTrue(cell.scoreView.scoreLayout != null && cell.scoreView.playerNameLayout != null);
    }

    /**
     * The friend, the game's moderator, plays the backend's song question 7711: this player's Audio
     * Trivia asks to guess the song and listens for its answer; the player says it, the moderator
     * gives him its 100 points, and his own cell shows them.
     */
    @Test
    public void audioTriviaInACallAsksTheFriendsQuestion() throws Exception {
        TriviaFragment screen = friendAsks("2025550190", "room-17-session", "audiotrivia", 7711);
        JobSteps.idleUntil(() -> shows(screen.getView(), "Guess the song!") && app.wallet.MoneyJobs.shownWhole(screen.gameMessageHandler.messageInfoText), 8_000);
        assertTrue(shows(screen.getView(), "Guess the song!") && app.wallet.MoneyJobs.shownWhole(screen.gameMessageHandler.messageInfoText));
        listensFor("[ava]");
        assertTrue(String.valueOf(k.a.a.speech.BaseVoiceRecognition.instance.getWordsToMatch()).equals("[ava]"));

        // results { alternatives { transcript: "ava" } is_final: true }
        byte[] heard = {0x12, 0x09, 0x0a, 0x05, 0x0a, 0x03, 'a', 'v', 'a', 0x10, 0x01};
        ((com.draviria.joyride.speech.NewGoogleVoiceRecognition) k.a.a.speech.BaseVoiceRecognition.instance).responseObserver
                .onNext(speech.config.StreamingRecognizeResponse.DEFAULT_INSTANCE.getParserForType().parseFrom(heard));
        String me = UserManager.getInstance().getUserModel().getUserIdAsString();
        friendSignals("{\"COMMAND\":\"COMMAND_ANSWERED_CORRECTLY\",\"SOURCE_GAME\":\"audiotrivia\",\"LAST_QUESTION_SCORE\":100,\"ANSWERED_USER_ID\":\"" + me
                + "\",\"MODERATOR_USER_ID\":\"9017\",\"USER_ID\":\"9017\"}");
        TriviaCellView own = SignedInApp.await(() -> ((LaunchPadActivity) screen.getActivity()).getVideoContainer().get(Long.parseLong(me)) instanceof TriviaCellView
                ? (TriviaCellView) ((LaunchPadActivity) screen.getActivity()).getVideoContainer().get(Long.parseLong(me)) : null);
        JobSteps.idleUntil(() -> shows(own, "100") && app.wallet.MoneyJobs.shownWhole(own.scoreView.scoreLabel), 8_000);
        assertTrue(String.valueOf(own.scoreView.scoreLabel.getText()), shows(own, "100") && app.wallet.MoneyJobs.shownWhole(own.scoreView.scoreLabel));
    }

    /** A round of one Audio Trivia question that this player scored ends with its end event counting that question. */
    @Test
    public void audioTriviaRoundEndCountsTheScoredQuestion() throws Exception {
        backend.state.setAppParam("turns_in_one_trivia_round", "1");
        try {
            TriviaFragment screen = friendAsks("2025550193", "room-20-session", "audiotrivia", 7711);
            JobSteps.idleUntil(() -> shows(screen.getView(), "Guess the song!"), 8_000);
            String me = UserManager.getInstance().getUserModel().getUserIdAsString();
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            friendSignals("{\"COMMAND\":\"COMMAND_ANSWERED_CORRECTLY\",\"SOURCE_GAME\":\"audiotrivia\",\"LAST_QUESTION_SCORE\":100,\"ANSWERED_USER_ID\":\"" + me
                    + "\",\"MODERATOR_USER_ID\":\"9017\",\"USER_ID\":\"9017\"}");
            assertTrue(SignedInApp.idleUntil(10_000, () -> roundEnd != null));
            org.junit.Assert.assertEquals("1", roundEnd.params.get("num_ques"));
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            backend.state.setAppParam("turns_in_one_trivia_round", "10");
        }
    }

    /** The round's end event as the app posts it for its analytics. */
    private app.adjust.request.ParamsNotification roundEnd;

    @org.greenrobot.eventbus.Subscribe
    public void onRoundEnd(app.adjust.request.ParamsNotification notification) {
        if ("NOTIFICATION_GAME_END_ROUND".equals(notification.eventName)) {
            roundEnd = notification;
        }
    }

    /**
     * The friend asks the backend's Family Feud question 7712: this player's answer board shows it with its four answers' places.
     * In a call of three, the game's Close takes him out of the room's call to a launchpad whose tabs take taps.
     */
    @Test
    public void familyFeudInACallShowsTheFriendsQuestion() throws Exception {
        TriviaFragment screen = friendAsks("2025550191", "room-18-session", "evviro", 7712);
        JobSteps.idleUntil(() -> shows(screen.getView(), "Name a pet"), 8_000);
        assertTrue(shows(screen.getView(), "Name a pet") && shows(screen.getView(), "4"));
        closesInACallOfThree((LaunchPadActivity) screen.getActivity(), "2025550191", "room-18-session");
    }

    /**
     * Two friends' phones join the room's call (the state the app's own join sends, on the call's
     * channel); in this call of three, the game's Close (the call's top menu) takes the user out of
     * the room to his launchpad, whose tab takes his tap.
     */
    private static void closesInACallOfThree(LaunchPadActivity launchPad, String phone, String sessionId) throws Exception {
        String channel = com.draviria.joyride.AppManager.getInstance().getPresenceClient().getSessionChannelName(sessionId);
        String[] friends = {"Al", "Ed"};
        for (int i = 0; i < friends.length; i++) {
            long friend = SignedInApp.newUser(backend, String.valueOf(Long.parseLong(phone) + 100 * (i + 1)), friends[i]);
            app.opentok.PartyRoomVideoTest.joinOnHisPhone(backend,
                    new com.pubnub.api.PubNub(new com.pubnub.api.PNConfiguration().setUuid(String.valueOf(friend))), friend, channel);
            SignedInApp.await(() -> launchPad.getParticipantCellViews().get(friend));
        }
        // the launchpad's first-launch invite prompt came up over the call: No Thanks
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof app.popup.OnboardingDialog && dialog.isShowing()) {
                app.wallet.MoneyJobs.tap(((app.popup.OnboardingDialog) dialog).doNotHaveButton);
            }
        }
        assertTrue(String.valueOf(launchPad.getParticipantCellViews().keySet()), launchPad.getParticipantCellViews().size() == 3);
        app.wallet.MoneyJobs.tap(launchPad.findViewById(R.id.ivLeaveChatMenu));
        SignedInApp.frames(launchPad);
        com.draviria.joyride.activities.AppStartTest.save(launchPad, sessionId + "-game-closed");
        assertTrue("the room is left", !sessionId.equals(com.draviria.joyride.AppManager.getInstance().getSessionManager().getSessionState().getSessionId()));
        app.wallet.MoneyJobs.tap(launchPad.findViewById(R.id.lp_shows));
        assertTrue(launchPad.bottomNavigation.getSelectedItemId() == R.id.lp_shows);
    }

    /** In a room's call, a friend starts a trivia game and, its moderator, sends its first question once this player's game asks to say START. */
    private static TriviaFragment friendAsks(String phone, String sessionId, String game, long quizId) throws Exception {
        LaunchPadActivity launchPad = inARoomCall(phone, sessionId);
        friendSignals("{\"COMMAND\":\"COMMAND_START_GAME\",\"GAME_TYPE\":\"" + game + "\",\"MODERATOR_USER_ID\":\"9017\",\"USER_ID\":\"9017\"}");
        JobSteps.idleUntil(() -> shown(launchPad) instanceof TriviaFragment, 8_000);
        listensFor("[start]");
        String me = UserManager.getInstance().getUserModel().getUserIdAsString();
        friendSignals("{\"COMMAND\":\"COMMAND_GET_READY\",\"SOURCE_GAME\":\"" + game + "\",\"GAME_MESSAGE\":{\"quizId\":" + quizId
                + ",\"turnCount\":1,\"playerScores\":{\"9017\":0,\"" + me + "\":0}},\"MODERATOR_USER_ID\":\"9017\",\"USER_ID\":\"9017\"}");
        return (TriviaFragment) shown(launchPad);
    }

    /** Whether the view shows these words: a text of them laid out inside the window. */
    private static boolean shows(android.view.View view, String words) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(words)) {
            return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }

    /**
     * In a room's call, with the camera and microphone allowed (his own cell shows his camera), a
     * friend starts a game: its screen opens and the user's own cell becomes the game's.
     */
    private static <T> T ownCellOnAFriendsStart(String phone, String sessionId, String game, Class<? extends Fragment> screen,
            Class<T> cellType) throws Exception {
        LaunchPadActivity launchPad = inARoomCall(phone, sessionId);
        friendSignals("{\"COMMAND\":\"COMMAND_START_GAME\",\"GAME_TYPE\":\"" + game + "\",\"MODERATOR_USER_ID\":\"9015\","
                + "\"INITIAL_CLUE_WORD_LIST\":[\"17\"],\"USER_ID\":\"9015\"}");
        JobSteps.idleUntil(() -> screen.isInstance(shown(launchPad)), 8_000);
        long me = UserManager.getInstance().getUserModel().getUserId();
        return SignedInApp.await(() -> cellType.isInstance(launchPad.getVideoContainer().get(me)) ? cellType.cast(launchPad.getVideoContainer().get(me)) : null);
    }

    /** A friend starts a game this app does not have: it tells the player so and opens no game; Ok, and Back, close the popup. */
    @Test
    public void aFriendsGameNotOnThisAppIsRefused() throws Exception {
        LaunchPadActivity launchPad = inARoomCall("2025550187", "room-14-session");
        for (boolean back : new boolean[]{false, true}) {
            if (back) {
                // the call hung up on the unsupported game: the user joins it again
                joinRoom(launchPad, "room-14-session");
            }
            friendSignals("{\"COMMAND\":\"COMMAND_START_GAME\",\"GAME_TYPE\":\"charades\",\"MODERATOR_USER_ID\":\"9014\",\"USER_ID\":\"9014\"}");
            JobSteps.idleUntil(() -> shownText().contains("isn't on Android yet"), 8_000);
            assertTrue(shownText(), shownText().contains("Under Construction"));
            assertTrue(GameManager.getInstance().currentGame.gameType == GameType.JoyRide);
            app.popup.SkippableAlertDialog popup = SignedInApp.shown(app.popup.SkippableAlertDialog.class, d -> d.titleLabel.getText().toString().startsWith("Under Construction"));
            if (back) {
                popup.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                popup.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            } else {
                app.wallet.MoneyJobs.tap(popup.primaryButton);
            }
            JobSteps.idleUntil(() -> !popup.isShowing(), 8_000);
            assertTrue(back ? "Back" : "Ok", !popup.isShowing());
        }
    }

    private static String shownText() {
        StringBuilder text = new StringBuilder();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collectText(dialog.getWindow().getDecorView(), text);
            }
        }
        return text.toString();
    }

    private static void collectText(android.view.View view, StringBuilder text) {
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void audioTriviaOpensTheTriviaScreenWithItsModel() throws Exception {
        LaunchPadActivity launchPad = startedWith(GameType.AudioTrivia, "2025550182");
        Fragment shown = shown(launchPad);
        assertTrue(String.valueOf(shown), shown instanceof TriviaFragment);
        assertTrue(((TriviaFragment) shown).viewModel instanceof AudioTriviaGameViewModel);
    }

    @Test
    public void familyFeudOpensItsAnswerBoard() throws Exception {
        LaunchPadActivity launchPad = startedWith(GameType.EvviRo, "2025550183");
        Fragment shown = shown(launchPad);
        assertTrue(String.valueOf(shown), shown instanceof TriviaAnswerHighlighter);
        assertTrue(((TriviaFragment) shown).viewModel instanceof EvviRoGameViewModel);
    }

    /**
     * A Family Feud round this player tops is reported as won in the round's end event.
     */
    @Test
    public void familyFeudRoundTopScorerIsReportedAsWinner() throws Exception {
        LaunchPadActivity launchPad = startedWith(GameType.EvviRo, "2025550183");
        EvviRoGameViewModel model = (EvviRoGameViewModel) ((TriviaFragment) shown(launchPad)).viewModel;
        model.getFamilyGame().playerScores.put(UserManager.getInstance().getUserModel().getUserIdAsString(), 40L);
        org.junit.Assert.assertEquals("1", model.getWinnerFlag());
    }
}
