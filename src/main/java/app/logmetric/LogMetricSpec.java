/*
 * Holds a log-metric message with three text fields (name, description, filter) on the
 * protobuf-lite runtime, which calls dynamicMethod to parse, merge, create instances and fetch the
 * parser. Parsing from a CodedInputStream fills the public fields, and writeTo emits only the
 * non-empty ones. getSerializedSize caches the size it computes, and the nested Builder reads
 * through to the message it wraps.
 */
package app.logmetric;

import com.google.logging.v2.LogMetricOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.CodedInputStream;

public final class LogMetricSpec extends GeneratedMessageLite<LogMetricSpec, LogMetricSpec.Builder>
        implements
            LogMetricOrBuilder {
    /**
     * Shared empty message, made immutable once in the static block; the runtime returns it for
     * default-instance requests and builders start from it.
     */
    public static final LogMetricSpec defaultInstance;
    /**
     * Volatile so that the double-checked creation in dynamicMethod publishes a fully built parser
     * to other threads.
     */
    public static volatile Parser < LogMetricSpec > parser;

    static {
        defaultInstance = new LogMetricSpec();
        defaultInstance.makeImmutable();
    }

    /**
     * An empty string marks the field as unset: writeTo and getSerializedSize skip it, and a merge
     * treats it as absent.
     */
    public String name = "";
    public String description = "";
    public String filter = "";

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        GeneratedMessageLite.Visitor visitor;
        LogMetricSpec other;
        CodedInputStream input;
        ExtensionRegistryLite extensionRegistry;
        boolean done;
        // Dispatches on the requested operation's ordinal; ordinals 0 and 6 both end up returning
        // defaultInstance, 3 returns null, and 4 and 5 create a fresh message or Builder.
        switch (methodToInvoke.ordinal()) {
            case 0 :
                return defaultInstance;
            case 1 :
                visitor = (GeneratedMessageLite.Visitor) arg0;
                other = (LogMetricSpec) arg1;
                // Each call passes whether the field is set on each side; for a merge, a non-empty
                // value from other replaces this one, so merging "" never clears a field.
                this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                this.description = visitor.visitString(!this.description.isEmpty(), this.description, !other.description.isEmpty(), other.description);
                this.filter = visitor.visitString(!this.filter.isEmpty(), this.filter, !other.filter.isEmpty(), other.filter);
                return this;
            case 2 :
                input = (CodedInputStream) arg0;
                extensionRegistry = (ExtensionRegistryLite) arg1;
                done = false;
                // Reads tags until the end of input (tag 0) or until skipField reports an
                // end-group tag; unknown fields are skipped, and a repeated field tag overwrites
                // the earlier value.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // tags 10, 18 and 26 are the string fields 1, 2 and 3
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            this.name = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            this.description = input.readStringRequireUtf8();
                        } else if (tag == 26) {
                            this.filter = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave this with whatever fields were read so far, and the
                        // exception is tagged with that partial message before being wrapped
                        // unchecked.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain I/O failure is converted into InvalidProtocolBufferException so
                        // callers see one error type, again carrying the partial message.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case 3 :
                return null;
            case 4 :
                return new LogMetricSpec();
            case 5 :
                return new Builder();
            case 6 :
                break;
            case 7 :
                // Double-checked locking builds the parser at most once; the second null check
                // stops two threads that both passed the first check from each creating one.
                if (parser == null) {
                    synchronized(LogMetricSpec.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default :
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public ByteString getDescriptionBytes() {
        return ByteString.copyFromUtf8(this.description);
    }

    @Override
    public String getFilter() {
        return this.filter;
    }

    @Override
    public ByteString getFilterBytes() {
        return ByteString.copyFromUtf8(this.filter);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name);
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means no size has been cached yet; once cached, changes made later through
        // the public fields will not change the value returned.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.name.isEmpty()) {
            // For example, name "cpu" adds computeStringSize(1, "cpu") = 1 tag byte + 1 length
            // byte + 3 UTF-8 bytes = 5.
            size = 0 + CodedOutputStream.computeStringSize(1, this.name);
        }
        if (!this.description.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.description);
        }
        if (!this.filter.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.filter);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Writes fields in number order 1, 2, 3, matching the sizes summed in getSerializedSize.
        if (!this.name.isEmpty()) {
            output.writeString(1, this.name);
        }
        if (!this.description.isEmpty()) {
            output.writeString(2, this.description);
        }
        if (!this.filter.isEmpty()) {
            output.writeString(3, this.filter);
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LogMetricSpec, Builder>
            implements
                LogMetricOrBuilder {
        /**
         * Private, so builders are obtained through dynamicMethod's builder case; the superclass
         * is seeded from the shared default instance.
         */
        private Builder() {
            super(LogMetricSpec.defaultInstance);
        }

        @Override
        public String getDescription() {
            // Every getter reads the message the builder wraps, so it reports values as currently
            // built.
            return this.instance.getDescription();
        }

        @Override
        public ByteString getDescriptionBytes() {
            return this.instance.getDescriptionBytes();
        }

        @Override
        public String getFilter() {
            return this.instance.getFilter();
        }

        @Override
        public ByteString getFilterBytes() {
            return this.instance.getFilterBytes();
        }

        @Override
        public String getName() {
            return this.instance.getName();
        }

        @Override
        public ByteString getNameBytes() {
            return this.instance.getNameBytes();
        }
    }
}
