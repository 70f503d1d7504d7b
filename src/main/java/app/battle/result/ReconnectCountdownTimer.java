/*
 * Reconnection countdown in the connection status view. Ticks show the whole seconds left; on
 * finish it shows the match as forfeited and posts startRunnable after 2000 ms.
 */
package app.battle.result;

import android.os.CountDownTimer;

import app.ViewIds;
import com.draviria.joyride.battle.view.custom.BattleConnectionStatusView;

public final class ReconnectCountdownTimer extends CountDownTimer {
    public final BattleGameFragment host;

    public ReconnectCountdownTimer(int n, long millisInFuture, long countDownInterval, BattleGameFragment host) {
        super(millisInFuture, countDownInterval);
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (this.host.isVisible()) {
            // Integer division truncates, so 4,900 ms left shows 4. Both callbacks do nothing
            // while the host isn't visible.
            int secondsLeft = (int) (millisUntilFinished / 1000);
            ((BattleConnectionStatusView) this.host.findCachedView(ViewIds.connection_status_view)).setCountdown(secondsLeft);
        }
    }

    @Override
    public void onFinish() {
        if (this.host.isVisible()) {
            ((BattleConnectionStatusView) this.host.findCachedView(ViewIds.connection_status_view)).showMatchForfeited();
            BattleGameFragment fragment = this.host;
            fragment.handler.postDelayed(fragment.startRunnable, 2000L);
        }
    }
}
