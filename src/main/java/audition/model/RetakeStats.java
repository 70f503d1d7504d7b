package audition.model;

/**
 * Running figures of one creation run: how often recording started and the keys spent so far.
 * The first start is the entry; every later start is a retake.
 */
public final class RetakeStats {
    public final long auditionId;
    public int startCount;
    public int keyCost;
    public final String recordType;

    public RetakeStats(long auditionId, int startCount, int keyCost, String recordType) {
        this.auditionId = auditionId;
        this.startCount = startCount;
        this.keyCost = keyCost;
        this.recordType = recordType;
    }

    public int getRetakeCount() {
        return startCount > 1 ? startCount - 1 : 0;
    }

    public int getTotalKeysSpent() {
        return keyCost;
    }
}
