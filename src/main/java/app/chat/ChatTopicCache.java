/*
 * Keeps chat topics in memory, backed by the app database's topic and message tables, and passes
 * new messages to per-topic listeners and to a single updates delegate. Loading, deleting,
 * syncing, resetting and storing run as PriorityTask jobs on ThreadManager's background pool.
 * Their results therefore reach callers through ICacheResponseListener callbacks or the delegate,
 * on that pool's threads. getTopic and getOrCreateP2PTopic turn database rows into Topic objects
 * and put them in the concurrent topics map, which tasks and callers share.
 */
package app.chat;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.cache.ICacheResponseListener;
import com.draviria.joyride.chat.interfaces.IChatArchiveService;
import com.draviria.joyride.chat.interfaces.IChatTopicMessageListener;
import com.draviria.joyride.chat.interfaces.ITopicUpdatesDelegate;
import com.draviria.joyride.chat.model.UserChatProfile;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.message.data.FriendRequestMessageData;
import com.draviria.joyride.chat.model.topic.GroupChatTopic;
import com.draviria.joyride.chat.model.topic.P2PChatTopic;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.chat.model.topic.TopicType;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.battle.analytics.JoyrideUtils;
import chat.db.entity.MessageEntity;
import chat.db.entity.TopicEntity;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.support.AppUtils;

import com.google.gson.Gson;

public class ChatTopicCache {
    /**
     * Receives single-topic updates through onTopicUpdated and whole-collection updates through
     * onTopicsUpdated. While it is null, every update is dropped without notice.
     */
    public ITopicUpdatesDelegate delegate;
    /**
     * Maps a topic id to its loaded Topic and is filled lazily from the database by getTopic and
     * getOrCreateP2PTopic.
     */
    public Map<String, Topic> topics;
    /**
     * Maps a topic id to the listeners told of each new message in that topic. Lists grow through
     * addTopicListener, and nothing in this class removes entries.
     */
    public Map<String, List<IChatTopicMessageListener>> topicListeners = new HashMap();

    public ChatTopicCache() {
        Map concurrentHashMap = new ConcurrentHashMap();
        this.topics = concurrentHashMap;
    }

    /**
     * Runs addFriendRequestMessage off the caller's thread, so the P2P topic exists in the
     * database and in the map, and has a last message, before the listener sees it. listener may
     * be null.
     */
    public void loadTopic(UserModel receiver, ICacheResponseListener<Topic> listener) {

        PriorityTask task = new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                Topic topic = ChatTopicCache.addFriendRequestMessage(ChatTopicCache.this, receiver);
                ICacheResponseListener iCacheResponseListener = listener;
                if (iCacheResponseListener != null) {
                    iCacheResponseListener.onCacheLoaded(topic);
                }

            }
        };

        ThreadManager.getInstance().backgroundPool.execute(task);
    }

    public void deleteTopic(UserModel receiver, ICacheResponseListener<Topic> listener) {

        PriorityTask task = new PriorityTask(Priority.HIGH) {
            @Override

            public void run() {
                // The topic id is the P2P channel name of the receiver's id. The database row is
                // removed first, then the map entry, and the listener is then passed null.
                String topicId = JoyrideUtils.getP2pChannelName(receiver.getUserId());
                JoyrideApplication.getDatabase().topicDao().removeTopic(Arrays.asList(topicId));
                topics.remove(topicId);
                ICacheResponseListener iCacheResponseListener = listener;

                if (iCacheResponseListener != null) {
                    iCacheResponseListener.onCacheLoaded(null);
                }
            }
        };

        ThreadManager.getInstance().backgroundPool.execute(task);
    }

    /**
     * Runs on the caller's thread, database write included. TopicReadTask and TopicSeenTask call
     * it from a task.
     */
    public final void markTopicSeen(String topicId) {
        long tsMillis = AppUtils.getServerTimeMillis();
        Topic topic = getTopic(topicId);
        if (topic != null) {
            topic.setLastSeenTS(tsMillis);
            topic.setUnseenCount(0);
            ITopicUpdatesDelegate iTopicUpdatesDelegate = this.delegate;
            if (iTopicUpdatesDelegate != null) {
                iTopicUpdatesDelegate.onTopicUpdated(topic);
            }


        }
        // The row update runs whether or not a Topic was found; getTopic returns null only when
        // the database has no row for the id.
        JoyrideApplication.getDatabase().topicDao().updateLastSeenTS(topicId, tsMillis);
    }

    /**
     * Reconciles stored topics with the friend data. It starts from every topic id in the database
     * and strikes out the ids still backed by a received friend request or a friend, then deletes
     * what is left from the database and the map. For example, with stored ids A, B and C, a
     * request from A's user and a friend matching B leave only C to be removed.
     */
    public void syncFriends(ValnoRixData networkData) {
        PriorityTask task = new PriorityTask(Priority.MEDIUM) {
            @Override
            public void run() {
                List staleTopics = JoyrideApplication.getDatabase().topicDao().findAllTopicIds();
                for (User friend : networkData.getFriendRequestsReceivedList()) {
                    UserModel friendModel = friend.getUser();

                    // Each pending request gets a P2P topic, created if absent, and a friend
                    // request placeholder as its last message when it has none.
                    Topic topic = ChatTopicCache.addFriendRequestMessage(ChatTopicCache.this, friendModel);
                    staleTopics.remove(topic.getId());
                }
                for (User userBundle : networkData.getFriends()) {
                    staleTopics.remove(JoyrideUtils.getP2pChannelName(userBundle.getUserIdAsNumber()));
                }
                // Any stored id not matched by either loop, whatever its topic type, is deleted
                // here.
                JoyrideApplication.getDatabase().topicDao().removeTopic(staleTopics);
                for (Object staleId : staleTopics) {
                    topics.remove(staleId);
                }
                ITopicUpdatesDelegate iTopicUpdatesDelegate = delegate;
                if (iTopicUpdatesDelegate != null) {
                    // The delegate receives the live values view of the concurrent map, not a
                    // copy.
                    iTopicUpdatesDelegate.onTopicsUpdated(topics.values());
                }
            }
        };


        ThreadManager.getInstance().backgroundPool.execute(task);
    }

    /**
     * Keeps the topic and its members but clears the last message in both the database and the
     * Topic object. getOrCreateP2PTopic runs first, so the row exists before updateLastMessage
     * targets it.
     */
    public void resetTopic(UserModel userModel, ICacheResponseListener<Topic> listener) {

        PriorityTask task = new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                String topicId = JoyrideUtils.getP2pChannelName(userModel.getUserId());
                Topic topic = getOrCreateP2PTopic(userModel);
                JoyrideApplication.getDatabase().topicDao().updateLastMessage(topicId, null);
                topic.setLastMessage(null);
                ICacheResponseListener iCacheResponseListener = listener;
                if (iCacheResponseListener != null) {
                    iCacheResponseListener.onCacheLoaded(topic);
                }
            }
        };
        ThreadManager.getInstance().backgroundPool.execute(task);
    }

    /**
     * Either inserts a new P2P row whose participant list is the receiver's profile, or replaces
     * the participants of the existing row and reads the row back so the Topic reflects the
     * change. A new P2PChatTopic is built and put in the map on every call, replacing any earlier
     * instance for that id. Code still holding the earlier object keeps a separate instance.
     */
    public final Topic getOrCreateP2PTopic(UserModel receiver) {
        String topicId = JoyrideUtils.getP2pChannelName(receiver.getUserId());
        UserChatProfile myProfile;
        myProfile = new UserChatProfile(receiver);
        UserChatProfile self = myProfile;
        TopicEntity topicEntity = JoyrideApplication.getDatabase().topicDao().findById(topicId);
        if (topicEntity == null) {
            topicEntity = new TopicEntity(topicId, receiver.getUserName(), TopicType.P2P, Arrays.asList(self));
            JoyrideApplication.getDatabase().topicDao().insertOrUpdate(topicEntity);


            String message = "Created topic entry in db for topic:" + topicId;


        } else {
            JoyrideApplication.getDatabase().topicDao().updateParticipantsOfTopic(topicId, Arrays.asList(self));
            topicEntity = JoyrideApplication.getDatabase().topicDao().findById(topicId);


            String message = "Updated profile of member for topic:" + topicId;
        }
        Topic newTopic = new P2PChatTopic(topicEntity);
        this.topics.put(topicId, newTopic);
        return newTopic;
    }

    /**
     * When the topic is already loaded, the listener is answered from the map on the caller's
     * thread. Otherwise the topic is loaded or created on the background pool and the listener is
     * called there, so the callback thread depends on whether the topic was cached. listener must
     * be non-null.
     */
    public void fetchTopic(User user, ICacheResponseListener<Topic> listener) {
        String tapic_id = JoyrideUtils.getP2pChannelName(user.getUserIdAsNumber());
        Topic topic = this.topics.get(tapic_id);
        if (topic != null) {
            listener.onCacheLoaded(topic);
            return;
        }


        String message = "Trying to fetch topic that is not loaded yet with id:" + tapic_id;


        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                Topic topic1 = getOrCreateP2PTopic(user.getUser());
                listener.onCacheLoaded(topic1);
                String message = "Fetched topic from DB and loaded now id:" + tapic_id;
            }
        });

    }

    /**
     * Looks in the map first, then the database. A row of type P2P becomes a P2PChatTopic, any
     * other type becomes a GroupChatTopic, and the result is cached. Returns null without caching
     * when neither source has the id.
     */
    public Topic getTopic(String topicId) {
        Topic topic = this.topics.get(topicId);
        if (topic != null) {
            return topic;
        }


        String message = "Loading topic from DB for id:" + topicId;


        TopicEntity entity = JoyrideApplication.getDatabase().topicDao().findById(topicId);
        if (entity == null) {


            String message2 = "No topic in DB for id:" + topicId;
            return null;
        }
        Topic newTopic;
        if (entity.type == TopicType.P2P) {
            newTopic = new P2PChatTopic(entity);
        } else {
            newTopic = new GroupChatTopic(entity);
        }
        this.topics.put(topicId, newTopic);
        return newTopic;
    }

    /**
     * The message row is inserted before the topic is looked up, so the message is stored even
     * when its topic is unknown and the task returns early.
     */
    public void storeMessage(ChatMessage message) {
        String topicId = message.getTopicId();
        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                MessageEntity entity = new MessageEntity(message);
                JoyrideApplication.getDatabase().messageDao().insert(entity);
                Topic topic = getTopic(topicId);
                if (topic == null) {
                    return;
                }
                topic.setLastMessage(message);
                // every listener open on the topic counts as having seen the message
                int unSeenCount = topic.getUnseenCount() + 1;

                IChatTopicMessageListener listener;
                Iterator itr;

                List<IChatTopicMessageListener> listeners = (List) topicListeners.get(message.getTopicId());
                // Inside the loop the count is reset to the stored value. So with one or more
                // listeners a topic at 2 unseen stays at 2, and with none it becomes 3.
                if (listeners != null) {
                    itr = listeners.iterator();
                    while (itr.hasNext()) {
                        listener = (IChatTopicMessageListener) itr.next();
                        listener.onNewMessageInTopic(message);
                        unSeenCount = topic.getUnseenCount();
                    }

                }
                topic.setUnseenCount(unSeenCount);
                ITopicUpdatesDelegate iTopicUpdatesDelegate = delegate;
                if (iTopicUpdatesDelegate != null) {
                    iTopicUpdatesDelegate.onTopicUpdated(topic);
                }
                // The topic row's last message is written after the delegate has been told, so an
                // observer reacting to the update may read the Topic before the row matches it.
                JoyrideApplication.getDatabase().topicDao().updateLastMessage(topicId, message);
                IChatArchiveService archiveService;
                if (message.getFromUserId() == AppUtils.getCurrentMillis()) {
                    archiveService = AppManager.getInstance().getChatStore().archiveService;
                    archiveService.archiveTopicMessage(topic, message);
                }
            }
        });
    }

    /**
     * Converts every stored row for the topic into a ChatMessage, in the order the DAO returns
     * them, and delivers the whole list once. An empty chat yields an empty list. listener is
     * called on a pool thread and must be non-null.
     */
    public void loadMessages(Topic topic, ICacheResponseListener<List<ChatMessage>> listener) {
        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                List<MessageEntity> entities = JoyrideApplication.getDatabase().messageDao().getAllMessagesOfChat(topic.getId());
                List messages = new ArrayList();

                ChatMessage chatMessage;

                for (Object object : entities) {
                    chatMessage = new ChatMessage((MessageEntity) object);
                    messages.add(chatMessage);
                }
                listener.onCacheLoaded(messages);

            }
        });
    }

    /**
     * Grouping by topic id happens on the caller's thread, before the task is queued, so the
     * entity list and grouping map are complete when the task reads them. For example, messages
     * from topics X, X and Y give three entities and the groups X with 2 messages and Y with 1.
     */
    public void storeHistory(List<ChatMessage> chatHistory) {
        List messageEntities = new ArrayList();
        Map topicVsMessages = new HashMap();
        for ( ChatMessage chatMessage : chatHistory) {
            messageEntities.add(new MessageEntity(chatMessage));
            List messagesList = (List) topicVsMessages.get(chatMessage.getTopicId());
            if (messagesList == null) {
                messagesList = new ArrayList();
                topicVsMessages.put(chatMessage.getTopicId(), messagesList);
            }
            messagesList.add(chatMessage);
        }
        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                List<MessageEntity> entities = messageEntities;

                StringBuilder sb = new StringBuilder();
                sb.append("Adding history to local DB with messages ");
                sb.append(new Gson().toJson((Object) entities));
                String message = sb.toString();


                // Messages are inserted before refreshTopics, so its unseen-count and last-message
                // queries see the new rows. Listeners are told afterwards: each listener of a
                // topic gets all of that topic's messages in history order.
                JoyrideApplication.getDatabase().messageDao().insert(entities);
                refreshTopics(topicVsMessages.keySet());
                Set<Map.Entry<String, List<ChatMessage>>> messageSets = topicVsMessages.entrySet();
                IChatTopicMessageListener listener;
                List<IChatTopicMessageListener> listeners;

                for (Map.Entry<String, List<ChatMessage>> entry:messageSets) {
                    listeners = topicListeners.get(entry.getKey());
                    if (listeners != null) {
                        for (IChatTopicMessageListener messageListener:listeners){
                            listener = messageListener;
                            for (ChatMessage newMessage:entry.getValue()){
                                listener.onNewMessageInTopic(newMessage);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * For each id that has a topic, takes the unseen count from the DAO for the topic's last seen
     * time and the newest stored message as its last message, and writes that message back to the
     * topic row. A null count is treated as zero. Every other database id is then loaded through
     * getTopic, and the delegate receives the full map values once at the end.
     */
    public final void refreshTopics(Set<String> ids) {
        List<String> extraTopics = JoyrideApplication.getDatabase().topicDao().findAllTopicIds();
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            String next = (String) iterator.next();
            Topic topic = getTopic(next);
            if (topic == null) {
                continue;
            }
            Long unseenCount = JoyrideApplication.getDatabase().messageDao().getUnseenCountOfTopic(next, topic.getLastSeenTS());

            MessageEntity messageEntity = JoyrideApplication.getDatabase().messageDao().getLastMessageOfChat(next);

            ChatMessage lastMessage = new ChatMessage(messageEntity);

            topic.setLastMessage(lastMessage);

            int unseen;
            Long count = unseenCount;
            if (unseenCount == null) {
                unseen = 0;
            } else {
                unseen = count.intValue();
            }
            topic.setUnseenCount(unseen);

            JoyrideApplication.getDatabase().topicDao().updateLastMessage(next, lastMessage);
            this.topics.put(next, topic);
            extraTopics.remove(next);
        }
        // topics without new messages are loaded as stored
        iterator = extraTopics.iterator();
        while (iterator.hasNext()) {
            String staleId = (String) iterator.next();
            this.topics.put(staleId, getTopic(staleId));
        }
        ITopicUpdatesDelegate updatesDelegate = this.delegate;
        if (updatesDelegate != null) {
            updatesDelegate.onTopicsUpdated(this.topics.values());
        }
    }

    /**
     * Adds to the existing list or starts a new one. The same listener added twice is kept twice
     * and notified twice per message.
     */
    public void addTopicListener(String topicId, IChatTopicMessageListener listener) {
        List<IChatTopicMessageListener> list;
        List<IChatTopicMessageListener> listeners = (List) this.topicListeners.get(topicId);
        if (listeners == null) {
            list = new ArrayList();
            list.add(listener);
            this.topicListeners.put(topicId, list);
            return;
        }
        listeners.add(listener);
    }

    /**
     * Static helper that takes the cache explicitly. Only a topic with no last message gets the
     * friend request placeholder, so an existing conversation is never overwritten. The
     * placeholder is written to the topic row but is not inserted as a message.
     */
    public static Topic addFriendRequestMessage(ChatTopicCache cache, UserModel receiver) {
        Topic topic = cache.getOrCreateP2PTopic(receiver);
        if (topic.getLastMessage() == null) {
            String topicId = JoyrideUtils.getP2pChannelName(receiver.getUserId());
            ChatMessage chatMessage = new ChatMessage(new FriendRequestMessageData(new UserChatProfile(receiver)));
            JoyrideApplication.getDatabase().topicDao().updateLastMessage(topicId, chatMessage);


            String message = "Added friend request message for user:" + receiver.getUserId();

            topic.setLastMessage(chatMessage);
        }
        return topic;
    }
}
