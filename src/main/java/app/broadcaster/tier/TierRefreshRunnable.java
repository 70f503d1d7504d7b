package app.broadcaster.tier;

/**
 * A Runnable that refreshes the tier adapter of its owner dialog.
 */
public final class TierRefreshRunnable implements Runnable {
    public final TierProgramDialog refresher;

    @Override
    public final void run() {
        this.refresher.refreshTierAdapter();
    }

    public TierRefreshRunnable(TierProgramDialog refresher) {
        super();
        this.refresher = refresher;
    }
}
