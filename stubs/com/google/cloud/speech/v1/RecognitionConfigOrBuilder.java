// Stand-in for the Google Cloud API message interfaces (not served here; the protobuf-lite messages in the tree implement them): google.cloud.speech.v1.RecognitionConfig.
package com.google.cloud.speech.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface RecognitionConfigOrBuilder extends MessageLiteOrBuilder {
    int getEncodingValue();

    Object getEncoding();

    int getSampleRateHertz();

    String getLanguageCode();

    ByteString getLanguageCodeBytes();

    int getMaxAlternatives();

    boolean getProfanityFilter();

    List<?> getSpeechContextsList();

    Object getSpeechContexts(int index);

    int getSpeechContextsCount();

    boolean getEnableWordTimeOffsets();
}
