package app.text;

/**
 * Separators of the flat "key=#value%#key=#value" strings that chat item messages travel as. Both
 * are plain text when used as a split pattern.
 */
public final class JSONSeparators {
    public static final String SEPARATION_EQUALS_HASH = "=#";
    public static final String SEPARATION_PERCENT_HASH = "%#";

    private JSONSeparators() {
    }
}
