/*
 * Immutable pair of a name and its count, held in public final fields.
 */
package app.engage.core;

public final class CountedName {
    public final String name;
    public final int count;

    public CountedName(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
