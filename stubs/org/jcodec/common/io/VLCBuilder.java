// Stand-in for JCodec (used under obfuscated member names; not served here): builds a VLC: a(value, code) adds an entry, a() builds.
package org.jcodec.common.io;

import java.util.ArrayList;
import java.util.List;

public class VLCBuilder {

    private final List<Integer> values = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();

    public VLCBuilder a(int value, String code) {
        values.add(value);
        codes.add(code);
        return this;
    }

    public VLC a() {
        int[] v = new int[values.size()];
        for (int n = 0; n < v.length; n++) {
            v[n] = values.get(n);
        }
        return new VLC(v, codes.toArray(new String[0]));
    }
}
