// Stand-in for a Play services ads internal hash helper (not served here), as app/util/Utils.java calls it: one step of a hashCode.
package com.google.android.gms.internal.ads;

public final class zzbfa {

    public static int zzq(int hash, Integer value) {
        return hash * 31 + (value == null ? 0 : value.hashCode());
    }

    public static int zzd(int hash, Long value) {
        return hash * 31 + (value == null ? 0 : value.hashCode());
    }
}
