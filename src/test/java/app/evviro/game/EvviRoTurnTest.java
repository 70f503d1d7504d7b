package app.evviro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.game.model.EvviRoQuiz;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.battle.BattleJobTest;

/** J13, Family Feud in a call: how a spoken word claims an answer of the open question. */
@RunWith(RobolectricTestRunner.class)
public class EvviRoTurnTest {

    @After
    public void resetStatics() throws Exception {
        BattleJobTest.resetAppStatics();
    }

    @Test
    public void spokenKeywordClaimsItsAnswerOnce() {
        EvviRoQuiz quiz = GsonParser.getInstance().getGson().fromJson("{answers:["
                + "{answerText:'Cat',correctAnswerKeywords:['cat',' kitten '],score:30},"
                + "{answerText:'Dog',correctAnswerKeywords:['dog','puppy'],score:20}]}", EvviRoQuiz.class);
        EvviRoTurn turn = new EvviRoTurn(quiz, new EvviRoGame(), Collections.singletonList("101"));

        assertEquals("Cat", turn.findAnswerByKeyword("KITTEN"));
        assertNull(turn.findAnswerByKeyword("horse"));
        assertEquals(30, turn.getAnswerScore("Cat"));

        turn.markAnswered("Cat");
        assertNull(turn.findAnswerByKeyword("cat"));
        assertEquals("Dog", turn.findAnswerByKeyword("Puppy"));
    }
}
