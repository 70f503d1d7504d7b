/*
 * Names two kinds of shared content, MEDIA and URL.
 */
package app.share;

public enum ShareType {
    MEDIA, URL;
}
