/*
 * Call-to-action button that inflates the facebook_like_button layout into itself and writes the
 * label into that layout's ctaText view; it adds no click handling of its own.
 */
package com.draviria.joyride.game.lobby.view.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.draviria.joyride.R;

public class FacebookLikeButton extends BaseButtonView {

  public TextView ctaTextView;

  public FacebookLikeButton(Context context) {
    super(context);
    ctaTextView = LayoutInflater.from(this.getContext()).inflate(R.layout.facebook_like_button, this)
        .findViewById(R.id.ctaText);
  }

  @Override
  public void setCtaText(String text) {
    ctaTextView.setText(text);
  }
}
