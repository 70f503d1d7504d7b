/*
 * Decodes trivia commands arriving over a session and forwards each one to the TriviaGameViewModel
 * held in the inherited game field. A message is acted on only when the base listener accepts it
 * and the game is not paused. The COMMAND entry then picks the handler, matched ignoring case, and
 * USER_ID names the sender. Numeric fields may arrive as Double, Long, Integer, Short or String,
 * so each is converted by its type before use. The return value tells the caller whether the
 * message was consumed: true for a known command, false otherwise.
 */
package app.trivia.ui;

import android.text.TextUtils;

import com.draviria.joyride.game.model.TriviaGameMessage;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.domain.GameType;
import app.game.base.GameMessagingListener;

public class TriviaMessageHandler extends GameMessagingListener {

    public TriviaMessageHandler(TriviaGameViewModel model, GameType gameType) {
        super(model, gameType);
    }

    @Override
    public boolean handleQueuedMessage(Map<String, Object> iosCompatibleMessageContainer, Session session, Connection fromConnection) {
        String method = (String) iosCompatibleMessageContainer.get("COMMAND");
        String userId = (String) iosCompatibleMessageContainer.get("USER_ID");
        // The base listener sees every message first; if it returns false, handling ends here and
        // no trivia command runs.
        boolean is_handled = super.handleQueuedMessage(iosCompatibleMessageContainer, session, fromConnection);
        if (!is_handled) {
            return false;
        } else if (((TriviaGameViewModel) this.game).isPaused2()) {
            return false;
        } else if (method.equalsIgnoreCase("COMMAND_GET_READY")) {
            if (((TriviaGameViewModel) this.game) != null) {
                Map<String, Object> game_message = (Map<String, Object>) iosCompatibleMessageContainer.get("GAME_MESSAGE");
                TriviaGameMessage triviaGameMessage = new TriviaGameMessage(game_message);
                // A GET_READY message without a moderator id names its sender as moderator.
                if (TextUtils.isEmpty(triviaGameMessage.getModeratorUserId())) {
                    triviaGameMessage.setModeratorUserId(userId);
                }
                ((TriviaGameViewModel) this.game).handleGetReadyMessage(triviaGameMessage, userId);
            }
        } else if (method.equalsIgnoreCase("COMMAND_SELF_READY_SPEECH_CAPTURED")) {
            ((TriviaGameViewModel) this.game).moderatorReceivedSelfReadySpeechCaptured();
        } else if (method.equalsIgnoreCase("COMMAND_ANSWERED_CORRECTLY_TO_MODERATOR")) {
            if (((TriviaGameViewModel) this.game) != null) {
                // Conversion by type: a Double is truncated, so 12.9 becomes 12; a String is
                // parsed with Long.parseLong, which throws NumberFormatException on text that is
                // not a number; any other type, or a missing entry, leaves 0.
                Object msg_dict_score = iosCompatibleMessageContainer.get("LAST_QUESTION_SCORE");
                long last_question_score = 0L;
                if (msg_dict_score instanceof Double) {
                    last_question_score = ((Double) msg_dict_score).longValue();
                } else if (msg_dict_score instanceof Long) {
                    last_question_score = ((Long) msg_dict_score).longValue();
                } else if (msg_dict_score instanceof Integer) {
                    last_question_score = ((Integer) msg_dict_score).longValue();
                } else if (msg_dict_score instanceof Short) {
                    last_question_score = ((Short) msg_dict_score).longValue();
                } else if (msg_dict_score instanceof String) {
                    last_question_score = Long.parseLong((String) msg_dict_score);
                }

                long quizId = 0L;
                // The quiz id follows the same conversion rules as the score and defaults to 0.
                Object msg_dict_quiz = iosCompatibleMessageContainer.get("QUIZ_ID");
                if (msg_dict_quiz instanceof Double) {
                    quizId = ((Double) msg_dict_quiz).longValue();
                } else if (msg_dict_quiz instanceof Long) {
                    quizId = (Long) msg_dict_quiz;
                } else if (msg_dict_quiz instanceof Integer) {
                    quizId = ((Integer) msg_dict_quiz).longValue();
                } else if (msg_dict_quiz instanceof Short) {
                    quizId = ((Short) msg_dict_quiz).longValue();
                } else if (msg_dict_quiz instanceof String) {
                    quizId = Long.parseLong((String) msg_dict_quiz);
                }

                ((TriviaGameViewModel) this.game).handleAnsweredCorrectlyByUser(userId, last_question_score, quizId);
            }
        } else if (method.equalsIgnoreCase("COMMAND_ANSWERED_CORRECTLY")) {
            if (((TriviaGameViewModel) this.game) != null) {
                // Appending "" turns the scorer's id into a string whatever type it arrived as,
                // such as a Long.
                String answeredUserId = iosCompatibleMessageContainer.get("ANSWERED_USER_ID") + "";
                // Same conversion rules as the score sent to the moderator above.
                Object msg_dict_score = iosCompatibleMessageContainer.get("LAST_QUESTION_SCORE");
                long last_question_score = 0L;
                if (msg_dict_score instanceof Double) {
                    last_question_score = ((Double) msg_dict_score).longValue();
                } else if (msg_dict_score instanceof Long) {
                    last_question_score = ((Long) msg_dict_score).longValue();
                } else if (msg_dict_score instanceof Integer) {
                    last_question_score = ((Integer) msg_dict_score).longValue();
                } else if (msg_dict_score instanceof Short) {
                    last_question_score = ((Short) msg_dict_score).longValue();
                } else if (msg_dict_score instanceof String) {
                    last_question_score = Long.parseLong((String) msg_dict_score);
                }

                ((TriviaGameViewModel) this.game).handleUserScored(answeredUserId, last_question_score);
            }
        } else if (method.equalsIgnoreCase("COMMAND_ANSWERED_INCORRECTLY")) {
            // An incorrect answer counts as handled but changes nothing.
            if (((TriviaGameViewModel) this.game) != null) ;
        } else if (method.equalsIgnoreCase("COMMAND_NO_ONE_ANSWERED")) {
            if (((TriviaGameViewModel) this.game) != null) {
                ((TriviaGameViewModel) this.game).handleRemoteNoOneAnswered(userId);
            }
        } else if (method.equalsIgnoreCase("COMMAND_RESTART_GAME")) {
            if (((TriviaGameViewModel) this.game) != null) {
                ((TriviaGameViewModel) this.game).restartGame(userId);
            }
        } else if (method.equalsIgnoreCase("COMMAND_MODERATOR_PAUSED")) {
            if (((TriviaGameViewModel) this.game) != null) {
                Object idata = iosCompatibleMessageContainer.get("MODERATOR_PAUSED_STATE");
                short data = 0;
                // Values are narrowed to a short; a Long of 70000 keeps only its low 16 bits and
                // becomes 4464.
                if (idata instanceof Double) {
                    data = ((Double) idata).shortValue();
                } else if (idata instanceof Long) {
                    data = ((Long) idata).shortValue();
                } else if (idata instanceof Integer) {
                    data = ((Integer) idata).shortValue();
                } else if (idata instanceof Short) {
                    data = (Short) idata;
                } else if (idata instanceof String) {
                    data = Short.parseShort((String) idata);
                }
                String newModeratorUserID = (String) iosCompatibleMessageContainer.get("NEW_MODERATOR_ID");
                ((TriviaGameViewModel) this.game).handleModeratorPaused(newModeratorUserID, data);
            }

        } else if (method.equalsIgnoreCase("COMMAND_CONTENT_SEEN")) {
            if (((TriviaGameViewModel) this.game) != null) {
                HashSet<String> seenIds = null;
                // An absent list is passed on as null, not as an empty set.
                if (iosCompatibleMessageContainer.get("CONTENT_IDS_SEEN_ALREADY") != null) {
                    List<String> seenIdList = (List) iosCompatibleMessageContainer.get("CONTENT_IDS_SEEN_ALREADY");
                    seenIds = new HashSet<>(seenIdList);
                }

                ((TriviaGameViewModel) this.game).surfaceContent(userId, seenIds);
            }
        } else {
            // Unknown commands return false, so the message counts as not handled.
            return false;
        }

        return true;
    }

}
