/*
 * Routes Headshot room messages to the game's view model. The base listener handles each message
 * first; if it returns false, nothing more happens. Otherwise the optional fields are read out of
 * the map up front, and the command string picks one view-model callback that receives them. Each
 * branch casts the stored game object to HeadshotGameViewModel.
 */
package app.headshot.game;

import android.text.TextUtils;

import com.draviria.joyride.game.model.HeadshotGameMessage;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.chat.viewmodel.GameBaseModel;
import app.domain.GameType;
import app.game.base.GameMessagingListener;
import app.util.Utils;

public class HeadshotMessageHandler extends GameMessagingListener {

    public HeadshotMessageHandler(GameBaseModel game) {
        super(game, GameType.HEADSHOT);
    }

    @Override
    public boolean handleQueuedMessage(Map<String, Object> message, Session mTokSession, Connection blabblabblab)
    {
        Utils.newBuilderString("handleMessageInQueue HMC: ").append(message.get("COMMAND")).toString();

        // When the base class returns false, that result goes back to the caller unchanged.
        // Otherwise the method returns true whatever the command was.
        boolean result = super.handleQueuedMessage(message, mTokSession, blabblabblab);
        if (!result) {
            return false;
        }
        // COMMAND is required, because each comparison below calls a method on commandId.
        String commandId = (String) message.get("COMMAND");
        String senderId = (String) message.get("USER_ID");

        // Each optional field becomes null when its key is absent. A present String field of
        // another type fails its direct cast with a ClassCastException.
        String moderatorUserId = message.get("MODERATOR_USER_ID") != null ? (String) message.get("MODERATOR_USER_ID") : null;
        String newModeratorUserId = message.get("NEW_MODERATOR_ID") != null ? (String) message.get("NEW_MODERATOR_ID") : null;
        List<String> previousModerators = message.get("PREVIOUS_MODERATORS") != null ? (List<String>) message.get("PREVIOUS_MODERATORS") : null;
        String totalPointsSnapshot = message.get("CUMULATIVE_ROOM_SCORE") != null ? (String) message.get("CUMULATIVE_ROOM_SCORE") : null;
        String currentRoundPoints = message.get("CURRENT_ROUND_SCORE") != null ? (String) message.get("CURRENT_ROUND_SCORE") : null;
        // -1 means no remaining time was sent. The value may arrive as a Double, Long, Integer or
        // String: a Double 42.7 is truncated to 42, and a String "30" is parsed to 30. Any other
        // type keeps -1.
        int timeRemaining = -1;
        if(message.get("gameTimeRemaining") != null) {
            Object tempObj = message.get("gameTimeRemaining");
            if(tempObj instanceof Double) {
                timeRemaining = ((Double) tempObj).intValue();
            } else if (tempObj instanceof  Long) {
                timeRemaining = ((Long) tempObj).intValue();
            } else if (tempObj instanceof Integer) {
                timeRemaining = (Integer) tempObj;

            }
            else if(tempObj instanceof String){
                timeRemaining = Integer.parseInt((String) tempObj);
            }

        }


        String message_guessor = message.get("GUESSOR_USER_ID") != null ? (String) message.get("GUESSOR_USER_ID") : null;
        // Commands are compared ignoring case. An unknown command matches no branch and still
        // returns true.
        if (commandId.equalsIgnoreCase("COMMAND_SELF_READY_SPEECH_CAPTURED")) {
            ((HeadshotGameViewModel)game).moderatorReceivedSelfReadySpeechCaptured();

        } else if (commandId.equalsIgnoreCase("COMMAND_GET_READY")) {
            if ((HeadshotGameViewModel)game != null) {
                HashMap<String, Object> gmap = (HashMap<String, Object>) message.get("GAME_MESSAGE");
                String s =gmap.toString();

                HeadshotGameMessage gm = new HeadshotGameMessage(gmap);
                // If the embedded game message names no moderator, the sender of this message is
                // taken as the moderator.
                if(TextUtils.isEmpty(gm.getModeratorUserId())) {
                    gm.setModeratorUserId(senderId);
                }
                ((HeadshotGameViewModel)game).messageReceivedGetReadyWithGameMessage(gm, senderId, moderatorUserId, previousModerators, timeRemaining);
            }

        } else if (commandId.equalsIgnoreCase("COMMAND_ANSWERED_CORRECTLY")) {
            ((HeadshotGameViewModel)game).onMessageReceivedGuessedCorrectly(senderId);

        } else if (commandId.equalsIgnoreCase("COMMAND_ROUND_END")) {
            ((HeadshotGameViewModel)game).onReceivedEndRound(senderId, currentRoundPoints);

        } else if (commandId.equalsIgnoreCase("COMMAND_GAME_END")) {
            ((HeadshotGameViewModel)game).onReceivedEndGame(senderId, totalPointsSnapshot);

        } else if (commandId.equalsIgnoreCase("COMMAND_RESTART_GAME")) {
            // Clue words are optional on restart, and null is passed on when they are absent.
            List<String> initialClueWords = null;
            if (message.get("INITIAL_CLUE_WORD_LIST") != null) {
                initialClueWords = (List<String>) message.get("INITIAL_CLUE_WORD_LIST");
            }
            ((HeadshotGameViewModel)game).onReceivedRestartGameBy(senderId, newModeratorUserId, initialClueWords);

        } else if (commandId.equalsIgnoreCase("COMMAND_TABOO_WORD_SPOKEN")) {
            ((HeadshotGameViewModel)game).onReceivedTabooWordSpoken();

        } else if (commandId.equalsIgnoreCase("COMMAND_READY_TO_PLAY")) {
            // This list is cast without a presence check, so it may reach the view model as null.
            List<String> headshotOrderedGuessorList = (List<String>) message.get("HEADSHOT_ORDERED_GUESSOR_LIST");
            ((HeadshotGameViewModel)game).onReceivedReadyToPlayFromModerator(senderId,
                    message_guessor, headshotOrderedGuessorList);


        } else if(commandId.equalsIgnoreCase("COMMAND_START_GAME_RESPONSE")){
            // The seen-content list is copied into a set, which drops duplicates; destList stays
            // null when the key is missing.
            Set<String> destList = null;
            if (message.get("headshot_seen_content") != null) {
                List<String> sourceList  =(List<String>) message.get("headshot_seen_content");
                destList = new HashSet<>(sourceList);
            }
            ((HeadshotGameViewModel)game).forwardHeadshotWords(senderId, destList);
        } else if(commandId.equalsIgnoreCase("COMMAND_UPCOMING_FILTER_LIST")){
            ((HeadshotGameViewModel)game).forwardToModel((Map<String, Object>) message.get("HEADSHOT_FILTER_LIST"));
        }
        return true;
    }
}
