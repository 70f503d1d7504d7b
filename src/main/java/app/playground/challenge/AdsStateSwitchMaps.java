/*
 * Turns AdsEvent ordinals into small case numbers: AdsLoadFailed maps to 1, AdsHidden maps to 2,
 * and every other constant stays 0.
 */
package app.playground.challenge;

import app.ads.AdsEvent;

public final class AdsStateSwitchMaps {
    public static final int[] $SwitchMap$app$ads$AdsLoadingState = new int[AdsEvent.values().length];

    static {
        $SwitchMap$app$ads$AdsLoadingState[AdsEvent.AdsLoadFailed.ordinal()] = 1;
        $SwitchMap$app$ads$AdsLoadingState[AdsEvent.AdsHidden.ordinal()] = 2;
    }
}
