package lightstreamer;

/**
 * Channel status type
 */
public enum ChannelState {
    CONNECTING,
    CONNECTED,
    /**
     * The link dropped but the client keeps retrying; retryCount counts the reports.
     */
    DISCONNECTED_WILL_RETRY,
    DISCONNECTED
}
