package k.p.b.model;

/**
 * Class describes the sync status of data.
 */
public class SyncStatus {

    /**
     * Both flags default to false until they are set.
     */
    public boolean isSynced;
    public boolean isPending;
}
