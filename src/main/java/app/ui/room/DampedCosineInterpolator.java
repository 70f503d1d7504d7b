/*
 * Animation interpolator computing 1 - cos(frequency·t)·e^(-t/damping), an oscillation around 1
 * that dies out as t grows.
 */
package app.ui.room;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    public double damping = 1.0d;
    public double frequency = 10.0d;

    public DampedCosineInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    public float getInterpolation(float t) {
        // At t=0 it returns 0. With damping 1 and frequency 10, t=1 gives about 1.31, so the end
        // value overshoots 1.
        return (float) ((Math.cos(this.frequency * ((double) t)) * (Math.pow(Math.E, (-((double) t)) / this.damping) * -1.0d)) + 1.0d);
    }
}
