/*
 * Joins two strings with String.format("%s%s"), which prints a null argument as the text "null".
 */
package app.text;

public final class Formatter {

    public static final Formatter INSTANCE = new Formatter();

    public static final String format(String first, String second) {
        return String.format("%s%s", new Object[] { first, second });
    }
}
