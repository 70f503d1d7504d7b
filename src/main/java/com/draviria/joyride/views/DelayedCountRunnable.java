/*
 * Runs shortly after a pulse starts and sets that slot's text to the owned count minus the pulses
 * still pending after this one.
 */
package com.draviria.joyride.views;

public class DelayedCountRunnable implements Runnable {

    public final int count;
    public final BarAnimationListener listener ;

    public DelayedCountRunnable(BarAnimationListener listener,int count){
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        // With 8 owned and 3 pending, the three pulses show 6, 7 and then 8, because
        // onAnimationEnd lowers the pending count between pulses.
        listener.countView.countTextViews[listener.index].setText(String.valueOf(count - (listener.countView.countsByCollectable.get(listener.collectable.getId()) - 1)));
    }
}
