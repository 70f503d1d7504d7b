package app.model;

/**
 * Holds an optional text and an optional count.
 */
public final class TextValue {
    public String text;
    public Integer count;

    // Each set bit of i leaves the matching argument at its default (null).
    public TextValue(String str, Integer num, int i) {
        // Example: i = 3 clears both arguments, and i = 2 keeps str but nulls num.
        str = (i & 1) != 0 ? null : str;
        num = (i & 2) != 0 ? null : num;
        this.text = str;
        this.count = num;
    }
}
