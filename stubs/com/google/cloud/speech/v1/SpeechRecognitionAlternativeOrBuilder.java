// Stand-in for the Google Cloud API message interfaces (not served here; the protobuf-lite messages in the tree implement them): google.cloud.speech.v1.SpeechRecognitionAlternative.
package com.google.cloud.speech.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface SpeechRecognitionAlternativeOrBuilder extends MessageLiteOrBuilder {
    String getTranscript();

    ByteString getTranscriptBytes();

    float getConfidence();

    List<?> getWordsList();

    Object getWords(int index);

    int getWordsCount();
}
