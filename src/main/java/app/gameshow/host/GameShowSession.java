/*
 * Holds the state of one game-show session on top of BaseGame, and most methods read gameShowInfo,
 * so setGameShowInfo (or handleJoinParams) has to run first. setGameShowInfo records the host and
 * participant ids, the muted-by host ids and the show's level preferences, and for the host it
 * changes camera and audio state that stopGame later resets. Answers reach recordResponse: they go
 * straight into currentRound when its question number matches, otherwise they wait in
 * pendingResponses until setModeratorFromMessage installs a round and flushes them. Question
 * labels and positions come from questionCount and the bonus round's start id, and subclasses
 * supply the abstract round callbacks and override the mode flags.
 */
package app.gameshow.host;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.helpers.GameShowGameDelegate;
import com.draviria.joyride.game.gameshow.common.model.social.LiveTeams;
import com.draviria.joyride.game.gameshow.common.model.social.Team;
import com.draviria.joyride.game.gameshow.common.model.social.TeamPlayer;
import com.draviria.joyride.game.gameshow.tournament.GameShowTournamentComponent;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.common.Participant;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.currency.CurrencyManager;
import app.domain.GameType;
import app.game.base.BaseGame;
import app.gameshow.timer.GameShowQuestionHelper;
import app.launchpad.LaunchPadModel;
import app.quest.UserManager;
import k.a.a.speech.AudioTriggerManager;
import app.preferences.ShowLevelPreferences;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PreferenceStore;
import app.opentok.OpenTokManager;
import app.stream.stats.CameraCapturer;
import app.util.Utils;

/**
 * Abstract class as an extension of BaseGame that handles GameShow session logic.
 */
public abstract class GameShowSession extends BaseGame {

    /**
     * Screen-side delegate. getGameState, usePowerupForPlayer and refreshScreen check it for null,
     * and stopGame sets it to null.
     */
    public GameShowGameDelegate gameDelegate2;
    public GameShowInfo gameShowInfo;
    /**
     * Set only through setPlayerUser. While it is null, isPlayerMe is false and
     * getPlayerUserIdString returns null.
     */
    public ExtendedUserModel playerUser;
    /**
     * When this is the current user, getFrameSize gives the 130x200 size on shows that cannot be
     * joined.
     */
    public ExtendedUserModel challengerUser;
    public long lastUpdate;
    /**
     * Null until recordResponse gets an answer for a question other than currentRound's. Keyed by
     * session id. flushPendingResponses empties it back to null.
     */
    public Map<String, GameShowUserResponseData> pendingResponses;
    /**
     * Rounds keyed by the questionNumber that was current when setModeratorFromMessage stored
     * them. stopGame releases every value.
     */
    public Map<Integer, GameShowQuestionHelper> roundsByQuestion;
    /**
     * isRoundActive, getRoundLabel, isAnsweredCorrectly and loadChallengerResponse dereference
     * this without a check, so it must be set before they are called.
     */
    public GameShowQuestionHelper currentRound;
    /**
     * Starts at 1, and isLastQuestion compares it with questionCount.
     */
    public int questionNumber;
    public long questionStartTime;
    public long pendingTimestamp;
    /**
     * winnings and keys feed buildWinMessage. Both at zero means it has no message.
     */
    public float winnings;
    public int keys;

    public boolean ready;
    /**
     * Loaded in setGameShowInfo. isPreferenceUnset reads count and isQualified reads level.
     */
    public ShowLevelPreferences preferences;
    /**
     * Filled from the show info only for the host. Otherwise getQuestionProgressLabel may fill it
     * from currentRound.points while it is still zero or less.
     */
    public int questionCount;

    /**
     * The last Team built by buildTeam.
     */
    public Team team;
    /**
     * Starts at 0. getTeamIdValue narrows it to an int.
     */
    public Long teamId;

    /** The user the lobby welcomes on stage before the questions. */
    public ExtendedUserModel welcomeUser;
    /** Hosts who muted this user (PreferenceStore "muted_by_broadcasters"). */
    public List<Long> bannedHostIds = new ArrayList<>();
    public WinnerFlowModel winnerFlowModel;
    public boolean eliminated;
    /**
     * Per-session instance, so a subclass can hold a replacement that gives other wait states.
     */
    public TimerConfig timerConfig = new TimerConfig();

    /**
     * The state a waiting show moves to for a state key, from the app params; 25 (the lobby) when
     * none is set.
     */
    public static class TimerConfig {
        /**
         * The key ends with the number itself, so state key 3 reads "game_show_wait_state_3".
         * shortValue keeps the low 16 bits, so a param above 32767 wraps around.
         */
        public short lookup(short stateKey) {
            return AppParamModel.getInstance().getIntValue("game_show_wait_state_" + stateKey, 25).shortValue();
        }
    }

    /**
     * setGameShowInfo appends the host id and then each participant id, with no duplicate check,
     * so a second call adds them all again.
     */
    public List<Long> participantIds;

    /**
     * Trivia is only the starting type; setGameShowInfo replaces it with the show's own type.
     */
    public GameShowSession() {
        roundsByQuestion = new HashMap<>();
        participantIds = new ArrayList<>();
        ready = false;
        gameType = GameType.GameShowTrivia;
        new ConcurrentHashMap<>();
        new LiveTeams();
        new ArrayList<>();
        teamId = 0L;
        questionNumber = 1;
        questionStartTime = 0L;
        pendingTimestamp = 0L;
        winnings = 0f;
        keys = 0;
    }

    public abstract boolean isRoundOpen();

    /**
     * Asks the current round whether its stored userResponse is correct. isAnsweredCorrectly
     * guards this with the round's answered flag.
     */
    public boolean isRoundActive() {
        return currentRound.isResponseCorrect(currentRound.userResponse);
    }

    /**
     * Throws until setGameShowInfo has loaded preferences.
     */
    public boolean isPreferenceUnset() {
        return preferences.count == 0;
    }

    /**
     * Hook that returns the result unchanged and ignores the indices. A subclass can use indices
     * from buildShuffledIndices to reorder it.
     */
    public GameShowTurnResult pickResult(GameShowTurnResult result, List<Integer> indices) {
        return result;
    }

    public String getRoundLabel() {
        return currentRound.describeResponse(currentRound.userResponse);
    }

    public String getPlayerUserIdString() {
        if (playerUser == null) {
            return null;
        }
        return String.valueOf(playerUser.getUserId());
    }

    public String getCurrentUserIdString() {
        UserModel user = UserManager.getInstance().getUserModel();
        return user.getUserIdAsString();
    }

    /**
     * A null teamId gives 0. Larger ids keep only the low 32 bits, so 4294967301 becomes 5.
     */
    public int getTeamIdValue() {
        return teamId != null ? teamId.intValue() : 0;
    }

    public int getBonusStartQuestionId() {
        return gameShowInfo.getGameShowBonusRoundStartQuestionId();
    }

    /**
     * Session "abc" gives "abc-guest".
     */
    public String getGuestSessionId() {
        return gameShowInfo.getSessionId() + "-guest";
    }

    public Map<String, String> buildKeyUsedParams() {
        Map<String, String> params = Utils.newHashMapFour("COMMAND", "GAME_SHOW_KEY_USED",
                "KEY_SPENT", "1");
        // The current questionNumber as text, so question 4 sends "4".
        params.put("question_number", Utils.newBuilderString("").append(questionNumber).toString());
        return params;
    }

    /**
     * The param key is the game name plus "_time_on_question", with "_automated" added for
     * automated shows. The param is in seconds and defaults to 10, so a missing param gives 10000
     * ms and 15 gives 15000. A param of zero or less falls back to 100 ms.
     */
    public int getQuestionTimeMs() {
        String timeKey = gameType.getGameName() + "_time_on_question" +
                (gameShowInfo.isAutomated() ? "_automated" : "");

        int timeMs = AppParamModel.getInstance().getIntValue(timeKey, 10) * 1000;
        return timeMs > 0 ? timeMs : 100;
    }

    /**
     * The host gets the frame size from app params (360x640 by default). On shows that cannot be
     * joined, the challenger gets 130x200 and everyone else 90x110. Joinable shows that need no
     * stream get 320x486. Every other case returns null, so callers must handle null.
     */
    public Pair<Integer, Integer> getFrameSize() {
        if ( isHost() ) {
            Integer w = AppParamModel.getInstance().getR5PFrameWidth(360);
            Integer h = AppParamModel.getInstance().getR5PFrameHeight(640);
            return new Pair<>(w,h);
        }

        if (!GameShowManager.getInstance().isJoinable(gameShowInfo)) {
            if (isChallengerMe()) {
                Integer w = 130;
                Integer h = 200;
                return new Pair<>(w,h);
            }

            Integer w = 90;
            Integer h = 110;

            return new Pair<>(w,h);
        }

        if (!needsR5Stream()) {
            AppUtils.isTablet();
            Integer w = 320;
            Integer h = 486;
            return new Pair<>(w,h);
        }

        return null;
    }

    /**
     * Builds the team for the current user and teamId from the users in the current session state,
     * skipping the host. When no one is left, for example when the host is alone, the current user
     * becomes the only player. The social call size counts every user, host included. The result
     * is also cached in team.
     */
    public Team buildTeam() {
        List<TeamPlayer> teamPlayers = new ArrayList<>();
        SessionStateModel sessionState = Utils.currentSessionState();
        String userId = getCurrentUserIdString();

        Team team = new Team(userId, teamId);

        List<User> users = sessionState.getAllUsersList();
        for (User user : users) {
            if ( user.getUser().getUserId() == gameShowInfo.getHostUserId() ) { continue; }
            teamPlayers.add(toTeamPlayer(user.getUser()));
        }

        if (teamPlayers.size() == 0) {
            UserModel me = UserManager.getInstance().getUserModel();
            teamPlayers.add(toTeamPlayer(me));
        }

        team.setTeamPlayers(teamPlayers);
        team.setSocialCallSize(users.size());

        this.team = team;
        return team;
    }


    /*
     * Session overrides
     */


    @Override
    public void onRoundStart() {

    }

    @Override
    public void onRoundEnd() {

    }

    @Override
    public void assignNewModerator() {

    }

    /**
     * A positive time from the show info wins. Otherwise the game name plus "_time_per_question"
     * is read from the app params through Utils.intParam, which is passed 9.
     */
    public int getTimePerQuestionSeconds() {
        int timePerQ = gameShowInfo.getTimePerQuestion();
        if ( timePerQ > 0 ) { return timePerQ; }

        return Utils.intParam(9, AppParamModel.getInstance(), gameType.getGameName() + "_time_per_question");
    }

    /**
     * Keys come first, then the amount. Keys 2 and winnings 5 give "You Won 2 Keys and " plus the
     * formatted amount and "!". Keys 1 alone gives "You Won 1 Key!". The amount is formatted in
     * the show's currency code, or in "USD" when there is no show info.
     */
    public String buildWinMessage(int questionIndex) {
        if ( winnings + keys == 0f) { return null; }

        StringBuilder sb = Utils.newBuilderString("You Won ");

        if ( keys > 0 ) {
            String key = keys > 1 ? " Keys" : " Key";
            sb.append(Utils.newBuilderString("").append(keys).append(key).toString());
            if ( winnings > 0f ) {
                sb.append(" and ");
            }
        }

        if ( winnings > 0f ) {
            if (gameShowInfo != null) {
                sb.append(CurrencyManager.getInstance().formatConverted(BigDecimal.valueOf(winnings),
                        gameShowInfo.getCurrencyCode()));
            } else {
                sb.append(CurrencyManager.getInstance().formatConverted(BigDecimal.valueOf(winnings),
                        "USD"));
            }
        }

        sb.append("!");

        return sb.toString();
    }

    public boolean hasBonusRound() {
        return gameShowInfo.hasBonusRound();
    }

    /**
     * Until the current round is marked answered, this is false whatever the stored response is.
     */
    public boolean isAnsweredCorrectly() {
        if (currentRound.answered) {
            return isRoundActive();
        }
        return false;
    }

    /**
     * Fallback title for getQuestionTitle when the number is zero or less or the resource lookup
     * throws.
     */
    public String getQuestionButtonText() {
        return "Show Question";
    }

    /**
     * Format resource for normal questions; subclasses override it to change titles.
     */
    public int getQuestionButtonTextRes() {
        return R.string.show_question_btn_text;
    }

    public int getBonusButtonTextRes() {
        return R.string.show_bonus_question_btn_text;
    }

    /**
     * Empty when questionIndex is the question just before the bonus round (or the last question
     * if there is no bonus round), or when the current questionNumber is the last. Otherwise
     * "Waiting for keys".
     */
    public String getWaitingLabel(int questionIndex) {
        if (!isBeforeBonus(questionIndex) && !isLastQuestion(questionNumber)) {
            return "Waiting for keys";
        }
        return "";
    }

    /**
     * A count of 0 or below gives "No Team Left!", 1 gives "1 Team Left!", 3 gives "3 Teams
     * Left!".
     */
    public String getTeamsLeftLabel(int count) {
        if (count < 1) {
            return "No Team Left!";
        }
        StringBuilder sb = Utils.newBuilderString("");
        sb.append(count);
        sb.append(count > 1 ? " Teams" : " Team");
        sb.append(" Left!");
        return sb.toString();
    }

    /**
     * Compares the int value of each participant id with the current user's id. Any exception on
     * the way is logged and counts as not a participant.
     */
    public boolean isParticipant() {
        try {
            List<Participant> participants = gameShowInfo.getParticipants();

            if (participants == null || participants.size() == 0) {
                return false;
            }

            for (Participant p : participants) {
                if (p.getUserId().intValue() == UserManager.getInstance().getUserModel().getUserId()) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        return false;
    }

    public boolean hasPlayerUser() {
        return playerUser != null;
    }

    public boolean hasGuest() {
        // guestUserId defaults to -1, so a missing param means there is no guest.
        return gameShowInfo.getParamIntValue("guestUserId", -1) >= 0;
    }


    /**
     * The ids 0 to total-1 in random order, for example 3 gives a shuffle of [0, 1, 2]. A total of
     * 0 or less gives an empty list.
     */
    public List<Integer> buildShuffledIndices(int total) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            indices.add(i);
        }
        Collections.shuffle(indices);
        return indices;
    }

    /**
     * True on the question just before the bonus round starts, or on the last question when there
     * is no bonus round.
     */
    public boolean isOnFinalRound() {
        return isBeforeBonus(questionNumber);
    }

    public boolean isOnLastQuestion() { return isLastQuestion(questionNumber); }

    /**
     * A reserved tournament slot qualifies the user whatever the stored level is. Otherwise the
     * level saved in preferences must be at least 1.
     */
    public boolean isQualified() {
        GameShowTournamentComponent comp = gameShowInfo.getTournamentComponent();
        if (comp != null && comp.isReserved()) {
            return true;
        }

        gameShowInfo.getGameShowId();

        return preferences.level >= 1;
    }

    public boolean isHost() {
        // Safe before any show info is set: with no info there is no host match.
        return gameShowInfo != null && gameShowInfo.getHostUserId() == AppUtils.getCurrentUserId();
    }

    public boolean hasTimePerQuestion() {
        return gameShowInfo.getTimePerQuestion() > 0;
    }

    /**
     * This is false only when the show info is automated, isAutomatedShow is true and the app
     * param enables direct streaming for shows. The base isAutomatedShow returns false, so without
     * an override this is always true.
     */
    public boolean needsR5Stream() {
        return !gameShowInfo.isAutomated() ||
               !isAutomatedShow() ||
               !AppParamModel.getInstance().isDirectStreamToR5EnabledForShows();
    }


    /**
     * Default mode flags from here to isBonusMode; subclasses override them for their show
     * formats.
     */
    public boolean isSessionEnabled() {
        return true;
    }

    public boolean allowsGuests() {
        return false;
    }

    public boolean allowsLateJoin() {
        return true;
    }



    public boolean isSpecialMode() {
        return false;
    }

    public boolean isDefaultMode() {
        return true;
    }

    public boolean hasExtraTimer() {
        return false;
    }

    public boolean isAutomatedShow() {
        return false;
    }

    public boolean showsLeaderboard() {
        return true;
    }

    public boolean isBonusMode() {
        return false;
    }

    public boolean isHostMode() {
        return isHost();
    }

    /** The screen's state, as the show's model keeps it. */
    public short getGameState() {
        return gameDelegate2 != null ? gameDelegate2.getGameState() : 0;
    }

    /**
     * finished comes from BaseGame.
     */
    public boolean isRunning() {
        return !finished;
    }

    public boolean usePowerupForPlayer() {
        return gameDelegate2 != null && gameDelegate2.usePowerupForPlayer();
    }

    /** Powerups cost keys, so a show that lets no keys be used has none. */
    public boolean isPowerupEnabled() {
        return gameShowInfo.getMaxKeys() > 0;
    }

    /**
     * True from the bonus start question onward, e.g. with a bonus start of 8, questions 8, 9 and
     * later.
     */
    public boolean isMultiplierRound() {
        return isBonusQuestion(questionNumber);
    }

    /** Past the qualifying rounds; shows without a cut-off have none. */
    public boolean isPastQualifier() {
        return false;
    }

    public boolean isEliminated() {
        return eliminated;
    }

    /** A user who came in after the start of a show that takes no late players only watches. */
    public boolean isSpectator() {
        // joinedInBetween comes from BaseGame. The base allowsLateJoin returns true, so without an
        // override no one is a spectator.
        return joinedInBetween && !allowsLateJoin();
    }

    public GameShowQuestionHelper getRoundData() {
        return currentRound;
    }

    public void setWinnerFlowModel(WinnerFlowModel winnerFlowModel) {
        this.winnerFlowModel = winnerFlowModel;
    }

    /**
     * welcomeUser is set together with playerUser in setPlayerUser.
     */
    public boolean shouldShowPreGame() {
        return welcomeUser != null && !isHost();
    }

    /** The round's timer changed: the screen gets the seconds left. */
    public void refreshScreen() {
        // Both checks are needed: the delegate is dropped in stopGame, and there is no round
        // before the first one is installed.
        if (gameDelegate2 != null && currentRound != null) {
            gameDelegate2.onTimerTickWithRemainingTime(currentRound.remainingSeconds);
        }
    }

    public void setGameShowInfo(GameShowInfo gameShowInfo) {
        this.gameShowInfo = gameShowInfo;

        // The session's type now follows the show instead of the trivia default from the
        // constructor.
        gameType = GameType.getGameTypeFromString(gameShowInfo.getGameShowType());
        long currentUserId = AppUtils.getCurrentUserId();

        // Set for every user; stopGame clears it.
        CameraCapturer.getInstance().gameShowMode = true;

        // Only the host's device takes this branch. stopGame runs the matching host reset.
        if ( this.gameShowInfo.getHostUserId() == currentUserId) {
            CameraCapturer.getInstance().pauseVideo();
            CameraCapturer.getInstance().unpause();
            // Which flags are raised depends on isSessionEnabled and on whether a green-room
            // background URL is set.
            String streamUrl = GameShowManager.getInstance().getGreenRoomBgUrl2();
            if (isSessionEnabled()) {
                x0.a.a.a.a.y.a.m = true;
                x0.a.a.a.a.y.a.k_3 = true;
            }
            if (!TextUtils.isEmpty(streamUrl)) {
                x0.a.a.a.a.y.a.l = true;
                x0.a.a.a.a.y.a.k_3 = true;
            } else {
                x0.a.a.a.a.y.a.k_3 = true;
            }

            // The host's audio device stops capturing, drops its capturer and stops rendering, in
            // that order.
            AppManager.getInstance().getAudioDevice().stopCapture();
            AppManager.getInstance().getAudioDevice().destroyCapturer();
            AppManager.getInstance().getAudioDevice().stopRenderer();

            // Only the host learns the question count here. Other users rely on the fallback in
            // getQuestionProgressLabel.
            questionCount = gameShowInfo.getQuestionCount();
        }

        // The host id always comes first, followed by the participants in the order the show info
        // lists them.
        participantIds.add(new Long(gameShowInfo.getHostUserId())); // Host included
        if (gameShowInfo.getParticipants() != null) {
            for (Participant p : gameShowInfo.getParticipants()) {
                participantIds.add(Long.valueOf(p.getUserId().longValue()));
            }
        }

        // A comma-separated list of host ids, so "12,34" adds 12 and 34. Each piece goes through
        // Long.parseLong, so a blank or non-numeric piece throws NumberFormatException. The list
        // is not cleared first, so repeated calls append again.
        String mutedBy = PreferenceStore.getString("muted_by_broadcasters", null);
        if (!TextUtils.isEmpty(mutedBy)) {
            for (String hostId : mutedBy.split(",")) {
                bannedHostIds.add(Long.parseLong(hostId));
            }
        }

        // The stored preferences live under "ShowLevelPreferences_" plus the show id. A fresh
        // object for this show is passed along with the key to getObject.
        ShowLevelPreferences pref = new ShowLevelPreferences(this.gameShowInfo.getGameShowId());
        preferences = PreferenceStore.getObject("ShowLevelPreferences_" + pref.gameId, pref, ShowLevelPreferences.class);
    }

    public void setPlayerUser(ExtendedUserModel playerUser) {
        // The player is also the user welcomed on stage, which turns on shouldShowPreGame for
        // users who are not the host.
        this.playerUser = playerUser;
        this.welcomeUser = playerUser;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Encodes the show kind in the hundreds digit (3 influencer-challenger, 2 automated, 1 other)
     * and the guest mode in the tens digit (2 challenger allowed, 1 guesting flow, 0 none).
     * Allowing a challenger takes precedence over the guesting flow. An automated show with a
     * guesting flow gives 210, and an influencer show that allows a challenger gives 320.
     */
    public int getShowType() {
        int showType = 1;
        if ( gameShowInfo.isChallengerInfluencerShow() ) {
            showType = 3;
        } else if ( gameShowInfo.isAutomated() ) {
            showType = 2;
        } else {
            showType = 1;
        }

        int guestType = 0;
        if ( !gameShowInfo.isChallengerAllowed() ) {
            guestType = gameShowInfo.hasGuestingFlow() ? 1 : 0;
        } else {
            guestType = 2;
        }

        return (showType  * 100) + (guestType  * 10);
    }

    @Override
    public String getSecondaryLabel() {
        return gameShowInfo == null ? null : gameShowInfo.getSessionId();
    }

    public boolean isPlayerMe() {
        if ( playerUser == null ) { return false; }
        return Utils.currentUserId() == playerUser.getUserId();
    }

    public boolean isChallengerMe() {
        if ( challengerUser == null ) { return false; }
        return Utils.currentUserId() == challengerUser.getUserId();
    }

    public boolean isGuestActive() {
        // The guestStatus param defaults to "passive", and "active" is matched in any letter case.
        return isGuestMe() && gameShowInfo.getParamValue("guestStatus", "passive").equalsIgnoreCase("active");
    }

    public boolean isGuestMe() {
        // The default of -1 makes this false when no guest id is set.
        return gameShowInfo.getParamIntValue("guestUserId", -1) == Utils.currentUserId();
    }

    @Override
    public int getMaxPlayers() {
        // 1 slot on the host's device, none for anyone else.
        return isHost() ? 1 : 0;
    }

    /**
     * Plain equality, so while questionCount is still 0 no positive question counts as last.
     */
    public boolean isLastQuestion(int questionNumber) {
        return questionNumber == questionCount;
    }

    /**
     * With a bonus start of 8, question 7 is the one before the bonus. With no bonus round this
     * falls back to the last question.
     */
    public boolean isBeforeBonus(int questionNumber) {
        if ( hasBonusRound() ) {
            return questionNumber == getBonusStartQuestionId() - 1;
        }

        return isLastQuestion(questionNumber);
    }

    public boolean isBonusQuestion(int questionNumber) {
        return hasBonusRound() && (questionNumber >= getBonusStartQuestionId());
    }

    /**
     * The format argument is the number plus one. From one question before the bonus start, the
     * bonus resource is used with the number rebased to that start. With a start of 8: question 6
     * gives the normal title with 7, question 7 gives the bonus title with 1, question 9 gives it
     * with 3. Any exception keeps the fallback text.
     */
    public String getQuestionTitle(int questionNumber) {
        String title = getQuestionButtonText();

        if ( questionNumber > 0 ) {
            try {
                int resId = getQuestionButtonTextRes();
                if ( hasBonusRound() ) {
                    int start = getBonusStartQuestionId();
                    if ( start > 0 && questionNumber >= start - 1 ) {
                        resId = getBonusButtonTextRes();
                        questionNumber = questionNumber - start + 1;
                    }
                }
                Resources resources = JoyrideApplication.appContext.getResources();
                title = resources.getString(resId, questionNumber + 1);
            } catch (Exception e) {}
        }

        return title;
    }

    /**
     * When no count is known, the current round's points stand in and are cached in questionCount.
     * If that read throws, for example with no round yet, the error is logged and the count is
     * left as it is.
     */
    public String getQuestionProgressLabel(int questionNumber) {
        int count = this.questionCount;

        if (count <= 0) {
            try {
                count = currentRound.points;
                if (count > 0) {
                    questionCount = count;
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        // With 10 questions and a bonus start of 8: question 5 gives "5 of 7", question 8 gives "1
        // of 3", question 10 gives "3 of 3". Without a bonus round, question 5 of 10 gives "5 of
        // 10".
        if (hasBonusRound()) {
            int start = getBonusStartQuestionId();
            int finalRound = count - start + 1;

            if (questionNumber < start) {
                return questionNumber + " of " + (start - 1);
            } else {
                return (questionNumber + 1 - start) + " of " + finalRound;

            }
        }

        return questionNumber + " of " + count;
    }


    public long getTimeFor(Integer numberOfUsers) {
        return 0;
    }

    public void onQuestionChanged(int questionNumber) {}
    public abstract void onFinishRound();
    public abstract void onTimeUp(int questionNumber);
    public boolean canAdvance(int questionNumber) { return true; }

    /**
     * With show info set, the answer is the show's lock setting. Without it the result is false.
     */
    @Override
    public boolean allowsVoiceInput() {
        if ( gameShowInfo != null ) {
            return gameShowInfo.shouldLock();
        }
        super.allowsVoiceInput();

        return false;
    }


    @Override
    public void handleJoinParams(Map<String, Object> messageParams) {
        // Info taken from the launch pad is assigned directly, so the setup done in
        // setGameShowInfo does not run for it.
        if ( gameShowInfo == null ) {
            gameShowInfo = LaunchPadModel.getInstance().getCurrentGameShow().getGameShowInfo();
        }
        String uid = "" + gameShowInfo.getHostUserId();
        // The show's host becomes the moderator.
        setModerator(uid, messageParams);
        // Listening stops on the background pool at medium priority, so it can finish after this
        // method returns.
        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.MEDIUM) {
            @Override
            public void run() {
                AudioTriggerManager.getInstance().stopListening();
            }
        });
        ElapsedTimeClock.getInstance().reset();
    }

    public abstract void onRoundStart2();
    public abstract void onUserResponse(String userId, Long gstId, GameShowUserResponse response, boolean local);
    public abstract void onRoundSubmitted(Integer questionNumber, boolean isMine);
    public boolean invertFlag(boolean isMine) { return !isMine; }

    public void onExtraParams(Map<String, String> messageParams){};

    public void onTurnResult(GameShowTurnResultData results, int questionNumber) {}

    @Override
    public int getUserScore(String userId) {
        // The host id is compared as text, ignoring letter case. The host scores 1 and everyone
        // else 0.
        if (gameShowInfo != null && ("" + gameShowInfo.getHostUserId()).equalsIgnoreCase(userId)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onModeratorSet(String moderatorId, Map messageParams) {}

    /**
     * Sent as question_type by putQuestionParams.
     */
    public String getRoundType(int questionNumber) {
        return "elimination";
    }

    public BaseGameContent pickContent(BaseGameContent content, List<Integer> choices) {
        return content;
    }

    public long getAnswerDelay(BaseGameContent content) {
        // Special content waits 2000 ms before the answer, other content 500 ms.
        return content.isSpecial() ? 2000L : 500L;
    }

    public GameShowUserResponseData getResponseFor(BaseGameContent content) {
        return null;
    }

    public GameShowUserResponseData pickResponse(GameShowUserResponseData responseData, List<Integer> choices) {
        return responseData;
    }

    /**
     * Needs gameShowInfo to be set. For the host it resets the flags raised in setGameShowInfo.
     * Then it releases every round (an earlier round's timer may still run), drops the delegate,
     * turns video publishing back on and clears the ghost flag.
     */
    @Override
    public void stopGame() {
        long currentUserId = AppUtils.getCurrentUserId();

        CameraCapturer.getInstance().gameShowMode = false;

        // Users who are not the host get video unmuted. The host's branch resets the flags set in
        // setGameShowInfo.
        if (gameShowInfo.getHostUserId() != currentUserId) {
            CameraCapturer.getInstance().setVideoMuted(false);
        } else {
            CameraCapturer.getInstance().pauseVideo();
            CameraCapturer.getInstance().unpause();
            x0.a.a.a.a.y.a.l = false;
            x0.a.a.a.a.y.a.g.lastBitmap = null;
            x0.a.a.a.a.y.a.k_3 = true;
            x0.a.a.a.a.y.a.m = false;
            x0.a.a.a.a.y.a.k_3 = true;

        }
        AppManager.getInstance().setMessagingClient(null);
        for (GameShowQuestionHelper round : roundsByQuestion.values()) {
            round.release();
        }
        gameDelegate2 = null;
        OpenTokManager.getInstance().setPublishVideo(true);
        UserHelper.getInstance().getCurrentUser().setGhostInGameShow(false);
    }

    /**
     * Synchronized like recordResponse, so a response cannot be queued between the copy and the
     * reset to null. A queued answer replaces any answer already stored for the same user, and
     * currentRound must be set whenever entries are queued.
     */
    public final synchronized void flushPendingResponses() {
        if (pendingResponses != null && pendingResponses.size() > 0) {
            for (String userId : pendingResponses.keySet()) {
                currentRound.responsesByUser.put(userId, pendingResponses.get(userId));
            }
        }
        pendingResponses = null;
    }

    /**
     * The round is stored under the current questionNumber, replacing any round already kept for
     * it. A null round clears currentRound and leaves the queued responses in place.
     */
    public void setModeratorFromMessage(GameShowQuestionHelper round) {
        roundsByQuestion.put(questionNumber, round);
        currentRound = round;
        if (currentRound != null) {
            flushPendingResponses();
        }
    }

    /**
     * The JSON comes under CHALLENGER_TURN_RESPONSE_DATA and must be a String or the cast throws.
     * If parsing gives null, the last response stays unchanged.
     */
    public void loadChallengerResponse(Map<String,Object> messageParams) {
        String json = (String) messageParams.get("CHALLENGER_TURN_RESPONSE_DATA");
        GameShowUserResponseData response = JoyrideUtils.parseJsonToClass(json, GameShowUserResponseData.class);

        if ( response != null ) {
            currentRound.lastResponse = response;
        }
    }

    /**
     * Goes into the current round only when its question number equals the response's. Otherwise
     * the answer is queued by session id, and a later answer from the same session replaces the
     * earlier one. flushPendingResponses then moves the queue into whichever round is installed
     * next, without checking question numbers.
     */
    public synchronized void recordResponse(String sessionId, GameShowUserResponse response) {
        // Most resonses can go directly.

        if (currentRound != null && currentRound.questionNumber == response.getQuestionNumber() ) {
            currentRound.responsesByUser.put(sessionId, response.getResponseData());
        } else {
            // Queue up response for when the round starts.
            synchronized(this) {
                if (pendingResponses == null) {
                    pendingResponses = new ArrayMap<>();
                }

                pendingResponses.put(sessionId, response.getResponseData());
            }
        }
    }

    /**
     * The display name falls back to the name text when the user name is empty, and a missing
     * profile image becomes an empty URL.
     */
    public TeamPlayer toTeamPlayer(UserModel userModel) {
        TeamPlayer p = new TeamPlayer();

        p.setUserId(userModel.getUserId());
        if ( TextUtils.isEmpty(userModel.getUserName())) {
            p.setUserName(userModel.getNameText());
        } else {
            p.setUserName(userModel.getUserName());
        }
        if (userModel.getProfileImage(false) != null) {
            p.setProfileUrl(userModel.getProfileImage(false));
        } else {
            p.setProfileUrl("");
        }
        p.setWinCount(userModel.getWinCountForSubscriber());
        p.setBroadcasterTier(userModel.getBroadcastTier());
        return p;
    }


    public void setKeys(int keys) {
        this.keys = keys;
    }

    public void setTeamId(long i) {
        teamId = i;
    }

    public void setWinnings(float winnings) {
        this.winnings = winnings;
    }

    /**
     * is_prize_question is "2" for a bonus-round question, otherwise "1" for special content and
     * "0" for the rest. With a bonus start of 8, question 9 sends "2". Without content only
     * question_type and question_num are written.
     */
    public void putQuestionParams(Map eventInfo, BaseGameContent content, int questionNumber) {
        if(content != null) {
            int bonus = content.isSpecial() ? 1 : 0;
            eventInfo.put("is_prize_question",  "" + (isBonusQuestion(questionNumber) ? 2 : bonus) );
            eventInfo.put("key_amount", "" + content.keysPerPlayer);
            eventInfo.put("prize_amount", "" + content.totalPrize);
            eventInfo.put("question_id", content.getTitle());
        }
        eventInfo.put("question_type", getRoundType(questionNumber));
        eventInfo.put("question_num", "" + questionNumber);
    }
}
