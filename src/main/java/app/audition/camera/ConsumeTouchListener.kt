/*
 * Touch listener that consumes every event, blocking touches to views underneath.
 */
package app.audition.camera

import android.view.MotionEvent
import android.view.View

object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?) = true
}
