/*
 * Runs the Headshot round game, in which one player guesses while the others give clues. Words
 * come from a content distributor seeded with all repository contents and the ids stored as
 * already seen. The moderator picks the first clue word and gives each player a list of upcoming
 * word ids. nextWord builds each turn from the clue words, the local queue or a fresh pick.
 * startTurn starts a RoundTimer for the guesser, and that timer ends the round through
 * expireRound. setModeratorFromMessage syncs the guesser, the scores and the turn from a message
 * and updates the persisted seen-content set. The inherited state and flags fields decide where
 * the next word comes from.
 */
package app.headshot.game;

import android.util.Log;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.game.headshot.IHeadshotGameDelegate;
import com.draviria.joyride.game.model.HeadshotGameMessage;
import com.draviria.joyride.game.model.HeadshotMatchGameContent;
import com.draviria.joyride.game.model.MatchGameContent;
import com.draviria.joyride.models.AppParamModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.game.base.BaseGame;
import app.pixel.PixelFilterManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.Logger;
import app.support.PreferenceStore;

public class HeadshotGame extends BaseGame {

  /**
   * The initial clue word ids of the game.
   */
  public List<String> clueWords;

  public HeadshotContentRepository contentRepository;
  /**
   * The score for the current round.
   */
  public int roundScore;
  /**
   * The cumulative score for the game.
   */
  public int cumulativeScore;
  /**
   * The ids of all the guessers in this game.
   */
  public List<String> guesserHistory;
  /**
   * Created only for the guesser in startTurn. It is stopped through cancelRoundTimer.
   */
  public CountDownTimer roundTimer;
  /**
   * The local user's upcoming word ids, used from the front by nextWord. It can share its list
   * with wordsByPlayer, so removals here also shorten that entry.
   */
  public List<String> futureWords;
  /**
   * Current round data. It is replaced by nextWord and setModeratorFromMessage and cleared by
   * stopGame.
   */
  public HeadshotRoundData turn;
  /**
   * The time left in the current round, in seconds.
   */
  public int roundTimeLeft;

  public HeadshotContentDistributor contentDistributor;

  public List<String> joinedPlayerIds;

  /**
   * Stays null until setGuesser accepts an id, so isGuesser returns false until then.
   */
  public String guesserId = null;

  /**
   * Set by setGuesser or handleJoinParams. getMaxPlayers reads it, so it must be set first.
   */
  public HeadshotPlayerRole playerRole;

  public String guesserName;

  /**
   * The distributor is built here from the repository's current contents, so loadContent has to
   * run before a game is created. The stored seen set may be null.
   */
  public HeadshotGame() {
    gameType = GameType.HEADSHOT;
    initTimers();
    contentRepository = HeadshotContentRepository.getInstance();
    roundScore = 0;
    cumulativeScore = 0;
    guesserHistory = new ArrayList<String>();
    roundTimeLeft = AppParamModel.getInstance().getHeadshotRoundTimerDuration();
    clueWords = new ArrayList<String>();
    Set<String> seenIds = PreferenceStore.getStringSet("headshot_seen_content", null);
    List<HeadshotMatchGameContent> contents = HeadshotContentRepository.getInstance().getAllContents();
    String logMessage = "seen content IDs are " + seenIds;
    if (contentDistributor == null) {
      contentDistributor = new HeadshotContentDistributor(contents, getLocalUserId(), seenIds);
    }
    futureWords = new ArrayList<String>();
    joinedPlayerIds = new ArrayList<String>();
  }

  public static void loadContent(List<HeadshotMatchGameContent> contents) {
    HeadshotContentRepository.getInstance().setContents(contents);
  }

  public Set<String> getSeenContent() {
    return PreferenceStore.getStringSet("headshot_seen_content", null);
  }

  public void cancelRoundTimer() {
    if (roundTimer != null) {
      roundTimer.cancel();
    }
  }


  public boolean isGuesser() {
    return isGuesser(UserManager.getInstance().getUserModel().getUserIdAsString());
  }

  /**
   * Determines whether this is the start of a round.
   *
   * @return True if we are at the start of a round.
   */
  public boolean isStartOfRound() {
    String startLogMessage = "[isStartOfRound] - start turn word - start" + "round";
    Logger.log(Log.INFO, "b", startLogMessage);
    // Flags of zero mark the start of a round, and nextWord uses the same test to choose the first
    // clue word.
    return (this.flags == 0);
  }

  public void resetGame() {
    String gameBeginMessage = "[OnGameRestart] - start turn  round "
        + roundScore + " , cumulative - " + cumulativeScore;
    roundScore = 0;
    cumulativeScore = 0;
  }

  /**
   * gameDelegate must implement IHeadshotGameDelegate, since it is cast before the round-expired
   * call.
   */
  public void expireRound() {
    String roundLogMessage = "[onRoundExpired] - start turn " + "cumulative score - " + cumulativeScore +
        ", currentRoundScore -" + roundScore;
    Logger.log(Log.INFO, "k.a.a.j1.v.b", roundLogMessage);
    ((IHeadshotGameDelegate) gameDelegate).onRoundExpired();
  }

  /**
   * When state and flags are both zero, the first clue word is used, so clueWords must not be
   * empty then. Otherwise the head of futureWords is taken and removed, or one fresh id is picked
   * when the queue is empty. The chosen id must exist in the repository. A new turn is built with
   * the active users, and the filter is cleared.
   */
  public String nextWord() {
    String nextId;

    if (state == 0) {
      if (flags == 0) {
        nextId = clueWords.get(0);
      } else {
        if (futureWords == null || futureWords.size() == 0) {
          nextId = contentDistributor.pickContentIds(1).get(0);
        } else {
          nextId = futureWords.get(0);
          futureWords.remove(0);
        }
      }
    } else {
      if (futureWords == null || futureWords.size() == 0) {
        nextId = contentDistributor.pickContentIds(1).get(0);
      } else {
        nextId = futureWords.get(0);
        futureWords.remove(0);
      }

    }
    HeadshotMatchGameContent nextGameContent = HeadshotContentRepository.getInstance().getContent(nextId);
    String logMessage = "start new turn with word " + nextGameContent.getTargetWordId();
    turn = new HeadshotRoundData(nextGameContent, getActiveUserIds());
    handleFilter((Filter) null);
    logMessage = "start new turn with word " + nextGameContent.getTargetWordId();
    // In non-production builds, content with an empty target word id stops the game with an
    // exception.
    if (AppEnvironment.instance.isNonProduction() && TextUtils.isEmpty(nextGameContent.getTargetWordId())) {
      throw new RuntimeException("HeadshotEmptyMatchId: empty match id " + nextGameContent + " " + flags);
    }
    return String.valueOf(nextGameContent.getMatchId());
  }

  @Override
  public void onModeratorSet(String moderator, Map data) {
    if (isModerator() && (IHeadshotGameDelegate) gameDelegate != null) {
      ((IHeadshotGameDelegate) gameDelegate).onBecomingModerator();
    }
  }

  /**
   * Replaces the distributor's assignments with the received map. Assets are preloaded for the
   * renderable words of every other player, while all of the local user's words are downloaded.
   * The local list, which may be null, becomes the futureWords queue.
   */
  public void onUpcomingContent(Map<String, List<String>> contents) {

    String logMessage = "upcoming content - " + contents.toString();
    contentDistributor.wordsByPlayer = contents;
    for (String id : contents.keySet()) {
      if (getLocalUserId().equals(id)) {
        continue;
      }
      List<String> renderableIds = HeadshotContentRepository.getInstance().getRenderableIds(contents.get(id));
      JoyrideUtils.getOrCreateGameInfo(GameType.HEADSHOT, AppEnvironment.instance.envType).preloadAssets(renderableIds);
    }
    futureWords = contents.get(getLocalUserId());
    logMessage = "- future list for guessor " + getLocalUserId() + ", " + AppUtils.joinStrings(futureWords, ",");
    if (futureWords != null && futureWords.size() > 0) {
      downloadWords(futureWords);
    }

  }

  /**
   * Compares without regard to case. userId must not be null.
   */
  public boolean isGuesser(String userId) {
    return userId.equalsIgnoreCase(guesserId);
  }

  /**
   * Empty or null text gives 0. Any other text must parse as an int.
   */
  public void setCumulativeScore(String score) {
    if (TextUtils.isEmpty(score)) {
      cumulativeScore = 0;
    } else {
      cumulativeScore = Integer.parseInt(score);
    }
  }

  /**
   * Empty ids and the literal text "null" are ignored, so the previous guesser and role stay. The
   * history keeps each distinct guesser once, in the order first seen.
   */
  public void setGuesser(String guesserId) {
    if (!TextUtils.isEmpty(guesserId) && !guesserId.equalsIgnoreCase("null")) {
      this.guesserId = guesserId;
      if (!guesserHistory.contains(this.guesserId)) {
        guesserHistory.add(this.guesserId);
      }
      if (guesserId.equalsIgnoreCase(UserManager.getInstance().getUserModel().getUserIdAsString())) {
        playerRole = HeadshotPlayerRole.HEADSHOT_PLAYER_ROLE_GUESSER;
      } else {
        playerRole = HeadshotPlayerRole.HEADSHOT_PLAYER_ROLE_CLUE_GIVER;
      }
    }

  }


  public void downloadWords(List<String> contentWords) {
    String logMessage = "download started for words " + AppUtils.joinStrings(contentWords, ",");
    JoyrideUtils.getOrCreateGameInfo(GameType.HEADSHOT, AppEnvironment.instance.envType).preloadAssets(contentWords);

  }


  /**
   * Copies the parent's parameters and adds one freshly picked clue id. Each call also replaces
   * clueWords, so the moderator's own first word matches the one that was sent.
   */
  @Override
  public Map getModeratorParams() {
    // Adds the initial clue word list.
    Map params = new HashMap<String, Object>(super.getModeratorParams());
    clueWords = contentDistributor.pickContentIds(1);
    params.put("INITIAL_CLUE_WORD_LIST", clueWords);
    return params;
  }

  @Override
  public void onRoundEnd() {
  }

  /**
   * When the moderator is also the guesser, the round is ended as soon as it starts.
   */
  @Override
  public void onRoundStart() {
    if (isModerator() && isGuesser()) {
      expireRound();
    }

  }

  public final String getLocalUserId() {
    return UserManager.getInstance().getUserModel().getUserIdAsString();
  }

  public String getCumulativeScoreText() {
    return cumulativeScore + "";
  }

  /**
   * Returns the turn's id list, which onUserLeft edits by user id, while it is non-empty.
   * Otherwise it falls back to the session's active user ids.
   */
  public final List<String> getActiveUserIds() {
    if (getRoundWords() == null || getRoundWords().size() <= 0) {
      return AppManager.getInstance().getDeepLinkHelper().getSessionState().getActiveUserIdsList();
    } else {
      return getRoundWords();
    }
  }

  /**
   * guesserId must hold a numeric user id.
   */
  public String getGuesserName() {
    return UserHelper.getInstance().getOrCreateUser(Long.parseLong(this.guesserId)).getNameText();
  }

  public String getTargetWord() {
    return this.turn != null && turn.gameContent != null ? this.turn.gameContent.getTargetWord() : "";
  }

  /**
   * turn must not be null. The list holds the target word, or nothing when there is no content or
   * the word is empty.
   */
  public List<String> getTargetWordList() {
    List<String> words = new ArrayList<String>();
    String targetWord = turn.gameContent != null ? turn.gameContent.getTargetWord() : "";
    if (!TextUtils.isEmpty(targetWord)) {
      words.add(targetWord);
    }
    return words;
  }

  public String getRoundScoreText() {
    return roundScore + "";
  }

  public List<String> getRoundWords() {
    return this.turn != null ? this.turn.words : null;

  }

  @Override
  public int getMaxPlayers() {
    return playerRole.state();
  }

  /**
   * Only the moderator acts. It records the joiner, gives them 15 newly picked word ids and tells
   * the delegate.
   */
  @Override
  public void onPlayerSelected(String playerId) {
    if (isModerator()) {
      if (joinedPlayerIds != null) {
        joinedPlayerIds.add(playerId);
      }
      List<String> contentWords = contentDistributor.pickContentIds(15);
      contentDistributor.wordsByPlayer.put(playerId, contentWords);
      ((IHeadshotGameDelegate) gameDelegate).onNewPlayerJoined();
    }
  }

  public void setRoundScore(String score) {
    if (TextUtils.isEmpty(score)) {
      roundScore = 0;
    } else {
      roundScore = Integer.parseInt(score);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void handleJoinParams(Map<String, Object> params) {
    super.handleJoinParams(params);
    long curTime = ElapsedTimeClock.getInstance().getRealtimeMillis();
    PixelFilterManager.getInstance().submitResult(null, curTime);
    // A selfInitiated value of "1", in any case, makes the local user the guesser. Other joiners
    // become clue givers and take the initial clue list, unless they joined mid-game.
    String selfInitiated = (String) params.get("selfInitiated");
    if (selfInitiated != null && selfInitiated.equalsIgnoreCase("1")) {
      playerRole = HeadshotPlayerRole.HEADSHOT_PLAYER_ROLE_GUESSER;
    } else {
      if (TextUtils.isEmpty((String) params.get("GAME_JOINED_IN_BETWEEN"))) {
        clueWords = (List<String>) params.get("INITIAL_CLUE_WORD_LIST");
      }
      playerRole = HeadshotPlayerRole.HEADSHOT_PLAYER_ROLE_CLUE_GIVER;
    }
    // A copy is stored, so later changes to the turn's list do not affect it.
    joinedPlayerIds = new ArrayList<String>(getActiveUserIds());
  }

  /**
   * Returns the role's state value for the guesser or for a clue giver, not a point total.
   */
  @Override
  public int getUserScore(String userId) {
    if (userId.equalsIgnoreCase(guesserId)) {
      return HeadshotPlayerRole.HEADSHOT_PLAYER_ROLE_GUESSER.state();
    }
    return HeadshotPlayerRole.HEADSHOT_PLAYER_ROLE_CLUE_GIVER.state();
  }

  /**
   * A leaving moderator is replaced first. The leaver is then removed from the turn, and a leaving
   * guesser ends the round.
   */
  @Override
  public void onUserLeft(String userId, int flags) {

    if (userId.equalsIgnoreCase(moderatorUserId)) {
			/*
             * User to be removed is the moderator, so we need to
			 * find another moderator
			 */
      assignNewModerator();
    }

    if (turn != null && turn.words.contains(userId)) {
      turn.words.remove(userId);
    }

    if (userId.equalsIgnoreCase(guesserId)) {
      ((IHeadshotGameDelegate) gameDelegate).onRoundExpired();
    }

  }

  /**
   * Only the guesser runs a timer. A fresh turn resets roundTimeLeft, while a progress timer
   * resumes from the seconds left. For example, 60 seconds gives 60000 ms with 1000 ms ticks.
   */
  public void startTurn(boolean isGuesser, boolean isProgressTimer) {
    // Start a round
    if (isGuesser) {
      if (!isProgressTimer) {
        roundTimeLeft = AppParamModel.getInstance().getHeadshotRoundTimerDuration();
      }
      roundTimer = new RoundTimer(this, roundTimeLeft * 1000, 1000);
      roundTimer.start();
      // Raising state makes later nextWord calls skip the initial clue word.
      state++;
      roundScore = 0;
    }
    // Only a local guesser gets the turn's filter. Everyone else has it cleared.
    if (isGuesser()) {
      if (turn.gameContent != null) {
        handleFilter(turn.gameContent.getFilter());
      } else {
        handleFilter((Filter) null);
      }
    } else {
      handleFilter((Filter) null);
    }
  }

  public void setModeratorFromMessage(HeadshotGameMessage message) {
    super.setModeratorFromMessage(message);
    setGuesser(message.getCurrentGuesserId());
    String desc;
    desc = message.getCurrentRoundScore();
    if (TextUtils.isEmpty(desc)) {
      roundScore = 0;
    } else {
      roundScore = Integer.parseInt(desc);
    }
    desc = message.getCumulativeScore();
    if (TextUtils.isEmpty(desc)) {
      cumulativeScore = 0;
    } else {
      cumulativeScore = Integer.parseInt(desc);
    }
    // The turn is rebuilt from the message's match id and player list.
    turn = new HeadshotRoundData(contentRepository.getContent(message.getMatchId()), message.getPlayersInTurn());
    String logMsg = getLocalUserId() + " seen content update " + message.getMatchId();
    String eventId = message.getMatchId();
    logMsg = " on seen content ID %@ called" + eventId;
    if (eventId != null) {
      Set<String> previousContent = PreferenceStore.getStringSet("headshot_seen_content", null);
      // The stored seen set starts over when it is missing or already holds as many ids as there
      // are contents. For example, with 20 contents and 20 seen ids, a new set is begun.
      Set<String> contentIds = (previousContent == null || previousContent.size() == contentRepository.getAllContents().size()) ? new HashSet<String>() : previousContent;
      if (!contentIds.contains(eventId)) {
        contentIds.add(eventId);
      } else {
        // An id that is already recorded returns before anything is saved or marked in the
        // distributor.
        return;
      }
      PreferenceStore.putStringSet("headshot_seen_content", contentIds);
      // When the distributor reports that marking this id needs a reset, it is refilled with all
      // contents and seeded again with the saved seen ids.
      if (contentDistributor.markContentSeen(eventId)) {
        Set<String> seenContent = PreferenceStore.getStringSet("headshot_seen_content", null);
        List<HeadshotMatchGameContent> contents = contentRepository.getAllContents();
        contentDistributor.resetContent(contents);
        contentDistributor.recordSeenContent(seenContent, getLocalUserId());
      }
    }
  }

  /**
   * Stops the timer and clears the turn and its content, so getTargetWord returns "" afterwards.
   */
  @Override
  public void stopGame() {
    super.stopGame();
    cancelRoundTimer();
    if (turn != null) {
      turn.gameContent = null;
    }
    turn = null;
  }

}
