/*
 * MelbeRaPresenter sets this function as the popup's cancel listener; invoke passes false to the
 * consumer when one is present, whereas MelbeRaAction passes true.
 */
package app.melbera;

import androidx.core.util.Consumer;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class DismissCallback extends Lambda implements Function0 {
	@Override
	public Object invoke() {
		Consumer callback = this.callback;
		if (callback != null) {
			callback.accept(false);
		}
		return Unit.INSTANCE;
	}


	public final Consumer callback;
	public DismissCallback(Consumer callback) {
		super(0);
		this.callback = callback;
	}
}
