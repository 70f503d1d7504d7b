/*
 * Runnable that posts at most one auto chat message per run to the helper's topic, in the name of
 * a player chosen by the helper, then advances the helper's counters and reports the message to
 * analytics. It reads and writes LiveGroupChatHelper's public fields directly. Sender choice, text
 * choice and the counters therefore change together. Whatever the outcome, the run ends by
 * clearing the helper's sending flag.
 */
package app.battle.analytics;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.PlayerTurnEvent;
import com.draviria.joyride.chat.interfaces.IChatPubSubService;
import com.draviria.joyride.chat.model.UserChatProfile;
import com.draviria.joyride.chat.model.message.LiveGroupChatMessage;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.playground.models.PlaygroundGame;

import app.chat.ChatManager;
import app.analytics.live.LiveGroupBiHandler;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

/**
 * Sends the next auto chat message to the live group chat topic on behalf of a player other than
 * the one of the turn event, and reports the sent message to the BI handler.
 */
public final class AutoChatSender implements Runnable {
    public final LiveGroupChatHelper helper;
    public final PlayerTurnEvent turnEvent;

    public AutoChatSender(LiveGroupChatHelper liveGroupChatHelper, PlayerTurnEvent playerTurnEvent) {
        this.helper = liveGroupChatHelper;
        this.turnEvent = playerTurnEvent;
    }

    @Override
    public final void run() {
        // The finally block clears helper.sending on every exit, including skipped runs and
        // exceptions, so a failed or skipped run does not leave the flag set.
        try {
            ExtendedUserModel senderModel = LiveGroupChatHelper.findSenderUserModel(this.helper);
            // Skips when no eligible sender exists, or when the chosen sender is the player whose
            // turn event queued this run, so no message goes out as the player of this turn.
            if (senderModel != null && senderModel.getUserId() != this.turnEvent.getUserId()) {
                Topic topic = this.helper.topic;
                if ((topic != null ? topic.getId() : null) != null) {
                    // The text depends on how many auto messages were sent and how many real user
                    // replies were counted. Null means the script is used up, for example after
                    // two sends.
                    String text = this.helper.getAutoChatMessage(this.helper.sentMessageCount, this.helper.realUserMessageCount);
                    if (text != null) {
                        Topic topic2 = this.helper.topic;
                        LiveGroupChatMessage liveGroupChatMessage = new LiveGroupChatMessage(topic2 != null ? topic2.getId() : null, text);
                        liveGroupChatMessage.setSender(new UserChatProfile(senderModel));
                        ChatManager chatStore = AppManager.getInstance().getChatStore();
                        Topic topic3 = this.helper.topic;
                        String id = topic3 != null ? topic3.getId() : null;
                        IChatPubSubService iChatPubSubService = chatStore.pubSubService;
                        // With no pub/sub service the message is not sent, yet the counters below
                        // still advance and the analytics event is still reported.
                        if (iChatPubSubService != null) {
                            iChatPubSubService.sendMessageToTopic(id, liveGroupChatMessage);
                        }
                        LiveGroupChatHelper liveGroupChatHelper = this.helper;
                        // Incrementing before the analytics call makes the reported count include
                        // this message, so the first send reports 1.
                        liveGroupChatHelper.sentMessageCount++;
                        // Recording the sender lets findSenderUserModel keep this player once real
                        // users reply, or pick another player while nobody has replied.
                        liveGroupChatHelper.opponentUserId = senderModel.getUserId();
                        Lazy lazyBiHandler = this.helper.biHandler;
                        KProperty property = LiveGroupChatHelper.propertyDelegates[0];
                        // The first access runs BiHandlerProvider to build the handler; later runs
                        // reuse that same instance.
                        LiveGroupBiHandler biHandler = (LiveGroupBiHandler) lazyBiHandler.getValue();
                        int sentCount = this.helper.sentMessageCount;
                        int replyCount = this.helper.realUserMessageCount;
                        long userId = senderModel.getUserId();
                        GameSession gameSession = this.helper.session;
                        // Genre stays null when there is no session or no current game.
                        String genre = null;
                        if (gameSession != null) {
                            PlaygroundGame currentGame = gameSession.getCurrentGame();
                            if (currentGame != null) {
                                genre = currentGame.getGenre();
                            }
                        }
                        biHandler.sendBotMessageEvent(sentCount, replyCount, text, userId, genre, this.helper.topicId);
                    }
                }
            }
        } finally {
            this.helper.sending = false;
        }
    }
}
