/*
 * Middle stage of the action-button animation. When the grow-scale ends, it swaps in the new text
 * and colour, scales the layout back, and hands itself to BounceAnimationListener. Its fields are
 * the shared state that the later stages read.
 */
package app.social.menu;

import android.view.View;
import android.widget.TextView;

import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;

public class TextSwapListener implements JoyrideAnimationUtils.AnimationListener {
	
	public final TextView button;
	public final String sentText;
	public final int sentTextColor;
	public final View layout;
	public final boolean scale;
	public final ShowUserInterface user;

	/**
	 * BounceEndCallback uses the adapter to rebind the button after the bounce.
	 */
	public final SocialMenuAdapter adapter;

	public TextSwapListener(SocialMenuAdapter stripAdapter, TextView button,
    					 String sentText, int sentTextColor,
    					 View layout, boolean scale, ShowUserInterface user) {
		this.adapter = stripAdapter;

		this.button = button;
		this.sentText = sentText;
		this.sentTextColor = sentTextColor;
		this.layout = layout;
		this.scale = scale;
		this.user = user;
	}

	@Override
	public void onAnimationEnd() {
		button.setText(sentText);
		button.setTextColor(sentTextColor);
		// Scaling to 1f returns the layout from the 1.2 set in animateButtonText, over another 200
		// ms.
		JoyrideUtils.playScaleSequenceWithDuration(layout, 1f, 200,  new BounceAnimationListener(this));
	}
}
