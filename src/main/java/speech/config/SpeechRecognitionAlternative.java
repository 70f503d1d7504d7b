package speech.config;

import com.google.cloud.speech.v1.SpeechRecognitionAlternativeOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import k.m.k.b0;
import k.m.k.o0;

/**
 * Protobuf message {@code google.cloud.speech.v1.SpeechRecognitionAlternative}.
 */
public final class SpeechRecognitionAlternative extends
        GeneratedMessageLite<
                SpeechRecognitionAlternative, SpeechRecognitionAlternative.Builder> implements
            SpeechRecognitionAlternativeOrBuilder {
    /**
     * Every field starts at its proto3 default: empty transcript, zero confidence and no words.
     * These are exactly the values that getSerializedSize and writeTo leave out.
     */
    public SpeechRecognitionAlternative() {
        transcript_ = "";
        // starts out as the shared empty list; copied before the first add
        words_ = (Internal.ProtobufList<WordInfo>) (Internal.ProtobufList) o0.c;
    }
    public int bitField_;
    public String transcript_;
    /**
     * <code>string transcript = 1;</code>
     */
    @Override
    public String getTranscript() {
        return transcript_;
    }
    /**
     * <code>string transcript = 1;</code>
     */
    @Override
    public ByteString
    getTranscriptBytes() {
        return ByteString.b(transcript_);
    }
    public float confidence_;
    /**
     * <code>float confidence = 2;</code>
     */
    @Override
    public float getConfidence() {
        return confidence_;
    }
    public Internal.ProtobufList<WordInfo> words_;
    /**
     * <code>repeated WordInfo words = 3;</code>
     */
    @Override
    public List<WordInfo> getWordsList() {
        return words_;
    }
    /**
     * <code>repeated WordInfo words = 3;</code>
     */
    @Override
    public int getWordsCount() {
        return words_.size();
    }
    /**
     * <code>repeated WordInfo words = 3;</code>
     */
    @Override
    public WordInfo getWords(int index) {
        return words_.get(index);
    }
    public static final SpeechRecognitionAlternative DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new SpeechRecognitionAlternative();
        DEFAULT_INSTANCE.b();
    }
    public static volatile Parser<SpeechRecognitionAlternative> PARSER;

    /**
     * Builder for {@link SpeechRecognitionAlternative}.
     */
    public static final class Builder extends
            GeneratedMessageLite.b<
                    SpeechRecognitionAlternative, Builder> implements
            SpeechRecognitionAlternativeOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string transcript = 1;</code>
         */
        @Override
        public String getTranscript() {
            return ((SpeechRecognitionAlternative) this.b_3).getTranscript();
        }
        /**
         * <code>string transcript = 1;</code>
         */
        @Override
        public ByteString
        getTranscriptBytes() {
            return ((SpeechRecognitionAlternative) this.b_3).getTranscriptBytes();
        }


        /**
         * <code>float confidence = 2;</code>
         */
        @Override
        public float getConfidence() {
            return ((SpeechRecognitionAlternative) this.b_3).getConfidence();
        }


        /**
         * <code>repeated WordInfo words = 3;</code>
         */
        @Override
        public List<WordInfo> getWordsList() {
            // Wrapped so callers cannot change the built message's list through the builder.
            return Collections.unmodifiableList(
                    ((SpeechRecognitionAlternative) this.b_3).getWordsList());
        }
        /**
         * <code>repeated WordInfo words = 3;</code>
         */
        @Override
        public int getWordsCount() {
            return ((SpeechRecognitionAlternative) this.b_3).getWordsCount();
        }
        /**
         * <code>repeated WordInfo words = 3;</code>
         */
        @Override
        public WordInfo getWords(int index) {
            return ((SpeechRecognitionAlternative) this.b_3).getWords(index);
        }
    }
    @Override
    public final Object a(
            k_2 method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SpeechRecognitionAlternative();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes the words list. Any later add must copy it first.
                words_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                SpeechRecognitionAlternative other = (SpeechRecognitionAlternative) arg1;
                // The non-empty and non-zero flags tell the visitor which side holds a value, so
                // default values count as unset.
                transcript_ = visitor.visitString(
                        !transcript_.isEmpty(),
                        transcript_,
                        !other.transcript_.isEmpty(),
                        other.transcript_);
                confidence_ = visitor.visitFloat(confidence_ != 0F,
                        confidence_, other.confidence_ != 0F, other.confidence_);
                words_= visitor.visitList(words_, other.words_);
                // Presence bits are OR-ed in only for the visitor GeneratedMessageLite.j.a. With
                // any other visitor, bitField_ is left unchanged.
                if (visitor == GeneratedMessageLite.j.a) {
                    bitField_ |= other.bitField_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                k.m.k.f input = (k.m.k.f) arg0;
                b0 extensionRegistry = (b0) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.n();
                        // A tag is (field number << 3) | wire type: 10 = (1<<3)|2 is the
                        // transcript string, 21 = (2<<3)|5 is the fixed32 confidence float, and 26
                        // = (3<<3)|2 is one embedded WordInfo. Tag 0 ends the loop.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // unknown field: stop when it cannot be skipped
                                if (!input.e(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // When a scalar field appears more than once in the stream, each
                            // occurrence overwrites the last, so the final value wins.
                            case 10: {
                                String s = input.m();

                                transcript_ = s;
                                break;
                            }
                            case 21: {

                                confidence_ = input.e();
                                break;
                            }
                            case 26: {
                                // The list may still be the shared empty list, or one frozen by
                                // MAKE_IMMUTABLE, so it is copied before anything is added.
                                if (!words_.isModifiable()) {
                                    words_ =
                                            GeneratedMessageLite.a(words_);
                                }
                                words_.add(
                                        input.a(WordInfo.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // This method throws no checked exceptions, so parse failures are wrapped
                        // in RuntimeException. An IOException is first turned into an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e.a(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).a(this));
                    } finally {
                    }
                }
            }
            // The parse loop above has no return and falls through to here, so it returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazy double-checked creation. PARSER is volatile, so other threads see it only
                // once it is fully built.
                if (PARSER == null) {
                    synchronized (SpeechRecognitionAlternative.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.c<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public int getSerializedSize() {
        // c_3 caches the computed size, and -1 means not yet computed. Nothing here resets it, so
        // a field changed after the first call is not reflected.
        int size = this.c_3;
        if (size != -1) {
            return size;
        }

        size = 0;
        // These skip rules must match writeTo exactly. Because -0.0F != 0F is false, a
        // negative-zero confidence is left out like zero, but NaN is written.
        if (!transcript_.isEmpty()) {
            size += CodedOutputStream
                    .b(1, getTranscript());
        }
        if (confidence_ != 0F) {
            size += CodedOutputStream
                    .b(2, confidence_);
        }
        for (int i = 0; i < words_.size(); i++) {
            size += CodedOutputStream
                    .c(3, words_.get(i));
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!transcript_.isEmpty()) {
            output.a(1, getTranscript());
        }
        if (confidence_ != 0F) {
            output.a(2, confidence_);
        }
        for (int i = 0; i < words_.size(); i++) {
            output.a(3, words_.get(i));
        }
    }
}
