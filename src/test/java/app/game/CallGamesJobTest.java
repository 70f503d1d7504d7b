package app.game;

import static org.junit.Assert.assertTrue;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
public class CallGamesJobTest extends JobStepsTest {

    private static LaunchPadActivity startedWith(GameType type, String phone) throws Exception {
        JobSteps.signIn(backend, phone, "Ava|::|Reyes");
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, JobSteps.startApp()).setup().get();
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
     * Headshot's guesser says the card's word: the cloud recogniser's answer (wire bytes, as the
     * speech service would stream them) is matched by the app's recogniser, which hands the word
     * to the game, and the game takes it as the right answer (paused while it tells the others).
     */
    private static void sayTheCardsWord(app.headshot.game.HeadshotGameViewModel model, app.headshot.game.HeadshotGame game) throws Exception {
        // The in-call content never loads (nothing in the app calls BaseGameContent's loader), so
        // the card the game would have drawn is put where the game's content holds it.
        com.draviria.joyride.game.model.HeadshotMatchGameContent card = new com.draviria.joyride.game.model.HeadshotMatchGameContent();
        card.targetWord = "banana";
        game.turn = new app.headshot.game.HeadshotRoundData(card, new java.util.ArrayList<String>());
        game.guesserId = app.quest.UserManager.getInstance().getUserModel().getUserIdAsString();
        model.setGameState((short) 11);
        JobSteps.idleUntil(() -> k.a.a.speech.BaseVoiceRecognition.instance != null
                && String.valueOf(k.a.a.speech.BaseVoiceRecognition.instance.getWordsToMatch()).equals("[banana]"), 10_000);
        assertTrue(!model.isPaused2());

        // results { alternatives { transcript: "a banana" } is_final: true }
        byte[] heard = {0x12, 0x0e, 0x0a, 0x0a, 0x0a, 0x08, 'a', ' ', 'b', 'a', 'n', 'a', 'n', 'a', 0x10, 0x01};
        ((com.draviria.joyride.speech.NewGoogleVoiceRecognition) k.a.a.speech.BaseVoiceRecognition.instance).responseObserver
                .onNext(speech.config.StreamingRecognizeResponse.DEFAULT_INSTANCE.getParserForType().parseFrom(heard));
        JobSteps.idleUntil(model::isPaused2, 10_000);
    }

    /** In a room's call, the call's screen showing and its session connected. */
    private static LaunchPadActivity inARoomCall(String phone, String sessionId) throws Exception {
        // the presence state goes out plain: the stand-in has no key to encrypt it with
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        JobSteps.signIn(backend, phone, "Ava|::|Reyes");
        LaunchPadActivity launchPad = Robolectric.buildActivity(LaunchPadActivity.class, JobSteps.startApp()).setup().get();
        com.draviria.joyride.models.SessionStateModel room = new com.draviria.joyride.models.SessionStateModel();
        room.sessionId = sessionId;
        assertTrue(app.launchpad.LaunchPadModel.getInstance().tryJoinSession(room, null));
        app.galtavik.SessionHandler call = app.galtavik.GaltavikManager.getInstance().getGaltavikSession();
        JobSteps.idleUntil(() -> call.mSession != null && call.mSession.getConnection() != null
                && shown(launchPad) instanceof app.VideoChatFragment, 8_000);
        assertTrue(String.valueOf(shown(launchPad)), shown(launchPad) instanceof app.VideoChatFragment);
        return launchPad;
    }

    /** A signal from a friend's device, another client of the call's session (the SDK gives his connection). */
    private static void friendSignals(String data) throws Exception {
        app.galtavik.SessionHandler call = app.galtavik.GaltavikManager.getInstance().getGaltavikSession();
        java.lang.reflect.Constructor<com.opentok.android.Connection> friend =
                com.opentok.android.Connection.class.getDeclaredConstructor(String.class, String.class);
        friend.setAccessible(true);
        call.onSignalReceived(call.mSession, "chat", data, friend.newInstance("friend-connection", null));
    }

    /**
     * A friend in the call starts Headshot: his start (the moderator's params) comes as a signal on
     * the call's session, the call's listener hands it to the call's model, and the Headshot screen
     * opens here, the friend its moderator and his first card this player's first clue; this player
     * then guesses a card's word in the call.
     */
    @Test
    public void aFriendsGameStartOnTheCallOpensThatGameHere() throws Exception {
        LaunchPadActivity launchPad = inARoomCall("2025550186", "room-13-session");
        friendSignals("{\"COMMAND\":\"COMMAND_START_GAME\",\"GAME_TYPE\":\"headshot\",\"MODERATOR_USER_ID\":\"9013\","
                + "\"INITIAL_CLUE_WORD_LIST\":[\"17\"],\"USER_ID\":\"9013\"}");
        JobSteps.idleUntil(() -> shown(launchPad) instanceof HeadshotFragment, 8_000);
        assertTrue(String.valueOf(shown(launchPad)), shown(launchPad) instanceof HeadshotFragment);
        app.headshot.game.HeadshotGame game = (app.headshot.game.HeadshotGame) GameManager.getInstance().currentGame;
        assertTrue(game.isModeratorId("9013"));
        assertTrue(String.valueOf(game.clueWords), String.valueOf(game.clueWords).equals("[17]"));

        // this player guesses the card's word: the game's messages go to the call, whose signals reach
        // every client, his own too (sent with his id as the game's handlers read it); no throw
        app.headshot.game.HeadshotGameViewModel model = ((HeadshotFragment) shown(launchPad)).viewModel;
        sayTheCardsWord(model, game);
        JobSteps.idleUntil(() -> false, 2_000);
        assertTrue(model.isPaused2());
    }

    /** A friend starts Headshot in a room's call: the call's cells become the game's, bound with their name and score views. */
    @Test
    public void headshotInACallBindsItsPlayersCells() throws Exception {
        HeadshotParticipantCellView cell = ownCellOnAFriendsStart("2025550188", "room-15-session", "headshot", HeadshotFragment.class,
                HeadshotParticipantCellView.class);
        assertTrue(cell.userNameHolder.container != null && cell.participantNameHolder.container != null);
        assertTrue(cell.cellHolder.scoreView != null && cell.nameContainer != null);
    }

    /** The same for Audio Trivia: its cells bind the trivia score and name views. */
    @Test
    public void audioTriviaInACallBindsItsPlayersCells() throws Exception {
        TriviaCellView cell = ownCellOnAFriendsStart("2025550189", "room-16-session", "audiotrivia", TriviaFragment.class, TriviaCellView.class);
        assertTrue(cell.userNameHolder.container != null && cell.participantNameHolder.container != null);
        assertTrue(cell.scoreView.scoreLayout != null && cell.scoreView.playerNameLayout != null);
    }

    /**
     * In a room's call, with the camera and microphone allowed (his own cell shows his camera), a
     * friend starts a game: its screen opens and the user's own cell becomes the game's.
     */
    private static <T> T ownCellOnAFriendsStart(String phone, String sessionId, String game, Class<? extends Fragment> screen,
            Class<T> cellType) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LaunchPadActivity launchPad = inARoomCall(phone, sessionId);
        friendSignals("{\"COMMAND\":\"COMMAND_START_GAME\",\"GAME_TYPE\":\"" + game + "\",\"MODERATOR_USER_ID\":\"9015\","
                + "\"INITIAL_CLUE_WORD_LIST\":[\"17\"],\"USER_ID\":\"9015\"}");
        JobSteps.idleUntil(() -> screen.isInstance(shown(launchPad)), 8_000);
        long me = UserManager.getInstance().getUserModel().getUserId();
        return SignedInApp.await(() -> cellType.isInstance(launchPad.getVideoContainer().get(me)) ? cellType.cast(launchPad.getVideoContainer().get(me)) : null);
    }

    /** A friend starts a game this app does not have: it tells the player so and opens no game. */
    @Test
    public void aFriendsGameNotOnThisAppIsRefused() throws Exception {
        inARoomCall("2025550187", "room-14-session");
        friendSignals("{\"COMMAND\":\"COMMAND_START_GAME\",\"GAME_TYPE\":\"charades\",\"MODERATOR_USER_ID\":\"9014\",\"USER_ID\":\"9014\"}");
        JobSteps.idleUntil(() -> shownText().contains("isn't on Android yet"), 8_000);
        assertTrue(shownText(), shownText().contains("Under Construction"));
        assertTrue(GameManager.getInstance().currentGame.gameType == GameType.JoyRide);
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
}
