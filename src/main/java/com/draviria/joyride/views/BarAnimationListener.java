/*
 * Listens to one pulse of a collectable icon in a CollectablesCountView. When the pulse starts, it
 * schedules a short delayed update of that slot's count text. When it ends, it takes one from that
 * collectable's pending-pulse count in the view's shared map and starts another pulse while any
 * remain, so the pulses run one after another, once per pending unit.
 */
package com.draviria.joyride.views;

import android.view.animation.Animation;

import com.draviria.joyride.models.Collectable;

public class BarAnimationListener implements Animation.AnimationListener {
    public final Collectable collectable;
    public final int index;
    public final  CollectablesCountView countView;

    public BarAnimationListener(CollectablesCountView countView,Collectable collectable,int index) {
       this.countView = countView;
       this.collectable = collectable;
       this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The start value is the owned count as it stands at each pulse start;
        // DelayedCountRunnable subtracts the pulses still pending to get the number to show.
        int startValue = countView.collectables.getCollectableCount(collectable.getId());
        countView.countTextViews[index].postDelayed(new DelayedCountRunnable(this,startValue), 100);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int currentGatchCount = countView.countsByCollectable.get(collectable.getId());
        currentGatchCount--;
        countView.countsByCollectable.put(collectable.getId(), currentGatchCount);
        if (currentGatchCount > 0) {
            countView.playCollectablePulse(index, collectable);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
