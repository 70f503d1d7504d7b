/*
 * Holds one mutable, process-wide flag that starts out enabled.
 */
package app.engage.core;

public final class Config {

    public static boolean enabled = true;

}
