// Stand-in for Facebook network connection class (not served here): ExponentialGeometricAverage of the measured bandwidth.
package com.facebook.network.connectionclass;

public class ExponentialGeometricAverage {
    private final double decay;
    private final int cutover;
    /** -1 when none */
    public double value = -1.0d;
    public int count;

    public ExponentialGeometricAverage(double decayConstant) {
        this.decay = decayConstant;
        this.cutover = decayConstant == 0.0d ? Integer.MAX_VALUE : (int) Math.ceil(1.0d / decayConstant);
    }

    public void addMeasurement(double measurement) {
        double keep = 1.0d - decay;
        if (count > cutover) {
            value = Math.exp(keep * Math.log(value) + decay * Math.log(measurement));
        } else if (count > 0) {
            double retained = keep * count / (count + 1.0d);
            double newcomer = 1.0d - retained;
            value = Math.exp(retained * Math.log(value) + newcomer * Math.log(measurement));
        } else {
            value = measurement;
        }
        count++;
    }
}
