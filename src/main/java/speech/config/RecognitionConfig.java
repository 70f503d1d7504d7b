/*
 * Holds the settings for a speech recognition request as a protobuf-lite message with seven
 * fields, and converts it to and from the protobuf wire format. The getters read public backing
 * fields directly. The static setters and addSpeechContexts change the instance they are given,
 * and the repeated list is copied before the first add if it is frozen. getSerializedSize and
 * writeTo share one rule: a field still at its zero, empty or false default is left out, so the
 * two methods must be changed together. The base class sends copying, merging, parsing and
 * freezing through dynamicMethod, and every getter on Builder reads from its wrapped instance.
 */
package speech.config;

import com.google.cloud.speech.v1.RecognitionConfigOrBuilder;
import com.google.cloud.speech.v1.SpeechContext;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Protobuf-lite message holding the speech recognition settings.
 */
public final class RecognitionConfig extends
    GeneratedMessageLite<
        RecognitionConfig, RecognitionConfig.Builder> implements
    RecognitionConfigOrBuilder {
  /**
   * Starts with an empty string and an empty list rather than null, because serialization, the
   * VISIT merge and the getters call isEmpty and size on these fields without null checks.
   */
  public RecognitionConfig() {
    languageCode_ = "";
    speechContexts_ = emptyProtobufList();
  }
  /**
   * Audio encodings; numbers without a constant map to UNRECOGNIZED.
   */
  public enum Encoding
      implements Internal.EnumLite {
    /**
     * The numbers 0 to 7 are the values written on the wire, while UNRECOGNIZED's -1 is refused by
     * setEncoding.
     */
    ENCODING_UNSPECIFIED(0),
    LINEAR16(1),
    FLAC(2),
    MULAW(3),
    AMR(4),
    AMR_WB(5),
    OGG_OPUS(6),
    SPEEX_WITH_HEADER_BYTE(7),
    UNRECOGNIZED(-1),
    ;

    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * Returns null, not UNRECOGNIZED, for any number outside 0 to 7, including -1, and leaves it
     * to callers such as getEncoding to map the null.
     */
    public static Encoding forNumber(int value) {
      switch (value) {
        case 0: return ENCODING_UNSPECIFIED;
        case 1: return LINEAR16;
        case 2: return FLAC;
        case 3: return MULAW;
        case 4: return AMR;
        case 5: return AMR_WB;
        case 6: return OGG_OPUS;
        case 7: return SPEEX_WITH_HEADER_BYTE;
        default: return null;
      }
    }

    public final int value;

    private Encoding(int value) {
      this.value = value;
    }
  }

  // Field 1.
  public int encoding_;

  @java.lang.Override
  public int getEncodingValue() {
    return encoding_;
  }

  @java.lang.Override
  public Encoding getEncoding() {
    // Example: a stream carrying encoding 9 stores 9 in encoding_, so getEncodingValue returns 9
    // and writeTo writes 9 back, but this method returns UNRECOGNIZED.
    Encoding result = Encoding.forNumber(encoding_);
    return result == null ? Encoding.UNRECOGNIZED : result;
  }

  public final void setEncoding(Encoding value) {
    if (value == null) {
      throw new NullPointerException();
    }

    // Refused because -1 is not a wire value and would be written as a real field by writeTo.
    if (value == Encoding.UNRECOGNIZED) {
      throw new IllegalArgumentException("Can't set the enum to the unrecognized value.");
    }
    encoding_ = value.value;
  }

  // Field 2.
  public int sampleRateHertz_;

  @java.lang.Override
  public int getSampleRateHertz() {
    return sampleRateHertz_;
  }

  // Field 3.
  public String languageCode_;

  @java.lang.Override
  public String getLanguageCode() {
    return languageCode_;
  }

  @java.lang.Override
  public ByteString
      getLanguageCodeBytes() {
    // Builds a new UTF-8 ByteString on each call, with nothing cached.
    return ByteString.copyFromUtf8(languageCode_);
  }

  /**
   * Static and takes the target, so it changes whichever instance it is passed; null is refused to
   * keep the field non-null for isEmpty checks.
   */
  public static void setLanguageCode(
      RecognitionConfig config, String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    config.languageCode_ = value;
  }

  // Field 4.
  public int maxAlternatives_;

  @java.lang.Override
  public int getMaxAlternatives() {
    return maxAlternatives_;
  }

  // Field 5.
  public boolean profanityFilter_;

  @java.lang.Override
  public boolean getProfanityFilter() {
    return profanityFilter_;
  }

  // Field 6, repeated.
  public Internal.ProtobufList<SpeechContext> speechContexts_;

  @java.lang.Override
  public List<SpeechContext> getSpeechContextsList() {
    return speechContexts_;
  }

  @java.lang.Override
  public int getSpeechContextsCount() {
    return speechContexts_.size();
  }

  @java.lang.Override
  public SpeechContext getSpeechContexts(int index) {
    return speechContexts_.get(index);
  }

  public static void addSpeechContexts(RecognitionConfig config, SpeechContext value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // The list can be frozen, for example on DEFAULT_INSTANCE after MAKE_IMMUTABLE, and adding to
    // a frozen protobuf list throws, so it is first replaced by a mutable copy.
    if (!config.speechContexts_.isModifiable()) {
      config.speechContexts_ =
          GeneratedMessageLite.mutableCopy(config.speechContexts_);
    }
    config.speechContexts_.add(value);
  }

  // Field 8.
  public boolean enableWordTimeOffsets_;

  @java.lang.Override
  public boolean getEnableWordTimeOffsets() {
    return enableWordTimeOffsets_;
  }

  @java.lang.Override
  public int getSerializedSize() {
    // A value of -1 means the size has not been computed yet. After the first call the cached
    // total is returned, so fields must not change once the size has been taken.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    // Example: with only sampleRateHertz_ set to 16000, the total is one tag byte plus a two-byte
    // varint, because 16000 is below 16384, giving 3.
    size = 0;
    if (encoding_ != Encoding.ENCODING_UNSPECIFIED.value) {
      size += CodedOutputStream.computeEnumSize(1, encoding_);
    }
    if (sampleRateHertz_ != 0) {
      size += CodedOutputStream.computeInt32Size(2, sampleRateHertz_);
    }
    if (!languageCode_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(3, languageCode_);
    }
    if (maxAlternatives_ != 0) {
      size += CodedOutputStream.computeInt32Size(4, maxAlternatives_);
    }
    if (profanityFilter_) {
      size += CodedOutputStream.computeBoolSize(5, profanityFilter_);
    }
    // Counts every element, and each one carries its own tag and length prefix.
    for (int i = 0; i < speechContexts_.size(); i++) {
      size += CodedOutputStream.computeMessageSize(6, speechContexts_.get(i));
    }
    if (enableWordTimeOffsets_) {
      size += CodedOutputStream.computeBoolSize(8, enableWordTimeOffsets_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream stream) throws IOException {
    // Each condition here must match the one in getSerializedSize, or the written bytes will not
    // equal the reported size.
    if (encoding_ != Encoding.ENCODING_UNSPECIFIED.value) {
      stream.writeInt32(1, encoding_);
    }
    if (sampleRateHertz_ != 0) {
      stream.writeInt32(2, sampleRateHertz_);
    }
    if (!languageCode_.isEmpty()) {
      stream.writeString(3, languageCode_);
    }
    if (maxAlternatives_ != 0) {
      stream.writeInt32(4, maxAlternatives_);
    }
    if (profanityFilter_) {
      stream.writeBool(5, profanityFilter_);
    }
    for (int i = 0; i < speechContexts_.size(); i++) {
      stream.writeMessage(6, speechContexts_.get(i));
    }
    if (enableWordTimeOffsets_) {
      stream.writeBool(8, enableWordTimeOffsets_);
    }
  }

  /**
   * Only VISIT touches this field, ORing in the other message's bits during a merge.
   */
  public int bitField;

  public static final class Builder extends
      GeneratedMessageLite.Builder<RecognitionConfig, RecognitionConfig.Builder>
      implements
      RecognitionConfigOrBuilder {
    public Builder() {
      // Starts from DEFAULT_INSTANCE, and every read below is passed on to the base class's
      // instance.
      super(DEFAULT_INSTANCE);
    }

    @java.lang.Override
    public int getEncodingValue() {
      return instance.getEncodingValue();
    }

    @java.lang.Override
    public Encoding getEncoding() {
      return instance.getEncoding();
    }

    @java.lang.Override
    public int getSampleRateHertz() {
      return instance.getSampleRateHertz();
    }

    @java.lang.Override
    public String getLanguageCode() {
      return instance.getLanguageCode();
    }

    @java.lang.Override
    public ByteString
        getLanguageCodeBytes() {
      return instance.getLanguageCodeBytes();
    }

    @java.lang.Override
    public int getMaxAlternatives() {
      return instance.getMaxAlternatives();
    }

    @java.lang.Override
    public boolean getProfanityFilter() {
      return instance.getProfanityFilter();
    }

    @java.lang.Override
    public List<SpeechContext> getSpeechContextsList() {
      // Wrapped so that callers cannot change the builder's list through the returned view.
      return Collections.unmodifiableList(
          instance.getSpeechContextsList());
    }

    @java.lang.Override
    public int getSpeechContextsCount() {
      return instance.getSpeechContextsCount();
    }

    @java.lang.Override
    public SpeechContext getSpeechContexts(int index) {
      return instance.getSpeechContexts(index);
    }

    @java.lang.Override
    public boolean getEnableWordTimeOffsets() {
      return instance.getEnableWordTimeOffsets();
    }
  }
  @java.lang.Override
  @SuppressWarnings("unchecked")
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        RecognitionConfig other = (RecognitionConfig) arg1;
        // Each visitInt call passes a has-value flag and a value for both messages, and a nonzero
        // value counts as set, so the visitor can tell a real value from the proto3 default.
        encoding_ = visitor.visitInt(encoding_ != 0, encoding_, other.encoding_ != 0, other.encoding_);
        sampleRateHertz_ = visitor.visitInt(sampleRateHertz_ != 0, sampleRateHertz_, other.sampleRateHertz_ != 0, other.sampleRateHertz_);
        languageCode_ = visitor.visitString(!languageCode_.isEmpty(), languageCode_, !other.languageCode_.isEmpty(), other.languageCode_);
        maxAlternatives_ = visitor.visitInt(maxAlternatives_ != 0, maxAlternatives_, other.maxAlternatives_ != 0, other.maxAlternatives_);
        // For booleans the flag is the value itself: true counts as set, and false counts as
        // unset.
        profanityFilter_ = visitor.visitBoolean(profanityFilter_, profanityFilter_, other.profanityFilter_, other.profanityFilter_);
        speechContexts_ = visitor.visitList(speechContexts_, other.speechContexts_);
        enableWordTimeOffsets_ = visitor.visitBoolean(enableWordTimeOffsets_, enableWordTimeOffsets_, other.enableWordTimeOffsets_, other.enableWordTimeOffsets_);
        // Bits are combined only for a merge, not for other visitors such as an equality check.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          bitField |= other.bitField;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // Tags are (field number << 3) | wire type; 0 marks the end of input.
            int tag = input.readTag();
            // Example tags: 8 is field 1 as a varint (1<<3|0), 26 is field 3 length-delimited
            // (3<<3|2), 50 is field 6 (6<<3|2), and 64 is field 8 as a varint.
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8:
                encoding_ = input.readInt32();
                break;
              case 16:
                sampleRateHertz_ = input.readInt32();
                break;
              case 26:
                languageCode_ = input.readStringRequireUtf8();
                break;
              case 32:
                maxAlternatives_ = input.readInt32();
                break;
              case 40:
                profanityFilter_ = input.readBool();
                break;
              case 50:
                if (!speechContexts_.isModifiable()) {
                  speechContexts_ = GeneratedMessageLite.mutableCopy(speechContexts_);
                }
                // Each occurrence appends one parsed SpeechContext, so entries build up across
                // merges instead of replacing earlier ones.
                speechContexts_.add(input.readMessage(SpeechContext.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                break;
              case 64:
                enableWordTimeOffsets_ = input.readBool();
                break;
              default:
                // Unknown fields such as tag 56 are read past and dropped. skipField returns false
                // on an end-group tag, which also ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
            }
          } catch (InvalidProtocolBufferException e) {
            // Wrapped unchecked because dynamicMethod declares no checked exceptions, and the
            // partly filled message is attached for the caller to inspect.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain I/O failures are first turned into InvalidProtocolBufferException, so callers
            // see one exception type.
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
        }
        break;
      }
      case MAKE_IMMUTABLE: {
        // Only the list needs freezing, since the other fields are primitives or immutable
        // strings.
        speechContexts_.makeImmutable();
        return null;
      }
      case NEW_MUTABLE_INSTANCE: {
        return new RecognitionConfig();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case GET_DEFAULT_INSTANCE: {
        // Falls out of the switch to the final return of DEFAULT_INSTANCE.
        break;
      }
      case GET_PARSER: {
        Parser<RecognitionConfig> parser = PARSER;
        // Lazy creation with double-checked locking: the volatile field is read again under the
        // class lock, so concurrent first callers share one parser.
        if (parser == null) {
          synchronized (RecognitionConfig.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<RecognitionConfig>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      default:
        throw new UnsupportedOperationException();
    }
    // Reached only by MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE, because every other case returns
    // or throws.
    return DEFAULT_INSTANCE;
  }


  public static final RecognitionConfig DEFAULT_INSTANCE;
  static {
    // The shared default is built and frozen once, so any change to it must begin with a mutable
    // copy of its list.
    RecognitionConfig defaultInstance = new RecognitionConfig();
    DEFAULT_INSTANCE = defaultInstance;
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static volatile Parser<RecognitionConfig> PARSER;

}
