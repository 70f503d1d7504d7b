/*
 * Listens for keywords through the shared recognizer. startListening splits comma-separated
 * entries into its match list, registers this manager as delegate and starts recording;
 * stopListening and reset release it. keywordSpoken accepts one word into playingWord and refuses
 * the rest, handing each refused word back so it can be reported again. The recognizing flag pairs
 * each onVoiceRecognitionStarted sent to the audio device with one onVoiceRecognitionStopped from
 * reset.
 */
package k.a.a.speech;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.speech.IVoiceRecognition;
import com.draviria.joyride.speech.IVoiceRecognitionDelegate;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.alerts.UserHelper;
import app.support.AppUtils;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;
import app.util.Utils;

public class AudioTriggerManager implements IVoiceRecognitionDelegate {
    public static AudioTriggerManager instance = null;
    public IVoiceRecognition voiceRecognition;
    public volatile boolean recognizing;
    /**
     * Word accepted by keywordSpoken; while it is non-empty every later keyword is ignored. In
     * this class only startListening empties it.
     */
    public String playingWord;
    public boolean lpOpen = false;

    /**
     * The second null check under the class lock stops two racing threads from each creating a
     * manager.
     */
    public static AudioTriggerManager getInstance() {
        if (AudioTriggerManager.instance == null) {
            Class<AudioTriggerManager> clazz = AudioTriggerManager.class;
            synchronized (clazz) {
                if (AudioTriggerManager.instance == null) {
                    AudioTriggerManager.instance = new AudioTriggerManager();
                }
            }
        }
        return instance;
    }

    public void startListening(List<String> words) {
        // A disabled trigger, a null list or an empty list ends any current session instead of
        // starting one.
        if (AppParamModel.getInstance().shouldDisableAudioTrigger() || words == null || words.size() <= 0) {
            reset();
            return;
        }

        // A recognizer is acquired only when none is held and the permission and app-started
        // checks pass. An already held recognizer just gets the new words and is restarted,
        // keeping playingWord.
        boolean shouldAttemptStart = this.voiceRecognition == null;
        if (shouldAttemptStart) {
                shouldAttemptStart = PermissionManager.getInstance().checkPermission(PermissionType.Audio, false);
            if (shouldAttemptStart) {
                shouldAttemptStart = AppUtils.isAppStarted();
                if (shouldAttemptStart) {
                    this.playingWord = "";
                    AppManager.getInstance().getAudioDevice().onVoiceRecognitionStarted();
                    this.voiceRecognition = BaseVoiceRecognition.getInstance();
                    this.recognizing = true;
                }
            }
        }
        if (this.voiceRecognition != null) {
            // Each entry may hold several comma separated words.
            List linkedList = new LinkedList();
            // Entries such as "stop,halt" and "go" become stop, halt and go; pieces are not
            // trimmed, so "stop, halt" yields " halt".
            for (String word : words) {
                linkedList.addAll(Arrays.asList(TextUtils.split(word, ",")));
            }
            this.voiceRecognition.setWordsToMatchWithRequiredWords(linkedList, null);
            this.voiceRecognition.setVoiceRecognitionDelegate(this);
            IVoiceRecognition iVoiceRecognition = this.voiceRecognition;
            if (iVoiceRecognition != null) {
                iVoiceRecognition.startRecording();
            }
        }
    }

    /**
     * While the session reports a game in progress, recording keeps running, but reset still drops
     * the reference.
     */
    public void stopListening() {
        if (!AppManager.getInstance().getDeepLinkHelper().getSessionState().isInGame()) {
            IVoiceRecognition iVoiceRecognition = this.voiceRecognition;
            if (iVoiceRecognition != null) {
                iVoiceRecognition.stopRecording();
            }
        }
        reset();
    }

    @Override
    public void errorInSpeechRecognition(String error) {
        // Errors are only logged; the session is neither stopped nor restarted here.
        Utils.logConcat("[Model] Error in Speech Recoginition ", error, 4, "[AudioTrigerManager]");
    }

    @Override
    public void updateTextView(String result, boolean isFinal) {
    }

    @Override
    public void keywordSpoken(String word, boolean isFirstNotice) {
        boolean ignored = true;
        // The first matching reason decides, in this order: alone with lpOpen set, pixelated user,
        // app not started, repeated notice, then a word already playing.
        boolean isAloneWithLpOpen = AppManager.getInstance().getDeepLinkHelper() != null && Utils.currentSessionState() != null && AppManager.getInstance().getDeepLinkHelper().getSessionState().isAlone() && this.lpOpen;
        if (isAloneWithLpOpen) {
            Utils.discardConcatThree("Ignored:Alone and LP open:", word, "$");
        } else if (UserHelper.getInstance().getCurrentUser().isPixelated()) {
            Utils.discardConcatThree("Ignored:pixelated:", word, "$");
        } else if (!AppUtils.isAppStarted()) {
            Utils.discardConcatThree("Ignored:paused:", word, "$");
        } else if (!isFirstNotice) {
            Utils.discardConcatThree("Ignored:Repeated:", word, "$");
        } else if (!TextUtils.isEmpty(this.playingWord)) {
            Utils.newBuilderString("Ignored:Palying(").append(this.playingWord).append("):").append(word).append("$").toString();
        } else {
            ignored = false;
        }
        // Clearing lets the recognizer report the word again, as a first notice unless it was
        // accepted. The playing word is not cleared, so it stays silent until the match list is
        // reset.
        if (ignored) {
            // Let the recognizer report this word again unless it is the one being played.
            if (!this.playingWord.equalsIgnoreCase(word)) {
                IVoiceRecognition iVoiceRecognition = this.voiceRecognition;
                if (iVoiceRecognition != null) {
                    iVoiceRecognition.clearRecognizedMatchWord(word);
                }
            }
            return;
        }
        // Registering the word as accepted keeps its notified entry, so its later repeats arrive
        // with isFirstNotice false.
        if (TextUtils.isEmpty(this.playingWord)) {
            IVoiceRecognition iVoiceRecognition = this.voiceRecognition;
            if (iVoiceRecognition != null) {
                iVoiceRecognition.addAcceptedMatchWord(word);
            }
            this.playingWord = word;
            Utils.discardConcatThree("Accepted:", word, "$");
            return;
        }
        Utils.discardConcatThree("Ignored:InProgress:", word, "$");
    }

    @Override
    public void speechRecognitionErrorRecovered() {
    }

    /**
     * The stopped signal is sent only after a marked start, so repeated resets send it once. The
     * shared recognizer itself survives and is fetched again on the next start.
     */
    public void reset() {
        if (this.recognizing) {
            AppManager.getInstance().getAudioDevice().onVoiceRecognitionStopped();
        }
        this.voiceRecognition = null;
        this.recognizing = false;
    }

    @Override
    public boolean shouldRestartImmediate() {
        return false;
    }

}
