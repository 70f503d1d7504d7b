/*
 * Callbacks a recognizer reports to: spoken keywords, text updates, errors, recovery and restart
 * policy.
 */
package com.draviria.joyride.speech;

public interface IVoiceRecognitionDelegate {
	public void keywordSpoken(String speech, boolean isFinal);
	
	public boolean shouldRestartImmediate();
	
	public void errorInSpeechRecognition(String realString);

	void updateTextView(String result, boolean flag);

	void speechRecognitionErrorRecovered();
}
