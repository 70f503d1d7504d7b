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
