package app.live.state;

/**
 * Target of a live stream, with NoStream for none.
 */
public enum StreamPlatform {
    FBLive,
    YTLive,
    NoStream
}
