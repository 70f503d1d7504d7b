package app.gameshow;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.GameShowUITestActivity;
import com.draviria.joyride.models.user.UserModel;

import java.util.concurrent.TimeUnit;

import app.quest.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The QA screen that drives a show's question view step by step. */
@RunWith(RobolectricTestRunner.class)
public class GameShowQaToolsTest {

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resetApp() throws Exception {
        com.draviria.joyride.activities.AppStartTest.resetAppStatics();
    }

    @Test
    public void stepsThroughAQuestionAndItsResult() {
        // a signed-in tester
        UserManager.getInstance().saveUser(GsonParser.getInstance().getGson().fromJson(
                "{\"userId\":7001,\"userName\":\"tess\",\"displayName\":\"Tess|::|Ter\"}", UserModel.class));
        GameShowUITestActivity qa = Robolectric.buildActivity(GameShowUITestActivity.class).setup().get();
        qa.findViewById(R.id.btnShowQuesInfo).performClick();
        idle(3);
        qa.findViewById(R.id.btnSetQues).performClick();
        idle(4);
        // the tester answers with the first option, the correct one
        qa.questionView.findViewById(R.id.rov_1).findViewById(R.id.percent_complete).performClick();
        idle(1);
        qa.findViewById(R.id.btnShowCorrect).performClick();
        idle(1);
        TextView title = qa.questionView.findViewById(R.id.tvAnswerTitle);
        assertEquals("You made it!", title.getText().toString());
    }

    /** Frames come as the clock moves, a tenth of a second at a time. */
    private static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
