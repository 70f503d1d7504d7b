/*
 * Holds no members; AdsBiHandlerFactory creates it and AdsManager keeps one behind a Lazy.
 */
package app.ads.handler;

public final class AdsBiHandler {
}
