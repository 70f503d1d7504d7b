/*
 * Dialog fragment that lets the user pick friends to invite to a private room and sends each
 * chosen friend a chat invite. Companion.newInstance packs the friend list, skip flag, minimum
 * players, message, game id and room id into arguments. onViewCreated unpacks them, sets up the
 * friend list, the skip and back buttons and the invite button, then posts a shown event. Tapping
 * invite posts a click event, loads each selected friend's chat topic and sends a ChatMessage for
 * P2P topics through TopicLoadListener, then shows a check mark and closes two seconds later
 * through dismissRunnable. Skip and back post a dismiss event, notify the listener and close at
 * once.
 */
package com.draviria.joyride.garreVo.views.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.garreVo.model.InviteUserModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.chat.ChatManager;
import app.domain.PopupType;
import app.garrevo.invite.SelectionCountHandler;
import app.garrevo.invite.SuggestedFriendAdapter;
import app.garrevo.invite.UserIdExtractor;
import app.support.PreferenceStore;
import app.ui.dialog.SafeDialogFragment;
import app.util.Utils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.view.KeyEvent;
import com.draviria.joyride.cache.ICacheResponseListener;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.chat.model.topic.TopicType;
import com.draviria.joyride.models.UserPublicProfile;

public final class PrivateFriendInvitePopup extends SafeDialogFragment {
    public static final Companion COMPANION = new Companion(null);
    /**
     * Filled from the friendList argument in onViewCreated. Each user's selected and online flags
     * drive the counts, the ids and the invites.
     */
    public List<InviteUserModel> inviteUsers;
    /**
     * Optional. Every call on it checks for null first, so the popup still closes without a
     * listener.
     */
    public PrivateFriendInviteListener listener;
    public int minPlayers;
    public String roomId;
    public HashMap viewCache;
    public String gameGenre;
    public String message;
    /**
     * Used only as the cap on the total shown in the invite label.
     */
    public final int maxInvites = 10;
    /**
     * Shown as the first number of the invite label. When updateInviteButton(true) runs, a value
     * above 0 paints the button pink; 0 paints it dark gray.
     */
    public int selectedCount;
    /**
     * true shows Skip and hides back. It also picks the callback that the delayed close fires and
     * the buttonName reported by trackSkipOrCancel.
     */
    public boolean showSkip;
    /**
     * new Handler() binds to the looper of the thread constructing the fragment; it runs
     * dismissRunnable after the invite delay.
     */
    public Handler handler = new Handler();
    // Closes the popup after the invites were sent, reporting next or dismiss to the listener
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public final void run() {
            // The visibility check skips the close if the dialog was already dismissed or hidden
            // during the two-second wait.
            if (PrivateFriendInvitePopup.this.isVisible()) {
                PrivateFriendInvitePopup popup = PrivateFriendInvitePopup.this;
                if (popup.showSkip) {
                    PrivateFriendInviteListener inviteListener = popup.listener;
                    if (inviteListener != null) {
                        inviteListener.onNextClicked();
                    }
                    // dismissAllowingStateLoss lets the close go through even after the activity
                    // has saved its state.
                    popup.dismissAllowingStateLoss();
                } else {
                    PrivateFriendInviteListener inviteListener = popup.listener;
                    if (inviteListener != null) {
                        inviteListener.onDismissClicked();
                    }
                    popup.dismissAllowingStateLoss();
                }
            }
        }
    };

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * The bundle keys are shared with onViewCreated; renaming one on either side leaves that
         * field null, false or 0. gameId goes under the genre key and roomId under the room key.
         */
        public final PrivateFriendInvitePopup newInstance(ArrayList<InviteUserModel> suggestedFriendList, boolean showSkip, int minPlayers, String message, String gameId, String roomId) {
            // The null checks run before the fragment is built, so a bad call fails here rather
            // than later in onViewCreated.
            if (suggestedFriendList == null) {
                Intrinsics.checkParameterIsNotNull(null, "suggestedFriendList");
                throw null;
            }
            if (message == null) {
                Intrinsics.checkParameterIsNotNull(null, "message");
                throw null;
            }
            if (gameId == null) {
                Intrinsics.checkParameterIsNotNull(null, "gameId");
                throw null;
            }
            if (roomId == null) {
                Intrinsics.checkParameterIsNotNull(null, "roomId");
                throw null;
            }
            PrivateFriendInvitePopup privateFriendInvitePopup = new PrivateFriendInvitePopup();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("friendList", suggestedFriendList);
            bundle.putBoolean("showSkip", showSkip);
            bundle.putInt("minPlayers", minPlayers);
            bundle.putString("message", message);
            bundle.putString("{room_id}", roomId);
            bundle.putString("{game_genre}", gameId);
            privateFriendInvitePopup.setArguments(bundle);
            return privateFriendInvitePopup;
        }
    }

    /**
     * onNextClicked follows Skip, or a completed invite when showSkip is true. onDismissClicked
     * follows back, or a completed invite when showSkip is false.
     */
    public interface PrivateFriendInviteListener {
        void onDismissClicked();

        void onNextClicked();
    }

    /**
     * Static bridge that ClickListener uses to reach trackSkipOrCancel.
     */
    public static final void access$trackDismiss(PrivateFriendInvitePopup privateFriendInvitePopup) {
        privateFriendInvitePopup.trackSkipOrCancel();
    }

    /**
     * Posts a generic click event naming the skip or cancel button and the number of selected
     * users, which is 0 when there is no list. Example: 2 of 5 users selected with showSkip false
     * posts buttonName cancel and clickDetailsFour 2.
     */
    public final void trackSkipOrCancel() {
        HashMap hashMap = new HashMap();
        String name = PopupType.PrivateFriendInvite.getName();
        Intrinsics.checkExpressionValueIsNotNull((Object) name, "DialogType.PrivateFriendInvite.getName()");
        hashMap.put("viewName", name);
        hashMap.put("buttonName", this.showSkip ? "skip" : "cancel");
        List<InviteUserModel> users = this.inviteUsers;
        Object selectedTotal;
        if (users != null) {
            List list = new ArrayList();
            for (InviteUserModel inviteUserModel : users) {
                if (inviteUserModel.getSelected()) {
                    list.add(inviteUserModel);
                }
            }
            selectedTotal = Integer.valueOf(list.size());
        } else {
            selectedTotal = Integer.valueOf(0);
        }
        hashMap.put("clickDetailsFour", selectedTotal);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, EventBus.getDefault());
    }

    /**
     * Posts the invite click event. clickDetailsFour is the selected count, clickDetailsFive
     * counts the selected users who are also online, and clickDetailsFourteen is minPlayers.
     * Example: three selected with one online gives 3 and 1. With no list, the counts are 0 and
     * clickDetailsSeven is -1.
     */
    public final void trackInviteClick() {
        HashMap hashMap = new HashMap();
        String name = PopupType.PrivateFriendInvite.getName();
        Intrinsics.checkExpressionValueIsNotNull((Object) name, "DialogType.PrivateFriendInvite.getName()");
        hashMap.put("viewName", name);
        hashMap.put("buttonName", "invite");
        List<InviteUserModel> users = this.inviteUsers;
        // The same boxed 0 serves as the online count and as the selected count when there is no
        // list.
        Object onlineSelectedTotal = 0;
        Object selectedTotal;
        if (users != null) {
            List list = new ArrayList();
            for (InviteUserModel inviteUserModel : users) {
                if (inviteUserModel.getSelected()) {
                    list.add(inviteUserModel);
                }
            }
            selectedTotal = Integer.valueOf(list.size());
        } else {
            selectedTotal = onlineSelectedTotal;
        }
        hashMap.put("clickDetailsFour", selectedTotal);
        users = this.inviteUsers;
        if (users != null) {
            List list = new ArrayList();
            for (InviteUserModel inviteUserModel : users) {
                if (inviteUserModel.getSelected() && inviteUserModel.getOnline()) {
                    list.add(inviteUserModel);
                }
            }
            onlineSelectedTotal = Integer.valueOf(list.size());
        }
        hashMap.put("clickDetailsFive", onlineSelectedTotal);
        hashMap.put("clickDetailsFourteen", Integer.valueOf(this.minPlayers));
        users = this.inviteUsers;
        String selectedIds;
        if (users != null) {
            Collection list = new ArrayList();
            for (InviteUserModel inviteUserModel : users) {
                if (inviteUserModel.getSelected()) {
                    list.add(inviteUserModel);
                }
            }
            // Selected users joined with "-"
            selectedIds = CollectionsKt.joinToString(list, "-", "", "", -1, "...", UserIdExtractor.INSTANCE);
            // Falls back to -1, the same value used when there is no list.
            if (selectedIds == null) {
                selectedIds = "-1";
            }
        } else {
            selectedIds = "-1";
        }
        hashMap.put("clickDetailsSeven", selectedIds);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, EventBus.getDefault());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater == null) {
            Intrinsics.checkParameterIsNotNull(null, "inflater");
            throw null;
        }
        return layoutInflater.inflate(R.layout.dialog_private_invite_friend_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }
        super.onViewCreated(view, bundle);
        // Marks the suggestion popup as shown and clears the stored suggestion data before reading
        // the arguments.
        PreferenceStore.putBoolean("suggestedFriendPopupShown", true);
        PreferenceStore.remove("suggestedFriendUsersData");
        // Without arguments every field keeps its default: a null list, showSkip false and
        // minPlayers 0. No adapter is set then, and the invite label text is empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.inviteUsers = arguments.getParcelableArrayList("friendList");
            this.showSkip = arguments.getBoolean("showSkip");
            this.minPlayers = arguments.getInt("minPlayers");
            this.message = arguments.getString("message");
            this.roomId = arguments.getString("{room_id}");
            this.gameGenre = arguments.getString("{game_genre}");
        }
        List<InviteUserModel> list = this.inviteUsers;
        if (list != null) {
            RecyclerView recyclerView = (RecyclerView) findView(ViewIds.rvSuggestedFriend);
            Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "rvSuggestedFriend");
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView = (RecyclerView) findView(ViewIds.rvSuggestedFriend);
            Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "rvSuggestedFriend");
            // SelectionCountHandler gets this popup and the same list the adapter shows.
            recyclerView.setAdapter(new SuggestedFriendAdapter(list, new SelectionCountHandler(this, list)));
        }
        // Exactly one of skip and back is visible. Both still get click listeners below.
        if (this.showSkip) {
            LocalizedTextView localizedTextView = (LocalizedTextView) findView(ViewIds.tv_skip);
            Intrinsics.checkExpressionValueIsNotNull((Object) localizedTextView, "tv_skip");
            // INVISIBLE keeps the layout space and takes no taps.
            localizedTextView.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) findView(ViewIds.backButton);
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "backButton");
            imageView.setVisibility(View.INVISIBLE);
        } else {
            LocalizedTextView localizedTextView = (LocalizedTextView) findView(ViewIds.tv_skip);
            Intrinsics.checkExpressionValueIsNotNull((Object) localizedTextView, "tv_skip");
            localizedTextView.setVisibility(View.INVISIBLE);
            ImageView imageView = (ImageView) findView(ViewIds.backButton);
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "backButton");
            imageView.setVisibility(View.VISIBLE);
        }
        ((LocalizedTextView) findView(ViewIds.tv_skip)).setOnClickListener(new ClickListener(0, this));
        ((ImageView) findView(ViewIds.backButton)).setOnClickListener(new ClickListener(1, this));
        ((LinearLayout) findView(ViewIds.btn_follow)).setOnClickListener(new ClickListener(2, this));
        // getDialog is null when the fragment is not shown as a dialog, and then no key listener
        // is set.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(BackKeyListener.INSTANCE);
        }
        // false sets only the label text and leaves the layout's own button background.
        updateInviteButton(false);
        // Shown event: extra_info_4 is the list size, extra_info_5 the number of online users and
        // extra_info_14 minPlayers. Both counts are 0 without a list.
        HashMap hashMap = new HashMap();
        String type = PopupType.PrivateFriendInvite.getType();
        Intrinsics.checkExpressionValueIsNotNull((Object) type, "DialogType.PrivateFriendInvite.type");
        hashMap.put("popupType", type);
        String name = PopupType.PrivateFriendInvite.getName();
        Intrinsics.checkExpressionValueIsNotNull((Object) name, "DialogType.PrivateFriendInvite.getName()");
        hashMap.put("popupName", name);
        List inviteList = this.inviteUsers;
        Integer count = 0;
        hashMap.put("extra_info_4", inviteList != null ? Integer.valueOf(inviteList.size()) : count);
        List<InviteUserModel> users = this.inviteUsers;
        if (users != null) {
            Collection arrayList = new ArrayList();
            for (InviteUserModel inviteUserModel : users) {
                if (inviteUserModel.getOnline()) {
                    arrayList.add(inviteUserModel);
                }
            }
            count = arrayList.size();
        }
        hashMap.put("extra_info_5", count);
        hashMap.put("extra_info_14", Integer.valueOf(this.minPlayers));
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", hashMap, EventBus.getDefault());
    }

    /**
     * The label reads "selected/min(size, maxInvites)". For example, 3 picked of 14 users gives
     * "3/10" and 3 of 5 gives "3/5"; the text is empty without a list. The background is repainted
     * only when repaintBackground is true.
     */
    public final void updateInviteButton(boolean repaintBackground) {
        String label;
        List<InviteUserModel> list = this.inviteUsers;
        if (list != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.selectedCount);
            stringBuilder.append('/');
            int size = list.size();
            int limit = this.maxInvites;
            if (size > limit) {
                size = limit;
            }
            stringBuilder.append(size);
            label = stringBuilder.toString();
        } else {
            label = "";
        }
        LocalizedTextView localizedTextView = (LocalizedTextView) findView(ViewIds.btn_follow_label);
        Intrinsics.checkExpressionValueIsNotNull((Object) localizedTextView, "btn_follow_label");
        localizedTextView.setText((CharSequence) getString(R.string.invite_friend, new Object[]{label}));
        if (repaintBackground) {
            LinearLayout linearLayout;
            Context context;
            // A selectedCount of zero or less falls through to the dark gray background.
            if (this.selectedCount > 0) {
                linearLayout = (LinearLayout) findView(ViewIds.btn_follow);
                Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout, "btn_follow");
                context = getContext();
                // getContext is null once the fragment is detached, and Intrinsics.throwNpe then
                // raises a NullPointerException.
                if (context != null) {
                    linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.background_rounded_solid_joyride_pink));
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            linearLayout = (LinearLayout) findView(ViewIds.btn_follow);
            Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout, "btn_follow");
            context = getContext();
            if (context != null) {
                linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.background_rounded_solid_dark_gray));
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * A null list does nothing: no topic loads, no check mark and no delayed close. For a list,
     * each friend's topic is requested from the topic cache. The green background, the check mark
     * and the 2000 ms close are scheduled right after the requests, without waiting for their
     * callbacks.
     */
    public final void sendInvites(List<InviteUserModel> list) {
        if (list != null) {
            for (InviteUserModel inviteUserModel : list) {
                ChatManager chatStore = AppManager.getInstance().getChatManager();
                Intrinsics.checkExpressionValueIsNotNull((Object) chatStore, "AppManager.getInstance().getChatManager()");
                chatStore.getTopicCache().loadTopic(inviteUserModel.getUserModel().getUser(), new TopicLoadListener(inviteUserModel, this, list));
            }
            ImageView imageView = (ImageView) findView(ViewIds.btn_follow_check);
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "btn_follow_check");
            imageView.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) findView(ViewIds.btn_follow);
            Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout, "btn_follow");
            linearLayout.setBackground(getResources().getDrawable(R.drawable.background_show_game_option_results_green));
            this.handler.postDelayed(this.dismissRunnable, 2000L);
        }
    }

    // Reports that an invite chat message was sent to the given friend
    public final void sendInviteMessage(InviteUserModel inviteUserModel) {
        // other_user_id comes from the friend's user model, not from the topic peer id that the
        // chat message is addressed to.
        HashMap hashMap = new HashMap();
        String userId = inviteUserModel.getUserModel().getUserId();
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "friend.userModel.userId");
        hashMap.put("other_user_id", userId);
        hashMap.put("action", "chat_message_sent");
        Utils.postHashAction("NOTIFICATION_USER_CHAT", hashMap,
                Utils.putTwoEntriesAndBuild(hashMap, "message_type", "private_match_invite", "trigger_source", "private_match_lobby"));
    }

    /**
     * Finds views under getView() and caches them by id. Returns null without caching while the
     * fragment has no view.
     */
    public View findView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = getView();
            if (view == null) {
                return null;
            }
            view = view.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void releaseViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super means a recreated view is looked up afresh instead of served from
        // the cache.
        releaseViews();
    }

    // kind 0: skip, 1: back, 2: invite the selected friends
    public static final class ClickListener implements View.OnClickListener {
        /**
         * Selects the branch in onClick; any value other than 0, 1 or 2 makes onClick throw.
         */
        public final int kind;
        public final Object popup;

        public ClickListener(int i, Object obj) {
            this.kind = i;
            this.popup = obj;
        }

        @Override
        public final void onClick(View view) {
            int i2 = this.kind;
            if (i2 != 0) {
                if (i2 != 1) {
                    if (i2 == 2) {
                        ArrayList<InviteUserModel> list = null;
                        List<InviteUserModel> users = ((PrivateFriendInvitePopup) this.popup).inviteUsers;
                        if (users != null) {
                            list = new ArrayList<>();
                            for (InviteUserModel inviteUserModel : users) {
                                if (inviteUserModel.getSelected()) {
                                    list.add(inviteUserModel);
                                }
                            }
                        }
                        // An empty selection does nothing. When inviteUsers is null the list stays
                        // null, so the click is still tracked and sendInvites is called, which
                        // then returns without effect.
                        if (list == null || !list.isEmpty()) {
                            ((PrivateFriendInvitePopup) this.popup).trackInviteClick();
                            ((PrivateFriendInvitePopup) this.popup).sendInvites(list);
                        }
                        return;
                    }
                    // Any other kind raises a NullPointerException.
                    throw null;
                }
                PrivateFriendInvitePopup.access$trackDismiss((PrivateFriendInvitePopup) this.popup);
                PrivateFriendInvitePopup privateFriendInvitePopup = (PrivateFriendInvitePopup) this.popup;
                PrivateFriendInvitePopup.PrivateFriendInviteListener access$getListener$p = privateFriendInvitePopup.listener;
                if (access$getListener$p != null) {
                    access$getListener$p.onDismissClicked();
                }
                privateFriendInvitePopup.dismissAllowingStateLoss();
                return;
            }
            PrivateFriendInvitePopup.access$trackDismiss((PrivateFriendInvitePopup) this.popup);
            PrivateFriendInvitePopup privateFriendInvitePopup2 = (PrivateFriendInvitePopup) this.popup;
            PrivateFriendInvitePopup.PrivateFriendInviteListener access$getListener$p2 = privateFriendInvitePopup2.listener;
            if (access$getListener$p2 != null) {
                access$getListener$p2.onNextClicked();
            }
            privateFriendInvitePopup2.dismissAllowingStateLoss();
        }
    }

    // Consumes the back key release so the back button does not close the popup
    public static final class BackKeyListener implements DialogInterface.OnKeyListener {
        /**
         * Holds no state, so one shared instance serves every dialog.
         */
        public static final BackKeyListener INSTANCE = new BackKeyListener();

        @Override
        public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            Intrinsics.checkExpressionValueIsNotNull((Object) keyEvent, "event");
            return keyEvent.getAction() == 1 && i == 4;
        }
    }

    /**
     * Builds and sends one friend's invite once the topic cache returns that friend's topic. The
     * list passed to the constructor is not stored.
     */
    public static final class TopicLoadListener<T> implements ICacheResponseListener {
        public final InviteUserModel $friend;
        public final PrivateFriendInvitePopup this$0;

        public TopicLoadListener(InviteUserModel inviteUserModel, PrivateFriendInvitePopup privateFriendInvitePopup, List list) {
            this.$friend = inviteUserModel;
            this.this$0 = privateFriendInvitePopup;
        }

        @Override
        public void onCacheLoaded(Object t) {
            // The ChatMessage carries the topic id and the popup's message, roomId and gameGenre
            // fields, with 0L as the last argument. These fields are read when the callback runs,
            // not when the load was requested.
            Topic topic = (Topic) t;
            Intrinsics.checkExpressionValueIsNotNull((Object) topic, "it");
            String id = topic.getId();
            PrivateFriendInvitePopup popup = this.this$0;
            String str = popup.message;
            String str2 = popup.roomId;
            String str3 = popup.gameGenre;
            ChatMessage chatMessage = new ChatMessage(id, str, str2, str3, 0L);
            // Only P2P topics get a chat message, addressed to the peer's id through the chat
            // manager.
            if (topic.getType() == TopicType.P2P) {
                P2PChatTopic p2PChatTopic = (P2PChatTopic) topic;
                UserPublicProfile peer = p2PChatTopic.getPeer();
                Intrinsics.checkExpressionValueIsNotNull((Object) peer, "p2PChatTopic.peer");
                chatMessage.setToUserId(peer.getId());
                ChatManager chatStore = AppManager.getInstance().getChatManager();
                UserPublicProfile peer2 = p2PChatTopic.getPeer();
                Intrinsics.checkExpressionValueIsNotNull((Object) peer2, "p2PChatTopic.peer");
                chatStore.sendMessage(peer2.getId(), chatMessage);
            }
            // Runs for every loaded topic, whether it is P2P or not, so the chat event is posted
            // even when no message was sent.
            this.this$0.sendInviteMessage(this.$friend);
        }
    }
}
