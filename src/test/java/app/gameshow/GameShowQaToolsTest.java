package app.gameshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import android.widget.TextView;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.GameShowUITestActivity;
import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.game.Match;
import com.draviria.joyride.launchpad.QAConsoleActivity;
import com.draviria.joyride.models.user.UserModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.alerts.FileUtils;
import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.download.AssetInfo;
import app.filter.BlueFilter;
import app.filter.store.FilterManager;
import app.game.base.GameManager;
import app.pixel.PixelFilterManager;
import app.quest.UserManager;
import app.support.PreferenceStore;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
    public void stepsThroughAQuestionAndItsResult() throws Exception {
        // a signed-in tester
        UserManager.getInstance().saveUser(GsonParser.getInstance().getGson().fromJson(
                "{\"userId\":7001,\"userName\":\"tess\",\"displayName\":\"Tess|::|Ter\"}", UserModel.class));
        GameShowUITestActivity qa = Robolectric.buildActivity(GameShowUITestActivity.class).setup().get();
        app.wallet.MoneyJobs.tap(qa.findViewById(R.id.btnShowQuesInfo));
        idle(3);
        app.wallet.MoneyJobs.tap(qa.findViewById(R.id.btnSetQues));
        idle(4);
        // the tester answers with the first option, the correct one
        app.wallet.MoneyJobs.tap(qa.questionView.findViewById(R.id.rov_1).findViewById(R.id.percent_complete));
        idle(1);
        app.wallet.MoneyJobs.tap(qa.findViewById(R.id.btnShowCorrect));
        idle(1);
        TextView title = qa.questionView.findViewById(R.id.tvAnswerTitle);
        assertEquals("You made it!", title.getText().toString());
    }

    /** J12: the console's Next Filter applies the downloaded filters in turn, colour effects included. */
    @Test
    public void nextFilterAppliesEachFilterInTurn() throws Exception {
        // the app's first activity resets the singletons, so the filters come after it
        QAConsoleActivity console = Robolectric.buildActivity(QAConsoleActivity.class).setup().get();
        Filter tinted = downloadedFilter("qa_tint", "{\"effects\":{\"red\":\"0.4\"}}");
        Filter cool = downloadedFilter("qa_cool", "{\"effects\":{\"blue\":\"0.3\"}}");
        FilterManager.getInstance().refresh();
        assertEquals(2, FilterManager.getInstance().filterStore.filters.size());
        for (Filter next : new ArrayList<>(FilterManager.getInstance().filterStore.filters)) {
            tap(console, "Next Filter");
            assertSame(next.getAugmentor(), PixelFilterManager.getInstance().getLatestResult());
            assertEquals("Next Filter: " + next.getFilterId(), ((TextView) console.findViewById(R.id.tvdNextFilterBtn)).getText().toString());
            GPUImageRGBFilter rgb = (GPUImageRGBFilter) BlueFilter.getInstance().value;
            assertEquals(next == tinted ? 0.4f : 1f, rgb.red, 0f);
            assertEquals(next == cool ? 0.3f : 1f, rgb.blue, 0f);
        }
    }

    /** J34: clearing downloaded assets deletes the downloaded files and closes the console. */
    @Test
    public void clearDownloadedAssetsDeletesTheDownloads() throws Exception {
        File old = new File(FileUtils.getExternalPath(GameType.JoyRide, AppEnvironment.instance.envType) + "qa_old/mask.fmf");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "{}".getBytes());
        QAConsoleActivity console = Robolectric.buildActivity(QAConsoleActivity.class).setup().get();
        tap(console, "Clear downloaded assets");
        assertFalse(old.exists());
        assertTrue(console.isFinishing());
    }

    /** J34: clearing party blockers drops the saved blocker list. */
    @Test
    public void clearPartyBlockersDropsTheSavedList() throws Exception {
        PreferenceStore.putStringSet("globalChatBlockersList", Collections.singleton("42"));
        QAConsoleActivity console = Robolectric.buildActivity(QAConsoleActivity.class).setup().get();
        tap(console, "Clear party blockers");
        assertNull(PreferenceStore.getStringSet("globalChatBlockersList", null));
    }

    /** J34: the console's non-app contacts count comes up in a toast once its query has run. */
    @Test
    public void nonAppContactsCountShowsInAToast() throws Exception {
        QAConsoleActivity console = Robolectric.buildActivity(QAConsoleActivity.class).setup().get();
        tap(console, "Non-app contacts count");
        app.social.SignedInApp.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("0, time taken : \\d+") ? true : null);
    }

    /** A filter the app has downloaded: its folder holds an effect file and a mask, and its download is Ready. */
    private static Filter downloadedFilter(String id, String effects) throws Exception {
        GameType type = GameManager.getInstance().getDisplayedGameType();
        File dir = new File(FileUtils.getExternalPath(type, AppEnvironment.instance.envType) + id);
        dir.mkdirs();
        Files.write(new File(dir, "look.efc").toPath(), effects.getBytes());
        Files.write(new File(dir, "mask.fmf").toPath(), "{}".getBytes());
        JoyrideUtils.getOrCreateGameInfo(type, AppEnvironment.instance.envType).setStatusForKey(id, AssetInfo.AssetDownloadState.Ready);
        Match match = new Match();
        match.targetWordId = id;
        return match.getFilter();
    }

    private static void tap(QAConsoleActivity console, String label) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        console.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        app.wallet.MoneyJobs.tap(found.get(0));
    }

    /** Frames come as the clock moves, a tenth of a second at a time. */
    private static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
