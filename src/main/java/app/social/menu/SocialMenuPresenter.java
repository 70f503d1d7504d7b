/*
 * Builds the list of entries shown in the social menu and keeps the state that list depends on.
 * updateParticipants fills userItems with either the participant cells or a single self entry.
 * buildItems then joins those entries with capped group suggestions and at most one permission or
 * go-live card, drops entries whose first group user is a banned host, and hands the result to the
 * view. refreshTable moves that work onto the main thread and, if enabled, routes it through a
 * debouncer. The inner item classes adapt users, groups and cards to the interfaces the view
 * renders.
 */
package app.social.menu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.alerts.UserHelper;
import app.concurrent.ThreadManager;
import app.friends.picker.SocialGroupRefresher;
import app.gameshow.host.GameShowGameViewModel;
import app.launchpad.LaunchPadModel;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.DebouncedRunner;
import app.support.DeviceInfo;
import app.support.GameShowManager;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.gameshow.custom.socialMenu.GhostDelegate;
import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;
import com.draviria.joyride.game.gameshow.custom.socialMenu.SocialMenuView;
import com.draviria.joyride.game.gameshow.custom.socialMenu.UserFriendInterface;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.NotInAppContactUserGroup;
import com.draviria.joyride.models.user.SocialAddUserGroup;
import com.draviria.joyride.models.user.SocialTeamUserGroup;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.views.BaseVideoViewController;
import com.draviria.joyride.views.ParticipantCellView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocialMenuPresenter implements GhostDelegate {

    //View
    public SocialMenuView socialMenuView;

    //Helpers
    public WeakReference<GameShowGameViewModel> gameRef;
    /**
     * Runs table rebuilds on the main looper after the delay set by the app parameter.
     */
    public DebouncedRunner refreshDebouncer;

    //List Elements
    public ArrayList<ShowUserInterface> displayItems = new ArrayList<>();
    /**
     * Entries for people already in the room; buildItems always places these first, and only
     * updateParticipants replaces them.
     */
    public List<ShowUserInterface> userItems = new ArrayList<>();

    //Adapter Information
    public Map<Long, ParticipantCellView> participantCells = new LinkedHashMap<>();
    /**
     * Ghost mode stops suggestions only when the video-call permission is also granted;
     * setGhostMode keeps this flag and GameShowManager in step.
     */
    public boolean ghostModeOn = false;
    /**
     * Permission cards still to ask for, in order; buildItems removes granted ones for good and
     * rotateCardTypes reorders them.
     */
    public List<PermissionType> cardTypes = null;
    /**
     * In-game status from the previous updateParticipants call, used to detect a change and scroll
     * to the top.
     */
    public boolean lastInGameShow = false;

    /**
     * The game model is held weakly, so code reading gameRef must cope with null once the game is
     * gone.
     */
    public SocialMenuPresenter(SocialMenuView view, GameShowGameViewModel gameRef) {

        this.socialMenuView = view;
        cardTypes = new ArrayList<>();
        cardTypes.add(PermissionType.Contacts);
        cardTypes.add(PermissionType.VideoCall);
        cardTypes.add(PermissionType.Video);
        cardTypes.add(PermissionType.Audio);
        this.gameRef = new WeakReference<>(gameRef);
        // The first ghost mode value comes from the current user; assigning the field does not
        // push it to GameShowManager.
        ghostModeOn = UserHelper.getInstance().getCurrentUser().isGhostInGameShow();

        // The parameter is in seconds, so a value of 2 gives a 2000 ms delay.
        refreshDebouncer = new DebouncedRunner(
                (long) AppParamModel.getInstance().debounceDelayForRefreshTable() * 1000L,
                new Handler(Looper.getMainLooper()));
    }

    //region Tap action
    public void toggleMenuVisibility(boolean open) {
        // A false argument shows the menu first and enables it 100 ms later, while true disables
        // it at once and hides it after 100 ms, so the menu is never enabled while it is hidden.
        if (!open) {
            socialMenuView.setVisibility(View.VISIBLE);
            // Handler() uses the calling thread's looper, so this method must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    socialMenuView.setEnabledState(!open);
                }
            }, 100);
        } else {
            socialMenuView.setEnabledState(!open);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    socialMenuView.setVisibility(View.INVISIBLE);
                }
            }, 100);
        }
    }
    //endregion

    public void refresh() {
        // Every refresh turns ghost mode off first, so the rebuild below always takes the
        // suggestion path and never shows the go-live card.
        setGhostMode(false);
        AppManager.getInstance().getSessionManager().joinPresenceSession();
        BaseVideoViewController controller = LaunchPadModel.getInstance().getActivity();
        if (controller != null) {
            updateParticipants(controller.getParticipantCells());
        }
        refreshTable(true);
    }

    public void setGhostMode(boolean on) {
        ghostModeOn = on;
        GameShowManager.getInstance().setGhostMode(ghostModeOn);
    }


    /**
     * Calls made off the main thread are posted to the main handler, so buildItems, and the view
     * update at its end, only ever run on the main thread.
     */
    public void refreshTable(final boolean resetHelper) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshTableDebounced(resetHelper);
        } else {
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshTableDebounced(resetHelper);
                }
            });
        }
    }

    /**
     * Rebuilds displayItems in a fixed order of people, then suggestions, then one card, then
     * removes banned hosts and passes the result to the view; resetHelper also refreshes the
     * helper's groups before they are read.
     */
    public final void buildItems(boolean resetHelper) {

        displayItems.clear();
        SocialGroupRefresher helper = LaunchPadModel.getInstance().getSocialAddHelper();
        // With no helper, the list is left empty and the view is not updated at all.
        if (helper == null) return;

        //Show Current users
        displayItems.addAll(userItems);

        //Show Suggestions
        boolean hasControl = PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, false);
        // Suggestions are shown unless ghost mode is on and video calling is granted together.
        if (!ghostModeOn || !hasControl) {
            if (resetHelper) helper.refreshGroups();
            int participantCount = userItems.size();
            int allowedOnGhost = AppParamModel.getInstance().getFullRoomSizeForSocialGamePlay();
            boolean hasVacancy = false;
            GameShowGameViewModel game = gameRef.get();
            if (game == null) {
                hasVacancy = (participantCount < allowedOnGhost);
            } else {
                // When a game is present, a vacancy also requires that canJoinGame returns false,
                // not just fewer people than the room size.
                hasVacancy = (!game.canJoinGame() && participantCount < allowedOnGhost);
            }

            if (hasVacancy) {
                List<ShowUserInterface> suggestions = new ArrayList<>();
                List<SocialTeamUserGroup> teamGroups = helper.teamGroups;
                List<SocialAddUserGroup> addGroups = helper.addGroups;
                List<NotInAppContactUserGroup> nonAppGroups = helper.notInAppGroups;
                int notInAppVacancyLimit = AppParamModel.getInstance().getMaxSuggestedNotInAppContacts();
                int vacancyLimit = Math.min(helper.notInAppGroups.size(), notInAppVacancyLimit);
                //set total group vacancy limit
                int curSuggestedItemSize = helper.groups.size();
                // Worked example: with 5 not-in-app groups, a cap of 2 and 10 groups in all, min
                // gives 2, and 2 - 5 + 10 = 7 suggestions at most, so the 3 extra contacts above
                // the cap are taken off the total.
                vacancyLimit = (vacancyLimit - helper.notInAppGroups.size()) + curSuggestedItemSize;
                GameShowGameViewModel gameViewModel = gameRef.get();
                // Without a live game model no suggestions are built, even when there is a
                // vacancy.
                if (gameViewModel != null) {
                    int totalSuggestionsShown = 0;
                    if (!teamGroups.isEmpty()) {
                        int groupCounter = 0;
                        // Team groups, then add groups, then not-in-app contacts share one
                        // counter, so earlier lists can use up the whole limit; groups that
                        // contain the host user are skipped and do not count.
                        while (groupCounter < teamGroups.size() && totalSuggestionsShown < vacancyLimit) {
                            UserGroup g = teamGroups.get(groupCounter);
                            User user = g.getUser(gameViewModel.getHostUserId2());
                            if (user == null) {
                                GroupItem item = new GroupItem(g);
                                suggestions.add(item);
                                ++totalSuggestionsShown;
                            }
                            groupCounter++;
                        }
                    }
                    if (!addGroups.isEmpty()) {
                        int groupCounter = 0;
                        while (groupCounter < addGroups.size() && totalSuggestionsShown < vacancyLimit) {
                            UserGroup g = addGroups.get(groupCounter);
                            User user = g.getUser(gameViewModel.getHostUserId2());
                            if (user == null) {
                                GroupItem item = new GroupItem(g);
                                suggestions.add(item);
                                ++totalSuggestionsShown;
                            }
                            groupCounter++;
                        }
                    }
                    if (!nonAppGroups.isEmpty()) {
                        int groupCounter = 0;
                        // Not-in-app contacts are not checked against the host user.
                        while (groupCounter < nonAppGroups.size() && totalSuggestionsShown < vacancyLimit) {
                            NotInAppContactUserGroup g = nonAppGroups.get(groupCounter);
                            GroupItem item = new GroupItem(g);
                            suggestions.add(item);
                            ++totalSuggestionsShown;
                            groupCounter++;
                        }
                    }
                }
                displayItems.addAll(suggestions);
            }
        }

        // This check repeats the one above, so the card choice uses the current permission state.
        boolean hasAccess = PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, false);
        ShowUserInterface state = null;
        if (ghostModeOn && hasAccess) {
            //Show go to Game
            state = new StateItem(SocialMenuState.GO_LIVE);
        } else {

            //Show cards
            List<PermissionType> toRemove = new ArrayList<>();
            // Granted permissions are dropped, and VideoCall is also dropped while video calling
            // is blocking; cardTypes is never refilled, so a dropped card does not return later.
            for (PermissionType card : cardTypes) {
                if (PermissionManager.getInstance().checkPermission(card, false)) {
                    toRemove.add(card);
                    continue;
                }

                if (card == PermissionType.VideoCall) {
                    if (PermissionManager.getInstance().isVideoCallBlocking()) {
                        toRemove.add(card);
                    }
                }
            }
            cardTypes.removeAll(toRemove);
            //Ask for the first permission still missing, by its ordinal
            if (cardTypes.size() > 0) {
                // The case is picked from the enum ordinal of the first remaining card, not from
                // its position in cardTypes.
                switch (cardTypes.get(0).ordinal()) {
                    case 0:
                        state = new StateItem(SocialMenuState.ENABLE_CONTACT);
                        break;
                    case 1:
                        state = new StateItem(SocialMenuState.ENABLE_CAMERA);
                        break;
                    case 2:
                        state = new StateItem(SocialMenuState.ENABLE_MIC);
                        break;
                    case 3:
                        state = new StateItem(SocialMenuState.ENABLE_CAMERA_MIC);
                        break;
                }
            }
            // The camera admin card appears only when no permission card was chosen and the camera
            // is not allowed.
            if (state == null) {
                boolean adminHasAccess = DeviceInfo.isCameraAllowed(true);
                if (!adminHasAccess) {
                    state = new StateItem(SocialMenuState.ENABLE_CAMERA_ADMIN);
                }
            }
        }
        if (state != null) {
            displayItems.add(state);
        }

        // The state card is added last, so navigateToGoLive can reach it by scrolling to the end.
        ArrayList<ShowUserInterface> item = filterOutBanHosts(displayItems);
        socialMenuView.updateUsers(item, participantCells, resetHelper);
    }

    /**
     * Removes each entry whose group's first user has an id in the game's banned host list; when
     * the game is gone the input list is returned unchanged, and entries with no group or no users
     * are always kept.
     */
    private ArrayList<ShowUserInterface> filterOutBanHosts(ArrayList<ShowUserInterface> item) {
        if (gameRef.get() != null) {
            ArrayList<ShowUserInterface> newItems = new ArrayList<>();

            for (ShowUserInterface showItem : item) {
                // The banned list is read again for every entry; if it is null, nothing is
                // removed.
                List<Long> banHosts = gameRef.get().getGameStateObject().bannedHostIds;
                boolean isToBeRemoved = (showItem.getUserGroup() != null
                        && (showItem.getUserGroup().getUserListInGroup() != null)
                        && !showItem.getUserGroup().getUserListInGroup().isEmpty()
                        && (showItem.getUserGroup().getUserListInGroup().get(0) != null)
                        && (banHosts != null)
                        && (banHosts.contains(showItem.getUserGroup().getUserListInGroup().get(0)
                        .getUserIdAsNumber())));
                if (!isToBeRemoved) {
                    newItems.add(showItem);
                }
            }
            item = newItems;
        }
        return item;
    }

    /**
     * When the debounce parameter is off, the rebuild runs right away on the current thread.
     */
    public final void refreshTableDebounced(boolean resetHelper) {
        if (AppParamModel.getInstance().shouldUseDebouncingRefreshTable()) {
            refreshDebouncer.postDebounced(() -> {
                buildItems(resetHelper);
            });
        } else {
            buildItems(resetHelper);
        }
    }

    //region GhostDelegate
    @Override
    public boolean isGhostModeOn() {
        return ghostModeOn;
    }

    @Override
    public void navigateToGoLive() {
        // The go-live card is the last entry of the list, so scrolling to the end brings it into
        // view.
        socialMenuView.scrollToLast();
    }

    @Override
    public void onGhostMeClicked() {
        // A null map always yields the single self entry, whatever the in-game status.
        updateParticipants(null);
        refreshTable(true);
        trackButtonClick("GHOSTING_ENABLED");
        AppManager.getInstance().getSessionManager().joinPresenceSession();
    }

    @Override
    public void toggleGhostMode() {
        // This only flips the flag and GameShowManager; the list is not rebuilt until a later
        // refresh.
        if (ghostModeOn) {
            setGhostMode(false);
        } else {
            setGhostMode(true);
        }
    }
    //endregion

    public void updateParticipants(Map<Long, ParticipantCellView> map) {
        // userItems is cleared first, so each call fully replaces the people shown.
        userItems.clear();

        boolean inGame = PermissionManager.getInstance().isVideoCallAllowed();
        // The list scrolls to the top only when in-game status changes between calls, not on every
        // update.
        if (inGame != lastInGameShow) {
            socialMenuView.scrollToTop();
        }
        lastInGameShow = inGame;
        if (inGame && map != null) {
            for (ParticipantCellView cell : map.values()) {
                // One entry per participant cell, in the map's iteration order; the map is then
                // kept for the view.
                ShowUserInterface userInfo = new SelfItem(cell.getParticipant().userId, false);
                userItems.add(userInfo);
            }
            participantCells = map;
        } else {
            UserModel user = UserManager.getInstance().getUserModel();
            // Outside a game, or with no map, only the current user is shown, marked as having no
            // selfie.
            ShowUserInterface userInfo = new SelfItem(user.getUserId(), true);
            userItems.add(userInfo);
        }
    }

    public final void trackButtonClick(String buttonType) {
        // Posts the button name on the default EventBus under the generic notification click
        // action.
        HashMap<String, Object> data = Utils.newHashMapTwo("buttonName", buttonType);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", data, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Moves type to the end only if it is first, and VideoCall pulls Video and Audio along with
     * it. Example: [VideoCall, Video, Audio, Contacts] with VideoCall becomes [Video, Audio,
     * Contacts, VideoCall], then [Audio, Contacts, VideoCall, Video], then [Contacts, VideoCall,
     * Video, Audio].
     */
    public void rotateCardTypes(PermissionType type) {
        if (cardTypes.size() > 0) {
            PermissionType first = cardTypes.get(0);
            if (first == type) {
                cardTypes.remove(0);
                cardTypes.add(type);
            }
            if (type == PermissionType.VideoCall) {
                rotateCardTypes(PermissionType.Video);
                rotateCardTypes(PermissionType.Audio);
            }
        }
    }

    /**
     * Entry for one person in the room; getState works out what the current user may do.
     */
    public class SelfItem implements ShowUserInterface {
        public Long userId;
        public boolean noSelfie;

        public SelfItem(Long id, boolean noSelfie) {
            this.userId = id;
            this.noSelfie = noSelfie;
        }

        public Long getUserId2() {
            return userId;
        }

        @Override
        public String getGroupId() {
            // The id is turned into text, so a null userId gives the text "null".
            return "" + userId;
        }

        @Override
        public List<UserFriendInterface> getFriendsGroup() {
            return null;
        }

        @Override
        public SocialMenuState getState() {
            if (noSelfie) {
                return SocialMenuState.NO_SELFIE;
            } else {
                UserModel user = UserManager.getInstance().getUserModel();
                // Only the current user's own entry gets a leave or ghost state; everyone else
                // shows CONNECTED.
                if (userId.longValue() == user.getUserId()) {
                    GameShowGameViewModel game = gameRef.get();
                    // When alone and ghosting is disabled, no branch returns, so the state falls
                    // through to CONNECTED.
                    if (AppManager.getInstance().getDeepLinkHelper().getSessionState().isAloneForSocialGamePlay()) {
                        if (AppParamModel.getInstance().getIsGhostingEnabled()) {
                            return SocialMenuState.CAN_BECOME_GHOST;
                        }
                    } else if (game != null && game.canJoinGame()) {
                        return SocialMenuState.CANNOT_LEAVE;
                    } else {
                        return SocialMenuState.CAN_LEAVE;
                    }
                }
            }
            return SocialMenuState.CONNECTED;
        }

        @Override
        public UserGroup getUserGroup() {
            return null;
        }
    }

    /**
     * Entry for a suggested group that wraps its users as friend items for display.
     */
    public class GroupItem implements ShowUserInterface {

        public UserGroup group;
        public List<UserFriendInterface> friends;

        public GroupItem(UserGroup g) {
            group = g;
            List<User> users = group.getUserListInGroup();
            // For a null or empty user list, friends stays null rather than becoming an empty
            // list.
            if (users != null && users.size() > 0) {
                friends = new ArrayList<>();
                for (User user : users) {
                    UserFriendItem item = new UserFriendItem(user);
                    friends.add(item);
                }
            }
        }

        @Override
        public String getGroupId() {
            // Returns at most the last 8 characters of the session id: a 12-character id gives its
            // last 8, an 8-character id is returned as is, and an empty one gives NotFound.
            String sessionId = group.getSessionId();

            if (TextUtils.isEmpty(sessionId)) {
                sessionId = "NotFound";
            }
            if (sessionId.length() < 9) {
                return sessionId;
            }
            return sessionId.substring(sessionId.length() - 8);
        }

        @Override
        public List<UserFriendInterface> getFriendsGroup() {
            return friends;
        }

        @Override
        public SocialMenuState getState() {
            // Cases are ordinals of the group's action
            switch (group.getAction().ordinal()) {
                case 0:
                    if (group.isFull()) {
                        return SocialMenuState.FULL;
                    }
                    return SocialMenuState.JOIN;
                case 1:
                    return SocialMenuState.CAN_LEAVE;
                case 2:
                case 3:
                case 5:
                    // The active check uses the first element of the group's id set; a non-passive
                    // user gives SAY_HI when the group is locked and JOIN when it is not, while a
                    // passive user or a missing session model gives ADD.
                    if (group.getSessionStateModel() != null && !group.getUserIdSet().isEmpty() && !group.getSessionStateModel().isPassiveUser(group.getUserIdSet().toArray()[0].toString())) {
                        if (group.getGroupLockedStatus()) {
                            return SocialMenuState.SAY_HI;
                        }
                        return SocialMenuState.JOIN;
                    } else {
                        return SocialMenuState.ADD;
                    }
                // Ordinal 14 always shows FULL, and every ordinal not listed shows CONNECTED.
                case 14:
                    return SocialMenuState.FULL;
                default:
                    return SocialMenuState.CONNECTED;
            }
        }

        @Override
        public UserGroup getUserGroup() {
            return group;
        }
    }

    /**
     * Entry for a card such as a permission request or go-live; it carries only its state, with no
     * group or id.
     */
    public class StateItem implements ShowUserInterface {
        public SocialMenuState state;

        public StateItem(SocialMenuState card) {
            this.state = card;
        }

        @Override
        public String getGroupId() {
            return null;
        }

        @Override
        public List<UserFriendInterface> getFriendsGroup() {
            return null;
        }

        @Override
        public SocialMenuState getState() {
            return state;
        }

        @Override
        public UserGroup getUserGroup() {
            return null;
        }
    }

    /**
     * Adapts a User to the fields the menu shows, worked out once at construction.
     */
    public class UserFriendItem implements UserFriendInterface {

        public User user;
        public String username;
        public String avatarUrl;
        public long userId;

        public UserFriendItem(User u) {
            user = u;
            // With a null user every field keeps its default: null name and avatar, and id 0.
            if (user != null) {
                avatarUrl = user.getProfileImage(false);
                // The id is 0 when the user has no inner user record.
                userId = user.getUser() == null ? 0 : user.getUser().getUserId();
                if (user.isCurrentUser()) {
                    username = "YOU";
                } else {
                    // Users with no inner record, or with id -1, show their name text instead of a
                    // username.
                    if (user.getUser() == null || userId == -1) {
                        username = user.getNameText();
                    } else {
                        username = user.getUserName();
                    }
                }
            }
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public long getId() {
            return userId;
        }

        @Override
        public String getUrlAvatar() {
            return avatarUrl;
        }

        @Override
        public User getUser() {
            return user;
        }
    }
}
