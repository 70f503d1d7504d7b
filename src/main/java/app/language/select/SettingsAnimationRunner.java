/*
 * Runnable that starts the stored animation on the fragment's rlSetting layout when it runs.
 */
package app.language.select;

import android.app.Dialog;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;
import app.createshow.CreateShowManager;

/**
* Starts the settings panel animation while the dialog is showing.
*/
public final class SettingsAnimationRunner implements Runnable {

	public final SettingsFragment fragment;
	public final Animation animation;

	public SettingsAnimationRunner(SettingsFragment settingsFragment, CreateShowManager createShowManager, Animation animation) {
		this.fragment = settingsFragment;
		this.animation = animation;
	}

	@Override   // java.lang.Runnable
	public final void run() {
		// The dialog is checked when the runnable runs, not when it is built, so a run after the
		// dialog is gone or hidden starts nothing.
		if(this.fragment.getDialog() != null) {
			Dialog dialog = this.fragment.getDialog();
			if(dialog != null && dialog.isShowing()) {
				((ConstraintLayout) this.fragment.findCachedView(ViewIds.rlSetting)).startAnimation(this.animation);
			}
		}
	}
}
