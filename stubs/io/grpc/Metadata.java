// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): call headers.
package io.grpc;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Metadata {
    public interface AsciiMarshaller<T> {
        String toAsciiString(T value);

        T parseAsciiString(String serialized);
    }

    public static final AsciiMarshaller<String> ASCII_STRING_MARSHALLER = new AsciiMarshaller<String>() {
        @Override
        public String toAsciiString(String value) {
            return value;
        }

        @Override
        public String parseAsciiString(String serialized) {
            return serialized;
        }
    };

    public static final class Key<T> {
        final String name;
        final AsciiMarshaller<T> marshaller;

        private Key(String name, AsciiMarshaller<T> marshaller) {
            this.name = name;
            this.marshaller = marshaller;
        }

        public static <T> Key<T> of(String name, AsciiMarshaller<T> marshaller) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("token must have at least 1 tchar");
            }
            return new Key<>(name.toLowerCase(Locale.ROOT), marshaller);
        }

        public String name() {
            return name;
        }
    }

    private final List<String> names = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public <T> void put(Key<T> key, T value) {
        if (key == null || value == null) {
            throw new NullPointerException();
        }
        names.add(key.name);
        values.add(key.marshaller.toAsciiString(value));
    }

    public void merge(Metadata other) {
        if (other == null) {
            return;
        }
        names.addAll(other.names);
        values.addAll(other.values);
    }

    public <T> List<T> getAll(Key<T> key) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(key.name)) {
                out.add(key.marshaller.parseAsciiString(values.get(i)));
            }
        }
        return out;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Metadata(");
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(names.get(i)).append('=').append(values.get(i));
        }
        return sb.append(')').toString();
    }
}
