/*
 * Holds one static boxed Float, ratio, set to 3.0.
 */
package app.text;

public class ScaleFactor {

    public final static Float ratio = 3.0f;
}
