package app.launchpad;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;

import com.draviria.joyride.models.user.CommunityUserGroup;
import app.notification.types.BaseInAppNotification;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;
import com.draviria.joyride.pubnub.interfaces.IPresenceClientEventListener;
import com.draviria.joyride.views.BaseVideoViewController;
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;

import app.domain.PopupType;
import app.gardalix.GardaLixManager;
import app.invite.InviteContact;
import app.invite.InviteManager;
import app.friends.picker.SocialGroupRefresher;
import app.launchpad.list.UserSearchPager;
import app.notification.NotificationHandler;
import app.popup.SkippableAlertDialog;
import k.a.a.j1.u.hostjoin.HostJoinValidator;

import app.valnorix.FriendManager;
import app.valnorix.FriendManager2;
import com.draviria.joyride.callbacks.ICompletionHandler;
import com.draviria.joyride.invite.InviteTrigger;

import androidx.annotation.NonNull;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.game.gameshow.host.ShowJoinValidation;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.partyrooms.UserPartyRoomModel;
import com.draviria.joyride.models.user.FindSchoolUserGroup;
import com.draviria.joyride.models.user.FollowingUserGroup;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.models.user.GatchaUserGroup;
import com.draviria.joyride.models.user.InAppContactUserGroup;
import com.draviria.joyride.models.user.NotInAppContactUserGroup;
import com.draviria.joyride.models.user.OfflineUserGroup;
import com.draviria.joyride.models.user.OnlineUserGroup;
import com.draviria.joyride.models.user.PartyRoomUserGroup;
import com.draviria.joyride.models.user.PermissionUserGroup;
import com.draviria.joyride.models.user.SocialTeamUserGroup;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.models.user.UserModel;
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;
import com.pubnub.api.models.consumer.presence.PNHereNowOccupantData;

import app.adjust.request.Notification;
import app.adjust.request.ParamsNotification;
import app.alerts.UserHelper;
import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.domain.GameType;
import app.launchpad2.LaunchPadAction;
import app.launchpad2.UserGroupType;
import app.profile.dialog.EntryPoint;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import app.matching.GroupMatcher;
import app.matching.GroupStats;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.pubnub.PubNubClient;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.Logger2;
import app.support.PartyRoomManager;
import app.user.block.BlockManager;
import app.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LaunchPadModel implements IPresenceClientEventListener, com.draviria.joyride.contacts.IValnoRixDataDelegate {

	public static LaunchPadModel instance;

	public LaunchPadActivity activity;

	public EntryPoint listener;

	public boolean paused;

	public boolean initialized;

	public UserGroup pendingGroup;

	public static synchronized LaunchPadModel getInstance() {
		if (instance == null) {
			instance = new LaunchPadModel();
		}
		return instance;
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	public static boolean isInstanceAvailable() {
		return hasInstance();
	}

	/**
	 * True while a launchpad screen is attached to the model.
	 */
	public static boolean isActive() {
		return instance != null && instance.activity != null;
	}

	public static boolean isLaunchPadActive() {
		return isActive();
	}

	public static boolean isLaunchPadEnabled() {
		return isActive();
	}

	/**
	 * What the profile tab's upload asks of the model before it opens (ProfileTabLauncher): the
	 * model itself, as its twin ProfileTabFragment.ProfileTabNavigator asks for it. The activity
	 * stays: the model's users read it (a report's device details).
	 */
	public static void deactivate() {
		getInstance();
	}

	public void markInitialized() {
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * The group a join was asked for before the launchpad could open it.
	 */
	public UserGroup getPendingGroup() {
		return pendingGroup;
	}

	public void clearPendingGroup() {
		pendingGroup = null;
	}

	public LaunchPadActivity getActivity() {
		return activity;
	}

	public void setActivity(LaunchPadActivity activity) {
		this.activity = activity;
	}

	public EntryPoint getListener() {
		return listener;
	}

	public void setListener(EntryPoint listener) {
		this.listener = listener;
	}

	public void setEntryPoint(EntryPoint entryPoint) {
		this.listener = entryPoint;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isActivityVisible() {
		return activity != null && !paused;
	}

	public Map<String, PartyRoomUserGroup> getPartyRoomGroups() {
		return partyRoomsBySession;
	}

	public Map<String, PartyRoomUserGroup> getPartyRoomUserGroups() {
		return partyRoomsBySession;
	}

	public Map<Long, UserGroup> getUserGroupsByUserId() {
		return groupsByUserId;
	}

	public Map<String, UserGroup> getUserGroupsBySessionId() {
		return groupsBySessionId;
	}

	public UserGroup getGroupByUserId(long userId) {
		return groupsByUserId.get(userId);
	}

	/**
	 * Redraws the launchpad's current tab when a launchpad screen is attached.
	 */
	public void refreshTable() {
		if (activity != null) {
			activity.refreshCurrentTab();
		}
	}

	/**
	 * Rebuilds the section lists (first the game show groups when updateGameShows) and redraws.
	 */
	public void refresh(boolean updateGameShows) {
		if (updateGameShows) {
			updateGameShowGroups(false, false, false);
		}
		rebuildGroupLists(false, false);
		applySearchFilter();
		refreshTable();
	}

	// New friend network data: its friends join the sections (rebuilt) and their channels are subscribed.
	@Override
	public void onReceivedValnoRixData(com.draviria.joyride.valnorix.ValnoRixData data, boolean forceRefresh) {
		addFriends(data.getFriends());
		FriendManager.getInstance().syncFriendIds(data.getFriends());
	}

	// The contacts upload started: the contacts permission cell may go.
	@Override
	public void onStartUploadAndFetchContacts() {
		updatePermissionGroup();
	}

	public void refreshAllData() {
		refreshPresenceGroups();
		updateGatchaGroup();
		updatePermissionGroup();
		refresh(true);
	}

	public List<UserGroup> spotlightGroups = new ArrayList<>();

	public List<UserGroup> showGroups = new ArrayList<>();

	public List<UserGroup> liveNowGroups = new ArrayList<>();

	public List<UserGroup> catchUpGroups = new ArrayList<>();

	public List<UserGroup> joinPartyGroups = new ArrayList<>();

	public List<UserGroup> joinPartyContactGroups = new ArrayList<>();

	public List<UserGroup> followingGroups = new ArrayList<>();

	public List<GameShowUserGroup> featuredShowGroups = new ArrayList<>();

	public List<GameShowUserGroup> otherShowGroups = new ArrayList<>();

	public List<GameShowUserGroup> liveShowGroups = new ArrayList<>();

	public List<OnlineUserGroup> onlineGroups = new ArrayList<>();

	public List<UserGroup> partyGroups = new ArrayList<>();

	public List<OnlineUserGroup> onlineFriendGroups = new ArrayList<>();

	public List<OfflineUserGroup> offlineGroups = new ArrayList<>();

	public List<NotInAppContactUserGroup> notInAppContactGroups = new ArrayList<>();

	public List<PartyRoomUserGroup> partyRoomGroups = new ArrayList<>();

	public List<PartyRoomUserGroup> notLiveSubscribedGroups = new ArrayList<>();

	public List<FollowingUserGroup> followingUserGroups = new ArrayList<>();

	public List<PartyRoomUserGroup> inactivePartyGroups = new ArrayList<>();

	public List<PartyRoomUserGroup> subscribedPartyGroups = new ArrayList<>();

	public List<InAppContactUserGroup> inAppContactGroups = new ArrayList<>();

	public Map<String, PartyRoomUserGroup> partyRoomsBySession = new HashMap<>();

	public Map<Long, UserGroup> groupsByUserId = new HashMap<>();

	public Map<String, NotInAppContactUserGroup> contactGroupsByPhone = new HashMap<>();

	public Map<String, UserGroup> groupsBySessionId = new HashMap<>();

	public Map<String, GameShowUserGroup> gameShowGroupsBySession = new ConcurrentHashMap<>(8, 0.7f, 2);

	public Map<String, InAppContactUserGroup> contactGroupsByUserId = new HashMap<>();

	public Map<String, List<SocialTeamUserGroup>> socialTeamGroupsByRoom = new ConcurrentHashMap<>();

	public List<UserGroup> combinedGroups;

	public GatchaUserGroup gatchaGroup;

	public PermissionUserGroup permissionGroup;

	public final String buildSectionBiString(UserGroupType section, List<UserGroup> groups, int limit) {
		int count = 0;
		String biString = "";
		String sectionPrefix = section.getShowSectionName();
		int position = 0;
		int soloOnlineCount = 0;
		for (UserGroup group : groups) {
			// The post-increment lets limit + 1 groups through before the cap. With limit 2,
			// groups 1 to 3 are written, and a 4th replaces further entries with "prefix:total".
			// Null groups count toward the limit but add no entry.
			if (count++ > limit) {
				biString = Utils.concatThree(biString, sectionPrefix, ":").append(groups.size()).toString();
				break;
			} else if (group != null) {
				// Single-user online groups only advance the position every second group
				if(group.getClass() == OnlineUserGroup.class && !group.isGlobalChatRoom() && group.getUserCountInGroup() == 1){
					// Two consecutive solo online groups share a position. Example: solo, solo,
					// party gives positions 1, 1, 2. A third solo group then gets 3.
					soloOnlineCount = soloOnlineCount + 1;
					position += soloOnlineCount%2;
				}
				else{
					position += 1;
				}
				// Every entry ends in '#'; the overflow marker does not. An empty list gives "".
				biString = Utils.newBuilderString(biString).append(sectionPrefix).append(":")
						.append(position).append(":").append(group.getUserGroupDataForBI()).append("#").toString();
			}
		}
		return biString;
	}

	public final void applyPartyRoomLists(List<List<PartyRoomUserGroup>> lists) {
		// Expects the pair from buildPartyRoomLists: index 0 active, index 1 inactive.
		partyRoomGroups = lists.get(0);
		inactivePartyGroups = lists.get(1);
		Collections.sort(inactivePartyGroups);
		combinedGroups = new ArrayList<>();
		if (partyGroups != null) {
			combinedGroups.addAll(partyGroups);
		}
		if (partyRoomGroups != null) {
			combinedGroups.addAll(partyRoomGroups);
		}
		// Party groups and room groups are merged and then ordered only by their natural ordering.
		Collections.sort(combinedGroups);
	}

	public List<UserGroup> getNotLiveGroups() {
		List<UserGroup> groups = new ArrayList<>();

		if (notLiveSubscribedGroups != null) {
			groups.addAll(notLiveSubscribedGroups);
		}

		if (offlineGroups != null) {
			groups.addAll(offlineGroups);
		}

		return groups;
	}

	public List<UserGroup> getOnlineGroups() {
		List<UserGroup> groups = new ArrayList<>();

		if (onlineGroups != null) {
			groups.addAll(onlineGroups);
		}

		if (partyGroups != null) {
			groups.addAll(partyGroups);
		}

		if (onlineFriendGroups != null) {
			groups.addAll(onlineFriendGroups);
		}

		return groups;
	}

	public String getSectionsBiInfo() {
		String sectionsBiInfo = "";
		// Sections are always emitted in this fixed order, each limited to the same per-section
		// cap.
		int limit = AppParamModel.getInstance().maxLimitPerSectionForBi();
		if (liveNowGroups != null) {
			sectionsBiInfo = Utils.newBuilderString(sectionsBiInfo)
					.append(buildSectionBiString(UserGroupType.LiveNow, liveNowGroups, limit)).toString();
		}
		if(spotlightGroups != null) {
			sectionsBiInfo = Utils.newBuilderString(sectionsBiInfo)
					.append(buildSectionBiString(UserGroupType.Spotlight, spotlightGroups, limit)).toString();
		}
		if (showGroups != null) {
			sectionsBiInfo = Utils.newBuilderString(sectionsBiInfo)
					.append(buildSectionBiString(UserGroupType.Shows, showGroups, limit)).toString();
		}
		if (catchUpGroups != null) {
			sectionsBiInfo = Utils.newBuilderString(sectionsBiInfo)
					.append(buildSectionBiString(UserGroupType.CatchUp, catchUpGroups, limit)).toString();
		}
		if (joinPartyGroups != null) {
			sectionsBiInfo = Utils.newBuilderString(sectionsBiInfo)
					.append(buildSectionBiString(UserGroupType.JoinParty, joinPartyGroups, limit)).toString();
		}
		if (joinPartyContactGroups != null) {
			sectionsBiInfo = Utils.newBuilderString(sectionsBiInfo)
					.append(buildSectionBiString(UserGroupType.JoinPartyContact, joinPartyContactGroups, limit)).toString();
		}
		if (followingGroups != null) {
			sectionsBiInfo = Utils.newBuilderString(sectionsBiInfo)
					.append(buildSectionBiString(UserGroupType.FollowingUsers, followingGroups, limit)).toString();
		}
		return sectionsBiInfo;
	}

	public void updateGatchaGroup() {
		gatchaGroup = null;
		if (AppManager.getInstance().getCollectablesStoreHelper().isCollectablesEnabled()) {
			gatchaGroup = new GatchaUserGroup();
		}
	}

	public void updatePermissionGroup() {
		permissionGroup = null;

		// A pending gatcha takes precedence, so the permission and gatcha groups are never both
		// set.
		if (AppManager.getInstance().getCollectablesStoreHelper().isCollectablesEnabled()) {
			return;
		}

		int minSessionsForInfiniteCliker = AppParamModel.getInstance().getMinSessionsForInfiniteCliker();
		int maxSessionsForInfiniteCliker = AppParamModel.getInstance().getMaxSessionsForInfiniteCliker();
		int sessions = BiEventManager.getDefaultInstance().getSessionsSinceInstall();

		// Only offered within the configured session range
		if (sessions < minSessionsForInfiniteCliker || sessions > maxSessionsForInfiniteCliker) {
			return;
		}

		PermissionType permissionType = PermissionManager.getInstance().nextPermissionToRequest();
		if (permissionType != null) {
			permissionGroup = new PermissionUserGroup(permissionType);
		}

	}

	public void refreshPresenceGroups() {

		Set<User> offlineUsers = new HashSet<>();

		Map<String, ?> presenceEventTimeStamps = AppManager.getInstance().getPresenceClient().getPresenceEventTimeStamps();

		// Iterates a copy because clearMappingForUsers removes groups from the very lists
		// getAllGroups reads.
		for (UserGroup group : new ArrayList<>(this.getAllGroups())) {

			boolean groupIsNotOnline = false;

			// Only multi-user groups or groups with session state are checked. A group stays
			// online if any member has a "<id>#presence" timestamp.
			if (group.getUserListInGroup().size() > 1 || group.getSessionStateModel() != null) {
				groupIsNotOnline = true;
				List<User> userList = group.getUserListInGroup();
				for (User user : userList) {
					String key = user.getUserId() + "#presence";
					if (presenceEventTimeStamps.get(key) != null) {
						groupIsNotOnline = false;
						break;
					}
				}

				if (groupIsNotOnline) {
					offlineUsers.addAll(userList);
					clearMappingForUsers(userList, group.getSessionId());
				}
			}
		}

		// Only friends among the offline users get offline groups again.
		removeFriendGroups(offlineUsers);
	}

	public void rebuildGroupLists(boolean deferImmediateUpdate, boolean scheduled) {
		catchUpGroups = new ArrayList<>();
		if (onlineGroups != null) {
			catchUpGroups.addAll(onlineGroups);
		}
		if (onlineFriendGroups != null) {
			catchUpGroups.addAll(onlineFriendGroups);
		}
		if (offlineGroups != null) {
			catchUpGroups.addAll(offlineGroups);
		}

		joinPartyGroups = new ArrayList<>();
		if (scheduled) {
			// This local shadows the field, which is assigned after the loop.
			List<PartyRoomUserGroup> subscribedPartyGroups = new ArrayList<>();
			for (UserPartyRoomModel userPartyRoomModel : PartyRoomManager.getInstance().getSortedVisibleRooms()) {
				PartyRoomUserGroup roomGroup = null;
				// Each visible room must have at least one session id. The existing group for the
				// first session is reused so its state survives.
				String sessionId = userPartyRoomModel.getPartyRoom().getSessionList().get(0);
				if (!TextUtils.isEmpty(sessionId)) {
					roomGroup = partyRoomsBySession.get(sessionId);
				}
				if (roomGroup == null) {
					roomGroup = new PartyRoomUserGroup(userPartyRoomModel.getPartyRoom(), sessionId);
				}
				subscribedPartyGroups.add(roomGroup);
			}
			this.subscribedPartyGroups = subscribedPartyGroups;
		}
		if (subscribedPartyGroups != null) {
			joinPartyGroups.addAll(subscribedPartyGroups);
		}

		joinPartyContactGroups = new ArrayList<>();
		if (inAppContactGroups != null) {
			joinPartyContactGroups.addAll(inAppContactGroups);
		}
		if (notInAppContactGroups != null) {
			joinPartyContactGroups.addAll(notInAppContactGroups);
		}

		showGroups = new ArrayList<>();

		if (!AppParamModel.getInstance().isGameShowEnabled()) {
			featuredShowGroups = new ArrayList<GameShowUserGroup>();
			otherShowGroups = new ArrayList<GameShowUserGroup>();
			liveShowGroups = new ArrayList<GameShowUserGroup>();
		} else {
			// Copied because groups are removed from this list; the map itself is left untouched.
			List<GameShowUserGroup> allShowGroups = new ArrayList<>(gameShowGroupsBySession.values());

			List<GameShowUserGroup> featuredShowsTmp = new ArrayList<>();
			List<GameShowUserGroup> liveShowsTmp = new ArrayList<>();

			List<GameShowUserGroup> otherShowsToRemove = new ArrayList<>();

			for (GameShowUserGroup gsGroup : allShowGroups) {
				// A group the user is in, a group without info, an expired group or one that
				// cannot be shown is dropped from every show list.
				if (!gsGroup.isCurrentUserPartOfGroup() && gsGroup.getGameShowInfo() != null && !gsGroup.timerExpired() && gsGroup.getGameShowInfo().canDisplayOrJoin()) {
					if (gsGroup.isCurrentlyLive()) {
						liveShowsTmp.add(gsGroup);
						otherShowsToRemove.add(gsGroup);
					} else if (gsGroup.isFeatured() || gsGroup.isNewbieShow()) {
						featuredShowsTmp.add(gsGroup);
						otherShowsToRemove.add(gsGroup);
					}
				} else {
					otherShowsToRemove.add(gsGroup);
				}
			}
			// Removed after the loop, since removing from allShowGroups while iterating it would
			// throw ConcurrentModificationException.
			for (GameShowUserGroup gsGroupToRemove : otherShowsToRemove) {
				allShowGroups.remove(gsGroupToRemove);
			}

			Collections.sort(featuredShowsTmp);
			Collections.sort(allShowGroups);
			Collections.sort(liveShowsTmp);

			featuredShowGroups = featuredShowsTmp;
			liveShowGroups = liveShowsTmp;
			otherShowGroups = allShowGroups;
		}

		if (otherShowGroups != null) {
			// Put the remaining game shows to the show groups.
			showGroups.addAll(otherShowGroups);
		}

		//Add Party room groups too
		if (deferImmediateUpdate) {
			// The party room lists must be rebuilt before combinedGroups is read below.
			List<List<PartyRoomUserGroup>> lists = buildPartyRoomLists();
			applyPartyRoomLists(lists);
		}

		if(combinedGroups != null){
			// Show order: other shows, then party groups, then not-live subscribed rooms, then
			// inactive rooms.
			showGroups.addAll(combinedGroups);
		}

		if(notLiveSubscribedGroups != null) {
			showGroups.addAll(notLiveSubscribedGroups);
		}

		if(inactivePartyGroups != null) {
			showGroups.addAll(inactivePartyGroups);
		}

		int onlineFriendsSize = onlineFriendGroups.size();

		int odd = onlineFriendsSize % 2;
		showGroups.size();

		liveNowGroups = new ArrayList<>();
		liveNowGroups.addAll(liveShowGroups);

		spotlightGroups = new ArrayList<>();
		spotlightGroups.addAll(featuredShowGroups);
		// Also update the permission group while we are here.
		updatePermissionGroup();
		updateGatchaGroup();

		followingGroups = new ArrayList<>();
		if (followingUserGroups != null) {
			followingGroups.addAll(followingUserGroups);
		}
	}

	/**
	 * Both lists must be non-null. Order matters because entries are compared index by index.
	 */
	public final boolean isSamePartyRoomState(List<PartyRoomUserGroup> newroups, List<PartyRoomUserGroup> oldGroups) {
		if (newroups.size() != oldGroups.size()) {
			return false;
		}
		int len = newroups.size();
		for (int i = 0; i < len; i++) {
			PartyRoomUserGroup newGroup = newroups.get(i);
			PartyRoomUserGroup oldGroup = oldGroups.get(i);
			// Find-school entries carry no session state and are appended last by
			// buildPartyRoomLists, so they never count as a change.
			if (newGroup instanceof FindSchoolUserGroup) {
				continue;
			}
			// Reference comparison: a group whose state object is the same instance counts as
			// unchanged even if that object's users were modified in place.
			if (newGroup.getSessionStateModel() != oldGroup.getSessionStateModel()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Covers only the presence-driven lists. Game show, social team, contact, following and party
	 * room lists are not included.
	 */
	public List<UserGroup> getAllGroups() {
		List<UserGroup> allGroups = new ArrayList<UserGroup>();
		if (onlineGroups != null) {
			allGroups.addAll(onlineGroups);
		}

		if (partyGroups != null) {
			allGroups.addAll(partyGroups);
		}

		if (notLiveSubscribedGroups != null) {
			allGroups.addAll(notLiveSubscribedGroups);
		}

		if (onlineFriendGroups != null) {
			allGroups.addAll(onlineFriendGroups);
		}

		if (offlineGroups != null) {
			allGroups.addAll(offlineGroups);
		}
		return allGroups;
	}

	public final void onStateOffline(String uuid) {
		// remove all groups associated with this userId
		String errorMsg = "State Offline Update Event: UserID - " + uuid;

		Set<User> offlineUsers = new HashSet<User>();
		// uuid must be a decimal user id, otherwise Long.valueOf throws NumberFormatException.
		Long uuidLong = Long.valueOf(uuid);
		UserGroup group = groupsByUserId.get(uuidLong);
		if (group != null) {
			// The user list is copied before clearMappingForUsers tears the group down.
			List<User> users = new ArrayList<User>(group.getUserListInGroup());
			offlineUsers.addAll(users);
			clearMappingForUsers(users, group.getSessionId());
			removeFriendGroups(offlineUsers);
		} else {
			// a user without a group gets an offline group
			addOfflineUserGroup(UserHelper.getInstance().getUserModelById(uuidLong));
		}
	}

	public void onContactFollowChanged(User user, LaunchPadAction launchPadAction) {
		// Removal depends on a freshly built group being equal to the stored one. Actions other
		// than Follow are ignored.
		InAppContactUserGroup userGroup = new InAppContactUserGroup(user);
		if(launchPadAction == LaunchPadAction.Follow){
			inAppContactGroups.remove(userGroup);
			joinPartyContactGroups.remove(userGroup);
		}
	}

	public List<SocialTeamUserGroup> getSocialTeamGroups(String gameId) {
		List<SocialTeamUserGroup> groups = new ArrayList<SocialTeamUserGroup>();
		if (socialTeamGroupsByRoom != null) {
			List<SocialTeamUserGroup> gameGroups = socialTeamGroupsByRoom.get(gameId);
			if (gameGroups != null) {
				groups.addAll(gameGroups);
			}
		}
		return groups;
	}

	public void removeUsersFromGroups(@NonNull Collection<User> friends) {
		for (User friend : friends) {
			NotInAppContactUserGroup notInAppContactGroup = null;
			if (friend.getAbContact() != null) {
				notInAppContactGroup = contactGroupsByPhone.get(friend.getAbContact().getUserABPhoneNo());
			}
			if (notInAppContactGroup != null) {
				removeNotInAppContactGroup(notInAppContactGroup);
			}
			// Requires getUser() to be non-null for every entry.
			InAppContactUserGroup inAppContactGroup = contactGroupsByUserId.get(friend.getUser().getUserIdAsString());
			if (inAppContactGroup != null) {
				removeInAppContactGroup(inAppContactGroup);
			}
		}
		// The removed users are added back as friends with offline groups
		if (friends.size() > 0) {
			// Every removed user with a user model is added back as a friend with an offline
			// group.
			for (User friend : friends) {
				if (friend != null && friend.getUser() != null) {
					UserHelper.getInstance().addFriend(friend);
					addOfflineUserGroup(friend.getUser());
				}
			}
		}
	}

	// Removes the users from all groups and caches
	public void removeUsersAndCache(List<User> userlist) {
		for (User user : userlist) {
			NotInAppContactUserGroup notInAppContactUserGroup = null;
			if (user.getAbContact() != null) {
				notInAppContactUserGroup = contactGroupsByPhone.get(user.getAbContact().getUserABPhoneNo());
			}
			if (notInAppContactUserGroup != null) {
				removeNotInAppContactGroup(notInAppContactUserGroup);
			}
			InAppContactUserGroup inAppContactUserGroup = contactGroupsByUserId.get(user.getUser().getUserIdAsString());
			if (inAppContactUserGroup != null) {
				removeInAppContactGroup(inAppContactUserGroup);
			}
		}
		// Removes each user's group from all lists; the group's other members lose only this list
		// entry, not their mappings.
		for (User user : userlist) {
			UserGroup group = groupsByUserId.get(user.getUser().getUserId());
			if (group != null) {
				groupsByUserId.remove(user.getUser().getUserId());
				removeGroup(group);
			}
		}
		for (User user : userlist) {
			if (user != null && user.getUser() != null) {
				UserHelper userHelper = UserHelper.getInstance();
				// The user stays resolvable in usersById with its friend model cleared. The
				// contact cache entry is dropped only for users with an address book contact.
				userHelper.getFriends().remove(user);
				user.setFriendModel(null);
				userHelper.usersById.put(user.getUser().getUserId(), user);
				if (user.getAbContact() != null && user.getUser() != null) {
					userHelper.contactsById.remove(user.getUser().getUserId());
				}
			}
		}
	}

	/**
	 * Function to build List of PartyRoomUserGroup from eligible Rooms list and group of users in respective rooms.
	 * we also apply different matching algorithms here
	 *
	 * @return List of PartyRoomUserGroups
	 */
	public final List<List<PartyRoomUserGroup>> buildPartyRoomLists() {
		List<PartyRoomUserGroup> activeRoomGroups = new LinkedList<>();
		List<PartyRoomUserGroup> inactivePartyRoomsGroups = new LinkedList<>();
		List<UserPartyRoomModel> partyRooms = PartyRoomManager.getInstance().getEligibleRooms();
		List<UserGroup> roomGroups = new LinkedList<>();
		boolean showFindSchoolGroup = true;
		for (UserPartyRoomModel userPartyRoomModel : partyRooms) {
			boolean userIsPartOfGroup = false;
			boolean doesJoinableGroupExist = false;
			boolean createPartyGroup = true;
			// The same list is reused for every room, so it must be cleared at the start of each
			// pass.
			roomGroups.clear();
			PartyRoomModel partyRoomModel = userPartyRoomModel.getPartyRoom();

			// A school/university room hides the find school suggestion
			String schoolUniCatId = AppParamModel.getInstance().getHighSchoolUniversityCategoryId();
			// Any eligible school or university room suppresses the find-school entry for the
			// whole pass.
			if (partyRoomModel.category.categoryId.equals(schoolUniCatId)) {
				showFindSchoolGroup = false;
			}

			for (UserGroup userGroup : partyGroups) {
				// A joinable global chat group the user is not in suppresses a new session group
				// for this room.
				if (userGroup.isGlobalChatRoom() && JoyrideUtils.equalsNullSafe(partyRoomModel.roomId, userGroup.getSessionStateModel().getRoomId())) {
					if (!(userGroup.isCurrentUserPartOfGroup()) && userGroup.isJoinable()) {
						createPartyGroup = false;
						userIsPartOfGroup = false;
						doesJoinableGroupExist = true;
						break;
					}
				}
			}
			// Groups that contain the current user are stored under this key by handleOnlineState
			// and addOfflineUserGroup, so this finds the current user's own group.
			UserGroup currentChat = groupsByUserId.get(AppUtils.getCurrentMillis());
			if (currentChat != null && currentChat.isGlobalChatRoom() && JoyrideUtils.equalsNullSafe(partyRoomModel.roomId, currentChat.getSessionStateModel().getRoomId())) {
				createPartyGroup = false;
				userIsPartOfGroup = true;
			}

			PartyRoomUserGroup newRoomUserGroup = null;
			List<String> sessionList = partyRoomModel.getSessionList();
			for (String sessionId : sessionList) {
				PartyRoomUserGroup roomGroup = null;
				if (partyRoomsBySession != null) {
					roomGroup = partyRoomsBySession.get(sessionId);
				}
				// Sessions with no group, no state or no users are candidates for reuse. Only the
				// first is kept, and it may be null when the session has no mapping.
				if (roomGroup == null || roomGroup.getSessionStateModel() == null || roomGroup.getUserCountInGroup() == 0) {
					// Keep the first empty session group
					if (newRoomUserGroup == null) {
						newRoomUserGroup = roomGroup;
					}
					continue;
				}

				if (roomGroup.isCurrentUserPartOfGroup() == false && roomGroup.getFriendsInGroup().size() > 0) { // User is not part of the group, but has friends in it.
					if (roomGroup.isJoinable()) {
						doesJoinableGroupExist = true;
						createPartyGroup = false;
					}
					continue;
				}

				if (roomGroup.isCurrentUserPartOfGroup()) {
					// With no active deep-link session the user leaves the room session. Otherwise
					// they count as being in the room only if it is the active one. Either way the
					// session is never offered for matching.
					if (AppManager.getInstance().getDeepLinkHelper().getSessionState().getSessionId()==null) {
						AppManager.getInstance().getPresenceClient().leaveSession(roomGroup.getSessionId());
					} else if (roomGroup.getSessionId().equals(AppManager.getInstance().getDeepLinkHelper().getSessionState().getSessionId())) {
						userIsPartOfGroup = true;
						createPartyGroup = false;
					}
					continue;
				}

				// Full groups and groups with blocked users are skipped
				if (roomGroup.isFull() || BlockManager.getInstance().isBlockedInGroup(roomGroup)) {
					continue;
				}

				//Add this group to the eligible groups for the matching algorithm.
				createPartyGroup = false;
				roomGroups.add(roomGroup);
			}
			// An untrusted user gets no entry at all for a room they are already in or where a
			// joinable friend group exists: the room is left out of both the active and the
			// inactive list.
			if (!PartyRoomManager.isCurrentUserTrusted() && (userIsPartOfGroup || doesJoinableGroupExist)) {
				roomGroups.clear();
				continue;
			}
			boolean filterFailed = false;
			if (roomGroups.size() > 0) {
				if (PartyRoomManager.getInstance().isCurrentUserTrusted()) {
					int groupSize = roomGroups.size();
					List<GroupStats> groupStats = new ArrayList<>();
					for (UserGroup ug : roomGroups) {
						groupStats.add(new GroupStats(ug));
					}
					// Trusted users keep every eligible group, ordered by GroupMatcher, with BI
					// info attached to each.
					new GroupMatcher().sortGroups(groupStats);

					List<UserGroup> matched = new ArrayList<>();
					for (GroupStats gs : groupStats) {
						GroupMatcher gm = new GroupMatcher();
						gm.applyBiInfo(gs);
						matched.add(gs.group);
					}

					if (matched.size() > 0) {
						if(partyRoomModel.isCurrentlyActive()){
							addAllIfPartyRoom(matched, activeRoomGroups);
						}else{
							addAllIfPartyRoom(matched, inactivePartyRoomsGroups);
						}
					}
				} else {
					// If the matcher keeps nothing, the room falls back to a new or empty session
					// group tagged with match_making_flag 0.
					List<UserGroup> matched = GroupMatcher.matchGroups(roomGroups, partyRoomModel);
					if (matched.size() <= 0) {
						filterFailed = true;
						createPartyGroup = true;
					} else {
						if(partyRoomModel.isCurrentlyActive()){
							addAllIfPartyRoom(matched, activeRoomGroups);
						}else{
							addAllIfPartyRoom(matched, inactivePartyRoomsGroups);
						}
					}
				}
			}
			if (createPartyGroup) {
				if (newRoomUserGroup == null) {
					// A brand-new session group has an empty session id and is only made when the
					// room allows another session.
					if (partyRoomModel.canAddNewSession()) {
						newRoomUserGroup = new PartyRoomUserGroup(partyRoomModel, "");
					}
				}
				if (newRoomUserGroup != null) {
					if (filterFailed) {
						Map<String, String> biData = new HashMap<>();
						// filterFailed is only set on the untrusted path, so this flag is always
						// written when filterFailed is true.
						if (!(PartyRoomManager.getInstance().isCurrentUserTrusted())) {
							biData.put("match_making_flag", "0");
						}
						newRoomUserGroup.setBiInfoData(biData);
					}
					if(partyRoomModel.isCurrentlyActive()){
						addIfPartyRoom(newRoomUserGroup, activeRoomGroups);
					}else{
						addIfPartyRoom(newRoomUserGroup, inactivePartyRoomsGroups);
					}
				}
			}
		}
		// Check to show find your school group
		if (showFindSchoolGroup) {
			FindSchoolUserGroup findSchoolUserGroup = null;
			if (Utils.boolParam(true, AppParamModel.getInstance(), "show_find_school_group") && AppParamModel.getInstance().isAndroidFbEnabled()) {
				int userAge = UserManager.getInstance().getUserModel().getAge();
				// Age bands: 13 to 17 get the school prompt, 18 to 22 the college prompt, and any
				// other age gets nothing.
				if (userAge >= 13 && userAge <= 17) {
					findSchoolUserGroup = new FindSchoolUserGroup("Find your School?", null);
				} else if (userAge > 17 && userAge <= 22) {
					findSchoolUserGroup = new FindSchoolUserGroup("Find your College?", null);
				}
			}

			if (findSchoolUserGroup != null) {
				activeRoomGroups.add(findSchoolUserGroup);
			}
		}

		// Index 0 holds active rooms and index 1 inactive ones. applyPartyRoomLists and
		// onChannelEvent read them by these indexes.
		List<List<PartyRoomUserGroup>> lists= new ArrayList<>();
		lists.add(activeRoomGroups);
		lists.add(inactivePartyRoomsGroups);
		return lists;
	}


	/**
	 * Adds the group to the list if it is a party room group.
	 *
	 * @param genericGroup
	 * @param genericGroups
	 */
	public final void addIfPartyRoom(UserGroup genericGroup, List<PartyRoomUserGroup> genericGroups) {
		// Groups of any other type are dropped silently.
		if (genericGroup instanceof PartyRoomUserGroup) {
			genericGroups.add((PartyRoomUserGroup) genericGroup);
		}
	}

	public final void addAllIfPartyRoom(List<UserGroup> genericGroups, List<PartyRoomUserGroup> groups) {
		for (UserGroup genericGroup : genericGroups) {
			addIfPartyRoom(genericGroup, groups);
		}
	}


	public final void addOfflineUserGroup(UserModel userModel) {
		if (userModel == null) return;
		OfflineUserGroup userGroup =
				new OfflineUserGroup(userModel);

		// The current user's own group is kept only under the current-user key and never enters
		// offlineGroups.
		if (userGroup.isCurrentUserPartOfGroup()) {
			groupsByUserId.put(AppUtils.getCurrentMillis(), userGroup);
		}
		// Friend mappings are written before the early return, so they exist even for the current
		// user's group.
		for (User friend : userGroup.getFriendsInGroup()) {
			groupsByUserId.put(friend.getUser().getUserId(), userGroup);
		}
		String createMessage = "createNewUserGroupForUserModel: UserID - " + userModel.getUserIdAsString();
		if (userGroup.isCurrentUserPartOfGroup()) {
			return;
		}
		// offlineGroups must stay sorted. When an equal group is found at the index it is replaced
		// rather than duplicated.
		Pair<Integer, Boolean> resultIndex =
				AppUtils.binarySearchInsertIndex(offlineGroups, userGroup);
		if (resultIndex.second) {
			offlineGroups.remove((int) resultIndex.first);
		}
		offlineGroups.add(resultIndex.first, userGroup);

		String message = "offlineFriendsUserGroupArray: UserID - " + userModel.getUserIdAsString();
	}

	public final boolean isCurrentUserContact(User friend) {
		String currentUserPhone = UserManager.getInstance().getUserModel().getPhone();
		// Requires a non-null address book contact. An empty contact phone never matches.
		String friendContactPhone = friend.getAbContact().getUserABPhoneNo();
		if (TextUtils.isEmpty(friendContactPhone)) {
			return false;
		}
		return friendContactPhone.equals(currentUserPhone);
	}

	public final void removeNotInAppContactGroup(NotInAppContactUserGroup group) {
		if (group == null) {
			return;
		}
		String phoneNumber = group.getFirstUserInGroup().getAbContact().getUserABPhoneNo();
		this.contactGroupsByPhone.remove(phoneNumber);
		notInAppContactGroups.remove(group);
	}

	public final void removeInAppContactGroup(InAppContactUserGroup group) {
		// group must be non-null, unlike removeNotInAppContactGroup.
		String userId = group.getFirstUserInGroup().getUser().getUserIdAsString();
		this.contactGroupsByUserId.remove(userId);
		inAppContactGroups.remove(group);
	}

	public final void removeGroup(UserGroup group) {
		// Accepts null: no type branch matches, and partyGroups.remove(null) runs.
		String userId = group != null ? group.getCommaSeperatedUserIdsString() : "unknown";
		if (group instanceof OfflineUserGroup) {
			String message = "[LaunchPad][Model]offlineFriendsUserGroupArray removed userGroup: " + userId;
			offlineGroups.remove(group);
		} else if (group instanceof SocialTeamUserGroup) {
			String gameId = group.getSessionStateModel().getRoomId();
			List<SocialTeamUserGroup> gameGroups = socialTeamGroupsByRoom.get(gameId);
			if (gameGroups != null) {
				gameGroups.remove(group);
				// The entry stays in the map even when the list becomes empty.
				socialTeamGroupsByRoom.put(gameId, gameGroups);
			}
		} else if (group instanceof OnlineUserGroup) {
			String message = "[LaunchPad][Model]friendsInCallArray & onlineFriendsUserGroupArray removed userGroup: " + userId;
			onlineGroups.remove(group);
			onlineFriendGroups.remove(group);
		} else if (group instanceof PartyRoomUserGroup) {
			String message = "[LaunchPad][Model]friendsInNotLiveSubscribedGroupsArray removed userGroup: " + userId;
			notLiveSubscribedGroups.remove(group);
		}
		String message = "[LaunchPad][Model]friendsInPartyArray removed userGroup: " + userId;
		// Every group is also removed from partyGroups whatever its type; removing an absent
		// element has no effect.
		partyGroups.remove(group);
	}

	public void onPresenceEvent(String event, String uuid, SessionStateModel state) {

		// Party rooms always rebuild; otherwise only when a user is in a global chat room group
		boolean isAtLeastOneUserPartOfAnyGroup = true;

		// Decided from the groups users hold before this event is applied.
		if (state == null || !state.isPartyRoom()) {
			isAtLeastOneUserPartOfAnyGroup = false;
			List<User> allUsersList = new ArrayList<>();
			// a state may hold no users (SessionStateModel leaves sessionUsers null)
			if (state != null && state.sessionUsers != null) {
				allUsersList = state.getAllUsersList();
			}
			for (User user : allUsersList) {
				UserGroup group = groupsByUserId.get(user.getUser().getUserId());
				if (group != null && group.isGlobalChatRoom()) {
					isAtLeastOneUserPartOfAnyGroup = true;
				}
			}
		}


		if (event.equals("join") || event.equals("hereNow")) {
			UserHelper.getInstance().addOnlineUser(uuid);
			UserHelper.getInstance().addOnlineUserIgnoreCase(uuid);
			handleOnlineState(uuid, state);
		} else if (event.equals("state-change")) {
			handleOnlineState(uuid, state);
		} else if (event.equals("leave") || event.equals("timeout")) {
			// leave and timeout require a numeric uuid. The last login time is stamped before the
			// user is marked offline.
			Long userId = Long.valueOf(uuid);
			UserModel userModel = UserHelper.getInstance().getOrCreateUser(userId).getUser();
			if (userModel != null) {
				userModel.setLastLoginTime(AppUtils.getServerTimeSeconds());
			}

			UserHelper.getInstance().removeOnlineUser(uuid);

			Map<String, Object> userInfo = new HashMap<String, Object>();
			userInfo.put("userId", uuid);
			Notification notification = new Notification("NOTIFICATION_USER_OFFLINE", userInfo);
			org.greenrobot.eventbus.EventBus.getDefault().post(notification);
			onStateOffline(uuid);
		}

		// hereNow results never trigger a rebuild here.
		if (isAtLeastOneUserPartOfAnyGroup && !event.equals("hereNow")) {
			List<List<PartyRoomUserGroup>> lists = buildPartyRoomLists();
			applyPartyRoomLists(lists);
		}
	}

	public List<UserGroup> getGroupsForSection(UserGroupType type) {
		List<UserGroup> userGroups = new ArrayList<>();
		// Cases are the ordinals of the section types
		switch (type.ordinal()) {
			case 0:
				// May add null when no permission group is set; the same holds for the gatcha
				// group below.
				userGroups.add(permissionGroup);
				break;
			case 1:
				userGroups.add(gatchaGroup);
				break;
			case 2:
				UserGroup myGroup = null;
				UserGroup myFriendsFromMaps = groupsByUserId.get(AppUtils.getCurrentMillis());
				if ((myFriendsFromMaps != null) && (myFriendsFromMaps instanceof SocialTeamUserGroup)) {
					// social team groups are not shown here
				} else if (myFriendsFromMaps != null) {
					// The current user's own group is shown only when it is a global chat room,
					// has more than one user, or is a game show.
					if (myFriendsFromMaps.isGlobalChatRoom() || myFriendsFromMaps.getUserCountInGroup() > 1 || myFriendsFromMaps instanceof GameShowUserGroup) {
						myGroup = myFriendsFromMaps;
					}
				}
				if (myGroup != null) {
					userGroups.add(myGroup);
				}
				break;
			case 3:
				userGroups.addAll(liveNowGroups);
				break;
			case 4:
				userGroups.addAll(spotlightGroups);
				break;
			case 5:
				userGroups.addAll(showGroups);
				break;
			case 6:
				userGroups.addAll(catchUpGroups);
				break;
			case 7:
				userGroups.addAll(joinPartyGroups);
				break;
			case 8:
				userGroups.addAll(followingGroups);
				break;
			case 9:
				if (PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false)) {
					int notInAppContactToAdd = AppParamModel.getInstance().getMaxSuggestedNotInAppContacts();
					notInAppContactToAdd = Math.min(notInAppContactGroups.size(), notInAppContactToAdd);
					int joinPartyContactGroupsSize = (joinPartyContactGroups == null) ? 0 : joinPartyContactGroups.size();
					// Example: a cap of 5, 8 not-in-app and 3 in-app contacts gives
					// joinPartyContactGroups 11, toAdd 5 and maxItems 5 - 8 + 11 = 8, i.e. all 3
					// in-app plus 5 not-in-app, because in-app entries come first. A stale
					// joinPartyContactGroups can make maxItems negative, and then nothing is
					// added.
					int maxItems = notInAppContactToAdd - ((notInAppContactGroups == null) ? 0 : notInAppContactGroups.size()) + joinPartyContactGroupsSize;
					if (joinPartyContactGroupsSize > 0 && maxItems >= 0) {
						if (maxItems < joinPartyContactGroupsSize) {
							userGroups.addAll(joinPartyContactGroups.subList(0, maxItems));
						} else {
							userGroups.addAll(joinPartyContactGroups);
						}
					}
				}
				break;
			default:
				break;
		}
		return userGroups;

	}

	public final void updateGameShowGroups(boolean shouldResetTotals, boolean shouldRemoveUsers, boolean shouldResetAll) {

		List<GameShowInfo> launchPadModelGameShowInfoList = GameShowManager.getInstance().getShowsCopy();

		final Map<String, GameShowUserGroup> uGroups = new LinkedHashMap<>();

		// With resetAll and no shows, the loop is skipped and the map is cleared.
		if (!shouldResetAll && launchPadModelGameShowInfoList.size() == 0) {
			return;
		}

		for (GameShowInfo info : launchPadModelGameShowInfoList) {

			// Unsupported shows are kept only for their host; shows that cannot be displayed or
			// joined are always skipped.
			if ((!info.isSupported() && !info.amIHost()) || !info.canDisplayOrJoin()) {
				continue;
			}
			GameShowUserGroup localGroup = gameShowGroupsBySession.get(info.getSessionId());
			if (localGroup == null) {
				localGroup = new GameShowUserGroup(info);
			} else {
				if (shouldResetTotals) {
					localGroup.setTotalCount((long) 0, "");
				}
				if (shouldRemoveUsers) {
					localGroup.removeAllFriends();
				}
				if(shouldResetAll) {
					localGroup.setGameShowInfo(info);
				}
			}
			// Expired shows are dropped unless the host id equals the current-user key.
			if (localGroup.timerExpired() && info.getHostUserId() != AppUtils.getCurrentMillis()) {
				this.gameShowGroupsBySession.remove(info.getSessionId());
				continue;
			}
			this.gameShowGroupsBySession.put(info.getSessionId(), localGroup);
			uGroups.put(info.getSessionId(), localGroup);
		}

		// Only shows seen in this pass survive a full reset.
		if (shouldResetAll) {
			this.gameShowGroupsBySession.clear();
			this.gameShowGroupsBySession.putAll(uGroups);
		}
	}

	public void initializePartyRooms(boolean forced) {
		String msg = "initializePartyRooms called with forced=" + forced + " and globalChatRoomsMapping=" + partyRoomsBySession.toString();
		// Forced rebuilds drop every stored session state; otherwise only missing sessions are
		// filled in and existing groups keep their state.
		if (forced || partyRoomsBySession == null) {
			partyRoomsBySession = new HashMap<>();
		}
		List<PartyRoomModel> eligibleRooms = PartyRoomManager.getInstance().getEligiblePartyRooms();
		String subscribedListString = "subscribedPartyRooms in globalChatRoomsMapping=" + eligibleRooms.toString();
		for (PartyRoomModel partyRoomModel : eligibleRooms) {
			List<String> sessionList = partyRoomModel.getSessionList();
			for (String sessionId : sessionList) {
				if (!forced && partyRoomsBySession.get(sessionId) != null) { // if !forced then only update a session if not already existing
					continue;
				}
				PartyRoomUserGroup roomUserGroup = new PartyRoomUserGroup(partyRoomModel, sessionId);
				partyRoomsBySession.put(sessionId, roomUserGroup);
			}
		}
		String msg2 = "initializePartyRooms ended with forced=" + forced + " and globalChatRoomsMapping=" + partyRoomsBySession.toString();
	}

	//Returns whether the party room lists changed.
	public boolean onChannelEvent(String event, Map<String, Object> localDict, String uuid,
								  String channelId, int count, long timestamp)
	{
		if(event.equals("join")){
			// The payload must carry an "event" string for join and state-change, otherwise equals
			// throws NullPointerException.
			String eventType = (String) localDict.get("event");

			if (eventType.equals("participantJoined") ||
					eventType.equals("participantInfoModified")) {
				addOrUpdatePartyUser(uuid, channelId, localDict);
			}
		}else if(event.equals("leave") || event.equals("timeout")){
			removePartyUser(uuid, channelId);
		}else if(event.equals("state-change")){
			String eventType = (String) localDict.get("event");
			if (eventType.equals("participantLeft")) {
				// Handle participant left
				removePartyUser(uuid, channelId);
			} else {
				// Handle participant joined / participant info modified
				addOrUpdatePartyUser(uuid, channelId, localDict);
			}
		}

		List<List<PartyRoomUserGroup>> roomLists = buildPartyRoomLists();

		List<PartyRoomUserGroup> activeRoomGrps= roomLists.get(0);
		List<PartyRoomUserGroup> inaActiveRoomGrps= roomLists.get(1);

		boolean stateChanged=false;
		// Both lists are compared by position and by session state reference, not by equals, so
		// only a state object that is a different instance counts as a change. Only then are the
		// new lists applied and true returned.
		if(!isSamePartyRoomState(activeRoomGrps, partyRoomGroups) ||
				!isSamePartyRoomState(inaActiveRoomGrps, inactivePartyGroups))
		{
			stateChanged=true;
			applyPartyRoomLists(roomLists);
		}
		return stateChanged;
	}

	public void onHereNowResult(Map<String, PNHereNowChannelData> channels)
	{
		if (channels != null && channels.size() > 0){

			for (Map.Entry<String, PNHereNowChannelData> channelEntry : channels.entrySet())
			{
				String sessionId = PubNubClient.extractSessionId(channelEntry.getKey());
				if (PubNubClient.isSessionChannelDisabled(channelEntry.getKey()))
				{
					// game_show
					long totalCount = channelEntry.getValue().getOccupancy() > 0 ? channelEntry.getValue().getOccupancy() : 0L;
					setGameShowTotalCount(totalCount, sessionId, "pubnub");
				}
				else
				{
					// party_room
					PartyRoomUserGroup roomGroup = this.partyRoomsBySession.get(sessionId);

					SessionStateModel syntheticState = new SessionStateModel();

					GameType gameType = GameType.JoyRide;

					// The state is rebuilt from scratch from all occupants, so users missing from
					// the result drop out of the session.
					for (PNHereNowOccupantData occupant : channelEntry.getValue().getOccupants()) {
						Logger2.log(4, "[launchpad][datasource]", "GlobalChatHereNowCallback : " + occupant.toString());
						Map<String, Object> stateData = (AppUtils.toMap(PubNubClient.decodeState(occupant.getState())));
						if (stateData == null) {
							continue;
						}
						String userUuid = PubNubClient.extractUserId(occupant.getUuid());
						String eventType = (String) stateData.get("event");

						if (eventType.equals("participantJoined") || eventType.equals("participantInfoModified")) {
							syntheticState.addOrUpdateSessionUsers(userUuid, (String) stateData.get("userData"));
							syntheticState.addOrUpdateSessionUsersInfo(userUuid, (String) stateData.get("userInfo"));

							Map userInfo = (Map) syntheticState.getSessionUsersInfo().get(userUuid);
							String userGameType = (String) userInfo.get("gameType");
							// The first non-empty game type among the occupants is used; later
							// ones only apply while the type is still JoyRide.
							if (gameType == GameType.JoyRide && !TextUtils.isEmpty(userGameType)) {
								gameType = GameType.getGameTypeFromString(userGameType);
							}
						}
					}
					// Sessions with no users or no known room keep their previous group.
					if (syntheticState.getAllUsersCount() > 0 && roomGroup != null) {
						PartyRoomModel partyRoomModel = roomGroup.getPartyRoom();
						syntheticState.updateGameType(gameType);
						syntheticState.updateSessionId(sessionId);
						syntheticState.updateIsPartyRoom(true);
						syntheticState.updateRoomInfo(partyRoomModel);
						syntheticState.updateIsLocked(false);

						PartyRoomUserGroup newGroup = new PartyRoomUserGroup(partyRoomModel, syntheticState);
						this.partyRoomsBySession.put(sessionId, newGroup);
					}
				}
			}
		}
	}

	public final void addOrUpdatePartyUser(String uuid, String channelId, Map dict) {
		String sessionId = PubNubClient.extractSessionId(channelId);
		PartyRoomUserGroup roomByGlobalChatRoom = this.partyRoomsBySession.get(sessionId);

		SessionStateModel syntheticState = null;
		PartyRoomModel room = null;
		if (roomByGlobalChatRoom != null) {
			// An existing state object is mutated in place, so the session keeps its user list.
			syntheticState = roomByGlobalChatRoom.getSessionStateModel();
			room = roomByGlobalChatRoom.getPartyRoom();
		}

		if (syntheticState == null) {
			syntheticState = new SessionStateModel();
			syntheticState.updateSessionId(sessionId);
			syntheticState.updateIsPartyRoom(true);
			syntheticState.updateRoomInfo(room);
			syntheticState.updateIsLocked(false);
		}

		// Assumes getSessionUsersInfo() then holds a map for uuid.
		syntheticState.addOrUpdateSessionUsers(uuid, (String) dict.get("userData"));
		syntheticState.addOrUpdateSessionUsersInfo(uuid, (String) dict.get("userInfo"));

		Map userInfo = (Map) syntheticState.getSessionUsersInfo().get(uuid);
		String gameTypeString = (String) userInfo.get("gameType");

		// The game type follows the latest user's info and falls back to JoyRide.
		if (!TextUtils.isEmpty(gameTypeString)) {
			syntheticState.updateGameType(GameType.getGameTypeFromString(gameTypeString));
		} else {
			syntheticState.updateGameType(GameType.JoyRide);
		}

		PartyRoomUserGroup newGroup = new PartyRoomUserGroup(room, syntheticState);
		if(partyRoomsBySession != null) {
			partyRoomsBySession.put(sessionId, newGroup);
		}
	}

	public final void removePartyUser(String uuid, String channelId) {
		String sessionId = PubNubClient.extractSessionId(channelId);
		GameShowUserGroup gameShowUserGroup = null;
		if (gameShowGroupsBySession != null) {
			gameShowUserGroup = gameShowGroupsBySession.get(sessionId);
			// A game show session takes precedence; party room state is then left alone, and uuid
			// must be numeric.
			if (gameShowUserGroup != null) {
				gameShowUserGroup.removeFriend(UserHelper.getInstance().getOrCreateUser(Long.valueOf(Long.parseLong(uuid))));
				return;
			}
		}
		PartyRoomUserGroup roomUserGroup = partyRoomsBySession.get(sessionId);
		if (roomUserGroup != null) {
			SessionStateModel syntheticState = roomUserGroup.getSessionStateModel();
			PartyRoomModel room = roomUserGroup.getPartyRoom();
			if (syntheticState != null) {
				syntheticState.removeFromSessionUsers(uuid);
				syntheticState.removeFromSessionUsersInfo(uuid);
				PartyRoomUserGroup partyRoomUserGroup;
				// With no active users left, the session is reset to an empty group with no state.
				if (syntheticState.getActiveUsersCount() > 0) {
					partyRoomUserGroup = new PartyRoomUserGroup(room, syntheticState);
				} else {
					partyRoomUserGroup = new PartyRoomUserGroup(room, sessionId);
				}

				partyRoomsBySession.put(sessionId, partyRoomUserGroup);
			}
		}
	}

	public final void handleOnlineState(String uuid, SessionStateModel stateModel) {
		// remove old groups associated with all involved userId; a state with no users has none
		if (stateModel != null && stateModel.sessionUsers != null) {
			Set<User> removeUsers = new HashSet<User>();
			String stateMessage = "State Online Update Event: UserID - " + uuid + " and state - " + stateModel.getAllUserIdsList();
			// Each user's current group is torn down in full, including members absent from the
			// new state.
			Set<User> usersList = new HashSet<>(stateModel.getAllUsersList());
			for (User newUser : usersList) {
				UserGroup group = groupsByUserId.get(newUser.getUser().getUserId());
				if (group != null) {
					List<User> users = new ArrayList<User>(group.getUserListInGroup());
					removeUsers.addAll(users);
					clearMappingForUsers(users, group.getSessionId());
				}
			}

			// Users of the old groups that are not in the new state get offline groups.
			removeUsers.removeAll(usersList);
			removeFriendGroups(removeUsers);

			String sessionId = stateModel.getSessionId();
			String gameId = stateModel.getRoomId();
			UserGroup group = null;
			// Game show states are keyed by room id here. A missing game show group is created
			// without info, and the friends are added to it.
			if (gameId != null && AppUtils.isGameShowType(stateModel.getGameType())) {
				GameShowUserGroup gameShowUserGroup = gameShowGroupsBySession.get(stateModel.getRoomId());
				if (gameShowUserGroup == null) {
					gameShowUserGroup = new GameShowUserGroup(null);
					gameShowGroupsBySession.put(stateModel.getRoomId(), gameShowUserGroup);
				}

				List<User> allUsers = stateModel.getAllUsersList();
				if (allUsers != null) {
					for (User user : allUsers) {
						if (user.isFriend()) {
							gameShowUserGroup.addFriend(user);
						}
					}
				}

				group = new SocialTeamUserGroup(stateModel);
			}

			if (sessionId != null) {
				// A session known as a party room becomes a party room group; anything else
				// becomes an online group.
				if (partyRoomsBySession != null && group == null) {
					PartyRoomUserGroup groupByGlobalChatRoom = partyRoomsBySession.get(sessionId);
					if (groupByGlobalChatRoom != null && groupByGlobalChatRoom.getPartyRoom() != null)
						group = new PartyRoomUserGroup(groupByGlobalChatRoom.getPartyRoom(), stateModel);
				}
			}

			if (group == null) {
				group = new OnlineUserGroup(stateModel);
			}

			if (group.isCurrentUserPartOfGroup()) {
				groupsByUserId.put(AppUtils.getCurrentMillis(), group);
			}
			for (User user : group.getFriendsInGroup()) {
				groupsByUserId.put(user.getUser().getUserId(), group);
			}
			if (sessionId != null) {
				groupsBySessionId.put(sessionId, group);
			}

			if (group.isCurrentUserPartOfGroup()) {
				// the current user's own group is only kept in the mappings
			} else if (group instanceof SocialTeamUserGroup) {
				SocialTeamUserGroup socialTeamUserGroup = (SocialTeamUserGroup) group;
				List<SocialTeamUserGroup> gameGroups = socialTeamGroupsByRoom.get(stateModel.getRoomId());
				if (gameGroups == null) {
					gameGroups = new ArrayList<>();
				}
				Pair<Integer, Boolean> resultIndex = AppUtils.binarySearchInsertIndex(gameGroups, socialTeamUserGroup);
				if (resultIndex.second) {
					gameGroups.remove((int) resultIndex.first);
				}
				gameGroups.add(resultIndex.first, socialTeamUserGroup);
				socialTeamGroupsByRoom.put(stateModel.getRoomId(), gameGroups);
			} else if (stateModel.isPartyRoom()) {
				// Groups of inactive rooms go, sorted, into notLiveSubscribedGroups instead of
				// partyGroups.
				if(group instanceof PartyRoomUserGroup && !((PartyRoomUserGroup)group).getPartyRoom().isCurrentlyActive()) {
					PartyRoomUserGroup partyRoomUserGroup = (PartyRoomUserGroup)group;
					Pair<Integer, Boolean> resultIndex = AppUtils.binarySearchInsertIndex(notLiveSubscribedGroups, partyRoomUserGroup);
					if (resultIndex.second) {
						notLiveSubscribedGroups.remove((int) resultIndex.first);
					}
					notLiveSubscribedGroups.add(resultIndex.first, partyRoomUserGroup);
					return;
				}

				// Appended unsorted, unlike the other lists.
				partyGroups.add(group);
				String message = "[LaunchPad][Model]friendsInPartyArray: added usergroup: "
						+ group.getSessionStateModel().getAllUserIdsList().toString();

			} else if (stateModel.getAllUsersCount() == 1) {
				OnlineUserGroup thisGroup = (OnlineUserGroup) group;
				Pair<Integer, Boolean> resultIndex = AppUtils.binarySearchInsertIndex(onlineFriendGroups, thisGroup);
				if (resultIndex.second) {
					onlineFriendGroups.remove((int) resultIndex.first);
				}
				onlineFriendGroups.add(resultIndex.first, thisGroup);
				String message = "[LaunchPad][Model]onlineFriendsUserGroupArray: added usergroup: "
						+ group.getSessionStateModel().getAllUserIdsList().toString();
			} else {
				OnlineUserGroup thisGroup = (OnlineUserGroup) group;
				Pair<Integer, Boolean> resultIndex = AppUtils.binarySearchInsertIndex(onlineGroups, thisGroup);
				if (resultIndex.second) {
					onlineGroups.remove((int) resultIndex.first);
				}
				onlineGroups.add(resultIndex.first, thisGroup);
				String message = "[LaunchPad][Model]friendsInCallArray: added usergroup: "
						+ group.getSessionStateModel().getAllUserIdsList().toString();
			}

		} else {
			// clear the user group, if stateModel is null
			onStateOffline(uuid);
		}
	}

	// Removes the group mappings of all given users.
	public final void clearMappingForUsers(List<User> users, String sessionId) {
		for (User user : users) {
			Long userId = user.getUser().getUserId();
			UserGroup existingGroup = groupsByUserId.get(userId);
			// remove user from the groupsMapping
			groupsByUserId.remove(userId);
			Logger2.log(4, "[launchpad][datasource]", "clearMappingForUsers: UserID - " + userId +
					", usergroup : " + existingGroup);
			if (existingGroup instanceof SocialTeamUserGroup) {
				String roomId = existingGroup.getSessionStateModel().getRoomId();
				if (gameShowGroupsBySession != null) {
					GameShowUserGroup gameShowUserGroup = gameShowGroupsBySession.get(roomId);
					if (gameShowUserGroup != null) {
						gameShowUserGroup.removeFriend(user);
					}
				}
			}
			// Called once per user, so the same group may be removed repeatedly; later calls have
			// no effect.
			removeGroup(existingGroup);
			if (gameShowGroupsBySession != null && !gameShowGroupsBySession.isEmpty()) {
				// Without a session id the user is removed from every game show group, otherwise
				// only from that session's.
				if (sessionId == null) {
					for (GameShowUserGroup gshowGroup : gameShowGroupsBySession.values()) {
						gshowGroup.removeFriend(user);
					}
				} else {
					GameShowUserGroup gameShowUserGroup = gameShowGroupsBySession.get(sessionId);
					if (gameShowUserGroup != null) {
						gameShowUserGroup.removeFriend(user);
					}
				}
			}
		}
		if (sessionId != null) {
			groupsBySessionId.remove(sessionId);
		}
	}

	public final void removeFriendGroups(Set<User> removeUsers) {
		for (User user : removeUsers) {
			// Non-friends get no offline group and simply disappear from the lists.
			if (!user.isFriend())
				continue;
			long uuidLong = user.getUser().getUserId();
			addOfflineUserGroup(UserHelper.getInstance().getUserModelById(uuidLong));
		}
	}

	public boolean setGameShowTotalCount(long count, String gameShowRoomId, String source) {
		GameShowUserGroup gameShowUserGroup = gameShowGroupsBySession.get(gameShowRoomId);
		// Unknown sessions are not created here; false tells the caller the count was dropped.
		if (gameShowUserGroup != null) {
			gameShowUserGroup.setTotalCount(count, source);
			return true;
		}
		return false;
	}

	public void postGameShowInfoUpdated(GameShowInfo showInfo) {
		Map<String, Object> userInfo = new ArrayMap<>();
		userInfo.put("gameId", showInfo.getGameShowId());
		ParamsNotification notification = new ParamsNotification("NOTIFICATION_GAME_SHOW_INFO_UPDATED", userInfo);
		org.greenrobot.eventbus.EventBus.getDefault().post(notification);
	}

	public void onFollowingChanged(User user, LaunchPadAction launchPadAction) {
		FollowingUserGroup followingUserGroup = new FollowingUserGroup(user);
		// Cases are the ordinals of the unfollow (25) and follow (26) actions
		switch (launchPadAction.ordinal()) {
			case 26:
				// Following is idempotent, because contains relies on the group's equals.
				if (!followingUserGroups.contains(followingUserGroup)) {
					followingUserGroups.add(followingUserGroup);
				}
				if (!followingGroups.contains(followingUserGroup)) {
					followingGroups.add(followingUserGroup);
				}
				break;
			case 25:
				// remove in all the follow groups
				followingUserGroups.remove(followingUserGroup);
				followingGroups.remove(followingUserGroup);

				break;
		}
	}

	// The session side: the launchpad screen, deep links, notifications and the presence client
	// join sessions and game shows through this model.

	public IPresenceClient presenceClient;

	public GameShowUserGroup currentGameShow;

	/**
	 * A game show asked for by session id before its info arrived; joined by checkPendingSessions.
	 */
	public String pendingGameShowSessionId;

	public String pendingGameShowInviterId;

	/**
	 * A session a join was asked for while the camera was not allowed; joinPendingVideoCall joins it.
	 */
	public SessionStateModel pendingSession;

	public Map pendingSessionData;

	public boolean selfieShowing;

	public boolean hiddenOnlineSent;

	public boolean searchActive;

	public String searchTerm;

	public UserSearchPager communityPager = new UserSearchPager();

	public List<CommunityUserGroup> communityGroups = new ArrayList<>();

	public SocialGroupRefresher socialAddHelper;

	/**
	 * Users whose "joined the app" message was already shown in this app session.
	 */
	public Set<String> loggedInUsers = new HashSet<>();

	/**
	 * The model is its own default presence listener; a session handler borrows the client and
	 * hands it back to this one.
	 */
	public static IPresenceClientEventListener getDefaultInstance() {
		return getInstance();
	}

	public void setPresenceClient(IPresenceClient presenceClient) {
		this.presenceClient = presenceClient;
		presenceClient.setupListener(this);
	}

	public BaseVideoViewController getVideoViewController() {
		return activity;
	}

	public GameShowUserGroup getCurrentGameShow() {
		return currentGameShow;
	}

	public void clearCurrentGameShow() {
		currentGameShow = null;
	}

	public Map<String, GameShowUserGroup> getGameShowGroups() {
		return gameShowGroupsBySession;
	}

	public SocialGroupRefresher getSocialAddHelper() {
		if (socialAddHelper == null) {
			socialAddHelper = new SocialGroupRefresher();
			socialAddHelper.sessionManager = this;
		}
		return socialAddHelper;
	}

	public void setSelfieShowing(boolean selfieShowing) {
		this.selfieShowing = selfieShowing;
	}

	/**
	 * Puts the show among the known shows and its group on the launchpad.
	 */
	public void addGameShow(GameShowInfo info) {
		List<GameShowInfo> shows = new ArrayList<>();
		shows.add(info);
		GameShowManager.getInstance().mergeShows(shows);
		updateGameShowGroups(false, false, false);
		refresh(false);
	}

	public void updateGameShow(GameShowInfo info) {
		GameShowUserGroup group = gameShowGroupsBySession.get(info.getSessionId());
		if (group != null) {
			group.setGameShowInfo(info);
		}
		refresh(false);
	}

	public void notifyGameShowChanged(GameShowInfo info) {
		postGameShowInfoUpdated(info);
	}

	/**
	 * A show count from the streaming host, keyed by the show's session.
	 */
	public void onSoldanorEvent(long count, String sessionId) {
		if (setGameShowTotalCount(count, sessionId, "soldanor")) {
			refreshTable();
		}
	}

	/**
	 * Joins the show of the given session. A show not known yet is joined as soon as its info
	 * arrives; hidden joins don't tell friends.
	 */
	public void joinAvailableGameShow(String sessionId, String inviterId, boolean hidden) {
		if (TextUtils.isEmpty(sessionId)) {
			return;
		}
		GameShowUserGroup group = gameShowGroupsBySession.get(sessionId);
		if (group == null) {
			GameShowInfo info = GameShowManager.getInstance().findShowBySession(sessionId);
			if (info != null) {
				addGameShow(info);
				group = gameShowGroupsBySession.get(sessionId);
			}
		}
		if (group == null || group.getGameShowInfo() == null) {
			pendingGameShowSessionId = sessionId;
			pendingGameShowInviterId = inviterId;
			return;
		}
		Map<String, String> joinParams = null;
		if (hidden) {
			joinParams = Utils.newHashMapTwo("hidden", "true");
		}
		joinGameShowWithGroup(group, inviterId, joinParams);
	}

	/**
	 * A show the user just created: his own goes through the host checks as from its card.
	 */
	public void openGameShow(GameShowInfo info) {
		addGameShow(info);
		GameShowUserGroup group = gameShowGroupsBySession.get(info.getSessionId());
		if (group != null && group.getGameShowInfo().amIHost()) {
			validateHostJoin(group);
		} else {
			joinAvailableGameShow(info.getSessionId(), null, false);
		}
	}

	/**
	 * Makes the group the current show and opens it on the launchpad, or keeps it pending until a
	 * launchpad is attached.
	 */
	public void joinGameShowWithGroup(GameShowUserGroup group, String inviterId, Map<String, String> joinParams) {
		currentGameShow = group;
		GameShowManager.getInstance().currentShow = group.getGameShowInfo();
		Map<String, String> content = new HashMap<>();
		if (joinParams != null) {
			content.putAll(joinParams);
		}
		if (inviterId != null) {
			content.put("inviterId", inviterId);
		}
		if (activity == null) {
			pendingGroup = group;
			return;
		}
		pendingGroup = null;
		activity.launchGame(group.getGameShowInfo().getGameType(), content, true, true);
	}

	/**
	 * A host's show: the host checks run in their order; the first that fails tells him why (a
	 * warning lets him join anyway), and with none failing the show opens (GameShowJoinCallback).
	 */
	public void validateHostJoin(GameShowUserGroup group) {
		HostJoinValidator validator = new HostJoinValidator(group, new GameShowJoinCallback(this, group.getGameShowInfo(), group));
		for (Class check : validator.validators) {
			ShowJoinValidation validation;
			try {
				validation = (ShowJoinValidation) check.newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			ShowJoinValidation.FailureLevel level = validation.validationFailureLevel(validator);
			if (level != ShowJoinValidation.FailureLevel.NO_ISSUE) {
				validator.showJoinValidationDialog(validation, level);
				return;
			}
		}
		validator.completionHandler.onComplete(false);
	}

	public void showJoinConfirmation(final GameShowUserGroup group) {
		GameShowInfo info = group.getGameShowInfo();
		SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.ExitConfirmationRedirection,
				"Join " + info.getTitle() + "?", "You will leave your current call.");
		builder.primaryButtonText = "Join";
		builder.secondaryButtonText = "Cancel";
		builder.setPrimaryAction(v -> joinGameShowWithGroup(group, null, null), true);
		builder.showAsync();
	}

	/**
	 * Joins the video session of a friend or room; without the camera the join waits for
	 * joinPendingVideoCall.
	 */
	public boolean tryJoinSession(SessionStateModel state, Map data) {
		if (state == null || state.getSessionId() == null) {
			return false;
		}
		if (!PermissionManager.getInstance().isVideoCallAllowed()) {
			pendingSession = state;
			pendingSessionData = data;
			PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, true);
			return false;
		}
		pendingSession = null;
		pendingSessionData = null;
		boolean joined = AppManager.getInstance().getVideoClient().connectToChannel(state, null, data);
		if (joined) {
			AppManager.getInstance().getVideoCallController().setMediaSessionActive(true);
			if (activity != null) {
				activity.closeGardaLixAndSettings();
			}
		}
		return joined;
	}

	public void joinPendingVideoCall() {
		if (pendingSession != null) {
			tryJoinSession(pendingSession, pendingSessionData);
		}
	}

	public void resetGaltavikState() {
		pendingSession = null;
		pendingSessionData = null;
	}

	public boolean isInSession() {
		SessionStateModel state = AppManager.getInstance().getSessionManager().getSessionState();
		return state != null && state.getSessionId() != null && !state.isAlone();
	}

	/**
	 * Joins what was asked for before the launchpad could: a pending show or group.
	 */
	public void checkPendingSessions() {
		if (activity == null) {
			return;
		}
		if (pendingGameShowSessionId != null) {
			String sessionId = pendingGameShowSessionId;
			String inviterId = pendingGameShowInviterId;
			pendingGameShowSessionId = null;
			pendingGameShowInviterId = null;
			joinAvailableGameShow(sessionId, inviterId, false);
		} else if (pendingGroup instanceof GameShowUserGroup) {
			joinGameShowWithGroup((GameShowUserGroup) pendingGroup, null, null);
		}
	}

	/**
	 * Joins the presence session of the video session the user is in; a user who just signed in
	 * is in none until his own channel connects (which joins it then).
	 */
	public void startSessionHelper() {
		if (AppManager.getInstance().getSessionManager().getSessionState().getSessionId() != null) {
			AppManager.getInstance().getSessionManager().joinPresenceSession();
		}
	}

	/**
	 * A tap on a friend's notification: join their session, or say hi back when they have none.
	 */
	public void showIncomingCall(UserGroup group, String source) {
		Map<String, String> data = Utils.newHashMapTwo("trigger_source", source);
		if (group.getSessionStateModel() != null) {
			tryJoinSession(group.getSessionStateModel(), data);
		} else {
			sayHi(group, source);
		}
	}

	public void sayHi(UserGroup group, String source) {
		boolean inSession = group.getSessionStateModel() != null;
		Map<String, Object> data = new HashMap<>();
		data.put("source", source);
		NotificationHandler.getInstance().sendEvent(group.getCommaSeperatedUserIdsString(), null, inSession ? "SESSION_HI" : "HI", null, data);
		BiEventManager.getDefaultInstance().logPokeOrJoin(inSession ? "poke_room" : "poke_friend", null, group, source, null);
	}

	/**
	 * Tells friends once per app session that the user came online, where the app params allow it.
	 */
	public void trySendHiddenOnline() {
		if (hiddenOnlineSent || !AppParamModel.getInstance().isHiddenOnlineNotificationEnabled()) {
			return;
		}
		List<String> friendIds = UserHelper.getInstance().getFriendIds();
		if (friendIds == null || friendIds.isEmpty()) {
			return;
		}
		hiddenOnlineSent = true;
		NotificationHandler.getInstance().sendEvent(TextUtils.join(",", friendIds), null, "HIDDEN_ONLINE", null, new HashMap<>());
	}

	/**
	 * A contact joined the app: shown once per app session as an in-app notification.
	 */
	public void onUserJoinedApp(Map<String, Object> data) {
		String userId = data.get("fromUserId") != null ? String.valueOf(data.get("fromUserId")) : null;
		if (userId == null || !loggedInUsers.add(userId)) {
			return;
		}
		BaseInAppNotification notification = AppManager.getInstance().getFriendHelper().createNotification(data);
		if (notification != null) {
			NotificationHandler.getInstance().displayInAppNotification(notification);
		}
		refreshAllData();
	}

	public void clearLoggedInUsers() {
		loggedInUsers.clear();
		hiddenOnlineSent = false;
	}

	public void updateSessionView() {
		if (activity != null) {
			activity.updateTopMenuButtons();
		}
		refreshTable();
	}

	public void onStart() {
		paused = false;
		refresh(true);
	}

	public void onStop() {
		paused = true;
	}

	public void onAppBackground() {
		paused = true;
		pendingSession = null;
		pendingSessionData = null;
	}

	public void onAppLoaded() {
		markInitialized();
		refreshAllData();
	}

	public void refreshLaunchPad() {
		refreshAllData();
	}

	/**
	 * The permission card is worked out again after a permission answer.
	 */
	public void clearContactsPermission() {
		permissionGroup = null;
		updatePermissionGroup();
	}

	public void logLaunchpadView(String triggerSource, String extraInfo, String viewName, boolean tabHighlighted) {
		int unseenCount = GardaLixManager.getInstance().unseenMessageCount;
		BiEventManager.getDefaultInstance().logLaunchpadDisplay(triggerSource, getSectionsBiInfo(), viewName, extraInfo, tabHighlighted, unseenCount);
	}

	// Search: a term filters the sections; on a global search community users join the party
	// section.

	public void onSearchStarted() {
		searchActive = true;
	}

	public void onSearchCancelled() {
		searchActive = false;
	}

	public void resetSearch() {
		searchTerm = null;
		resetCommunity();
		refresh(false);
	}

	public void filterByTerm(String term) {
		searchTerm = term;
		refresh(false);
	}

	public void clearSearchTerm() {
		searchTerm = null;
		refresh(false);
	}

	public void resetCommunity() {
		communityPager = new UserSearchPager();
		communityGroups = new ArrayList<>();
	}

	public void loadCommunity(String term, boolean reset, final ICompletionHandler completionHandler, Runnable failureCallback) {
		communityPager.search(term, reset, users -> {
			List<CommunityUserGroup> groups = new ArrayList<>();
			for (User user : users) {
				if (!user.isFriend()) {
					String userId = user.getUserId();
					groups.add(new CommunityUserGroup(user, FriendManager.getInstance().isRequestSentToUserId(userId)));
				}
			}
			communityGroups = groups;
			refresh(false);
			if (completionHandler != null) {
				completionHandler.onComplete();
			}
		}, failureCallback);
	}

	/**
	 * True when the last community page came back full, so another may follow.
	 */
	public boolean hasPendingCommunityLoad() {
		return !TextUtils.isEmpty(searchTerm) && !communityPager.users.isEmpty() && communityPager.isAtPageBoundary(communityPager.users.size());
	}

	public boolean hasTooManySuggestions() {
		return notInAppContactGroups.size() > AppParamModel.getInstance().getMaxSuggestedNotInAppContacts();
	}

	public void updateFriendRequestPending(String userId, String searchQuery) {
		for (CommunityUserGroup group : communityGroups) {
			if (group.getFirstUserInGroup().getUserId().equals(userId)) {
				group.setFriendRequestPending(true);
			}
		}
		filterByTerm(searchQuery);
	}

	/**
	 * Keeps only the groups that match the search term in each launchpad section.
	 */
	public final void applySearchFilter() {
		if (TextUtils.isEmpty(searchTerm)) {
			return;
		}
		liveNowGroups = matching(liveNowGroups);
		spotlightGroups = matching(spotlightGroups);
		showGroups = matching(showGroups);
		catchUpGroups = matching(catchUpGroups);
		joinPartyGroups = matching(joinPartyGroups);
		joinPartyGroups.addAll(communityGroups);
		joinPartyContactGroups = matching(joinPartyContactGroups);
		followingGroups = matching(followingGroups);
	}

	public final List<UserGroup> matching(List<UserGroup> groups) {
		List<UserGroup> matched = new ArrayList<>();
		for (UserGroup group : groups) {
			if (group.doesMatchToFilterString(searchTerm)) {
				matched.add(group);
			}
		}
		return matched;
	}

	// Friends, contacts and the cards' actions.

	public List<User> getOnlineUsers() {
		Set<User> users = new LinkedHashSet<>();
		for (UserGroup group : getOnlineGroups()) {
			users.addAll(group.getFriendsInGroup());
		}
		return new ArrayList<>(users);
	}

	public List<User> getFriendUsers() {
		Set<User> users = new LinkedHashSet<>();
		for (UserGroup group : offlineGroups) {
			users.addAll(group.getFriendsInGroup());
		}
		return new ArrayList<>(users);
	}

	public void addFriends(Collection<User> friends) {
		removeUsersFromGroups(friends);
		refresh(false);
	}

	public void removeFriends(List<User> friends) {
		removeUsersAndCache(friends);
		refresh(false);
	}

	public void removeInAppContact(String userId) {
		InAppContactUserGroup group = contactGroupsByUserId.get(userId);
		if (group != null) {
			removeInAppContactGroup(group);
			joinPartyContactGroups.remove(group);
		}
		refreshTable();
	}

	/**
	 * A suggestion the user dismissed in the friend centre, by phone number, leaves the launchpad
	 * too.
	 */
	public void removeSuggestedContact(String phoneNumber) {
		NotInAppContactUserGroup group = contactGroupsByPhone.get(phoneNumber);
		if (group != null) {
			removeNotInAppContactGroup(group);
			joinPartyContactGroups.remove(group);
		}
		refreshTable();
	}

	public UserGroup findGroup(String sessionId) {
		if (sessionId == null) {
			return null;
		}
		UserGroup group = groupsBySessionId.get(sessionId);
		if (group == null) {
			group = partyRoomsBySession.get(sessionId);
		}
		if (group == null) {
			group = gameShowGroupsBySession.get(sessionId);
		}
		if (group == null) {
			group = findGroupById(sessionId);
		}
		return group;
	}

	public UserGroup findGroupById(String sessionId) {
		for (UserGroup group : getAllGroups()) {
			if (sessionId.equals(group.getSessionId())) {
				return group;
			}
		}
		for (PartyRoomUserGroup group : partyRoomsBySession.values()) {
			if (sessionId.equals(group.getSessionId())) {
				return group;
			}
		}
		return null;
	}

	public PartyRoomUserGroup findPartyRoomGroup(String roomIdentifier) {
		for (PartyRoomUserGroup group : partyRoomsBySession.values()) {
			PartyRoomModel room = group.getPartyRoom();
			if (room != null && (roomIdentifier.equals(room.roomId) || roomIdentifier.equals(room.getRIdValueForDeepLink()))) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Follow, unfollow and friend requests asked for from the launchpad, the friend centre or a
	 * profile.
	 */
	public void onUserAction(String source, User user, LaunchPadAction action) {
		Map<String, String> extraData = Utils.newHashMapTwo("source", source);
		switch (action) {
			case Follow:
			case Unfollow:
				FriendManager2.getInstance().updateFollowStatus(user, action);
				FriendManager.getInstance().updateFollowing(user, action);
				onFollowingChanged(user, action);
				onContactFollowChanged(user, action);
				break;
			case Add:
			case AddCommunityUser:
				FriendManager2.getInstance().sendFriendRequest(user, extraData);
				updateFriendRequestPending(user.getUserId(), searchTerm);
				break;
			default:
				break;
		}
		refreshTable();
	}

	/**
	 * The action of a launchpad card.
	 */
	public void onGroupAction(View view, UserGroup group, LaunchPadAction action, Map metadata) {
		switch (action) {
			case Join:
			case JoinForFree:
				if (group instanceof GameShowUserGroup && ((GameShowUserGroup) group).getGameShowInfo().amIHost()) {
					validateHostJoin((GameShowUserGroup) group);
				} else if (group instanceof GameShowUserGroup) {
					joinGameShowWithGroup((GameShowUserGroup) group, null, metadata);
				} else if (tryJoinSession(group.getSessionStateModel(), metadata)) {
					BiEventManager.getDefaultInstance().logPokeOrJoin("join_room", null, group, "launchpad", metadata);
				}
				break;
			case Leave:
				// the card of the room he is in: he leaves it as by the call's exit
				if (activity != null) {
					activity.onCloseButtonTapped();
				}
				break;
			case SayHi:
				sayHi(group, "launchpad");
				break;
			case Add:
			case AddCommunityUser:
			case Follow:
			case Unfollow:
				onUserAction("Launchpad", group.getFirstUserInGroup(), action);
				break;
			case Invite:
				User contact = group.getFirstUserInGroup();
				InviteManager.getInstance().inviteContact(InviteContact.create(contact.getAbContact().getUserABPhoneNo(), contact.getNameText()),
						InviteTrigger.LaunchpadDirect, metadata);
				break;
			case GameShowInvite:
				GameShowManager.getInstance().sendInvite(group);
				break;
			case Reserve:
				((GameShowUserGroup) group).getGameShowInfo().getTournamentComponent().reserve();
				break;
			case SpinWith:
				AppManager.getInstance().spinCollectible("launchpad_view");
				break;
			case EnablePermission:
				PermissionManager.getInstance().checkPermission(((PermissionUserGroup) group).getPermissionType(), true);
				break;
			default:
				break;
		}
		refreshTable();
	}

	// The presence client's events.

	@Override
	public void onPresenceEventReceived(String event, String uuid, SessionStateModel state) {
		onPresenceEvent(event, uuid, state);
		refresh(false);
	}

	@Override
	public void hereNowCallbackForSession(String sessionId, Map<String, PNHereNowChannelData> channels, int occupancy) {
		onHereNowResult(channels);
		refreshTable();
	}

	/**
	 * The friends' own channels: each occupant is online in the state it published.
	 */
	@Override
	public void hereNowCallback(Map<String, PNHereNowChannelData> channels, int occupancy) {
		if (channels != null) {
			for (PNHereNowChannelData channel : channels.values()) {
				for (PNHereNowOccupantData occupant : channel.getOccupants()) {
					Map<String, Object> stateData = AppUtils.toMap(PubNubClient.decodeState(occupant.getState()));
					SessionStateModel state = stateData != null && !stateData.isEmpty() ? new SessionStateModel(stateData) : null;
					onPresenceEvent("hereNow", PubNubClient.extractUserId(occupant.getUuid()), state);
				}
			}
		}
		refresh(false);
	}

	@Override
	public void globalChatGroupHereNowCallback(Map<String, PNHereNowChannelData> channels, int occupancy) {
		onHereNowResult(channels);
		applyPartyRoomLists(buildPartyRoomLists());
		refresh(false);
	}

	@Override
	public void onPresenceEventReceivedOnGameShow(String event, String uuid, String sessionId, long timetoken, int occupancy, Map<String, Object> state) {
		if (setGameShowTotalCount(occupancy, sessionId, "pubnub")) {
			refreshTable();
		}
	}

	@Override
	public void onPresenceEventReceivedOnGlobalChatGroup(String event, String uuid, String channelId, long timetoken, int occupancy, Map<String, Object> state) {
		if (onChannelEvent(event, state, uuid, channelId, occupancy, timetoken)) {
			refresh(false);
		}
	}

	/**
	 * The friends' channels are in the presence client's group: their presence is followed and
	 * their current states read (hereNowCallback).
	 */
	@Override
	public void addFriendsCallback() {
		presenceClient.joinUserGroup();
		presenceClient.hereNow("addFriends");
		refresh(false);
	}
}
