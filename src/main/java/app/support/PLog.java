package app.support;

/**
 * The session code's log calls; the work is done by Logger.
 */
public class PLog extends Logger {
}
