package app.launchpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.SplashscreenActivity;
import com.draviria.joyride.game.lobby.view.LobbyInfiniteScrollView;
import com.draviria.joyride.game.lobby.view.LobbyMessageWithCTATitleView;
import com.draviria.joyride.game.lobby.view.button.GenericButton;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.user.CommunityUserGroup;
import com.draviria.joyride.models.user.UserGroup;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.VideoChatFragment;
import app.launchpad2.FeedCardType;
import app.launchpad2.HomeTab;
import app.popup.actions.PopupDialogFragment;
import app.profile.auditions.UserProfileFragment;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;
import backend.BackendState;
import backend.GameShowRoutes;
import backend.LaunchpadRoutes;

/** J05: the launchpad's user search, its cards' actions and its share-app button; J31: a campaign deep link it takes, an invite link and a magic link; J21: the lobby carousel of a show joined from the launchpad and the own profile popup there. */
@RunWith(RobolectricTestRunner.class)
public class LaunchpadJobsTest extends SignedInAppTest {

    /** A name typed in the search bar finds the user on the server; his row on the friends tab opens his profile. */
    @Test
    public void searchFindsAUserAndHisRowOpensTheProfile() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550171", "Hal");
        long ivy = SignedInApp.newUser(backend, "2025550172", "Ivy");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        openTab(launchpad, R.id.lp_friends);

        app.wallet.MoneyJobs.tap(launchpad.searchIcon);
        launchpad.etLaunchPadSearch.setText("ivy");
        app.wallet.MoneyJobs.tap(launchpad.searchButton);

        assertTrue("the search's answer lists him", SignedInApp.idleUntil(5000, () -> {
            for (UserGroup group : launchpad.sessionManager.joinPartyGroups) {
                if (group instanceof CommunityUserGroup && String.valueOf(ivy).equals(group.getFirstUserInGroup().getUserId())) {
                    return true;
                }
            }
            return false;
        }));
        app.wallet.MoneyJobs.tap(friendsRow(launchpad, FeedCardType.CommunitySection, "Ivy Reyes"));

        assertTrue("his profile opens", SignedInApp.idleUntil(3000, () -> {
            UserProfileFragment profile = (UserProfileFragment) launchpad.getSupportFragmentManager().findFragmentByTag("profile_view");
            return profile != null && profile.profileData != null && Long.valueOf(ivy).equals(profile.profileData.getUserData().getUserId());
        }));
    }

    /** The top menu's share button opens the share sheet with the app's share link. */
    @Test
    public void shareButtonSharesTheAppLink() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550173", "Jo");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        // the share button is in the video view's top menu, which the launchpad home hides
        // (LaunchPadActivity.hideVideoChatMenu): this calls its click as the code did
        launchpad.megaphoneButton.performClick();

        Intent[] chooser = {null};
        SignedInApp.idleUntil(3000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        });
        assertNotNull("the share sheet opens", chooser[0]);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // the share_link parameter's default, as no backend parameter overrides it
        assertTrue(text, text.endsWith("https://link.example/share"));
    }

    /** The launchpad the splash opens takes the video chat (the home of calls and party rooms) into its content once the splash has drawn. */
    @Test
    public void launchpadFromTheSplashHoldsTheVideoChat() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550174", "Kim");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        assertTrue("the video chat fills the launchpad's content", SignedInApp.idleUntil(8000, () ->
                launchpad.getSupportFragmentManager().findFragmentById(R.id.llContent) instanceof VideoChatFragment));
        assertEquals("Joyride", launchpad.getSupportFragmentManager().findFragmentById(R.id.llContent).getTag());
    }

    /** J31: a campaign's tab deep link, left by the tapped push, is taken by the launchpad as it opens: the friends tab is shown. */
    @Test
    public void campaignTabDeepLinkOpensTheFriendsTab() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550185", "Val");
        Bundle link = new Bundle();
        link.putString("gcm_campaign_id", "campaign-friends-2");
        link.putString("jr_deeplink_type", "tab_change");
        link.putString("jr_tab_name", "friend");
        app.moengage.MoEngageState.pendingBundle = link;

        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        assertTrue("the friends tab is shown", SignedInApp.idleUntil(5000, () -> launchpad.bottomNavigation.getSelectedItemId() == R.id.lp_friends));
        assertNull("the link is used once", app.moengage.MoEngageState.pendingBundle);
    }

    /** J31: an invite link, tapped while the app runs, opens the inviter's profile on the launchpad. */
    @Test
    public void inviteLinkOpensTheInvitersProfile() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550186", "Wes");
        long xia = SignedInApp.newUser(backend, "2025550187", "Xia");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        // he is past the first-use flow, in which links are not acted on
        app.fue.FueManager.getInstance().setCurrentStep(app.fue.FueStep.Finished);

        openLink("fName=invite&uId=" + xia);

        assertTrue("the inviter's profile opens", SignedInApp.idleUntil(5000, () -> {
            UserProfileFragment profile = (UserProfileFragment) launchpad.getSupportFragmentManager().findFragmentByTag("profile_view");
            return profile != null && profile.profileData != null && Long.valueOf(xia).equals(profile.profileData.getUserData().getUserId());
        }));
    }

    /** J31: a magic link, tapped while the app runs, is taken on the server for the user and its welcome shows. */
    @Test
    public void magicLinkIsTakenAndItsWelcomeShows() throws Exception {
        // links of this kind are acted on once the launchpad has its shows
        upcomingShow("2025550188", "Yul");
        long me = SignedInApp.newUser(backend, "2025550189", "Zed");
        withBattery();
        SignedInApp.startLaunchpad(backend, me);
        app.fue.FueManager.getInstance().setCurrentStep(app.fue.FueStep.Finished);
        SignedInApp.waitFor(() -> !app.launchpad.LaunchPadModel.getInstance().getGameShowGroups().isEmpty());

        openLink("fName=magicLink&mType=welcome&mCode=wk-7&mExpiry=0");

        SignedInApp.await(() -> MoneyJobs.inDialogs("Success!"));
        synchronized (backend.state) {
            assertEquals(Long.valueOf(me), backend.area(backend.UserRoutes.class).magicCodesTaken.get("wk-7"));
        }
    }

    /** The user taps an app link (its query given) while the app runs: Android opens the Activity it finds for it on top of the app's task. */
    private static void openLink(String query) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.showapp.example/app?" + query))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(SplashscreenActivity.class.getName(), handler.name);
        ActivityController<SplashscreenActivity> opened = Robolectric.buildActivity(SplashscreenActivity.class,
                link.setClassName(handler.packageName, handler.name));
        shadowOf(opened.get()).setIsTaskRoot(false);
        // it hands the link on and finishes as it is created; Android then destroys it
        opened.create();
        if (opened.get().isFinishing()) {
            opened.destroy();
        }
    }

    /** A found user's card adds him (a private profile) or follows him (a public one); his Following card then unfollows him. */
    @Test
    public void foundUsersCardsAddFollowAndUnfollow() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550175", "Lea");
        long uma = SignedInApp.newUser(backend, "2025550176", "Uma");
        long umi = SignedInApp.newUser(backend, "2025550177", "Umi");
        backend.state.users.get(umi).addProperty("profileType", 1);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        openTab(launchpad, R.id.lp_friends);
        app.wallet.MoneyJobs.tap(launchpad.searchIcon);
        launchpad.etLaunchPadSearch.setText("um");
        app.wallet.MoneyJobs.tap(launchpad.searchButton);

        app.wallet.MoneyJobs.tap(friendsRow(launchpad, FeedCardType.CommunitySection, "Uma Reyes").findViewById(R.id.btnActionText));
        assertTrue("the friend request to Uma is on the server", SignedInApp.idleUntil(5000, () -> has(backend.state.requestsSent, me, uma)));

        app.wallet.MoneyJobs.tap(friendsRow(launchpad, FeedCardType.CommunitySection, "Umi Reyes").findViewById(R.id.btnActionText));
        assertTrue("Lea follows Umi on the server", SignedInApp.idleUntil(5000, () -> has(backend.state.following, me, umi)));

        app.wallet.MoneyJobs.tap(friendsRow(launchpad, FeedCardType.Following, "Umi Reyes").findViewById(R.id.btnActionText));
        assertTrue("Lea no longer follows Umi", SignedInApp.idleUntil(5000, () -> !has(backend.state.following, me, umi)));
    }

    /** The friends tab takes friend-request events while it is shown, and no longer once the launchpad is gone. */
    @Test
    public void friendsTabTakesFriendEventsWhileShown() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550190", "Ned");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        openTab(launchpad, R.id.lp_friends);
        app.launchpad.list.LpFriendsFragment tab = null;
        for (Fragment shown : launchpad.getSupportFragmentManager().getFragments()) {
            tab = shown instanceof app.launchpad.list.LpFriendsFragment ? (app.launchpad.list.LpFriendsFragment) shown : tab;
        }
        FriendRequestSubscriber subscriber = tab.lpFriendsPayloadChangeListener;
        assertTrue("registered while shown", org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber));
        SignedInApp.controller(launchpad).pause().stop().destroy();
        assertTrue("unregistered once gone", !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber));
        subscriber.register();
        assertTrue("register() registers", org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber));
        subscriber.unregister();
    }

    /** The top beak strip takes store updates while the launchpad lives, and no longer once it is destroyed. */
    @Test
    public void topBeakLeavesTheBusWithTheLaunchpad() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550191", "Nia");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        TopHighlightBeakListener beak = launchpad.highlightView.highlightState;
        assertTrue("registered while shown", org.greenrobot.eventbus.EventBus.getDefault().isRegistered(beak));
        SignedInApp.controller(launchpad).pause().stop().destroy();
        assertTrue("unregistered once gone", !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(beak));
    }

    /** With a collectables store running, the launchpad's spin card opens the store's spin. */
    @Test
    public void spinCardOpensTheStoresSpin() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550182", "Quin");
        backend.state.changeKeys(me, 3);
        long now = System.currentTimeMillis();
        JsonObject store = com.google.gson.JsonParser.parseString("{\"category\":\"COLLECTABLE\",\"eventId\":\"winter-spin\","
                + "\"title\":\"Winter spin\",\"enabledForLpTop\":1,\"order\":1,\"generationParam\":"
                + "{\"animationType\":1,\"generationKeyCost\":1,\"keyWeight\":1,\"maxOutput\":3,\"collectableReferenceIds\":[]}}").getAsJsonObject();
        store.addProperty("startTime", now - 60_000);
        store.addProperty("endTime", now + 3_600_000);
        backend.state.catalogs.get("events").put("eventId", store);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        openTab(launchpad, R.id.lp_shows);
        View spin = app.social.SignedInApp.await(() -> card(launchpad.getWindow().getDecorView(), FeedCardType.TokenOrStreak));
        app.wallet.MoneyJobs.tap(spin.findViewById(R.id.btn_action));

        assertEquals("Winter spin", SignedInApp.shown(app.collectable.spin.CollectableSpinDialog.class, d -> true).titleText.getText().toString());
    }

    /** A community tournament show short of players offers Reserve for its key cost on its card; the tap reserves the user's spot on the server. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void reserveCardReservesASpotInTheShow() throws Exception {
        JsonObject show = upcomingShow("2025550183", "Rex");
        show.add("tournamentComponent", com.google.gson.JsonParser.parseString(
                "{\"type\":\"community\",\"minUsersRequired\":5,\"minKeysRequired\":1}"));
        // an hour ahead: before its entry time, the card offers no join yet
        show.addProperty("startTime", System.currentTimeMillis() + 3_600_000);
        long me = SignedInApp.newUser(backend, "2025550184", "Sue");
        withBattery();
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        long showId = show.get("gameShowId").getAsLong();

        openTab(launchpad, R.id.lp_shows);
        View reserve = app.social.SignedInApp.await(() -> showAction(launchpad.getWindow().getDecorView(), showId));
        com.draviria.joyride.views.gameshow.LPActionButtonView button = (com.draviria.joyride.views.gameshow.LPActionButtonView) reserve;
        TextView label = button.large ? button.textLarge : button.textSmall;
        assertEquals("Reserve for 1", label.getText().toString());
        assertTrue(MoneyJobs.shownWhole(label));
        app.wallet.MoneyJobs.tap(reserve);

        assertTrue("her spot is reserved on the server", SignedInApp.idleUntil(5000, () -> {
            synchronized (backend.state) {
                return backend.area(GameShowRoutes.class).reservations.getOrDefault(showId, java.util.Collections.emptySet()).contains(me);
            }
        }));
    }

    /** The action button of the show's card, large or small, in a launchpad list, scrolled into the list's view. */
    private static View showAction(View view, long showId) {
        return item(view, (holder, type) -> {
            if (type != FeedCardType.ShowHorizontal.ordinal() && type != FeedCardType.ShowVertical.ordinal()) {
                return null;
            }
            View card = holder.itemView.findViewById(R.id.cvGameShow);
            com.draviria.joyride.models.user.GameShowUserGroup group = card instanceof com.draviria.joyride.views.gameshow.GameShowLPLargeCard
                    ? ((com.draviria.joyride.views.gameshow.GameShowLPLargeCard) card).userGroup
                    : card instanceof com.draviria.joyride.views.gameshow.GameShowLPSmallCard ? ((com.draviria.joyride.views.gameshow.GameShowLPSmallCard) card).userGroup : null;
            return group != null && group.getGameShowInfo().getGameShowId() == showId ? holder.itemView.findViewById(R.id.btn_action) : null;
        });
    }

    /** A user's tap on the bottom navigation's tab; its page slides into the window. */
    private static void openTab(LaunchPadActivity launchpad, int tab) throws Exception {
        app.wallet.MoneyJobs.tap(launchpad.bottomNavigation.findViewById(tab));
        // the pager's slide moves as frames are drawn, which Robolectric's legacy graphics don't do
        SignedInApp.waitFor(() -> {
            launchpad.viewPager.computeScroll();
            return launchpad.viewPager.getScrollX() == launchpad.viewPager.getCurrentItem() * launchpad.viewPager.getWidth();
        });
    }

    /** The first card of the type in a launchpad list, scrolled into the list's view. */
    private static View card(View view, FeedCardType type) {
        return item(view, (holder, itemType) -> itemType == type.ordinal() ? holder.itemView : null);
    }

    /** What the wanted function finds in the first launchpad list item that has it, the item scrolled into the list's view. */
    private static View item(View view, java.util.function.BiFunction<RecyclerView.ViewHolder, Integer, View> wanted) {
        if (view instanceof RecyclerView && view.getId() == R.id.rvLaunchpadTable && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                // the list's pending updates laid out, so that the row found is the one shown
                for (int frame = 0; frame == 0 || frame < 10 && list.isLayoutRequested(); frame++) {
                    org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                View found = holder == null ? null : wanted.apply(holder, list.getAdapter().getItemViewType(i));
                if (found != null) {
                    return found;
                }
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = item(((android.view.ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A show joined before its start opens its lobby; the carousel's page of the published lobby content opens its web link when its button is tapped. */
    @Test
    public void lobbyCarouselPageRunsItsAction() throws Exception {
        JsonObject show = upcomingShow("2025550178", "Max");
        long contentId = backend.area(LaunchpadRoutes.class).publish(lobbyLink()).get("id").getAsLong();
        LaunchPadActivity launchpad = joinShowBeforeItsStart(show, "2025550179", "Nia");

        // the carousel scrolls on its own to the content's page as the frames draw it
        LobbyMessageWithCTATitleView[] page = {null};
        SignedInApp.idleUntil(20000, () -> {
            SignedInApp.frames(launchpad);
            return (page[0] = page(AppManager.getInstance().getLobbyHelper().scrollView, contentId)) != null;
        });
        assertNotNull("the lobby's carousel shows the content", page[0]);
        assertEquals("Our blog", page[0].titleTextView.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.wallet.MoneyJobs.tap(((GenericButton) page[0].ctaButton).ctaButton);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://link.example/blog", next.getDataString());
    }

    /** A rewarded web link, once opened, is done: the carousel is left with no page, and the lobby runs on. */
    @Test
    public void openedRewardedLinkEmptiesTheCarousel() throws Exception {
        JsonObject show = upcomingShow("2025550195", "Rae");
        JsonObject link = lobbyLink();
        link.getAsJsonArray("lobbyContentDetails").get(0).getAsJsonObject().addProperty("reward", 5);
        long contentId = backend.area(LaunchpadRoutes.class).publish(link).get("id").getAsLong();
        LaunchPadActivity launchpad = joinShowBeforeItsStart(show, "2025550196", "Sol");
        LobbyMessageWithCTATitleView[] page = {null};
        SignedInApp.waitFor(() -> (page[0] = page(AppManager.getInstance().getLobbyHelper().scrollView, contentId)) != null);

        try {
            app.wallet.MoneyJobs.tap(((GenericButton) page[0].ctaButton).ctaButton);
            SignedInApp.frames(launchpad);
            assertEquals(0, AppManager.getInstance().getLobbyHelper().scrollView.viewPager.getAdapter().getCount());
        } finally {
            // the next test of this class must find neither this card nor its done flag (kept in a static cache)
            backend.area(LaunchpadRoutes.class).lobbyContents.clear();
            app.support.PreferenceStore.cache.clear();
        }
    }

    /** Lobby content under a plain condition that names no type (always met) shows in the carousel. */
    @Test
    public void contentUnderAnUntypedConditionShows() throws Exception {
        JsonObject show = upcomingShow("2025550197", "Bo");
        JsonObject link = lobbyLink();
        link.addProperty("condition", "{\"operation\":\"gte\",\"value\":1}");
        long contentId = backend.area(LaunchpadRoutes.class).publish(link).get("id").getAsLong();
        try {
            LaunchPadActivity launchpad = joinShowBeforeItsStart(show, "2025550198", "Vic");
            assertTrue("the lobby's carousel shows the content", SignedInApp.idleUntil(20000, () -> {
                SignedInApp.frames(launchpad);
                return page(AppManager.getInstance().getLobbyHelper().scrollView, contentId) != null;
            }));
        } finally {
            backend.area(LaunchpadRoutes.class).lobbyContents.clear();
        }
    }

    /** In a show, the user's picture on the launchpad opens his own profile popup; its settings button opens the settings. */
    @Test
    public void ownProfilePopupInAShowOpensTheSettings() throws Exception {
        JsonObject show = upcomingShow("2025550180", "Ola");
        long contentId = backend.area(LaunchpadRoutes.class).publish(lobbyLink()).get("id").getAsLong();
        LaunchPadActivity launchpad = joinShowBeforeItsStart(show, "2025550181", "Pia");

        // in the show, a tap on its lobby brings up the show's top menu with his picture
        LobbyMessageWithCTATitleView[] page = {null};
        SignedInApp.waitFor(() -> (page[0] = page(AppManager.getInstance().getLobbyHelper().scrollView, contentId)) != null);
        app.wallet.MoneyJobs.tap(page[0].titleTextView);
        app.wallet.MoneyJobs.tap(launchpad.profileImageTopMenu);

        PopupDialogFragment[] popup = {null};
        SignedInApp.idleUntil(5000, () -> {
            for (Fragment f : launchpad.getSupportFragmentManager().getFragments()) {
                popup[0] = f instanceof PopupDialogFragment && f.getView() != null ? (PopupDialogFragment) f : popup[0];
            }
            return popup[0] != null;
        });
        assertNotNull("his profile popup opens", popup[0]);
        RecyclerView buttons = popup[0].getView().findViewById(R.id.rv_action_buttons);
        View settings = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View item = buttons.getChildAt(i);
            settings = "Check Settings".contentEquals(((TextView) item.findViewById(R.id.btn_action)).getText()) ? item : settings;
        }
        assertNotNull("the popup offers the settings", settings);
        app.wallet.MoneyJobs.tap(settings);

        assertTrue("the settings open", SignedInApp.idleUntil(5000, () ->
                launchpad.getSupportFragmentManager().findFragmentByTag("Settings") instanceof app.language.select.SettingsFragment));
    }

    /** Lobby content: a page of the show lobby's carousel with a web link. */
    private static JsonObject lobbyLink() {
        JsonObject detail = new JsonObject();
        detail.addProperty("title", "Our blog");
        detail.addProperty("subTitle", "Read what is new");
        detail.addProperty("ctaText", "Read");
        JsonObject content = new JsonObject();
        content.addProperty("lobbyCategory", "WEB_LINK");
        content.addProperty("lobbyMessageType", "WEB_LINK_MESSAGE");
        content.addProperty("extraInfo", "{\"webUrl\":\"https://link.example/blog\"}");
        content.add("lobbyContentDetails", new com.google.gson.JsonArray());
        content.getAsJsonArray("lobbyContentDetails").add(detail);
        return content;
    }

    /** A host's show that starts in two minutes. */
    private static JsonObject upcomingShow(String phone, String host) throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("gameShowType", app.domain.GameType.GameShowTrivia.getGameName());
        JsonObject show = backend.area(GameShowRoutes.class).allocate(SignedInApp.newUser(backend, phone, host), params);
        show.addProperty("startTime", System.currentTimeMillis() + 120_000);
        return show;
    }

    /** A signed-in user taps the show's card on his launchpad before the show starts (its lobby opens). */
    private static LaunchPadActivity joinShowBeforeItsStart(JsonObject show, String phone, String first) throws Exception {
        long me = SignedInApp.newUser(backend, phone, first);
        withBattery();
        // the show's chat channel keeps his presence state, encrypted under a key this build lacks (README): off, as operators may set it
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        openTab(launchpad, R.id.lp_shows);
        app.wallet.MoneyJobs.tap(app.social.SignedInApp.await(() -> showAction(launchpad.getWindow().getDecorView(), show.get("gameShowId").getAsLong())));
        // the show's screen is up once the show's presence is
        assertTrue("the show opens", SignedInApp.idleUntil(8000, () -> launchpad.getSupportFragmentManager().findFragmentByTag("GameShowInfo") != null
                && app.support.GameShowManager.getInstance().isPresenceReady()));
        return launchpad;
    }

    /** A device always holds the battery's sticky broadcast; Robolectric holds none. */
    private static void withBattery() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
    }

    /** The carousel's page of the content that is in the window. */
    private static LobbyMessageWithCTATitleView page(LobbyInfiniteScrollView carousel, long contentId) {
        if (carousel == null) {
            return null;
        }
        for (int i = 0; i < carousel.viewPager.getChildCount(); i++) {
            View child = carousel.viewPager.getChildAt(i);
            android.graphics.Rect shown = new android.graphics.Rect();
            // the page a user sees: the carousel at rest with the whole page in the window
            if (child instanceof LobbyMessageWithCTATitleView && child.getGlobalVisibleRect(shown) && shown.width() == child.getWidth()
                    && child.getLeft() - carousel.viewPager.getScrollX() == carousel.viewPager.getPaddingLeft()
                    && ((LobbyMessageWithCTATitleView) child).messageListener.content.getId() == contentId) {
                return (LobbyMessageWithCTATitleView) child;
            }
        }
        return null;
    }

    /** The friends tab's card of the given type whose title reads the name. */
    private static View friendsRow(LaunchPadActivity launchpad, FeedCardType type, String name) throws Exception {
        View[] row = {null};
        SignedInApp.idleUntil(5000, () -> {
            Fragment friends = launchpad.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:2131298774:" + HomeTab.Friend.getIndex());
            row[0] = friends == null || friends.getView() == null ? null
                    : row(friends.getView().findViewById(R.id.rvLaunchpadTable), type, name);
            return row[0] != null;
        });
        assertNotNull("the friends tab shows " + name + "'s " + type + " card", row[0]);
        return row[0];
    }

    private static boolean has(java.util.Map<Long, java.util.Set<Long>> relation, long from, long to) {
        synchronized (backend.state) {
            return BackendState.set(relation, from).contains(to);
        }
    }

    /** The list's row of the type whose title reads the given name, scrolled into the list's view. */
    private static View row(RecyclerView list, FeedCardType type, String name) {
        return list == null ? null : item(list, (holder, itemType) -> {
            TextView title = itemType == type.ordinal() ? holder.itemView.findViewById(R.id.tv_title_name) : null;
            return title != null && name.contentEquals(title.getText()) ? holder.itemView : null;
        });
    }
}
