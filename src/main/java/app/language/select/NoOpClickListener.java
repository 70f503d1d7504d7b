/*
 * A shared, stateless click listener with an empty body; LanguageChangeListener sets it on its
 * failure alert's primary button.
 */
package app.language.select;

import android.view.View;

/**
* Click listener that does nothing.
*/
public final class NoOpClickListener implements View.OnClickListener {

	public static final NoOpClickListener INSTANCE = new NoOpClickListener();

	@Override
	public final void onClick(View view) {

	}
}
