/*
 * Share outcome; SharingRegistry.toResultCode turns it into 1, 2 or -1.
 */
package app.share;

public enum ShareResult {
    SUCCESS, FAILURE, CANCELLED
}
