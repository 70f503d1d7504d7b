/*
 * Routes queued EvviRo messages to the game's view model. A message is handled only when the base
 * listener accepts it and the game is not paused. The COMMAND and USER_ID fields then choose and
 * feed one view-model call, and payload fields such as the game message map, quiz id and
 * seen-content list are converted on the way. Commands are matched ignoring case. Unknown
 * commands, a base rejection or a paused game return false.
 */
package app.evviro.game;

import android.text.TextUtils;

import com.draviria.joyride.game.model.EvviRoGameMessage;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.domain.GameType;
import app.game.base.GameMessagingListener;
import app.util.Utils;

public class EvviRoCommandHandler extends GameMessagingListener {

    public EvviRoCommandHandler(EvviRoGameViewModel vbGame) {
        super(vbGame, GameType.EvviRo);
    }

    @Override
    public boolean handleQueuedMessage(Map<String, Object> msg, Session session, Connection connection) {
        Utils.newBuilderString("handleMessageInQueue TMC : ").append(msg.get("COMMAND")).toString();
        if (!super.handleQueuedMessage(msg, session, connection))
            return false;

        if (((EvviRoGameViewModel) game).isPaused2())
            return false;

        String cmd = (String) msg.get("COMMAND");
        String userId = (String) msg.get("USER_ID");
        if (cmd.equalsIgnoreCase("COMMAND_GET_READY")) {
            if (game != null) {
                EvviRoGameMessage gameMsg = null;
                Map map = (Map) msg.get("GAME_MESSAGE");
                map.toString();
                gameMsg = new EvviRoGameMessage(map);
                // A null or empty moderator id falls back to the sender, so the view model always
                // gets a moderator.
                if(TextUtils.isEmpty(gameMsg.getModeratorUserId()))
                    gameMsg.setModeratorUserId(userId);
                ((EvviRoGameViewModel) game).handleGetReadyMessage(gameMsg, userId);

            }
        } else if (cmd.equalsIgnoreCase("COMMAND_SELF_READY_SPEECH_CAPTURED")) {


            ((EvviRoGameViewModel) game).moderatorReceivedSelfReadySpeechCaptured();

        } else if (cmd.equalsIgnoreCase("COMMAND_ANSWERED_CORRECTLY_TO_MODERATOR")) {

            if (game != null) {
                String answeredKey = (String) msg.get("ANSWERED_KEY");
                // quizId stays 0 when QUIZ_ID is absent or of another type. For example, a Double
                // 42.0 becomes 42L, and a non-numeric String makes Long.parseLong throw.
                long quizId = 0;
                Object quizIdO = msg.get("QUIZ_ID");
                // the quiz id may arrive as any of several types depending on the sender
                if (quizIdO instanceof Double) {
                    quizId = ((Double) quizIdO).longValue();
                } else if (quizIdO instanceof Long) {
                    quizId = ((Long) quizIdO);
                } else if (quizIdO instanceof Integer) {
                    quizId = ((Integer) quizIdO).longValue();
                } else if (quizIdO instanceof String) {
                    quizId = Long.parseLong((String) quizIdO);
                }

                ((EvviRoGameViewModel) game).moderatorReceivedAnsweredCorrectlyBy(userId, answeredKey,quizId);
            }
        } else if (cmd.equalsIgnoreCase("COMMAND_ANSWERED_CORRECTLY")) {

            if (game != null) {
                // String concatenation turns a missing ANSWERED_USER_ID into the text "null"
                // rather than a null reference.
                String answeredUser = "" + msg.get("ANSWERED_USER_ID");
                String answeredKey = (String) msg.get("ANSWERED_KEY");
                ((EvviRoGameViewModel) game).answeredByAllPlayers(answeredUser, answeredKey);
            }
        } else if (cmd.equalsIgnoreCase("COMMAND_NOT_ALL_ANSWERS_SPOKEN")) {
            if (game != null) {
                ((EvviRoGameViewModel) game).handleRemoteNoOneAnswered(userId);
            }
        }else if (cmd.equalsIgnoreCase("COMMAND_RESTART_GAME")) {
            if (game != null) {
                ((EvviRoGameViewModel) game).restartGame(userId);
            }
        }else if (cmd.equalsIgnoreCase("COMMAND_CONTENT_SEEN")) {
            if (game != null) {
                // The set stays null when no seen list is sent, and surfaceContent receives that
                // null. The HashSet also drops any duplicate ids from the list.
                HashSet<String> gamesSeenAlready = null;
                if(msg.get("CONTENT_IDS_SEEN_ALREADY")!=null) {
                    List<String> games = (List<String>) msg.get("CONTENT_IDS_SEEN_ALREADY");
                    gamesSeenAlready = new HashSet<>(games);
                }
                ((EvviRoGameViewModel) game).surfaceContent(userId, gamesSeenAlready);
            }
        } else {
            return false;
        }
        // Reached for every recognised command, even when game was null and nothing was called.
        return true;
    }
}
