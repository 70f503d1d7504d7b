/*
 * Empties the owner's recognized words so every match word can be reported again.
 */
package k.a.a.speech;

public class ClearFoundWordsTask implements Runnable {
    public final BaseVoiceRecognition owner;

    public ClearFoundWordsTask(BaseVoiceRecognition baseVoiceRecognition) {
        this.owner = baseVoiceRecognition;
    }

    @Override
    public void run() {
        this.owner.recognizedWords.clear();
    }
}
