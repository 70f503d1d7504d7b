// Stand-in for an obfuscated BouncyCastle point type (d1.a = org.bouncycastle; no served class has this shape): j() copies the point, a(other) adds another to it.
package d1.a.e.b;

public class c {
    private final long x;
    private final long y;

    public c(long x, long y) {
        this.x = x;
        this.y = y;
    }

    public c j() {
        return new c(x, y);
    }

    public c a(c other) {
        return new c(x + other.x, y + other.y);
    }
}
