package app.collectable.spin;

import android.view.View;

import com.draviria.joyride.views.ScratchImageView;

/**
 * The scratch card over a spin's result: once it is scratched off it is taken away.
 */
public class ScratchRevealListener implements ScratchImageView.IRevealListener {
	public final CollectableSpinDialog dialog;

	public ScratchRevealListener(CollectableSpinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onRevealed(ScratchImageView view) {
		view.setVisibility(View.GONE);
		dialog.rootLayout.removeView(view);
		dialog.scratchImage = null;
	}

	@Override
	public void onRevealPercentChangedListener(ScratchImageView view) {
		if (view.revealThresholdReached) {
			onRevealed(view);
		}
	}
}
