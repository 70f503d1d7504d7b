package app.pubnub;

/**
 * Counter for aggregating batches
 */
public class BatchCounter {

    /**
     * The size to which we are batching
     */
    public int total;

    /**
     * How many batches have been counted so far
     */
    public int count;

    /**
     * Ctor with a total size to know we are done
     * @param total number of batches expected
     */
    public BatchCounter(int total) {
        this.total = total;
    }

    /**
     * Advance the counter. returns true if we reached the max batch size
     * @return true, if we are done aggregating
     */
    public boolean advance() {
        synchronized (this) {
            count++;
            // Equality, not >=, so only the call that reaches total returns true; later calls
            // return false.
            return count == total;
        }
    }
}
