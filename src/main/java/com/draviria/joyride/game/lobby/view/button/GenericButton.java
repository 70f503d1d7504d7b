/*
 * Call-to-action button that inflates a single Button and, once given its label, plays a release
 * animation and posts the owning card's action on each tap.
 */
package com.draviria.joyride.game.lobby.view.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.draviria.joyride.R;

public class GenericButton extends BaseButtonView {

  public Button ctaButton;

  public GenericButton(Context context) {
    super(context);
    ctaButton = LayoutInflater.from(this.getContext())
        .inflate(R.layout.generic_button, this)
        .findViewById(R.id.ctaButton);
  }

  @Override
  public void setCtaText(String text) {

    ctaButton.setText(text);
    // Each call replaces the previous listener; until a label is set, a tap does nothing.
    ctaButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Animation btnAnimation =
            AnimationUtils.loadAnimation(GenericButton.this.getContext(), R.anim.btn_released_anim);

        ctaButton.startAnimation(btnAnimation);

        // Needs setParentListener called and the card's messageListener set beforehand, or this
        // throws NullPointerException.
        parentView.messageListener.postActionEvent();
      }
    });
  }
}
