/*
 * Declares two no-argument callbacks, onResumeFragment and onPauseFragment, for implementers to
 * handle.
 */
package com.draviria.joyride;

public interface ViewPagerFragmentLifecycle {
	
	public void onResumeFragment();
	
	public void onPauseFragment();

}
