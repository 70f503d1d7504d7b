// Stand-in for the Cloud Speech v1 gRPC client (cloud speech host, not served here; obfuscated names as the code uses them): SpeechContext, a protobuf-lite message (`d` the phrases, `e` the default instance, `b` the builder).
package k.m.e.a.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class c extends GeneratedMessageLite<c, c.b> {
    public static final c e;
    private static volatile Parser<c> PARSER;

    static {
        e = new c();
        e.makeImmutable();
    }

    /** phrases */
    public Internal.ProtobufList<String> d = GeneratedMessageLite.emptyProtobufList();

    private c() {
    }

    public static final class b extends GeneratedMessageLite.Builder<c, b> {
        /** the message being built, as of the last a() */
        public c b_3;

        private b() {
            super(e);
            b_3 = instance;
        }

        /** copyOnWrite */
        public void a() {
            copyOnWrite();
            b_3 = instance;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new c();
            case IS_INITIALIZED:
                return e;
            case MAKE_IMMUTABLE:
                d.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new b();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                c other = (c) arg1;
                d = visitor.visitList(d, other.d);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            String s = input.readStringRequireUtf8();
                            if (!d.isModifiable()) {
                                d = d.mutableCopyWithCapacity(d.isEmpty() ? 10 : d.size() * 2);
                            }
                            d.add(s);
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        throw new RuntimeException(ex.setUnfinishedMessage(this));
                    } catch (IOException ex) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ex.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return e;
            }
            case GET_DEFAULT_INSTANCE:
                return e;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (c.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(e);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int dataSize = 0;
        for (int i = 0; i < d.size(); i++) {
            dataSize += CodedOutputStream.computeStringSizeNoTag(d.get(i));
        }
        size = dataSize + d.size();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < d.size(); i++) {
            output.writeString(1, d.get(i));
        }
    }
}
