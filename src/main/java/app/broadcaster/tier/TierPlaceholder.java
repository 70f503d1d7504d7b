/*
 * Declares an empty final class with no fields or methods.
 */
package app.broadcaster.tier;

public final class TierPlaceholder {
}
