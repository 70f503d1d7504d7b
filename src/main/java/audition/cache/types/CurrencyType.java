/*
 * The two currency kinds, CASH and KEY, with no attached behaviour.
 */
package audition.cache.types;

public enum CurrencyType {
    CASH,
    KEY
}
