package app.broadcaster.tier;

/**
 * A Runnable that refreshes the tier adapter of the refresher's owner dialog.
 */
public final class TierRefreshRunnable implements Runnable {
    public final TierProgramDialog.TierInfoRefresher refresher;

    @Override
    public final void run() {
        TierProgramDialog.refreshTierAdapter(this.refresher.owner);
    }

    public TierRefreshRunnable(TierProgramDialog.TierInfoRefresher refresher) {
        super();
        this.refresher = refresher;
    }
}
