// Stand-in for JCodec (used under obfuscated member names; not served here): a variable-length code table (values and their bit strings).
package org.jcodec.common.io;

public class VLC {

    private final int[] values;
    private final String[] codes;

    public VLC(int[] values, String[] codes) {
        this.values = values;
        this.codes = codes;
    }

    /** The value whose code is a prefix of bits, or -1. */
    public int a(String bits) {
        for (int n = 0; n < codes.length; n++) {
            if (bits.startsWith(codes[n])) {
                return values[n];
            }
        }
        return -1;
    }
}
