package app.createshow;

/**
 * Mutable pair of strings. The no-argument form leaves both values null.
 */
public final class StringPair {
    public String first;
    public String second;

    public StringPair(String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    public StringPair() {
        this(null, null);
    }
}
