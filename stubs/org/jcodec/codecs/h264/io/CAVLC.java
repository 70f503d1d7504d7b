// Stand-in for JCodec (used under obfuscated member names; not served here): the H.264 CAVLC tables' coefficient token.
package org.jcodec.codecs.h264.io;

public class CAVLC {

    /** Packs total coefficients (high bits) and trailing ones (low four bits). */
    public static int b(int totalCoeff, int trailingOnes) {
        return (totalCoeff << 4) | trailingOnes;
    }
}
