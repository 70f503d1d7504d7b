// Stand-in for JCodec (used under obfuscated member names; not served here): the H.264 block interpolator's outlined offset sum.
package org.jcodec.codecs.h264.decode;

public class BlockInterpolator {

    public static int a(int offset, int x, int y) {
        return offset + x + y;
    }
}
