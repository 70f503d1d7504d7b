/*
 * Shows or hides a SettingsFragment's create-show loader according to each Boolean it receives. It
 * acts only while the fragment's dialog exists and is showing.
 */
package app.language.select;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.core.util.Consumer;

import app.ViewIds;
import app.createshow.CreateShowManager;

import kotlin.jvm.internal.Intrinsics;

/**
* Controls visibility of the progress bar.
*/
public final class ProgressVisibilityConsumer<T> implements Consumer<Boolean> {

	public final SettingsFragment fragment;

	public ProgressVisibilityConsumer(SettingsFragment settingsFragment, CreateShowManager createShowManager, Animation animation) {
		this.fragment = settingsFragment;
	}

	@Override   // androidx.core.util.Consumer
	public void accept(Boolean shouldShowProgressBar) {
		// With no dialog, or one that is not showing, the value is dropped and the views stay as
		// they are.
		if(this.fragment.getDialog() != null) {
			Dialog dialog = this.fragment.getDialog();
			if(dialog != null && dialog.isShowing()) {
				// A null Boolean is rejected by the Kotlin check, which throws.
				Intrinsics.checkExpressionValueIsNotNull(shouldShowProgressBar, "shouldShowProgressBar");
				if(shouldShowProgressBar.booleanValue()) {
					((ProgressBar) this.fragment.findCachedView(ViewIds.loader_spinner_create_show)).setVisibility(View.VISIBLE);
					this.fragment.findCachedView(ViewIds.loader_overlay_create_show).setVisibility(View.VISIBLE);
					// The visible overlay consumes every touch, so controls beneath it cannot be
					// used while loading. Hiding leaves the listener set, but a GONE view gets no
					// touches.
					this.fragment.findCachedView(ViewIds.loader_overlay_create_show).setOnTouchListener(ConsumeTouchListener.INSTANCE);
				} else {
					((ProgressBar) this.fragment.findCachedView(ViewIds.loader_spinner_create_show)).setVisibility(View.GONE);
					this.fragment.findCachedView(ViewIds.loader_overlay_create_show).setVisibility(View.GONE);
				}
			}
		}
	}
}
