package com.draviria.joyride.friends;

/**
 * Pieces of service keys that the app puts together at run time: the messaging keys, the
 * streaming licence key and a fragment of the store's public key. The key material is not part of
 * this source tree, so every piece is empty and the services run keyless against their stand-ins.
 */
public final class GoodFriends {

    private static final String NONE = "";

    public static String a() {
        return NONE;
    }

    public static String b() {
        return NONE;
    }

    public static String c() {
        return NONE;
    }

    public static String d() {
        return NONE;
    }

    public static String e() {
        return NONE;
    }

    public static String f() {
        return NONE;
    }

    public static String g() {
        return NONE;
    }

    public static String h() {
        return NONE;
    }

    public static String i() {
        return NONE;
    }

    public static String j() {
        return NONE;
    }

    public static String k() {
        return NONE;
    }

    public static String l() {
        return NONE;
    }

    public static String m() {
        return NONE;
    }

    public static String n() {
        return NONE;
    }

    public static String o() {
        return NONE;
    }

    public static String p() {
        return NONE;
    }

    public static String q() {
        return NONE;
    }

    public static String r() {
        return NONE;
    }

    public static String s() {
        return NONE;
    }

    public static String t() {
        return NONE;
    }

    public static String getKeyFragment() {
        return NONE;
    }
}
