// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): ProtoLiteUtils under the obfuscated name the code uses: marshallers for protobuf-lite messages.
package v0.b.w0.a;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import io.grpc.MethodDescriptor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class b {

    /** marshaller */
    public static <T extends MessageLite> MethodDescriptor.Marshaller<T> a(T defaultInstance) {
        return new a<>(defaultInstance);
    }

    public static final class a<T extends MessageLite> implements MethodDescriptor.Marshaller<T> {
        private final T defaultInstance;

        public a(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        @Override
        public InputStream stream(T value) {
            return new ByteArrayInputStream(value.toByteArray());
        }

        @SuppressWarnings("unchecked")
        @Override
        public T parse(InputStream stream) {
            try {
                return (T) defaultInstance.getParserForType().parseFrom(stream);
            } catch (InvalidProtocolBufferException e) {
                throw new IllegalArgumentException("Invalid protobuf byte sequence", e);
            }
        }
    }
}
