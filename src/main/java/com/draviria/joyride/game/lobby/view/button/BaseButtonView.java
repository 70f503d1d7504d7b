/*
 * Base for lobby call-to-action buttons: each keeps a link to its owning card and takes its label
 * through setCtaText.
 */
package com.draviria.joyride.game.lobby.view.button;

import android.content.Context;
import android.widget.LinearLayout;

import com.draviria.joyride.game.lobby.view.LobbyMessageWithCTATitleView;

public abstract class BaseButtonView extends LinearLayout {

  public LobbyMessageWithCTATitleView parentView;

  public BaseButtonView(Context context) {
    super(context);
  }

  /**
   * GenericButton dereferences this on tap, so it must be called before the button is used.
   */
  public void setParentListener(LobbyMessageWithCTATitleView parentListener) {
    this.parentView = parentListener;
  }

  public abstract void setCtaText(String text);
}
