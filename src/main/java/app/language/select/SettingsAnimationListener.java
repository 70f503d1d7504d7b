/*
 * Animation callbacks for a SettingsFragment: when an animation ends, the fragment is passed to
 * the static SettingsFragment.onBackRequested. Start and repeat do nothing beyond their null
 * check.
 */
package app.language.select;

import android.view.animation.Animation;

import kotlin.jvm.internal.Intrinsics;

/**
* Goes back from the settings screen when its animation ends.
*/
public final class SettingsAnimationListener implements Animation.AnimationListener {

	public final SettingsFragment fragment;

	public SettingsAnimationListener(SettingsFragment settingsFragment) {
		this.fragment = settingsFragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Each callback rejects a null animation through the Kotlin parameter check, which throws.
		if(animation == null) {
			Intrinsics.checkParameterIsNotNull(null, "animation");
			throw null;
		}

		// This runs once the animation has finished, after its last repeat.
		SettingsFragment.onBackRequested(this.fragment);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if(animation == null) {
			Intrinsics.checkParameterIsNotNull(null, "animation");
			throw null;
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {
		if(animation == null) {
			Intrinsics.checkParameterIsNotNull(null, "animation");
			throw null;
		}

	}
}
