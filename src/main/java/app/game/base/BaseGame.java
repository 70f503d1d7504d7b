/*
 * Base class for one game session: it tracks which user is moderator, drives voice recognition,
 * and owns two countdown timers whose expiry is reported to gameDelegate. Join parameters flow
 * through handleJoinParams into setModerator, which stores the id and calls the subclass hook
 * onModeratorSet. onUserLeft and assignNewModerator choose a replacement when the moderator
 * leaves. initTimers must run before startGameStartTimer, startRestartTimer or stopGame, because
 * the timer fields stay null until then. startSpeech hands off to beginSpeechRecognition, and
 * stopSpeech releases the recognizer again.
 */
package app.game.base;

import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.game.IBaseGameDelegate;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.speech.IVoiceRecognition;
import com.draviria.joyride.speech.IVoiceRecognitionDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adjust.request.ParamsNotification;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.pixel.PixelFilterManager;
import app.quest.UserManager;
import k.a.a.speech.BaseVoiceRecognition;
import k.a.a.speech.SpeechEngine;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.Logger;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseGame {
    public String logTag = BaseGame.class.getSimpleName();

    /**
     * Set to true by stopGame and never reset here.
     */
    public boolean finished = false;

    public int state;
    public int flags;

    public IVoiceRecognition voiceRecognition;


    /**
     * Null until setModerator runs; every comparison against it ignores case.
     */
    public String moderatorUserId;
    public CountDownTimer readyToPlayTimer;

    public CountDownTimer restartTimer;

    public GameType gameType;
    public boolean joinedInBetween;
    public IBaseGameDelegate gameDelegate;
    public IVoiceRecognitionDelegate voiceRecognitionDelegate;


    public abstract int getMaxPlayers();

    public void onGameReady() {

    }

    public abstract void onRoundStart();

    public abstract void onRoundEnd();

    /**
     * Called by setModerator only after moderatorUserId already holds the new id; moderatorParams
     * may be null.
     */
    public abstract void onModeratorSet(String newModeratorId,Map moderatorParams);

    public abstract int getUserScore(String userId);

    public boolean allowsVoiceInput() {
        return false;
    }

    public void onPlayerSelected(String id) {

    }

    public String getStartLabel() {
        return "start";
    }

    public String getMoreLabel() {
        return "more";
     }

    public String getSecondaryLabel() {
         return null;
    }

    /**
     * Null or empty lists are ignored. A call on the main looper is moved to the foreground pool
     * at HIGH priority, so recognition setup never blocks the UI thread.
     */
    public void startSpeech(final List<String> words) {
        if(words==null|| words.size()==0) return;
        if(Looper.myLooper() == Looper.getMainLooper()){
            //the code is running on main thread . so shift it to background
            Logger.log(Log.INFO, logTag, "[speech][startSpeechForWords] called on main thread putting it in background thread");
            ThreadManager.getInstance().foregroundPool.execute(new PriorityTask(Priority.HIGH) {
                @Override
                public void run() {
                beginSpeechRecognition(words);
                }
            });
        }else{
            //already running on background thread
            Logger.log(Log.INFO, logTag, "[speech][startSpeechForWords] called on background thread.");
            beginSpeechRecognition(words);
        }


    }

    public void startSpeechForWord(String word) {
        List<String> words = new ArrayList<>();
        words.add(word);
        startSpeech(words);
    }

    /**
     * The steps run in order: permission check, delegate, engine configuration, then the words and
     * recording. The singleton is kept in voiceRecognition so that stopSpeech can stop it later.
     */
    public final void beginSpeechRecognition(List<String> words) {
        String firstWord = words!=null && words.size()>0?words.get(0):"";
        Logger.log(Log.INFO, logTag,"[speech started]" + firstWord);
        voiceRecognition = BaseVoiceRecognition.getInstance();
        voiceRecognition.checkPermissionsForSpeech();
        voiceRecognition.setVoiceRecognitionDelegate(voiceRecognitionDelegate);
        voiceRecognition.configureSpeechEngine();
        AppManager.getInstance().getAudioDevice().onSpeechStarted();
        if (voiceRecognition != null) {
            voiceRecognition.setWordsToMatchWithRequiredWords(words, null);
            voiceRecognition.startRecording();
        }
    }

    public boolean isModerator() {
        return isModeratorId(UserManager.getInstance().getUserModel().getUserIdAsString());
    }

    /** 1 for the moderator, 0 for a player, as the game's analytics report "user_role". */
    public int getUserRole() {
        return isModerator() ? 1 : 0;
    }

    public void handleFilter(Filter f) {
        // The time is read before any work, so the result submitted later carries the moment this
        // call was made.
        final long timestamp = ElapsedTimeClock.getInstance().getRealtimeMillis();
        if (f == null) {
            PixelFilterManager.getInstance().submitResult(null , timestamp);
            return;
        }
        Augmentor prev=f.getAugmentor();
        // The augmentor read before updateAugmentor is the one posted to the main thread.
        final Augmentor augmentor= prev;
        // a filter not built yet (its asset downloaded since it was made) is built now, with its effects
        f.updateAugmentor(!prev.released, null);

        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                PixelFilterManager.getInstance().submitResult(augmentor,timestamp);
            }
        });
    }

    /**
     * Three cases. selfInitiated "1" makes the current user moderator. Otherwise,
     * GAME_JOINED_IN_BETWEEN "1" or "yes" in any case searches user entries. Otherwise
     * MODERATOR_USER_ID is used. The flag values must be Strings.
     */
    public void handleJoinParams(Map<String,Object> joinParams) {
        String currentUserInitiatedFlag = (String)joinParams.get("selfInitiated");
        boolean curUserInitiated = currentUserInitiatedFlag != null && currentUserInitiatedFlag.equalsIgnoreCase("1");
        if (curUserInitiated) {
            setModerator(AppUtils.getCurrentUserIdString(),joinParams);
            joinedInBetween = false;

        } else {
            //join flow param is value of "yes" or "no" . but if its value is 1 then also we can assume that its "yes"
            String hasJoinedInBetweenFlag = (String)joinParams.get("GAME_JOINED_IN_BETWEEN");
            boolean hasJoinedInBetween = hasJoinedInBetweenFlag !=null && (hasJoinedInBetweenFlag.equalsIgnoreCase("1")|| hasJoinedInBetweenFlag.equalsIgnoreCase("yes"));
            if (hasJoinedInBetween) {
                this.joinedInBetween = true;
                String newModerator = null;
                // Each key other than the three flag keys is treated as a user id mapped to a Map.
                // For example, "42" -> {IS_GAME_MODERATOR: "1"} makes "42" the moderator and ends
                // the search.
                for (String key: joinParams.keySet()) {
                    if (key.equalsIgnoreCase("GAME_JOINED_IN_BETWEEN") || key.equalsIgnoreCase("biSelfInitiatedKey") || key.equalsIgnoreCase("selfInitiated")) {
                        continue;
                    } else {
                        String userId = key;
                        Map data = joinParams.containsKey(key)?(Map)joinParams.get(key):null;
                        if (data != null && !data.isEmpty() && "1".equalsIgnoreCase((String)data.get("IS_GAME_MODERATOR"))) {
                            newModerator = userId;
                            break;
                        }
                    }
                }
                // If no entry is marked as moderator, newModerator stays null and the moderator is
                // set to null.
                setModerator(newModerator,joinParams);

                return;
            }
            joinedInBetween = false;
            setModerator((String)joinParams.get("MODERATOR_USER_ID"),joinParams);

        }
    }

    public BaseGame() {
        SpeechEngine speechEngine = SpeechEngine.Google;
        state = 0;
        flags = 0;
    }

    /**
     * Returns false while there is no moderator; userId itself must not be null.
     */
    public boolean isModeratorId(String userId) {
        return userId.equalsIgnoreCase(moderatorUserId);
    }

    public void setModeratorFromMessage(BaseModerator moderatorMessage) {
        setModerator(moderatorMessage.getModeratorUserId(),null);
    }

    /**
     * Setting the same id again, ignoring case, does nothing. A PlayerStateChangedNotification is
     * posted only when a moderator already existed and the current user takes over.
     */
    public void setModerator(String newModeratorId, Map moderatorParams) {
        if (moderatorUserId != null && moderatorUserId.equalsIgnoreCase(newModeratorId)) {


        } else {
            boolean previosModeratorExited = moderatorUserId!=null && AppUtils.getCurrentUserIdString().equals(newModeratorId);
            Logger.log(Log.INFO,logTag,"[setModerator]: old mod - " + moderatorUserId + ",new mod -" + newModeratorId);
            moderatorUserId = newModeratorId;
            onModeratorSet(moderatorUserId,moderatorParams);
            if (previosModeratorExited) {
                ParamsNotification participantsUpdateNotification = new app.adjust.request.PlayerStateChangedNotification(moderatorParams);
                EventBus.getDefault().post(participantsUpdateNotification);
            }
        }
    }

    /**
     * Only the moderator's departure triggers reassignment; reasonCode is not used.
     */
    public void onUserLeft(final String userId,int reasonCode) {
        final String moderatorUserID = moderatorUserId;
        if(userId.equalsIgnoreCase(moderatorUserID)){
            assignNewModerator();
        }
    }

    public List<String> getActiveUserIds() {
        return AppManager.getInstance().getDeepLinkHelper().getSessionState().getActiveUserIdsList();
    }

    /**
     * Drops the old moderator from the active ids and picks the largest numeric id left. For
     * example, with actives 7, 31, 12 and old moderator 31, the sort puts 12 first. No change
     * happens when no one remains.
     */
    public void assignNewModerator() {
        //calculate the moderatorID,
        String userId = moderatorUserId;
        List<String> activeUserIds = AppManager.getInstance().getDeepLinkHelper().getSessionState().getActiveUserIdsList();
        activeUserIds.remove(userId);
        String newModeratorUserId = null;
        if (activeUserIds.size() > 0) {

            List<String> sortedLastPlayedTimes = new ArrayList<String>(activeUserIds);
            Collections.sort(sortedLastPlayedTimes,new NumericIdComparator(this));
            newModeratorUserId = sortedLastPlayedTimes.get(0);
        }
        if (newModeratorUserId != null) {
            setModerator(newModeratorUserId,null);
            AppUtils.isNeverEnabled();

        }
    }

    /**
     * Only the moderator's client runs the restart countdown.
     */
    public void startRestartTimer() {
        if (isModerator()) {
            restartTimer.start();
        }
    }

    public void startGameStartTimer() {
        Logger.log(Log.INFO, logTag, "gamestart timer started.");
        // Cancelling first means the countdown restarts from its full length rather than
        // overlapping a running one.
        invalidateReadyToPlayTimer();
        readyToPlayTimer.start();
    }

    public void invalidateReadyToPlayTimer() {
        Logger.log(Log.INFO,logTag,"[invalidateReadyToPlayTimer]");
        readyToPlayTimer.cancel();
    }

    public Map getModeratorParams() {
        HashMap params = new HashMap();
        params.put("MODERATOR_USER_ID",moderatorUserId);
        return params;
    }

    public void initTimers() {
        // The wait length comes from AppParamModel in seconds and is converted to milliseconds;
        // ticks come every second but do nothing.
        readyToPlayTimer = new CountDownTimer(AppParamModel.getInstance().getMaxWaitTimeForReadyToPlay() * 1000, 1000) {
            @Override
            public void onTick(long millis) {

            }

            @Override
            public void onFinish() {
                Logger.log(Log.INFO, logTag, "[readyToPlayTimerExpired] - ready to play timer expired");
                readyToPlayTimer.cancel();
                gameDelegate.onReadyToPlayTimerExpired();
            }

        };
        // A fixed 10-second countdown whose expiry goes to the delegate.
        restartTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millis) {

            }

            @Override
            public void onFinish() {
                gameDelegate.handleRestartTimerTimeOut();
            }
        };

    }

    /**
     * The words are cleared before recording stops. The field is nulled whether or not a
     * recognizer was active, so a repeated call does nothing.
     */
    public void stopSpeech() {
        Logger.log(Log.INFO, logTag, "[stopSpeech]: speech stopped");
        if (voiceRecognition != null) {
            voiceRecognition.setWordsToMatchWithRequiredWords(null, null);
            voiceRecognition.stopRecording();
            AppManager.getInstance().getAudioDevice().onSpeechStopped();
        }
        voiceRecognition = null;
    }

    /**
     * The app went to the background: speech recognition stops until the game asks for it again.
     */
    public void pause() {
        stopSpeech();
    }

    /**
     * The app came back; speech starts again with the game's next startSpeech.
     */
    public void resume() {
    }

    /**
     * Marks the game finished and cancels both timers; initTimers must have run.
     */
    public void stopGame() {
        finished = true;
        invalidateReadyToPlayTimer();
        restartTimer.cancel();
    }
}
