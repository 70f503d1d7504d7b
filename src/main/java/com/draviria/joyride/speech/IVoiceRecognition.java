/*
 * Contract for a speech recognizer. It covers the permission check and engine setup, a delegate
 * for results, and starting, stopping and restarting recording, including a synchronous start. It
 * also covers feeding raw audio bytes and configuring required and optional word matching.
 */
package com.draviria.joyride.speech;

import java.util.List;

public interface IVoiceRecognition {

	 void checkPermissionsForSpeech();
	
	 void configureSpeechEngine();
	
	 void setVoiceRecognitionDelegate(IVoiceRecognitionDelegate delegate);

	 void startRecording();
	
	 void startRecordingSynch();
	
	 void stopRecording();
	
	 void restartRecording();

	 void processSampleData(byte[] data, int len);

	 void setRequiredWordsRecognition(boolean requiredWordsRecognition);

	 void setOptionalWordsRecognition(boolean takeInputForOptionalWords);

	 void setWordsToMatchWithRequiredWords(List<String> wordsToRecognize, List<String> wordsToIgnore);

	 void addAcceptedMatchWord(String wordToMatch);

	 void clearRecognizedMatchWord(String matchingSentence);
}
