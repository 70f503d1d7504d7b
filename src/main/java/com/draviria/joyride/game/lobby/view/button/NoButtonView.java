/*
 * Placeholder call-to-action that only inflates the dash_view layout and ignores any label passed
 * to setCtaText.
 */
package com.draviria.joyride.game.lobby.view.button;

import android.content.Context;
import android.view.LayoutInflater;

import com.draviria.joyride.R;

public class NoButtonView extends BaseButtonView {

  public NoButtonView(Context context) {
    super(context);
    //Inflate and initialize
    LayoutInflater.from(this.getContext()).inflate(R.layout.dash_view, this);
  }

  @Override
  public void setCtaText(String text) {
    // Do nothing
  }
}
