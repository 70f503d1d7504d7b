/*
 * On each frame, places p at the animated Float value and s at that value plus offset, each at its
 * own left, then invalidates the slider.
 */
package app.ui.slider

import android.animation.ValueAnimator

import com.ramotion.fluidslider.FluidSlider

class FluidSliderThumbListener(val slider: FluidSlider, val offset: Float) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val offsetY = valueAnimator.animatedValue as Float
        slider.p.offsetTo(slider.p.left, offsetY)
        slider.s.offsetTo(slider.s.left, offsetY + offset)
        slider.invalidate()
    }
}
