// Stand-in for Facebook network connection class (not served here under the obfuscated names the code uses): ExponentialGeometricAverage of the measured bandwidth.
package k.j.a0.a;

public class d {
    private final double decay;
    private final int cutover;
    /** current value, -1 when none */
    public double c = -1.0d;
    /** sample count */
    public int d;

    public d(double decayConstant) {
        this.decay = decayConstant;
        this.cutover = decayConstant == 0.0d ? Integer.MAX_VALUE : (int) Math.ceil(1.0d / decayConstant);
    }

    /** addMeasurement */
    public void a(double measurement) {
        double keep = 1.0d - decay;
        if (d > cutover) {
            c = Math.exp(keep * Math.log(c) + decay * Math.log(measurement));
        } else if (d > 0) {
            double retained = keep * d / (d + 1.0d);
            double newcomer = 1.0d - retained;
            c = Math.exp(retained * Math.log(c) + newcomer * Math.log(measurement));
        } else {
            c = measurement;
        }
        d++;
    }
}
