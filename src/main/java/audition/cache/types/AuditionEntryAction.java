/*
 * AuditionCache.performEntryAction matches these exact lowercase names to endpoints.
 */
package audition.cache.types;

public enum AuditionEntryAction {
    like,
    unlike,
    view
}
