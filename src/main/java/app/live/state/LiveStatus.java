package app.live.state;

/**
 * States a live session moves through, from stopped through starting and started to error or
 * reconnecting.
 */
public enum LiveStatus {
    LiveStop,
    LiveStarting,
    LiveStarted,
    LiveError,
    LiveReconnecting
}
