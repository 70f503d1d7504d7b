/*
 * Runs one device's side of a turn-based trivia game. It picks quizzes through a
 * ContentSurfacingManager fed with the ids already seen, creates a TriviaTurn per question, counts
 * turns in the inherited flags field and keeps a score per user id. startNextTurn advances the
 * game, and isRoundComplete compares the count with the configured turns per round.
 * applyGameMessage replaces the turn, the count and the scores with what another device sent. Seen
 * quiz ids persist in PreferenceStore under a key chosen by gameType, so subclasses that change
 * gameType and the quiz book keep separate histories.
 */
package app.trivia.ui;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.IBaseGameDelegate;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.game.model.TriviaGameMessage;
import com.draviria.joyride.game.model.TriviaQuiz;
import com.draviria.joyride.game.model.TriviaQuizBook;
import com.draviria.joyride.game.trivia.ITriviaGameDelegate;
import com.draviria.joyride.models.AppParamModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.domain.GameType;
import app.game.base.BaseGame;
import app.game.base.ContentSurfacingManager;
import app.support.AppUtils;
import app.support.Logger;
import app.support.PreferenceStore;
import app.quest.UserManager;

public class TriviaGame extends BaseGame {
    /**
     * The question in play, with its timer; null before the first turn and after stopGame or
     * restartGame.
     */
    public TriviaTurn currentTurn;
    public TriviaQuizBook quizBook;
    /**
     * Quiz id strings queued for the rest of the round; startNextTurn takes them from the head and
     * refills the queue only when it is empty.
     */
    public List<String> futureQuizIds;
    /**
     * Score per user id; resetScores and applyGameMessage replace it wholesale, and stopGame sets
     * it to null.
     */
    public Map<String, Long> playerScores;
    /**
     * Created lazily by refreshQuizPicker, which must run before startNextTurn or markContentSeen
     * uses it.
     */
    public ContentSurfacingManager quizPicker;
    /**
     * Every user passed to onPlayerSelected; created lazily, and nothing in this class removes
     * from it.
     */
    public Set<String> joinedUserIds;
    /**
     * Set to 1 by handleJoinParams, and reported by both getMaxPlayers and getUserScore.
     */
    public short playerLimit;

    /**
     * loadQuizBook is overridable and runs inside this constructor, so a subclass override runs
     * before the subclass's own constructor body and must not rely on fields that body sets.
     */
    public TriviaGame() {
        initTimers();
        gameType = GameType.Trivia;
        // flags counts the turns started in the current round; 0 means the next turn is the first.
        flags = 0;

        futureQuizIds = new LinkedList<>();
        loadQuizBook();

        // Seeds a zero score for every user already active at construction.
        resetScores();
    }

    public int getTurnsPerRound () {
        return AppParamModel.getInstance().getTurnsInOneTriviaRound();
    }

    /**
     * Returns every user id tied for the highest score, or null when there are no scores or the
     * best score is 0. Ids are sorted by descending score first, so with {a=30, b=30, c=10} the
     * highest is 30 and the result holds a and b.
     */
    public List<String> getTopScorers() {
        if (this.playerScores == null) {
            return null;
        }
        List<String> sorted = new ArrayList<>(playerScores.keySet());
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                long a = TriviaGame.this.playerScores.get(o1);
                long b = TriviaGame.this.playerScores.get(o2);
                return Long.compare(b, a);
            }
        });
        long highest = playerScores.get(sorted.get(0));
        Logger.log(4, "TriviaGame", "highest score " + highest);
        if (highest == 0) {
            return null;
        }
        List<String> best = new ArrayList<>();
        for (String key : sorted) {
            // The map holds Long values and highest is a primitive long, so == unboxes the value
            // and compares numbers, not references.
            if (playerScores.get(key) == highest) {
                best.add(key);
                Logger.log(4, "TriviaGame", "user Id "+key);
            }
        }
        return best;
    }

    /**
     * The first call builds the picker from every quiz in the book, the current user's id and the
     * stored seen ids; later calls only pass the latest seen ids to the existing picker.
     */
    public final void refreshQuizPicker() {
        Set<String> seen_ids = getSeenContentIds();
        List<TriviaQuiz> quizzes = quizBook.getAllQuizzes();
        if (quizPicker == null) {
            quizPicker = new ContentSurfacingManager(quizzes, UserManager.getInstance().getUserModel().getUserIdAsString(),seen_ids);
        } else {
            quizPicker.recordSeenContent(seen_ids, UserManager.getInstance().getUserModel().getUserIdAsString());
        }
    }

    /**
     * Game types without a case here get an empty set, and nothing is read from storage for them.
     */
    public final Set<String> getSeenContentIds () {
        Set<String> seenContentIds = new HashSet<>();
        switch (gameType) {
            case Trivia:
                seenContentIds = PreferenceStore.getStringSet("trivia_seen_content", new HashSet<String>());
                break;
            case EvviRo:
                seenContentIds = PreferenceStore.getStringSet("family_feud_seen_content", new HashSet<String>());
                break;
            case AudioTrivia:
                seenContentIds = PreferenceStore.getStringSet("audiotrivia_seen_content", new HashSet<String>());
                break;
            case PopTrivia:
                seenContentIds = PreferenceStore.getStringSet("poptrivia_seen_content", new HashSet<String>());
                break;
        }

        return seenContentIds;
    }

    @Override
    public void onModeratorSet(String moderatorId, Map gameMessage) {
        // Only the device whose current user is the moderator primes the picker and notifies the
        // delegate.
        if (this.isModerator()) {
            refreshQuizPicker();
            if(this.gameDelegate!=null){
                ((ITriviaGameDelegate)this.gameDelegate).onBecomingModerator();
            }
        }
    }

    @Override
    public boolean isModerator(){
        return super.isModeratorId(AppUtils.getCurrentUserIdString());
    }

    public void loadQuizBook() {
        quizBook = TriviaQuizBook.getInstance();
    }

    public void resetScores() {
        playerScores = new HashMap<>();
        // The map is new, so users who are not active now lose their entries, and every active
        // user starts at 0.
        for (String key : this.getActiveUserIds()) {
            playerScores.put(key, 0L);
        }
    }

    public boolean isRoundComplete() {
        // flags counts the turns started, so with 5 turns per round the round is complete once the
        // fifth turn has started.
        return this.flags >= this.getTurnsPerRound();
    }

    public void notifyQuestionExpired(){
        if(gameDelegate!=null){
            ((ITriviaGameDelegate)this.gameDelegate).onQuestionExpired();
        }
    }

    public void stopCurrentTurn() {
        currentTurn.cancelTimer();
    }

    public void startQuestionTimer(){
        if ( currentTurn!=null ) {
            currentTurn.questionTimer = null;
            // The timer length is the game model's per-question seconds converted to milliseconds,
            // with one tick per second; 20 seconds gives 20000 ms and 20 ticks.
            currentTurn.questionTimer = new QuestionTimer(currentTurn, currentTurn.gameModel.getMaxTimePerQuestion2() * 1000, 1000L);
            Logger.log(4, "VBTriviaTurn", "Question score timer started");
            currentTurn.questionTimer.start();
        }
    }

    /**
     * The first turn of a round draws a single id directly. Later turns draw from futureQuizIds,
     * which is filled in one call with the number of turns still left. With 5 turns per round and
     * flags at 1, four ids are queued and one is used per turn. The previous turn's timer is
     * cancelled before a new TriviaTurn replaces it, flags grows by one, and the chosen quiz's id
     * is returned.
     */
    public long startNextTurn() {
        Long quizId = null;
        TriviaQuiz nextQuiz;

        if (this.flags == 0) {
            List ids = this.quizPicker.pickContentIds(1);
            if (!ids.isEmpty()) {
                String id = (String) ids.get(0);
                quizId = Long.parseLong(id);
            }
        } else {
            if (futureQuizIds.size()==0) {
                //picks N unique IDs for this round
                List<String> ids = this.quizPicker.pickContentIds(getTurnsPerRound()- this.flags);
                futureQuizIds.addAll(ids);
            }

            String quizIdString = futureQuizIds.get(0);
            Logger.log(4, "TriviaGame", "[startNextTurnAndGetQuizId] - picked quiz Id string is " +  quizIdString);
            if (!TextUtils.isEmpty(quizIdString)) {
                quizId = Long.parseLong(quizIdString);
                // The id leaves the queue only once it is used, so it is not handed out again this
                // round.
                futureQuizIds.remove(quizIdString);
            }
        }

        nextQuiz = quizBook.getQuizByQuizId(quizId);
        Logger.log(4, "TriviaGame", "[startNextTurnAndGetQuizId] - picked quiz Id is " +  quizId + " nextQuiz is " + nextQuiz );

        // Cancelling here keeps the old turn's timer from ticking on after the turn is replaced.
        if (currentTurn != null)
            currentTurn.cancelTimer();
        currentTurn = new TriviaTurn(nextQuiz, this, this.getActiveUserIds());

        flags++;
        AppUtils.isNeverEnabled();
        return nextQuiz.getQuizId();
    }

    @Override
    public int getMaxPlayers() {
        return playerLimit;
    }

    @Override
    public void stopGame() {
        // The base stop runs first; then the queued ids are cleared, the scores dropped and the
        // current quiz detached before the turn is discarded.
        super.stopGame();
        this.joinedInBetween = false;

        if (futureQuizIds != null) {
            futureQuizIds.clear();
        }
        playerScores = null;
        if (currentTurn != null) {
            if (currentTurn.questionTimer != null) {
                currentTurn.cancelTimer();
            }
            currentTurn.quiz = null;
        }
        currentTurn = null;
    }

    @Override
    public void onPlayerSelected(String userId) {
        // Scores and the joined set are created on demand; selecting a user who already has a
        // score resets that score to 0.
        if (playerScores == null) {
            playerScores = new HashMap<>();
        }
        playerScores.put(userId, 0L);

        if (joinedUserIds == null) {
            joinedUserIds = new HashSet<>();
        }
        joinedUserIds.add(userId);
    }

    public Long getPlayerScore(String userId) {
        // Returns 0 both when there is no score map and when the user has no entry.
        if (playerScores != null && playerScores.get(userId) != null) {
            return playerScores.get(userId);
        } else {
            return 0L;
        }
    }

    /**
     * Records a quiz id as seen, both in storage and in the picker. When the stored set already
     * holds as many ids as the book has quizzes, every quiz counts as seen and the history
     * restarts with only this id. Otherwise, an id already present ends the call early. With 50
     * quizzes and 50 stored ids, the stored set becomes just {id}.
     */
    public void markContentSeen(String id) {
        Set<String> set = getSeenContentIds();

        if ( set.size() == quizBook.getAllQuizzes().size() ) {
            set = new HashSet<>();
        }else if (set.contains(id)) {
            return;
        }
        set.add(id);
        // A fresh copy of the set is what gets stored.
        Set<String> set2 = new HashSet<>(set);

        switch (gameType) {
            case Trivia:
                PreferenceStore.putStringSet("trivia_seen_content", set2);
                break;
            case EvviRo:
                PreferenceStore.putStringSet("family_feud_seen_content", set2);
                break;
            case AudioTrivia:
                PreferenceStore.putStringSet("audiotrivia_seen_content", set2);
                break;
            case PopTrivia:
                PreferenceStore.putStringSet("poptrivia_seen_content", set2);
                break;
        }
        // When the picker's markContentSeen returns true, the picker is reset to the whole quiz
        // book and primed again with the seen set just stored.
        if (quizPicker.markContentSeen(id)) {
            List<TriviaQuiz> quizzes = quizBook.getAllQuizzes();
            quizPicker.resetContent(quizzes);
            quizPicker.recordSeenContent(set, UserManager.getInstance().getUserModel().getUserIdAsString());
        }
    }

    /**
     * Returns the game to its first turn under the given moderator, with zero scores for the
     * active users.
     */
    public void restartGame(String userId) {
        this.currentTurn = null;
        setModerator(userId, null);
        this.flags = 0;
        resetScores();
    }

    @Override
    public void onRoundEnd() {
        if(gameDelegate!=null){
            ((ITriviaGameDelegate)gameDelegate).onResumeGame();
        }
    }

    @Override
    public void onRoundStart() {
        if(gameDelegate!=null){
            ((ITriviaGameDelegate)gameDelegate).onPauseGame();
        }
    }

    @Override
    public void assignNewModerator() {

        Logger.log(4, "TriviaGame", "[onModeratorLeft] - Old Moderator is %@" + this.moderatorUserId);

        String old_moderator_id = moderatorUserId;
        String new_moderator_id = null;
        // A winner of the current turn other than the old moderator is preferred; the first one
        // after sorting with NumericStringComparator takes over.
        if (currentTurn != null && currentTurn.winnerIds != null && currentTurn.winnerIds.size() > 0) {
            List<String> newMods = new ArrayList<>(currentTurn.winnerIds);
            newMods.remove(old_moderator_id);
            if (newMods.size() > 0) {
                Collections.sort(newMods, new NumericStringComparator(currentTurn));
                new_moderator_id = newMods.get(0);
            }
        }

        // Otherwise the lowest numeric id among the session's active users, excluding the old
        // moderator, takes over. With ids 12, 7 and 30 and 12 leaving, 7 is chosen. If no
        // candidate remains, the moderator is left unchanged.
        if (new_moderator_id == null) {
            List activeUserIds = AppManager.getInstance().getDeepLinkHelper().getSessionState().getActiveUserIdsList();
            activeUserIds.remove(old_moderator_id);
            if (activeUserIds.size() > 0) {
                Collections.sort(activeUserIds, new NumericIdComparator(this));
                new_moderator_id = (String) activeUserIds.get(0);
            }
        }

        if (new_moderator_id != null) {
            setModerator(new_moderator_id, null);
        }
    }

    public int getSpecialScoringCount() {
        return AppParamModel.getInstance().getCountOfSpecialScoringQuestions();
    }

    public List<String> getCorrectAnswerKeywords() {
        if (currentTurn != null && currentTurn.quiz != null) {
            return currentTurn.quiz.getCorrectAnswerKeywords();
        }
        return null;
    }

    public String getQuestionText() {
        if (currentTurn != null && currentTurn.quiz != null) {
            return currentTurn.quiz.getQuestion();
        }
        return null;
    }

    public BaseGameContent getCurrentQuiz() {
        return currentTurn.quiz;
    }

    public long getCurrentQuizId() {
        if (currentTurn != null && currentTurn.quiz != null) {
            return currentTurn.quiz.getQuizId();
        }
        return 0;
    }

    /**
     * The current question is worth the seconds left on its timer, or nothing without a turn.
     */
    public int getQuestionScore() {
        return currentTurn != null ? currentTurn.secondsRemaining : 0;
    }

    public int getMaxTimePerQuestion2() {
        return AppParamModel.getInstance().getMaxTimePerQuestion();
    }

    /**
     * Returns the number of turns started, or 0 when no turn exists.
     */
    public int getQuestionIndex() {
        int count=0;
        if(currentTurn!=null) {
            count = flags;
        }
        return count;
    }

    @Override
    public void handleJoinParams(Map<String,Object> msg) {
        // The base class handles the parameters first; then the player limit is fixed at 1 and the
        // picker is built or refreshed from the stored seen ids.
        super.handleJoinParams(msg);
        Logger.log(4, "TriviaGame", "[configureGame]: called for user:" + AppUtils.getCurrentUserId());
        playerLimit = 1;
        refreshQuizPicker();
    }

    @Override
    public int getUserScore(String userId) {
        // Sent as the session's playerState, the same value User sends from getMaxPlayers().
        return playerLimit;
    }

    /**
     * Adopts another device's game state: the moderator from the message, a new turn for its quiz
     * with players taken from the keys of its score map, its turn count, and its scores. The quiz
     * is also marked seen here, so this device's history matches.
     */
    public void applyGameMessage(TriviaGameMessage msg, String userId) {
        super.setModeratorFromMessage(msg);

        if (currentTurn != null) {
            currentTurn.cancelTimer();
        }
        List<String> ids = new ArrayList<>(msg.getPlayerScores().keySet());
        currentTurn = new TriviaTurn(quizBook.getQuizByQuizId(msg.getQuizId()), this, ids);
        flags = msg.getTurnCount();
        // Appending "" turns the numeric id into the string form that the seen-content sets store.
        markContentSeen(msg.getQuizId() + "");
        playerScores = msg.getPlayerScores();
    }

    @Override
    public void onUserLeft(String userId, int userCount) {

        // The moderator id is matched ignoring case, and reassignment happens before the leaving
        // user's score is removed.
        if(userId.equalsIgnoreCase(moderatorUserId)){
            this.assignNewModerator();
        }

        if (this.playerScores != null) {
            this.playerScores.remove(userId);
        }
    }

    public void onQuestionTimerTick2(int secondsRemaining) {
        if(gameDelegate!=null){
            ((ITriviaGameDelegate)gameDelegate).onQuestionTimerTick(secondsRemaining);
        }
    }

    public String getGameTypeId() {
        return "4";
    }
}
