/*
 * Mutable holder for two strings; the no-argument constructor leaves both of them null.
 */
package app.createshow;

public final class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public StringPair() {
        this(null, null);
    }
}
