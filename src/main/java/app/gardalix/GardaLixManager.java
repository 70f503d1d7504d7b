/*
 * Keeps the friend center's data in memory and turns it into view rows. refreshGardaLix gathers
 * chat topics, friend data and address-book contacts into allData. getFilteredItems narrows them
 * by searchTerm into filteredData, and buildItems flattens either set into titled sections
 * published in displayedItems for the attached view. Friend-data and topic updates arrive through
 * the two delegate interfaces the constructor registers for. open and onClose bracket one visit:
 * they reset and log analytics counters, and persist the seen-request ids and last-close timestamp
 * that the unseen counts are measured against.
 */
package app.gardalix;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.chat.interfaces.ITopicUpdatesDelegate;
import com.draviria.joyride.chat.interfaces.IUnseenMessageCountListener;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.data.MessageDataType;
import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.contacts.IValnoRixDataDelegate;
import com.draviria.joyride.gardalix.interfaces.GardaLixDialogDelegate;
import com.draviria.joyride.gardalix.interfaces.GardaLixType;
import com.draviria.joyride.gardalix.interfaces.JoyrideInterface;
import com.draviria.joyride.gardalix.interfaces.MessageInterface;
import com.draviria.joyride.gardalix.interfaces.NotJoyrideInterface;
import com.draviria.joyride.gardalix.interfaces.RequestInterface;
import com.draviria.joyride.gardalix.interfaces.SuggestionInterface;
import com.draviria.joyride.gardalix.views.OptionsListHeaderView;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.gardalix.model.AddInAppFriendsItem;
import app.gardalix.model.BlankFriendType;
import app.gardalix.model.ContactFriend;
import app.gardalix.model.ContactItem;
import app.gardalix.model.EmptyItem;
import app.gardalix.model.HeaderOptionsItem;
import app.gardalix.model.InAppFriendItem;
import app.gardalix.model.JoyrideItem;
import app.gardalix.model.LoadingFriendType;
import app.gardalix.model.MessageItem;
import app.gardalix.model.RequestItem;
import app.gardalix.model.SectionHeaderItem;
import app.gardalix.model.SuggestionItem;
import app.gardalix.model.ToggleFriendType;
import app.gardalix.state.RequestState;
import app.valnorix.FriendManager;
import app.valnorix.FriendActionManager;
import app.valnorix.ValnoRixCache;
import app.invite.InviteContact;
import app.invite.InviteManager;
import app.alerts.UserHelper;
import app.launchpad.LaunchPadModel;
import app.launchpad.list.UserSearchPager;
import app.launchpad2.HomeTab;
import app.launchpad2.LaunchPadAction;
import app.onboarding2.GuestRegistrationSource;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.PreferenceStore;
import app.util.Utils;

/**
 * One shared instance per process, reached through getInstance, which receives friend-data
 * callbacks and chat topic updates.
 */
public class GardaLixManager implements IValnoRixDataDelegate, ITopicUpdatesDelegate {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object to another thread.
     */
    public static volatile GardaLixManager instance;
    /**
     * Null while no dialog is attached; every view call goes through isViewAttached first.
     */
    public GardaLixDialogDelegate view;
    /**
     * Created lazily by applySearch; buildItems dereferences it only when filteredData holds
     * community entries, and only applySearch's callback fills those.
     */
    public UserSearchPager globalSearchHelper;
    public GardaLixFetcher fetcher;
    /**
     * Set from the fetch result in loadFriendRequests; when true, buildItems appends a loading row
     * after the recent followers.
     */
    public boolean hasMoreFollowers;
    /**
     * Guards the rebuild of the recent-followers list inside the fetch callback.
     */
    public final Object itemsLock = new Object();
    /**
     * True between open and onClose.
     */
    public boolean isVisible = false;

    /**
     * Read once in the constructor; it caps both the suggested friends fetched for the contacts
     * list and the suggestion rows buildItems shows.
     */
    public int maxSuggestedNotInAppContacts;

    // analytics
    public long openTimeMillis;
    public int invitesSentCount;
    public int friendRequestsSentCount;
    public int friendRequestsAcceptedCount;
    public int friendRequestsRejectedCount;
    /**
     * Set to 1 rather than incremented by FacebookFinderListener, so it works as a clicked flag in
     * the close event.
     */
    public int facebookClickCount;
    /**
     * The current filter text; open resets it to empty, which makes getFilteredItems pass allData
     * through unfiltered.
     */
    public String searchTerm;


    /**
     * Shared listener instance; being an inner class it writes this manager's click flag.
     */
    public final OptionsListHeaderView.OnOptionListItemSelected optionListener = new FacebookFinderListener();
    /**
     * The last list built by buildItems; the same object is cleared and refilled on every build,
     * so callers holding it see later builds too.
     */
    public final CopyOnWriteArrayList<GardaLixType> displayedItems = new CopyOnWriteArrayList<>();
    public IUnseenMessageCountListener unseenCountListener;
    public int unseenMessageCount = 0;
    public InviteTrigger inviteTrigger;

    /**
     * Unfiltered data, filled by refreshGardaLix and loadFriendRequests.
     */
    public GardaLixData allData = new GardaLixData();
    /**
     * Data shown while searching; its community entries are written only by applySearch and pruned
     * by refreshGardaLix.
     */
    public GardaLixData filteredData = new GardaLixData();

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two threads that both passed the first from creating two managers.
     */
    public static GardaLixManager getInstance() {
        if (instance == null) {
            synchronized (GardaLixManager.class) {
                if (instance == null) {
                    instance = new GardaLixManager();
                }
            }
        }
        return instance;
    }

    /**
     * Constructing registers this object as a friend-data delegate and as the topic cache's single
     * delegate, so it starts receiving callbacks at once.
     */
    public GardaLixManager() {
        FriendManager.getInstance().addDelegate(this);
        // A plain field assignment, so it replaces whatever delegate the topic cache had before.
        AppManager.getInstance().getChatStore().getTopicCache().delegate = this;
        maxSuggestedNotInAppContacts = AppParamModel.getInstance().getMaxSuggestedNotInAppContacts();
    }

    /**
     * Builds rows from allData and ignores searchTerm.
     */
    public CopyOnWriteArrayList<GardaLixType> getGardaLixItems() {
        return buildItems(allData);
    }

    public CopyOnWriteArrayList<GardaLixType> getFilteredItems() {
        // True when there is no search term, in which case the filtered lists are set straight
        // from allData.
        boolean filter = TextUtils.isEmpty(searchTerm);
        if (filter) {
            filteredData.setMessages(allData.getMessages());
            filteredData.setSuggestions(allData.getSuggestions());
            filteredData.setJoyrides(allData.getJoyrides());
            filteredData.setNotJoyrides(allData.getNotJoyrides());
            filteredData.setFriendListSections(allData.friendListSections);
        } else {
            List<MessageInterface> messages = new ArrayList<>();
            List<MessageInterface> allMessages = allData.getMessages();
            // Messages, suggestions, contacts on Joyride and recent followers all match through
            // User.doesMatchToFilterString; entries without a user are dropped.
            for (MessageInterface message : allMessages) {
                User user = message.getUser();
                if (user != null) {
                    if (user.doesMatchToFilterString(searchTerm)) {
                        messages.add(message);
                    }
                }
            }
            filteredData.setMessages(messages);

            List<SuggestionInterface> suggestions = new ArrayList<>();
            List<SuggestionInterface> allSuggestions = allData.getSuggestions();
            for (SuggestionInterface suggestion : allSuggestions) {
                User user = suggestion.getUser();
                if (user != null) {
                    if (user.doesMatchToFilterString(searchTerm)) {
                        suggestions.add(suggestion);
                    }
                }
            }
            filteredData.setSuggestions(suggestions);

            List<JoyrideInterface> matchedJoyrides = new ArrayList<>();
            List<JoyrideInterface> joyrides = allData.getJoyrides();
            for (JoyrideInterface joyride : joyrides) {
                User user = joyride.getUser();
                if (user != null) {
                    if (user.doesMatchToFilterString(searchTerm)) {
                        matchedJoyrides.add(joyride);
                    }
                }
            }
            filteredData.setJoyrides(matchedJoyrides);

            List<NotJoyrideInterface> filteredNJoyrides = new ArrayList<>();
            List<NotJoyrideInterface> notJoyrides = allData.getNotJoyrides();
            for (NotJoyrideInterface notJoyride : notJoyrides) {
                // Contacts outside the app match differently: a case-insensitive prefix of the
                // contact name or a substring of the phone number. With searchTerm "an", "Anna"
                // matches, "Dana" does not unless its number contains "an".
                if (notJoyride.getContact().getName().toLowerCase().startsWith(searchTerm.toLowerCase()) ||
                        notJoyride.getNumber().contains(searchTerm)) {
                    filteredNJoyrides.add(notJoyride);
                }
            }
            filteredData.setNotJoyrides(filteredNJoyrides);

            List<InAppFriendItem> filteredFriendRequests = new ArrayList<>();
            List<InAppFriendItem> friendRequests = allData.friendListSections;
            for (InAppFriendItem friendRequest : friendRequests) {
                User user = friendRequest.getUser();
                if (user != null) {
                    if (user.doesMatchToFilterString(searchTerm)) {
                        filteredFriendRequests.add(friendRequest);
                    }
                }
            }
            filteredData.setFriendListSections(filteredFriendRequests);
        }
        // Community entries in filteredData are left as they are, so global search results from
        // applySearch survive this filtering.
        return buildItems(filteredData);
    }

    /**
     * Counts topics whose last message came from another user, is not a friend request, and is at
     * or after the last close. With a close time of 1000, a message stamped 1000 counts and one
     * stamped 999 does not. Friend requests are counted separately by countUnseenRequests.
     */
    public int countUnseenChats() {
        int unseenChatCount = 0;

        Collection<Topic> p2pMessages = AppManager.getInstance().getChatStore().getTopicCache().topics.values();
        // Zero when the center was never closed, so every qualifying topic counts.
        final long lastGardaLixClosedTS = PreferenceStore.getLong("LAST_FRIEND_CENTER_CLOSE_TS", 0L);
        final long currentUserId = Utils.currentUserId();

        for (Topic topic : p2pMessages) {
            ChatMessage chatMessage = topic.getLastMessage();
            if (chatMessage != null && chatMessage.getFromUserId() != currentUserId &&
                    chatMessage.getData().getType() != MessageDataType.FriendRequest) {
                if (lastGardaLixClosedTS <= chatMessage.getTimeStamp()) {
                    unseenChatCount++;
                }
            }
        }
        return unseenChatCount;
    }

    /**
     * A received request is unseen when its user id is not in the "seenRequests" set written by
     * onClose. With no stored set, every list entry counts, null ones included; with a set, null
     * entries are skipped.
     */
    public final int countUnseenRequests() {
        List<User> friendRequests = FriendManager.getInstance().getValnoRixData().getFriendRequestsReceivedList();

        int unseenRequests = 0;
        Set<String> seenRequests = PreferenceStore.getStringSet("seenRequests", null);
        if (friendRequests != null) {
            for (User request : friendRequests) {
                if (seenRequests == null || (request != null && !seenRequests.contains(request.getUser().getUserIdAsString()))) {
                    unseenRequests++;
                }
            }
        }
        return unseenRequests;
    }

    /**
     * Must run when the dialog closes: it writes the seen-request ids and the close timestamp that
     * the next unseen counts compare against, then logs the visit.
     */
    public void onClose() {
        List<MessageInterface> messages = allData.getMessages();
        if (messages != null) {
            Set<String> seenRequests = PreferenceStore.getStringSet("seenRequests", null);
            if (seenRequests == null) {
                seenRequests = new ArraySet<>();
            }
            // Only request rows are marked seen; ordinary chat messages are judged by the close
            // timestamp instead.
            for (MessageInterface message : messages) {
                if (message instanceof RequestInterface) {
                    seenRequests.add(message.getUser().getUser().getUserIdAsString());
                }
            }
            PreferenceStore.putStringSet("seenRequests", seenRequests);
        }

        // Seconds on the elapsed clock since open; open stores the same clock's reading, so the
        // clocks agree.
        long timeSpent = ElapsedTimeClock.getInstance().getElapsedSeconds() - openTimeMillis;

        Map<String, String> eventParams = new ArrayMap<>();
        eventParams.put("time_spent", timeSpent + "");
        eventParams.put("invites_sent", invitesSentCount + "");
        eventParams.put("friend_req_sent", friendRequestsSentCount + "");
        eventParams.put("friend_req_accepted", friendRequestsAcceptedCount + "");
        eventParams.put("friend_req_rejected", friendRequestsRejectedCount + "");
        eventParams.put("is_facebook_click", facebookClickCount + "");

        BiEventManager.getDefaultInstance().logGardaLixClose(eventParams);
        isVisible = false;

        // update last close timestamp
        long lastCloseTS = AppUtils.getServerTimeMillis();
        PreferenceStore.putLong("LAST_FRIEND_CENTER_CLOSE_TS", lastCloseTS);

        // unseen message count
        setUnseenMessageCount(0);
    }

    public final boolean isViewAttached() {
        return view != null;
    }

    /**
     * Fetches the recent followers and, once they arrive, rebuilds allData's follower section and
     * runs a full refresh.
     */
    public void loadFriendRequests() {
        Runnable update = this::refreshGardaLix;

        if (fetcher == null) {
            fetcher = new GardaLixFetcher();
        }

        // The result pairs the follower users (first) with a flag telling whether more remain
        // (second).
        fetcher.fetch(res -> {
            hasMoreFollowers = res.second;
            // The list is rebuilt into a new local list and swapped in under the lock, so no
            // reader sees a half-filled follower section.
            synchronized (itemsLock) {
                List<InAppFriendItem> sections = new ArrayList<>();
                for (User u : res.first) {
                    InAppFriendItem item = new InAppFriendItem(u);
                    // Duplicates are dropped using InAppFriendItem equality, keeping the first
                    // occurrence and the fetch order.
                    if (!sections.contains(item)) {
                        sections.add(item);
                    }
                }
                allData.setFriendListSections(sections);
            }
            update.run();
        });
    }

    public final void hideLoader() {
        if (isViewAttached()) view.hideLoader();
    }

    /**
     * Forwards friend data to the view; only freshly fetched data, not cached data, is pushed into
     * the topic cache's friend sync.
     */
    @Override
    public void onReceivedValnoRixData(ValnoRixData data, boolean isFromCache) {
        if (isViewAttached()) view.onReceivedValnoRixData(data, isFromCache);

        if (!isFromCache) {
            AppManager.getInstance().getChatStore().getTopicCache().syncFriends(data);
        }
    }

    @Override
    public void onStartUploadAndFetchContacts() {
        if (isViewAttached()) view.onStartUploadAndFetchContacts();
    }

    /**
     * Any topic change rebuilds the whole data set, not just the changed topic.
     */
    @Override
    public void onTopicUpdated(Topic topic) {
        refreshGardaLix();
    }

    @Override
    public void onTopicsUpdated(Collection<Topic> topics) {
        refreshGardaLix();
    }

    /**
     * Rebuilds every section of allData from the topic cache and friend data, then refreshes the
     * view and the unseen count. Sections are built in order: messages, suggestions, contacts on
     * Joyride, contacts outside the app, then pruning of community entries.
     */
    public final void refreshGardaLix() {
        Long start = System.currentTimeMillis();

        List<MessageInterface> requests = new ArrayList<>();
        long currentTS = AppUtils.getServerTimeMillis();
        Collection<Topic> p2pMessages = AppManager.getInstance().getChatStore().getTopicCache().topics.values();
        Set<String> seenRequests = PreferenceStore.getStringSet("seenRequests", null);

        final long lastGardaLixClosedTS = PreferenceStore.getLong("LAST_FRIEND_CENTER_CLOSE_TS", 0L);

        // The cast below requires every cached topic to be a P2PChatTopic; a topic whose peer is
        // unknown or blocked (findUser returns null) adds no row.
        for (Topic topic : p2pMessages) {
            ChatMessage chatMessage = topic.getLastMessage();
            // A topic whose last message is a friend request becomes a pending request row; its
            // seen flag comes from the stored seen-request ids, not from timestamps.
            if (chatMessage != null && chatMessage.getData().getType() == MessageDataType.FriendRequest) {
                // requests
                P2PChatTopic p2pChatTopic = (P2PChatTopic) topic;
                User user = findUser(p2pChatTopic.getPeer().getId());
                MessageInterface element = null;
                if (user != null) {
                    String details = user.getAuxillaryDetails();
                    boolean isRequestSeen = false;
                    if (seenRequests != null && seenRequests.contains(user.getUser().getUserIdAsString())) {
                        isRequestSeen = true;
                    }
                    element = new RequestItem(p2pChatTopic, "pending", details, user, isRequestSeen);
                }
                if (element != null) requests.add(element);
            } else {
                // messages
                boolean isSeen = true;
                if (chatMessage != null) {
                    // Strictly earlier than the last close counts as seen, the complement of the
                    // at-or-after test in countUnseenChats. A topic with no last message stays
                    // seen.
                    isSeen = lastGardaLixClosedTS > chatMessage.getTimeStamp();
                }
                P2PChatTopic p2pChatTopic = (P2PChatTopic) topic;
                User user = findUser(p2pChatTopic.getPeer().getId());
                MessageInterface element = null;
                if (user != null) {
                    element = new MessageItem(p2pChatTopic, user, isSeen);
                }
                if (element != null) requests.add(element);
            }
        }
        // Requests and messages share one list, ordered by MessageOrderComparator, which is given
        // this manager.
        Collections.sort(requests, new MessageOrderComparator(this));
        allData.setMessages(requests);

        Long end2 = System.currentTimeMillis();
        {
            (new StringBuilder("[FC] set up request data time : ")).append((end2 - start)).toString();
        }

        List<SuggestionInterface> suggestions = new ArrayList<>();
        ValnoRixData suggestionData = FriendManager.getInstance().getValnoRixData();
        // Each server suggestion becomes an invite row showing the address-book name and profile
        // image.
        for (User suggestion : suggestionData.getFilteredServerSuggestedNotInAppContacts()) {
            String details = suggestion.getAuxillaryDetails();
            SuggestionInterface si = new SuggestionItem(new ContactItem(suggestion.getAbContact().getFullName(), suggestion.getProfileImage(true)), "invite", details, suggestion);
            suggestions.add(si);
        }

        allData.setSuggestions(suggestions);

        Long end3 = System.currentTimeMillis();
        {
            (new StringBuilder("[FC] set up suggestion data time : ")).append((end3 - start)).toString();
        }

        List<JoyrideInterface> joyrides = new ArrayList<>();
        ValnoRixData joyrideData = FriendManager.getInstance().getValnoRixData();
        for (User joyride : joyrideData.getFilteredContactOnJoyrideList()) {
            String details = joyride.getAuxillaryDetails();
            // Public profiles get "follow"; for the rest, "pending" if isAlreadyRequested finds
            // them among sent requests, else "add".
            String status = UserHelper.getInstance().isPublicProfile(joyride.getUser()) ? "follow" : isAlreadyRequested(joyride, joyrideData.getFriendRequestsSentList()) ? "pending" : "add";
            JoyrideItem ji = new JoyrideItem(new ContactItem(joyride.getAbContact().getFullName(), joyride.getProfileImage(true)), status, details, joyride);
            joyrides.add(ji);
        }
        allData.setJoyrides(joyrides);

        Long end4 = System.currentTimeMillis();
        {
            (new StringBuilder("[FC] set up inapp data time : ")).append((end4 - start)).toString();
        }

        List<NotJoyrideInterface> allContacts = new ArrayList<>();
        List<ContactFriend> contacts = new ArrayList<>();

        ValnoRixData notInAppContactData = FriendManager.getInstance().getValnoRixData();
        // Starts from the suggested friends capped at maxSuggestedNotInAppContacts, adds the
        // in-app contacts, then runs the list through the three ValnoRixData filters below, each
        // result replacing the last.
        List<User> mList = notInAppContactData.getSuggestedFriendsWithCount(maxSuggestedNotInAppContacts);
        List<User> inAppUserList = notInAppContactData.getInAppContactsList();
        if (inAppUserList != null) {
            mList.addAll(inAppUserList);
        }

        List<User> notInAppContactNonDuplicates = notInAppContactData.usersByFilteringUsers(mList, ValnoRixCache.getInstance().loadAllNotInAppContacts());
        notInAppContactNonDuplicates = notInAppContactData.usersByFilteringDuplicatesFromUsers(notInAppContactNonDuplicates);
        notInAppContactNonDuplicates = notInAppContactData.usersByFilteringSpamFromUsers(notInAppContactNonDuplicates); // remove spam numbers

        // Rows are built in name order from sortUsersByName; the last name falls back to an empty
        // string when the contact has none.
        for (User joyride : FriendManager.getInstance().sortUsersByName(notInAppContactNonDuplicates)) {
            ContactFriend ji = new ContactFriend(new ContactItem((joyride.getAbContact().getFullName()), joyride.getProfileImage(true)), "invite", joyride.getPhoneText(),
                    !TextUtils.isEmpty(joyride.getAbContact().getUserABLastName()) ? joyride.getAbContact().getUserABLastName() : "");
            contacts.add(ji);
        }

        // Sorted again by ContactFriend's own ordering after construction.
        Collections.sort(contacts);

        allContacts.addAll(contacts);
        allData.setNotJoyrides(allContacts);

        Long end5 = System.currentTimeMillis();
        {
            (new StringBuilder("[FC] set up not inapp data time : ")).append((end5 - start)).toString();
        }

        // Drops community search results that equal a row built from a current friend, so people
        // who became friends disappear from the search section; this relies on AddInAppFriendsItem
        // equality.
        if (filteredData.getFriendListEntries() != null && !filteredData.getFriendListEntries().isEmpty()) {
            List<User> friends = FriendManager.getInstance().getValnoRixData().getFriends();
            List<AddInAppFriendsItem> entries = filteredData.getFriendListEntries();
            List<AddInAppFriendsItem> friendsData = new ArrayList<>();
            for (User f : friends) friendsData.add(new AddInAppFriendsItem(f));
            entries.removeAll(friendsData);
        }

        // The view is told first, then the unseen count is recomputed and sent to the listener.
        if (isViewAttached()) view.refreshGardaLix();
        // unseen message count
        checkAndUpdateUnseenMessageCount();
    }

    /**
     * Starts a visit: refreshes the unseen count, begins a fresh follower fetch, resets the
     * analytics counters and search, and logs the open with the number of requests already held in
     * allData.
     */
    public void open(InviteTrigger trigger) {
        // unseen message count
        checkAndUpdateUnseenMessageCount();
        // A new fetcher replaces any earlier one for each visit.
        fetcher = new GardaLixFetcher();
        loadFriendRequests();

        // Kept for trackItemInvite, which chooses the invite action from this trigger.
        this.inviteTrigger = trigger;
        Map<String, String> params = Utils.newArrayMapTwo("source", trigger.getBiValueForTrigger());
        invitesSentCount = 0;
        friendRequestsSentCount = 0;
        friendRequestsAcceptedCount = 0;
        friendRequestsRejectedCount = 0;
        facebookClickCount = 0;
        searchTerm = "";

        openTimeMillis = ElapsedTimeClock.getInstance().getElapsedSeconds();

        int requestCount = 0;
        List<MessageInterface> messages = allData.getMessages();
        for (MessageInterface item : messages) {
            if (item instanceof RequestInterface) {
                requestCount++;
            }
        }
        params.put("friendReqCount", requestCount + "");
        BiEventManager.getDefaultInstance().logGardaLixOpen(params);
        isVisible = true;

        // unseen message count
        setUnseenMessageCount(0);
    }

    /**
     * Flattens data into rows in a fixed order: toggle, Messages, Recent Followers, then either
     * the no-permission block or the suggestion and contact sections.
     */
    public final CopyOnWriteArrayList<GardaLixType> buildItems(GardaLixData data) {
        List<GardaLixType> items = new ArrayList<>();

        // Always first; because it is never removed, the list is never empty after this line.
        items.add(new ToggleFriendType(true));

        boolean hasContactsPermission = PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false);

        List<MessageInterface> messages = data.getMessages();
        if (messages != null && !messages.isEmpty()) {
            items.add(new SectionHeaderItem("Messages", "FriendRequestsSection_FriendRequestsTitle_Label"));
            items.addAll(messages);
        }

        List<InAppFriendItem> friends = data.friendListSections;
        if (friends != null && !friends.isEmpty()) {
            items.add(new SectionHeaderItem("Recent Followers", "FollowersSection_RecentFollowersTitle_Label"));
            List<InAppFriendItem> friendListSections = data.friendListSections;
            if (friendListSections != null) {
                items.addAll(friendListSections);
            }
            // The loading row is added only inside the followers section, so it appears only when
            // at least one follower is shown.
            if (hasMoreFollowers) {
                items.add(new LoadingFriendType());
            }
        }

        // Without contacts permission, suggestion and contact rows are skipped entirely. The
        // Suggested Friends header then depends on a pending request in allData, not in the data
        // passed in, and is followed only by the options header.
        if (!hasContactsPermission) {
            boolean isPendingRequestFound = false;
            List<MessageInterface> allMessages = this.allData.getMessages();
            for (MessageInterface message : allMessages) {
                if (message instanceof RequestInterface && ((RequestInterface) message).getRequestState().equals(RequestState.REQUEST_PENDING)) {
                    isPendingRequestFound = true;
                    break;
                }
            }
            if (isPendingRequestFound) {
                items.add(new SectionHeaderItem("Suggested Friends", "GardaLix_SuggestedFriendsTitle_Label"));
            }

            // Facebook Connect
            items.add(new HeaderOptionsItem(false));
        } else {
            // Section header
            if ((data.getSuggestions() != null && !data.getSuggestions().isEmpty()) || (data.getJoyrides() != null && !data.getJoyrides().isEmpty())) {
                // One header covers both contacts on Joyride and suggestions, and is added when
                // either list is non-empty.
                items.add(new SectionHeaderItem("Suggested Friends", "GardaLix_SuggestedFriendsTitle_Label"));
            }

            // Joyride friends
            if (data.getJoyrides() != null && !data.getJoyrides().isEmpty()) {
                List<JoyrideInterface> joyrideFriends = data.getJoyrides();
                if (joyrideFriends != null) {
                    items.addAll(joyrideFriends);
                }
            }

            if (data.getSuggestions() != null && !data.getSuggestions().isEmpty()) {
                int totalCount = data.getSuggestions().size();
                // Caps the suggestions at maxSuggestedNotInAppContacts: with a cap of 5, eight
                // suggestions show five and three show all three.
                int visibleCount = Math.min(maxSuggestedNotInAppContacts, totalCount);
                List<SuggestionInterface> subList = data.getSuggestions().subList(0, visibleCount);
                if (subList != null) {
                    items.addAll(subList);
                }
            }

            if (data.getNotJoyrides() != null && !data.getNotJoyrides().isEmpty()) {
                items.add(new SectionHeaderItem("All Contacts", "AllContactsSection_AllContactsTitle_Label"));
                List<NotJoyrideInterface> notJoyrides = data.getNotJoyrides();
                if (notJoyrides != null) {
                    items.addAll(notJoyrides);
                }
            }

            if (data.getFriendListEntries() != null && !data.getFriendListEntries().isEmpty()) {

                items.add(new SectionHeaderItem("Community", "CommunitySection_CommunityTitle_Label"));
                List<AddInAppFriendsItem> friendListEntries = data.getFriendListEntries();
                if (friendListEntries != null) {
                    items.addAll(friendListEntries);
                }
                // A blank row is added when the entry count sits on a page boundary as reported by
                // the pager; the pager is present here because only applySearch, which creates it,
                // fills these entries.
                if (globalSearchHelper.isAtPageBoundary(data.getFriendListEntries().size())) {
                    items.add(new BlankFriendType());
                }
            }
        }

        // Removes every null row, not just the first.
        items.removeAll(Collections.singleton(null));

        if (items.size() == 0) {
            items.add(new EmptyItem());
        }

        // Locks the shared list so the clear and refill happen as one step for other code that
        // also locks on it.
        synchronized (displayedItems) {
            displayedItems.clear();
            displayedItems.addAll(items);
        }
        return displayedItems;
    }

    /**
     * Returns null for unknown ids and for users listed in the stored "globalChatBlockersList"
     * set, so such peers get no message row.
     */
    public User findUser(long id) {
        User user = FriendManager.getInstance().getUserById(id);
        if (user == null) return null;

        String userId = user.getUserId();

        // filter out blocked users
        Set<String> blockerIds = PreferenceStore.getStringSet("globalChatBlockersList", null);
        boolean blockedUser = blockerIds == null ? false : blockerIds.contains(userId);

        return (blockedUser) ? null : user;
    }

    /**
     * Ids are compared only when both sides have a user model with a non-zero id. A sent request
     * without such an id is matched on phone text instead, and the search continues otherwise.
     * A null list means nothing was requested.
     */
    public static boolean isAlreadyRequested(final User ll, final List<User> jj) {
        if (jj == null) return false;
        for (User mm : jj) {
            // Example: the searched user has id 42 and a sent entry has id 0, so ids are skipped
            // and phone texts are compared instead.
            if ((ll.getUser() != null && mm.getUser() != null) && (ll.getUser().getUserId() != 0 && mm.getUser().getUserId() != 0)) {
                if (mm.getUser().getUserId() == ll.getUser().getUserId()) {
                    return true;
                }
            } else if (JoyrideUtils.equalsNullSafe(mm.getPhoneText(), ll.getPhoneText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing without a user model, or when a guest registration popup is shown instead.
     */
    public void showSelfProfile(ProfileEntryPoint entryPoint) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            return;
        }
        if (AppUtils.showPopupIfPossible(GuestRegistrationSource.Profile)) {
            return;
        }

        try {
            // When presence is ready, a popup is shown for a User wrapping the current model;
            // otherwise the launch pad switches to its Profile tab, if an activity is available.
            if (GameShowManager.getInstance().isPresenceReady()) {
                AppCompatActivity act = (AppCompatActivity) AppUtils.getCurrentActivity();

                User user = new User();
                user.setUser(userModel);

                ProfilePopupHelper profilePopupHelper = AppManager.getInstance().getRoomHelper();
                ProfilePopupDataModel popupDataModel = profilePopupHelper.fromUser(user);
                popupDataModel.setKind(entryPoint);
                profilePopupHelper.showProfilePopup(act, ProfilePopupType.SelfUserProfile, popupDataModel);
            } else {
                if (LaunchPadModel.hasInstance() && LaunchPadModel.getInstance().getActivity() != null) {
                    LaunchPadModel.getInstance().getActivity().selectBottomNavItem(HomeTab.Profile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isNewSearch is passed through to the pager, which uses it to tell a new query from the next
     * page of the same one.
     */
    public final void applySearch(boolean isNewSearch) {
        if (globalSearchHelper == null) {
            globalSearchHelper = new UserSearchPager();
        }

        boolean useGlobalSearch = AppParamModel.getInstance().switchForGlobalSearchFC();
        // if switch is on, filteredData should be based on allData + global search response
        // else use existing Filter method

        if (useGlobalSearch) {
            // With the switch on, the loader appears before checking the term, and it is hidden in
            // the success or failure callback.
            if (isViewAttached()) view.showLoader();
            if (!TextUtils.isEmpty(searchTerm)) {
                globalSearchHelper.search(searchTerm, isNewSearch, inAppUserList -> {
                    hideLoader();
                    // Each response replaces the community entries; users already among the recent
                    // followers are not added again, judged by InAppFriendItem equality.
                    filteredData.getFriendListEntries().clear();
                    for (User user : inAppUserList) {
                        InAppFriendItem item = new InAppFriendItem(user);
                        boolean userExists = false;
                        List<InAppFriendItem> friendListSections = allData.friendListSections;
                        if (friendListSections != null) {
                            userExists = friendListSections.contains(item);
                        }
                        // skip users already listed among the recent followers
                        if (!userExists) filteredData.getFriendListEntries().add(new AddInAppFriendsItem(user));
                    }

                    // Rebuilds through getFilteredItems, which filters the local sections and
                    // keeps these entries.
                    if (isViewAttached()) view.changeItemsAndNotify(getFilteredItems());
                }, this::hideLoader);
            }
        } else {
            // With the switch off, only the local sections are filtered and no request is made.
            if (isViewAttached())
                view.changeItemsAndNotify(this.getFilteredItems());
        }

    }

    public class FacebookFinderListener extends GardaLixOptionsListener {
        @Override
        public void onFacebookFinderClick() {
            facebookClickCount = 1;
            InviteManager.getInstance().inviteWithActivity(InviteTrigger.LaunchpadDirectFbApp, null, null, null);
        }
    }

    /**
     * Builds an invite contact from a ContactFriend's number or a SuggestionItem's user phone; any
     * other item type sends a null contact.
     */
    public final <T extends GardaLixType> void trackItemInvite(T item) {
        InviteContact contact = null;
        if (item instanceof ContactFriend) {
            ContactFriend friend = (ContactFriend) item;
            contact = InviteContact.create(friend.number, friend.contact.getName());
        }
        if (item instanceof SuggestionItem) {
            SuggestionItem suggestion = (SuggestionItem) item;
            String number = suggestion.user != null ? suggestion.user.getPhoneText() : null;
            contact = InviteContact.create(number, suggestion.contact.getName());
        }

        InviteManager inviteManager = InviteManager.getInstance();
        // the trigger the friend center was opened with selects the matching action trigger
        InviteTrigger actionTrigger;
        // The trigger from open must be set before this runs. The switch maps five ordinal
        // positions of that trigger to specific action triggers, so reordering the enum changes
        // the mapping; any other trigger uses AddFriend.
        switch (inviteTrigger.ordinal()) {
            case 16:
                actionTrigger = InviteTrigger.LaunchpadDirectContactPickerFCAction;
                break;
            case 19:
                actionTrigger = InviteTrigger.PartyRoomAloneFCAction;
                break;
            case 24:
                actionTrigger = InviteTrigger.FireStarterFCAction;
                break;
            case 37:
                actionTrigger = InviteTrigger.ProfileIconTapFCAction;
                break;
            case 38:
                actionTrigger = InviteTrigger.ProfileViewAddFriendFCAction;
                break;
            default:
                actionTrigger = InviteTrigger.AddFriend;
                break;
        }
        inviteManager.inviteContact(contact, actionTrigger, null);
    }

    /**
     * Sends a friend request tagged with the center as source and the current search term.
     */
    public final void trackSearchClick(User user) {
        Map<String, String> params = Utils.newArrayMapTwo("source", "gardalix");
        params.put("search_term", searchTerm);
        FriendActionManager.getInstance().sendFriendRequest(user, params);
    }

    public void setUnseenMessageCount(int count) {
        String logLine = "unseen message count " + count;
        unseenMessageCount = count;
        // Reads the listener into a local once, so the null check and the call use the same
        // object.
        IUnseenMessageCountListener listener = this.unseenCountListener;
        if (listener != null) {
            listener.onUnseenCountChanged(unseenMessageCount);
        }
    }

    /**
     * Adds the item's key to the stored set named by key. The item must match the key: suggestions
     * are cast to SuggestionInterface, contacts on Joyride to JoyrideInterface. Any other key
     * writes the set back unchanged.
     */
    public final void markItemRemoved(final GardaLixType item, final String key) {
        Set<String> topIds = PreferenceStore.getStringSet(key, null);
        if (topIds == null) {
            topIds = new HashSet<>();
        }
        // suggestions are stored by phone number, contacts on Joyride by user id
        if (key.equals("removedSuggestions"))
            topIds.add(((SuggestionInterface) item).getUser().getPhoneText());
        else if (key.equals("removedContactsOnJoyride"))
            topIds.add(((JoyrideInterface) item).getUser().getUser().getUserIdAsString());

        // The whole set is written back under the same key, creating it on first use.
        PreferenceStore.putStringSet(key, topIds);
    }

    public void onUserAction(User user, LaunchPadAction action) {
        Utils.newArrayMapTwo("source", "gardalix").put("search_term", searchTerm);

        // Hands the action to the launch pad with "GardaLix" as source, then rebuilds the center
        // so the row reflects the new state.
        LaunchPadModel.getInstance().onUserAction("GardaLix", user, action);

        refreshGardaLix();
    }

    public void removeSuggestion(final SuggestionInterface suggestion) {
        if (suggestion.getUser() != null) {
            // The removal runs on the foreground pool at high priority, not on the calling thread.
            PriorityTask thread = new PriorityTask(Priority.HIGH) {

                @Override
                public void run() {
                    String id = suggestion.getUser().getPhoneText();
                    Map<String, String> params = new HashMap<>();
                    params.put("search_term", searchTerm);
                    BiEventManager.getDefaultInstance().logSuggestionRemoved();

                    // Removed from allData first, so the replacement index below refers to the
                    // shortened list.
                    allData.getSuggestions().remove(suggestion);
                    markItemRemoved(suggestion, "removedSuggestions");
                    SuggestionInterface nextSuggestion = null;
                    // Picks the suggestion that moves into the last visible slot. With a cap of 3
                    // and five suggestions, one removal leaves four, and the one at index 2
                    // becomes the third visible row. With three or fewer left, nothing replaces
                    // it.
                    if (allData.getSuggestions().size() >= maxSuggestedNotInAppContacts) {
                        nextSuggestion = allData.getSuggestions().get(maxSuggestedNotInAppContacts - 1);
                    }
                    // While a search is active, the removed row is not replaced.
                    if (!TextUtils.isEmpty(searchTerm)) nextSuggestion = null;

                    if (isViewAttached()) view.replaceOrRemoveSuggestedItem(suggestion, nextSuggestion);
                    // The launch pad removes the contact by the phone text read at the start.
                    LaunchPadModel.getInstance().removeSuggestedContact(id);

                }
            };
            ThreadManager.getInstance().foregroundPool.execute(thread);
        }
    }

    public void showUserProfile(User user, ProfileEntryPoint entryPoint) {
        ProfilePopupHelper profilePopupHelper = AppManager.getInstance().getRoomHelper();
        ProfilePopupDataModel popupDataModel = profilePopupHelper.fromUser(user);
        popupDataModel.setKind(entryPoint);

        AppCompatActivity act = (AppCompatActivity) AppUtils.getCurrentActivity();
        profilePopupHelper.showProfilePopup(act, ProfilePopupType.OtherUserProfile, popupDataModel);
    }

    /**
     * The badge count is received requests not yet marked seen plus chats with new incoming
     * messages since the last close.
     */
    public void checkAndUpdateUnseenMessageCount() {
        int unseenRequestCount = countUnseenRequests();
        int unseenChatCount = countUnseenChats();
        String logLine = "checkAndUpdateUnseenMessageCount() " + "unseenRequestCount = " + unseenRequestCount + ", " +
                "unseenChatCount = " + unseenChatCount;

        setUnseenMessageCount(unseenRequestCount + unseenChatCount);
    }

}
