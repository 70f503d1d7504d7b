package app.support;

/**
 * The app's log calls under their short name; the work is done by Logger2.
 */
public class Logger extends Logger2 {
}
