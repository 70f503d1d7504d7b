/*
 * Holds the state behind a session's auto chat. This covers a short script drawn at random from
 * configured message groups, the delay range, the number of auto messages sent and the number of
 * text replies from real users. The constructor builds the script and the delays from the current
 * game's genre. It also registers the helper as a listener for its topic in the chat topic cache,
 * so onNewMessageInTopic counts replies from then on. AutoChatSender reads these public fields,
 * calls findSenderUserModel and getAutoChatMessage, and writes the counters and the last sender
 * back.
 */
package app.battle.analytics;

import android.os.Handler;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.GameSessionPlayer;
import com.draviria.joyride.chat.interfaces.IChatTopicMessageListener;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.LiveGroupChatMessage;
import com.draviria.joyride.chat.model.message.data.BaseChatMessageData;
import com.draviria.joyride.chat.model.message.data.MessageDataType;
import com.draviria.joyride.chat.model.topic.LiveGroupChatTopic;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.models.UserPublicProfile;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.playground.models.PlaygroundGame;

import app.chat.ChatManager;
import app.chat.ChatTopicCache;
import app.engage.core.LazyFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.random.Random;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

/**
 * Picks auto chat messages for a live group chat topic and counts the text messages that real users
 * post in that topic.
 */
public final class LiveGroupChatHelper implements IChatTopicMessageListener {
    /**
     * Kotlin property metadata for the lazy analytics handler; AutoChatSender reads its single
     * entry.
     */
    public static final KProperty[] propertyDelegates;
    public List<String> autoChatMessages;
    /**
     * AutoChatSender clears this at the end of each run.
     */
    public boolean sending;
    /**
     * User id of the last auto message sender; 0 until the first send.
     */
    public long opponentUserId;
    public int sentMessageCount;
    /**
     * Counts text messages from real users in this topic, raised by onNewMessageInTopic.
     */
    public int realUserMessageCount;
    /**
     * Starts at 3 to 7 and is replaced by configured delays only when they form a valid pair.
     */
    public int minDelay;
    public int maxDelay;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the helper must be
     * built on a thread that has one.
     */
    public Handler handler = new Handler();
    /**
     * Built on the first getValue call through BiHandlerProvider.
     */
    public final Lazy biHandler;
    public String topicId;
    public GameSession session;
    public LiveGroupChatTopic topic;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LiveGroupChatHelper.class), "liveGroupBiHelper",
                "getLiveGroupBiHelper()Lcom/draviria/joyride/chat/livegroup/LiveGroupBiHandler;");
        Reflection.property1(reference);
        properties[0] = reference;
        propertyDelegates = properties;
    }

    public LiveGroupChatHelper(GameSession gameSession, String topicId) {
        List messages;
        this.session = gameSession;
        this.topicId = topicId;
        this.biHandler = LazyFactory.create(BiHandlerProvider.INSTANCE);
        GameSession currentSession = this.session;
        if (currentSession != null) {
            PlaygroundGame currentGame = currentSession.getCurrentGame();
            if (currentGame != null) {
                List<List<String>> accessAutoChatMessages = BattleConfig.accessor.getAutoChatMessages(currentGame.getGenre());
                if (accessAutoChatMessages.isEmpty()) {
                    messages = EmptyList.INSTANCE;
                } else {
                    // one random message out of each message group
                    ArrayList picked = new ArrayList<>();
                    Iterator<List<String>> iterator = accessAutoChatMessages.iterator();
                    while (iterator.hasNext()) {
                        // random throws on an empty group, so each configured group needs at least
                        // one message. With three groups the script holds three texts, one per
                        // group, in group order.
                        Object message = CollectionsKt.random(iterator.next(), Random.Default);
                        // Each pass builds a fresh list holding the earlier picks plus the new
                        // one.
                        ArrayList grown = new ArrayList<>(picked.size() + 1);
                        grown.addAll(picked);
                        grown.add(message);
                        picked = grown;
                    }
                    messages = picked;
                }
            } else {
                messages = EmptyList.INSTANCE;
            }
        } else {
            messages = EmptyList.INSTANCE;
        }
        this.autoChatMessages = messages;
        this.minDelay = 3;
        this.maxDelay = 7;
        // A fresh topic object that carries only the id; onNewMessageInTopic compares incoming
        // topic ids against it.
        this.topic = new LiveGroupChatTopic();
        LiveGroupChatTopic chatTopic = this.topic;
        if (chatTopic != null) {
            chatTopic.setId(topicId);
        }
        AppManager instance = AppManager.getInstance();
        ChatManager chatStore = instance.getChatStore();
        ChatTopicCache topicCache = chatStore.getTopicCache();
        Topic chatTopic2 = this.topic;
        // Registration makes onNewMessageInTopic receive this topic's messages.
        topicCache.addTopicListener(chatTopic2 != null ? chatTopic2.getId() : null, this);
        GameSession session3 = this.session;
        if (session3 != null) {
            PlaygroundGame currentGame2 = session3.getCurrentGame();
            if (currentGame2 != null) {
                List<Integer> accessAutoChatDelays = BattleConfig.accessor.getAutoChatDelays(currentGame2.getGenre());
                // Needs exactly two values with the first strictly smaller. For example, [2,5]
                // gives 2 and 5, while [5,5] or [2,4,6] keep 3 and 7.
                if (accessAutoChatDelays.size() == 2 && accessAutoChatDelays.get(0).intValue() < accessAutoChatDelays.get(1).intValue()) {
                    this.minDelay = accessAutoChatDelays.get(0).intValue();
                    this.maxDelay = accessAutoChatDelays.get(1).intValue();
                }
            }
        }
    }

    /**
     * Picks the player whose name the next auto chat message is sent in, among the players with a game level
     * above zero: the previous sender once real users replied, else another player than the previous sender,
     * else the first player.
     */
    public static final ExtendedUserModel findSenderUserModel(LiveGroupChatHelper helper) {
        GameSession gameSession = helper.session;
        ExtendedUserModel model = null;
        Iterable<GameSessionPlayer> playersList;
        ArrayList<GameSessionPlayer> players;
        // Only players with a game level above zero can be senders.
        if (gameSession != null && (playersList = gameSession.getPlayersList()) != null) {
            players = new ArrayList<>();
            for (GameSessionPlayer player : playersList) {
                if (player.getUserModel().getGameLevel() > 0) {
                    players.add(player);
                }
            }
        } else {
            players = null;
        }
        if (players != null && !players.isEmpty()) {
            // Once real users have replied, stays with the previous sender if that player is still
            // eligible, so the exchange continues from one player.
            if (helper.opponentUserId > 0L && helper.realUserMessageCount > 0) {
                GameSessionPlayer sameSender = null;
                Iterator<GameSessionPlayer> it = players.iterator();
                while (it.hasNext()) {
                    GameSessionPlayer next = it.next();
                    if (next.getUserModel().getUserId() == helper.opponentUserId) {
                        sameSender = next;
                        break;
                    }
                }
                if (sameSender != null) {
                    return sameSender.getUserModel();
                }
            }
            // Before any reply and with several candidates, takes the first player whose id
            // differs from the previous sender. With players A and B, the first send goes as A and
            // the second as B. Returns null when every candidate has that id.
            if (helper.realUserMessageCount == 0 && players.size() > 1) {
                GameSessionPlayer otherSender = null;
                Iterator<GameSessionPlayer> otherIterator = players.iterator();
                while (otherIterator.hasNext()) {
                    GameSessionPlayer candidate = otherIterator.next();
                    if (candidate.getUserModel().getUserId() != helper.opponentUserId) {
                        otherSender = candidate;
                        break;
                    }
                }
                if (otherSender != null) {
                    return otherSender.getUserModel();
                }
                return model;
            }
            // In the remaining cases, such as a single candidate or replies with the previous
            // sender gone, the first candidate is used.
            GameSessionPlayer firstPlayer = CollectionsKt.firstOrNull(players);
            if (firstPlayer != null) {
                model = firstPlayer.getUserModel();
            }
        }
        return model;
    }

    @Override
    public void onNewMessageInTopic(ChatMessage chatMessage) {
        Topic chatTopic = this.topic;
        // Exact, case-sensitive id match; messages for other topics are ignored.
        if (!StringsKt.equals(chatTopic != null ? chatTopic.getId() : null, chatMessage != null ? chatMessage.getTopicId() : null, false)) {
            return;
        }
        if (chatMessage != null) {
            BaseChatMessageData data = chatMessage.getData();
            if (data != null) {
                MessageDataType type = data.getType();
                // Only Text-type payloads in LiveGroupChatMessage form are counted; other types
                // and classes are ignored.
                if (type != null && type.equals(MessageDataType.Text)) {
                    if (!(chatMessage instanceof LiveGroupChatMessage)) {
                        return;
                    }
                    LiveGroupChatMessage liveGroupChatMessage = (LiveGroupChatMessage) chatMessage;
                    GameSession gameSession = this.session;
                    if (gameSession != null) {
                        UserPublicProfile user = liveGroupChatMessage.getSender();
                        // Only senders the session reports as real users raise the count, which in
                        // turn steers sender and text choice.
                        if (gameSession.isRealUser(user.getId())) {
                            this.realUserMessageCount++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Scripts at most two auto messages. With sentCount 0 it returns the first text. With
     * sentCount 1 it returns the third text if real users replied and that text exists, else the
     * second. From sentCount 2 on, or when the needed text is missing, it returns null. Example
     * with script [a,b,c]: a first, then c after a reply, or b without one.
     */
    public final String getAutoChatMessage(int sentCount, int replyCount) {
        if (sentCount > 1) {
            return null;
        }
        if (replyCount > 0 && this.autoChatMessages.size() > 2 && sentCount > 0) {
            return this.autoChatMessages.get(2);
        }
        if (sentCount == 0 && this.autoChatMessages.size() > 0) {
            return this.autoChatMessages.get(0);
        }
        if (sentCount != 1 || this.autoChatMessages.size() <= 1) {
            return null;
        }
        return this.autoChatMessages.get(1);
    }
}
