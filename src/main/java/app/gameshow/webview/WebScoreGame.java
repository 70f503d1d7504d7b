/*
 * Adapts the TopPop game flow to a game whose score comes from a web page: rounds always count as
 * active, bonus mode and the leaderboard are off, and the three pick hooks pass their input
 * through. When a round finishes while it is still timing and its results are not shown, it asks
 * the game delegate to evaluate the score. Once that returns, it marks the round answered and
 * sends the round's WebScore response; otherwise it marks the round unanswered. Each response is
 * stored on the current round, so later score updates and getResponseFor see that same object.
 */
package app.gameshow.webview;

import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.gameon.WebScoreUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;

import java.util.List;
import java.util.Map;

import app.domain.GameType;
import app.gameshow.timer.GameShowQuestionHelper;
import app.gameshow.toppop.TopPopGame;

/**
 * Small adapter for the WebScore gameshows
 */
public final class WebScoreGame extends TopPopGame {

    public WebScoreGame() {
        gameType = GameType.GameTypeGameShowWebViewScore;
    }

    @Override
    public boolean isBonusMode() {
        return false;
    }

    @Override
    public boolean showsLeaderboard() {
        return false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isRoundActive() {
        return true;
    }

    @Override
    public int getQuestionTimeMs() {
        return 100;
    }

    @Override
    public void onRoundSubmitted(Integer score, boolean timeout) {
        // ignored
    }

    @Override
    public void onFinishRound() {
        // Only a round that is still timing and not yet showing results gets scored; see
        // isTurnComplete.
        if (isTurnComplete()) {
            // fetch the score and send a user event
            gameDelegate2.evaluateScore(data -> {
                // Runs when the delegate reports back, so it reads whatever round is current at
                // that moment, not the one current when the score was requested.
                GameShowQuestionHelper turn = currentRound;
                turn.answered = true;
                // Reuses the response already on the round, including any score raised by
                // WebViewHandler.setCurrentScore, or creates one with option "0".
                WebScoreUserResponseData responseData = getOrCreateUserResponse();
                gameDelegate2.sendResponseWithData(responseData);
            });
        } else {
            GameShowQuestionHelper turn = currentRound;
            if (turn != null) {
                turn.answered = false;
            }
        }
    }

    /**
     * Expects a current round. Synchronized so that concurrent callers on this game do not each
     * create and store a separate response; a stored response of another type is replaced rather
     * than cast.
     */
    public final synchronized WebScoreUserResponseData getOrCreateUserResponse() {
        GameShowQuestionHelper turn = currentRound;
        WebScoreUserResponseData userResponse = turn.userResponse instanceof WebScoreUserResponseData ? (WebScoreUserResponseData) turn.userResponse : null;
        if (userResponse == null) {
            userResponse = newWebScoreResponse(this, null, 1);
        }
        return userResponse;
    }

    public final boolean isTurnComplete() {
        GameShowQuestionHelper turn = currentRound;
        // With no round, results count as shown, so the method returns false; it is true only when
        // a round exists, its results are not shown and its timer is active.
        boolean shownResult = turn != null ? turn.showResults : true;
        GameShowQuestionHelper resultTurn = currentRound;
        boolean isTurnAnswered = resultTurn != null ? resultTurn.timerActive : false;
        return !shownResult && isTurnAnswered;
    }

    @Override
    public GameShowUserResponseData pickResponse(GameShowUserResponseData gameShowUserResponseData,
                                                 List<Integer> list) {
        // The pick hooks return their first argument unchanged and ignore the index list.
        return gameShowUserResponseData;
    }

    @Override
    public BaseGameContent pickContent(BaseGameContent baseGameContent, List<Integer> list) {
        return baseGameContent;
    }

    @Override
    public GameShowTurnResult pickResult(GameShowTurnResult gameShowTurnResult, List<Integer> list) {
        return gameShowTurnResult;
    }

    @Override
    public GameShowUserResponseData getResponseFor(BaseGameContent baseGameContent) {
        GameShowQuestionHelper turn = currentRound;
        // Ignores the content and returns the current round's response, or null when there is no
        // round.
        return turn != null ? turn.userResponse : null;
    }

    // bit 0 of defaultsMask selects the default option "0"
    public static WebScoreUserResponseData newWebScoreResponse(WebScoreGame game, String selectedOption, int defaultsMask) {
        // Example: mask 1 gives option "0" whatever selectedOption is; mask 0 or 2 keeps
        // selectedOption, which may be null.
        String option = (defaultsMask & 1) != 0 ? "0" : selectedOption;
        GameShowQuestionHelper turn = game.currentRound;
        // Duration comes from the round, or is 0 without one; the team id is narrowed from long to
        // int.
        WebScoreUserResponseData userResponse = new WebScoreUserResponseData(option, false, turn != null ? turn.durationMs : 0L, 0, (int) game.teamId.longValue());
        GameShowQuestionHelper turn1 = game.currentRound;
        if (turn1 != null) {
            // Storing the response on the round is what lets getOrCreateUserResponse find this
            // object again.
            turn1.userResponse = userResponse;
        }
        return userResponse;
    }

    @Override
    public QuizzoUserResponseData createUserResponse(String optionSelected, boolean timeout) {

        // Both arguments are ignored: each call builds a fresh response with option "0" and
        // replaces the one on the round, dropping any score that response held.
        return newWebScoreResponse(this, null, 1);
    }

    @Override
    public void onExtraParams(Map<String, String> params) {

        super.onExtraParams(params);
        String genre = gameShowInfo.getGenre();

        // Written after the superclass call, so the genre replaces any value the superclass put
        // under this key.
        params.put("question_id", genre);
    }

    @Override
    public void putQuestionParams(Map params, BaseGameContent question, int index) {

        super.putQuestionParams(params, question, index);
        // Same ordering as onExtraParams: the genre overwrites whatever the superclass stored for
        // question_id.
        params.put("question_id", gameShowInfo.getGenre());

    }
}
