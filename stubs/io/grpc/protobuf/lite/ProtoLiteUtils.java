// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): ProtoLiteUtils: marshallers for protobuf-lite messages.
package io.grpc.protobuf.lite;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import io.grpc.MethodDescriptor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ProtoLiteUtils {

    public static <T extends MessageLite> MethodDescriptor.Marshaller<T> marshaller(T defaultInstance) {
        return new MessageMarshaller<>(defaultInstance);
    }

    public static final class MessageMarshaller<T extends MessageLite> implements MethodDescriptor.Marshaller<T> {
        private final T defaultInstance;

        public MessageMarshaller(T defaultInstance) {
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
