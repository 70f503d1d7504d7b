/*
 * A shared, stateless touch listener that reports every touch as handled, so a view carrying it
 * keeps touches from the views behind it.
 */
package app.language.select;

import android.view.MotionEvent;
import android.view.View;

/**
* Consumes every touch event.
*/
public final class ConsumeTouchListener implements View.OnTouchListener {

	public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

	@Override   // android.view.View.OnTouchListener
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}
}
