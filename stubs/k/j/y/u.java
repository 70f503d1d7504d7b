// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): Mutable under the obfuscated name the code uses.
package k.j.y;

public class u<T> {
    public T a;

    public u(T value) {
        this.a = value;
    }
}
