/*
 * Maps animation progress through a damped cosine that starts at 0 and swings around 1, for
 * example 1.31 at input 1 with decay 1 and frequency 10.
 */
package app.animation;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

	public double decay = 1; // Decay
	public double frequency = 10; // Frequency

	public ElasticInterpolator(double decay, double frequency){
		this.decay = decay;
		this.frequency = frequency;
	}

	@Override
	public float getInterpolation(float input) {
		// Damped cosine: 1 - e^(-t / decay) * cos(frequency * t)
		return (float) (-1*Math.pow(Math.E,-input/decay)*Math.cos(frequency*input) + 1);
	}
}
