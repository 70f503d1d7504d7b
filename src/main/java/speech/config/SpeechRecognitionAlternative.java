/*
 * Holds one recognition hypothesis as a protobuf-lite message: a transcript string, a float
 * confidence and a repeated list of WordInfo messages. The protobuf-lite runtime drives it through
 * dynamicMethod. That method supplies new instances, builders, the parser and the shared default.
 * It also merges fields through a visitor and fills fields from a CodedInputStream by tag.
 * getSerializedSize and writeTo handle the same three fields in field order, skipping empty or
 * zero values, and the size is cached after the first computation. The Builder only reads through
 * its wrapped instance.
 */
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

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.CodedInputStream;

/**
 * Protobuf message {@code google.cloud.speech.v1.SpeechRecognitionAlternative}.
 */
public final class SpeechRecognitionAlternative extends
        GeneratedMessageLite<
                SpeechRecognitionAlternative, SpeechRecognitionAlternative.Builder> implements
            SpeechRecognitionAlternativeOrBuilder {
    /**
     * Sets proto3 defaults so the getters and serializers never see a null transcript or list.
     */
    public SpeechRecognitionAlternative() {
        transcript_ = "";
        // starts out as the shared empty list; copied before the first add
        words_ = emptyProtobufList();
    }
    /**
     * Nothing in this class sets bits here except the OR with another message's bits during a
     * merge.
     */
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
        // A new ByteString is encoded from the String on every call; the bytes are not cached.
        return ByteString.copyFromUtf8(transcript_);
    }
    public float confidence_;
    /**
     * <code>float confidence = 2;</code>
     */
    @Override
    public float getConfidence() {
        return confidence_;
    }
    /**
     * Holds field 3. After MAKE_IMMUTABLE this list is frozen, so stream parsing swaps in a
     * mutable copy before adding.
     */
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
    /**
     * Shared frozen empty message: the Builder starts from it, GET_DEFAULT_INSTANCE returns it,
     * and the parser is built around it.
     */
    public static final SpeechRecognitionAlternative DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new SpeechRecognitionAlternative();
        // Freezing the default's words list means any later add to it must first go through a
        // mutable copy.
        DEFAULT_INSTANCE.makeImmutable();
    }
    public static volatile Parser<SpeechRecognitionAlternative> PARSER;

    /**
     * Builder for {@link SpeechRecognitionAlternative}.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SpeechRecognitionAlternative, Builder> implements
            SpeechRecognitionAlternativeOrBuilder {
        /**
         * Private, so builders are created only through the NEW_BUILDER case of dynamicMethod.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string transcript = 1;</code>
         */
        @Override
        public String getTranscript() {
            return this.instance.getTranscript();
        }
        /**
         * <code>string transcript = 1;</code>
         */
        @Override
        public ByteString
        getTranscriptBytes() {
            return this.instance.getTranscriptBytes();
        }


        /**
         * <code>float confidence = 2;</code>
         */
        @Override
        public float getConfidence() {
            return this.instance.getConfidence();
        }


        /**
         * <code>repeated WordInfo words = 3;</code>
         */
        @Override
        public List<WordInfo> getWordsList() {
            // Wrapped read-only so callers cannot change the message's list through the builder.
            return Collections.unmodifiableList(
                    this.instance.getWordsList());
        }
        /**
         * <code>repeated WordInfo words = 3;</code>
         */
        @Override
        public int getWordsCount() {
            return this.instance.getWordsCount();
        }
        /**
         * <code>repeated WordInfo words = 3;</code>
         */
        @Override
        public WordInfo getWords(int index) {
            return this.instance.getWords(index);
        }
    }
    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // Each case answers one request from the protobuf-lite runtime, and arg0 and arg1 mean
        // different things in each case.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SpeechRecognitionAlternative();
            }
            case IS_INITIALIZED: {
                // Any non-null result reports the message as initialized, and none of these fields
                // is required.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                words_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                SpeechRecognitionAlternative other = (SpeechRecognitionAlternative) arg1;
                // The boolean flags tell the visitor whether each side holds a non-default value;
                // for example, merging in a message whose transcript is "" keeps this transcript.
                transcript_ = visitor.visitString(
                        !transcript_.isEmpty(),
                        transcript_,
                        !other.transcript_.isEmpty(),
                        other.transcript_);
                confidence_ = visitor.visitFloat(confidence_ != 0F,
                        confidence_, other.confidence_ != 0F, other.confidence_);
                words_= visitor.visitList(words_, other.words_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    // Presence bits are combined only when merging; other visitors leave them
                    // unchanged.
                    bitField_ |= other.bitField_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left three bits, OR-ed with the wire
                        // type; tag 0 marks the end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // unknown field: stop when it cannot be skipped
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // 10 = (1 << 3) | 2: field 1, length-delimited. Invalid UTF-8 makes
                            // this read throw.
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                transcript_ = s;
                                break;
                            }
                            // 21 = (2 << 3) | 5: field 2, encoded as a fixed 32-bit float.
                            case 21: {

                                confidence_ = input.readFloat();
                                break;
                            }
                            // 26 = (3 << 3) | 2: each occurrence appends one WordInfo, so repeated
                            // entries accumulate rather than replace one another.
                            case 26: {
                                if (!words_.isModifiable()) {
                                    words_ =
                                            GeneratedMessageLite.mutableCopy(words_);
                                }
                                words_.add(
                                        input.readMessage(WordInfo.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Checked parse errors are rethrown unchecked and carry this partly filled
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Stream parsing also ends up here after its loop, because MERGE_FROM_STREAM has no
            // return of its own.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile field builds a single parser lazily, even
                // when several threads race to get it.
                if (PARSER == null) {
                    synchronized (SpeechRecognitionAlternative.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
        // -1 marks the size as not yet computed; any other value is reused, so the fields must not
        // change after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Default values are omitted, matching writeTo; since -0.0F == 0F in Java, a negative-zero
        // confidence is skipped too.
        if (!transcript_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getTranscript());
        }
        if (confidence_ != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(2, confidence_);
        }
        // Each word contributes its tag, its length prefix and its own encoded size.
        for (int i = 0; i < words_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, words_.get(i));
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // The bytes written must match getSerializedSize field for field, or the length prefix
        // written for this message will be wrong.
        if (!transcript_.isEmpty()) {
            output.writeString(1, getTranscript());
        }
        if (confidence_ != 0F) {
            output.writeFloat(2, confidence_);
        }
        for (int i = 0; i < words_.size(); i++) {
            output.writeMessage(3, words_.get(i));
        }
    }
}
