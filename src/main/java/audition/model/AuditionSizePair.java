/*
 * Mutable pair of two public ints, readable directly or through getters.
 */
package audition.model;

public class AuditionSizePair {

    public int first;
    public int second;

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
