/*
 * Call-to-action button built from the facebook_share_button layout; setCtaText writes the label
 * into the layout's ctaText view, and the class sets no click handler.
 */
package com.draviria.joyride.game.lobby.view.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.draviria.joyride.R;

public class FacebookShareButton extends BaseButtonView {

  public TextView ctaTextView;

  public FacebookShareButton(Context context) {
    super(context);
    //Inflate and initialize
    ctaTextView = LayoutInflater.from(this.getContext()).inflate(R.layout.facebook_share_button, this)
        .findViewById(R.id.ctaText);
  }

  @Override
  public void setCtaText(String text) {
    ctaTextView.setText(text);
  }
}
