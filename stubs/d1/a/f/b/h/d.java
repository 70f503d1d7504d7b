// Stand-in for an obfuscated BouncyCastle (code, message) value (d1.a = org.bouncycastle; no served class has this shape).
package d1.a.f.b.h;

public class d {
    public final int code;
    public final String message;

    public d(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
