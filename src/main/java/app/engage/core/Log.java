package app.engage.core;

/**
 * The SDK logger under the name the attribute tracking uses; everything is Log2's.
 */
public class Log extends Log2 {
}
