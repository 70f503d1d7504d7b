/*
 * Shrinks the QualifyierView's gradient text and, once that is done, shows the final round using
 * the teamsRemaining value read at that moment, not when this runnable was created.
 */
package gameshow.tcrush.view;

import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifyierView;

public class QualifyierShowRunnable implements Runnable {
    public final QualifyierView view;

    public QualifyierShowRunnable(QualifyierView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.shrinkThen(this.view.youMadeItGradient, new Runnable() {
            @Override
            public void run() {
                QualifyierView target = QualifyierShowRunnable.this.view;
                target.showFinalRound(target.teamsRemaining);
            }
        });
    }
}
