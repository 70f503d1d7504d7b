package app.game;

import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;

import app.createshow.JobSteps;
import app.createshow.JobStepsTest;
import app.domain.GameType;
import app.game.base.GameManager;
import app.evviro.game.EvviRoGameViewModel;
import app.game.trivia.AudioTriviaGameViewModel;
import app.game.trivia.cell.TriviaAnswerHighlighter;
import app.headshot.game.view.HeadshotFragment;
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
    @Test
    public void headshotGuesserSaysTheCardsWord() throws Exception {
        LaunchPadActivity launchPad = startedWith(GameType.HEADSHOT, "2025550184");
        app.headshot.game.HeadshotGameViewModel model = ((HeadshotFragment) shown(launchPad)).viewModel;
        app.headshot.game.HeadshotGame game = model.getGameModel();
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
        assertTrue(model.isPaused2());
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
