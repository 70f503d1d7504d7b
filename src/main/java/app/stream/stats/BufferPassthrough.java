package app.stream.stats;

import java.nio.ByteBuffer;

/**
 * Null object implementation that hands every buffer back unchanged.
 */
public class BufferPassthrough {

    public void start() {
    }

    /**
     * Returns the given buffer itself, null included, with its position untouched.
     */
    public ByteBuffer passThrough(ByteBuffer buffer) {
        return buffer;
    }

    public void stop() {
    }
}
