package app.model;

/**
 * Holds an optional text and an optional count.
 */
public final class TextValue {
    public String text;
    public Integer count;

    // Each set bit of i leaves the matching argument at its default (null).
    public TextValue(String text, Integer count, int defaultsMask) {
        // Example: defaultsMask = 3 clears both arguments, and defaultsMask = 2 keeps text but nulls count.
        text = (defaultsMask & 1) != 0 ? null : text;
        count = (defaultsMask & 2) != 0 ? null : count;
        this.text = text;
        this.count = count;
    }
}
