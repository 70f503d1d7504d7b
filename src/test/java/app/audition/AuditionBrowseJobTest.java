package app.audition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dralania.model.DralaNiaData;
import app.dralania.ui.DralaNiaRollDialog;
import app.createshow.JobSteps;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;
import backend.AuditionRoutes;

import com.draviria.joyride.R;
import com.draviria.joyride.invite.InviteTrigger;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J19: on the launchpad's audition tab a user opens another user's entry, likes it, votes in its poll and shares it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuditionBrowseJobTest extends SignedInAppTest {

    @Test
    public void userOpensAnEntryAndLikesIt() throws Exception {
        long userId = SignedInApp.newUser(backend, "2025550172", "Omar");
        AuditionRoutes auditions = backend.area(AuditionRoutes.class);
        AppCompatActivity activity = openEntry(userId, entry("2025550171", 70));
        app.wallet.MoneyJobs.tap(JobSteps.dialogViews(activity, R.id.img_like_unlinke).get(0));
        JobSteps.idleUntil(() -> auditions.likes.getOrDefault(70L, java.util.Collections.emptySet()).contains(userId), 10000);

        assertTrue(auditions.likes.get(70L).contains(userId));
        assertEquals("1", ((TextView) JobSteps.dialogViews(activity, R.id.tv_like_count).get(0)).getText().toString());
    }

    @Test
    public void userVotesInAPollEntryAndSeesTheResult() throws Exception {
        long userId = SignedInApp.newUser(backend, "2025550174", "Lea");
        JsonObject entry = entry("2025550173", 71);
        entry.add("auditionSourceData", com.google.gson.JsonParser.parseString("{\"auditionType\":\"PollQuestion\","
                + "\"voteCountThreshold\":1,\"question\":{\"text\":\"Who sang it better?\","
                + "\"options\":[{\"value\":\"Mia\"},{\"value\":\"Ann\"}]}}"));
        AuditionRoutes auditions = backend.area(AuditionRoutes.class);
        AppCompatActivity activity = openEntry(userId, entry);
        View second = JobSteps.dialogViews(activity, R.id.view2).get(0);
        app.wallet.MoneyJobs.tap(second);
        JobSteps.idleUntil(() -> auditions.votes.getOrDefault(71L, java.util.Collections.emptyMap()).containsKey(userId), 10000);

        assertEquals(Integer.valueOf(1), auditions.votes.get(71L).get(userId));
        assertEquals("1 votes", ((TextView) second.findViewById(R.id.tv_votes)).getText().toString());
        assertEquals("100%", ((TextView) second.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void userSharesAnEntry() throws Exception {
        AppCompatActivity activity = openEntry(SignedInApp.newUser(backend, "2025550176", "Ben"), entry("2025550175", 72));
        app.wallet.MoneyJobs.tap(JobSteps.dialogViews(activity, R.id.tv_share_audition).get(0));
        DralaNiaRollDialog[] roll = new DralaNiaRollDialog[1];
        JobSteps.idleUntil(() -> (roll[0] = (DralaNiaRollDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("share_roll_fragment")) != null, 10000);

        org.junit.Assert.assertNotNull("the share roll opens", roll[0]);
        DralaNiaData shared = roll[0].dralaNiaRollHandler.getDralaNiaData();
        assertEquals(InviteTrigger.AuditionInvite, roll[0].dralaNiaRollHandler.getInviteTrigger());
        assertEquals("https://media.example/entry72.mp4", shared.videoUrl);
        assertTrue(shared.deepLinkUrl, shared.deepLinkUrl.contains("eId=72"));
    }

    /** J19: the user opens the second of two entries from the card; the overflow menu's report and block act on that entry. */
    @Test
    public void overflowActsOnTheEntryOpened() throws Exception {
        com.draviria.joyride.launchpad.LaunchPadActivity activity = auditionTab(SignedInApp.newUser(backend, "2025550168", "Eve"),
                entry("2025550167", 74), entry("2025550166", 75));
        androidx.recyclerview.widget.RecyclerView tiles = SignedInApp.await(() -> activity.findViewById(R.id.rv_audition_entries));
        SignedInApp.waitFor(() -> tiles.findViewHolderForAdapterPosition(1) != null);
        MoneyJobs.tap(tiles.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(SignedInApp.idleUntil(10000, () -> !JobSteps.dialogViews(activity, R.id.top_menu_audition).isEmpty()));
        MoneyJobs.tap(((com.draviria.joyride.audition.audition_view.view.AuditionPlaybackTopView)
                JobSteps.dialogViews(activity, R.id.top_menu_audition).get(0)).overflowView);
        JobSteps.idleUntil(() -> !JobSteps.dialogViews(activity, R.id.actions).isEmpty(), 5000);
        app.profile.auditions.ProfileOverflowDialog sheet = androidx.fragment.app.FragmentManager.findFragment(
                JobSteps.dialogViews(activity, R.id.actions).get(0));
        assertEquals("75", sheet.getProfileData().extraInfo.get("audition_entry_id"));
    }

    /** J19: an entry the user blocked earlier is left off the card; the tap on the tile in its place is tracked as the entry it opens. */
    @Test
    public void tapOnATileTracksTheEntryShown() throws Exception {
        // as the overflow's block stores it
        app.support.PreferenceStore.putStringWithExpiry("AUDITION_ENTRY_BLOCK_KEY", ",76", -1L);
        com.draviria.joyride.launchpad.LaunchPadActivity activity = auditionTab(SignedInApp.newUser(backend, "2025550165", "Ola"),
                entry("2025550164", 76), entry("2025550163", 77));
        androidx.recyclerview.widget.RecyclerView tiles = SignedInApp.await(() -> activity.findViewById(R.id.rv_audition_entries));
        SignedInApp.waitFor(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        try {
            MoneyJobs.tap(tiles.findViewHolderForAdapterPosition(0).itemView);
            assertTrue(SignedInApp.idleUntil(10000, () -> watched != null));
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        assertEquals("77", watched.params.get("clickDetailsTwo"));
    }

    private app.adjust.request.EventRequest watched;

    @org.greenrobot.eventbus.Subscribe
    public void onClickTracked(app.adjust.request.EventRequest click) {
        if (click.params != null && "watch_audition".equals(click.params.get("buttonName"))) {
            watched = click;
        }
    }

    /** Another user's entry, with the id given, in a running audition. */
    private static JsonObject entry(String singerPhone, long id) {
        JsonObject singer = backend.state.newUser(singerPhone, "US", false);
        singer.addProperty("isNew", false);
        singer.addProperty("displayName", "Mia|::|Park");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("auditionId", 7);
        entry.addProperty("userId", singer.get("userId").getAsLong());
        entry.addProperty("videoUrl", "https://media.example/entry" + id + ".mp4");
        entry.addProperty("thumbnail", "https://media.example/entry" + id + ".png");
        entry.addProperty("likeCount", 0);
        entry.addProperty("viewCount", 0);
        return entry;
    }

    /**
     * J19: the launchpad's search bar searches the audition tab's auditions by name: the matches fill the list; with no
     * match the list empties and the section's heading goes.
     */
    @Test
    public void searchOnTheAuditionTabMatchesTheAuditionsNames() throws Exception {
        JsonObject zither = new JsonObject();
        zither.addProperty("auditionId", 8);
        zither.addProperty("displayName", "Zither Hour");
        zither.addProperty("startTime", System.currentTimeMillis() - 3600_000L);
        zither.addProperty("endTime", System.currentTimeMillis() + 86400_000L);
        backend.area(AuditionRoutes.class).publish(zither);
        com.draviria.joyride.launchpad.LaunchPadActivity launchpad = auditionTab(SignedInApp.newUser(backend, "2025550178", "Kim"), entry("2025550177", 73));
        TextView heading = SignedInApp.await(() -> (TextView) MoneyJobs.withText(launchpad.findViewById(R.id.container_audition), "Auditions"));
        androidx.recyclerview.widget.RecyclerView cards = launchpad.findViewById(R.id.container_audition).findViewById(R.id.rv_events);
        SignedInApp.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);

        MoneyJobs.tap(launchpad.searchIcon);
        launchpad.etLaunchPadSearch.setText("zither");
        MoneyJobs.tap(launchpad.searchButton);
        SignedInApp.waitFor(() -> cards.getAdapter().getItemCount() == 1);
        SignedInApp.frames(launchpad);
        assertEquals(1, cards.getChildCount());
        assertEquals("Zither Hour", ((TextView) cards.getChildAt(0).findViewById(R.id.displayName)).getText().toString());
        assertTrue(heading.isShown());
        launchpad.etLaunchPadSearch.setText("dance");
        MoneyJobs.tap(launchpad.searchButton);
        SignedInApp.waitFor(() -> heading.getVisibility() == View.GONE && cards.getAdapter().getItemCount() == 0);
        launchpad.etLaunchPadSearch.setText("sing");
        MoneyJobs.tap(launchpad.searchButton);
        SignedInApp.waitFor(heading::isShown);
        SignedInApp.frames(launchpad);
        assertEquals("Sing Off", ((TextView) cards.getChildAt(0).findViewById(R.id.displayName)).getText().toString());
        backend.area(AuditionRoutes.class).events.remove(8L);
    }

    /** The entry is the audition's only one; the signed-in user opens it from the launchpad's audition tab. */
    private static AppCompatActivity openEntry(long userId, JsonObject entry) throws Exception {
        com.draviria.joyride.launchpad.LaunchPadActivity activity = auditionTab(userId, entry);
        View tile = SignedInApp.await(() -> activity.findViewById(R.id.img_thumbnail_audition_entry));
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        app.wallet.MoneyJobs.tap(tile);
        boolean opened = SignedInApp.idleUntil(10000, () -> !(JobSteps.dialogViews(activity, R.id.img_like_unlinke)).isEmpty());
        assertTrue("the entry's screen opens over " + JobSteps.describe(activity), opened);
        return activity;
    }

    /** The signed-in user on the launchpad's audition tab; the entries are the running audition's only ones. */
    private static com.draviria.joyride.launchpad.LaunchPadActivity auditionTab(long userId, JsonObject... entries) throws Exception {
        AuditionRoutes auditions = backend.area(AuditionRoutes.class);
        long now = System.currentTimeMillis();
        JsonObject event = new JsonObject();
        event.addProperty("auditionId", 7);
        event.addProperty("displayName", "Sing Off");
        event.addProperty("startTime", now - 3600_000L);
        event.addProperty("endTime", now + 86400_000L);
        event.addProperty("winnersCount", 3);
        event.addProperty("maxBonusCutPercentage", 0);
        event.addProperty("maxWinningsCutPercentage", 0);
        auditions.publish(event);
        auditions.entries.clear();
        for (JsonObject entry : entries) {
            auditions.entries.put(entry.get("id").getAsLong(), entry);
        }
        com.draviria.joyride.launchpad.LaunchPadActivity activity = SignedInApp.startLaunchpad(backend, userId);
        // a returning user: his first-use tour is over
        app.fue.FueManager.getInstance().setCurrentStep(app.fue.FueStep.Finished);

        SignedInApp.showTab(activity, R.id.lp_audition);
        // the tab's tap reloads its auditions behind a loader that takes the user's touches until they come
        View loader = activity.findViewById(R.id.audition_parent_cl).findViewById(R.id.loader_overlay);
        assertTrue("the audition tab's loader goes", SignedInApp.idleUntil(20000, () -> !loader.isShown()));
        return activity;
    }
}
