/*
 * Maps progress t to 1 − cos(4πt)·e^(−7t), a damped oscillation that starts at 0 and ends near 1
 * (about 0.9991 at t=1).
 */
package com.draviria.joyride.launchpad;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {
    public final float decay;
    public final float frequency;

    public SpringInterpolator() {
        this.frequency = 2.0f;
        this.decay = (-3.5f) * frequency;
    }

    @Override
    public float getInterpolation(float input) {
        return ((float)(1 - Math.cos(6.2831853071795862 * this.frequency * ((double)input)) * Math.exp(this.decay * input)));
    }
}
