/*
 * Holds the word lists and match state for the concrete recognizer and turns spoken text into
 * keyword notices for a weakly held delegate. matchSpokenText reports at most one new keyword per
 * call. recognizedWords blocks repeats until cleared, notifiedWords decides isFirstNotice, and
 * acceptedMatchWords shields accepted words from clearRecognizedMatchWord. Outside updates are
 * queued on the overlay executor. Setting new words also queues a ClearFoundWordsTask that reopens
 * every word. getInstance creates the single NewGoogleVoiceRecognition and hands it to the audio
 * device.
 */
package k.a.a.speech;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.speech.IVoiceRecognition;
import com.draviria.joyride.speech.IVoiceRecognitionDelegate;
import com.draviria.joyride.speech.NewGoogleVoiceRecognition;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.overlay.OverlayManager;
import app.util.Utils;

public abstract class BaseVoiceRecognition implements IVoiceRecognition {
    public static BaseVoiceRecognition instance = null;
    public WeakReference<IVoiceRecognitionDelegate> delegateRef;
    public List<String> matchWords;
    public boolean optionalWordsEnabled = true;
    public List<String> requiredWords;
    public List recognizedWords = new LinkedList();
    public List notifiedWords = new LinkedList();
    public List acceptedMatchWords = new LinkedList();

    /**
     * With clearAfter, the accepted and notified lists are emptied after matching, so each word's
     * next notice counts as first; recognizedWords is left as is.
     */
    public void processWordAsync(final String word, final boolean clearAfter) {
        OverlayManager.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseVoiceRecognition.this.matchSpokenText(word);
                if (clearAfter) {
                    BaseVoiceRecognition.this.acceptedMatchWords.clear();
                    BaseVoiceRecognition.this.notifiedWords.clear();
                }
            }
        });
    }

    // Notifies the delegate about the first not yet recognized word contained in the spoken text.
    public final void matchSpokenText(String spokenText) {
        // spokenText must not be null. Blank text is ignored.
        if (TextUtils.isEmpty(spokenText.trim()))
            return;
        Utils.concatThree(" Word spoken is: ", spokenText, ", words to match: ").append(getWordsToMatch()).toString();
        if (getWordsToMatch() != null) {
            boolean matched = false;
            Iterator it = getWordsToMatch().iterator();
            while (true) {
                if (!it.hasNext())
                    break;
                String wordToMatch = ((String) it.next());
                final String spokenLowerCase = spokenText.toLowerCase();
                String lowerCase = wordToMatch.toLowerCase();
                // The test is a case-insensitive substring, so "go" also fires on "good". The
                // first word in list order that is present and not yet recognized is reported and
                // ends the loop. Example: words stop and go with the text "Go now, stop" report
                // stop now and go on the next call with the same text.
                if (spokenLowerCase.contains(lowerCase)) {
                    String matchMessage = "spoken text:" + spokenLowerCase + ", contains: " + lowerCase;
                    if (!this.recognizedWords.contains(lowerCase)) {
                        Utils.discardConcatThree("Found:", lowerCase, "$");
                        this.recognizedWords.add(lowerCase);
                        if (this.delegateRef != null) {
                            final IVoiceRecognitionDelegate iVoiceRecognitionDelegate = this.delegateRef.get();
                            if (iVoiceRecognitionDelegate != null) {
                                Utils.logConcat("keyword spoken called: ", lowerCase, 4, "[Speech][Recogn]");
                                boolean isFirstNotice;
                                // isFirstNotice is decided before the word is added to
                                // notifiedWords below.
                                if (this.notifiedWords.contains(lowerCase)) {
                                    Utils.discardConcatTwo("Word spoken is false- ", lowerCase);
                                    isFirstNotice = false;
                                } else {
                                    Utils.discardConcatTwo("Word spoken is true- ", lowerCase);
                                    isFirstNotice = true;
                                }
                                iVoiceRecognitionDelegate.keywordSpoken(lowerCase, isFirstNotice);
                            }
                        }
                        // The word is recorded even when no delegate is reachable, so it counts as
                        // reported anyway.
                        this.notifiedWords.add(lowerCase);
                        String alertMessage = "Alerting for " + spokenLowerCase + " for " + lowerCase;
                        matched = true;
                    } else {
                        Utils.discardConcatThree("Found:Ignored:Inprogress:", lowerCase, "$");
                    }
                    if (matched)
                        break;
                }
            }
        }
    }

    @Override
    public void addAcceptedMatchWord(final String word) {
        OverlayManager.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseVoiceRecognition.this.acceptedMatchWords.add(word);
            }
        });
    }

    /**
     * Optional recognition is on by default and uses the combined list. Otherwise only the
     * required list is used, which may be null.
     */
    public List<String> getWordsToMatch() {
        if (this.optionalWordsEnabled) {
            return this.matchWords;
        }
        return this.requiredWords;
    }

    public abstract void resetState();

    @Override
    public void restartRecording() {
        stopRecording();
        resetState();
    }

    @Override
    public void setOptionalWordsRecognition(boolean enabled) {
        this.optionalWordsEnabled = enabled;
    }

    @Override
    public void setRequiredWordsRecognition(boolean enabled) {
    }

    @Override
    public void setVoiceRecognitionDelegate(IVoiceRecognitionDelegate iVoiceRecognitionDelegate) {
        // Held weakly, so the recognizer does not keep the delegate alive; once it is collected,
        // matches are still recorded but nobody is told. The manager call only makes sure the
        // manager exists.
        this.delegateRef = new WeakReference<>(iVoiceRecognitionDelegate);
        AudioTriggerManager.getInstance();
    }

    @Override
    public void setWordsToMatchWithRequiredWords(List<String> list, List<String> list2) {
        // The required list is kept as passed, and matchWords is a new list of required words
        // followed by optional ones. Example: stop, go plus wait gives stop, go, wait; a null
        // required list gives an empty match list.
        this.requiredWords = list;
        if (list == null) {
            this.matchWords = new LinkedList();
        } else {
            this.matchWords = new LinkedList(list);
        }
        if (list2 != null) {
            this.matchWords.addAll(list2);
        }
        // Only recognizedWords is emptied, so every word can fire again while notified and
        // accepted entries survive.
        OverlayManager.getInstance().executor.execute(new ClearFoundWordsTask(this));
    }

    public static BaseVoiceRecognition getInstance() {
        if (BaseVoiceRecognition.instance == null) {
            Class<BaseVoiceRecognition> clazz = BaseVoiceRecognition.class;
            synchronized (clazz) {
                if (BaseVoiceRecognition.instance == null) {
                    BaseVoiceRecognition.instance = new NewGoogleVoiceRecognition();
                }
            }
            // The audio device receives the recognizer only on a call that found it missing.
            AppManager.getInstance().getAudioDevice().voiceRecognition = instance;
        }
        return instance;
    }

    @Override
    public void startRecording() {
        // Calls stopRecording and then resetState, the same two steps as startRecordingSynch and
        // restartRecording.
        stopRecording();
        resetState();
    }

    @Override
    public void startRecordingSynch() {
        stopRecording();
        resetState();
    }

    @Override
    public void clearRecognizedMatchWord(final String word) {
        OverlayManager.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseVoiceRecognition.this.recognizedWords.remove(word);
                if (!BaseVoiceRecognition.this.acceptedMatchWords.contains(word))
                    BaseVoiceRecognition.this.notifiedWords.remove(word);
            }
        });
    }
}
