package app.support;

/**
 * Keeps the game name, game id and amount from creation, so logSoftBlockClick later receives exactly
 * those values.
 */
public final class DelayedCallRunnable implements Runnable {
    public final String gameName;
    public final String gameId;
    public final long amount;

    public DelayedCallRunnable(String gameName, String gameId, long amount) {
        this.gameName = gameName;
        this.gameId = gameId;
        this.amount = amount;
    }

    @Override
    public void run() {
        AppUtils.logSoftBlockClick(this.gameName, this.gameId, this.amount);
    }
}
