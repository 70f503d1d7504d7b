package app.engage.core;

/**
 * The SDK's process-wide state object, made once at init.
 */
public class SdkState {
    public static SdkState instance;
}
