/*
 * Animates an ActionButtonView's loading views when it is tapped, then passes the tap on to the
 * button's own click listener. A button flagged to mark itself as sent gets the gray "Sent"
 * transition, and any other button gets an alpha swing.
 */
package app.ui.room;

import android.view.View;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.views.ActionButtonView;

import app.battle.analytics.JoyrideUtils;
import app.support.SwingAnimationListener;

public class ActionButtonClickListener implements View.OnClickListener {
  public final ActionButtonView button;

  public ActionButtonClickListener(ActionButtonView button) {
    this.button = button;
  }

  @Override public void onClick(View v) {
    try {
      if (button.markSentOnClick) {
        JoyrideUtils.playTransitionAnimation(button.loadAnimationView, button.loadBtnContainer, button.loadBtnTextView,
            R.drawable.button_gray_stroke, R.color.grey_stroke_invite_btn, "Sent", "\u270c\ufe0f");
      } else {
        final View loadAnimationView = button.loadAnimationView;
        final TextView loadBtnTextView = button.loadBtnTextView;
        JoyrideUtils.animateAlphaWithView(loadAnimationView, 1.2F,
            new SwingAnimationListener(loadBtnTextView));
      }
      // This call runs only after the animation call returns. A NullPointerException from any step
      // is caught, which skips this call.
      button.clickListener.onClick();
    } catch (NullPointerException e) {
    }
  }
}
