/*
 * Lobby card that inflates a title, message, icon and button-container layout into itself and
 * routes taps anywhere on its root to a LaunchPadClickListener built for this card.
 */
package com.draviria.joyride.game.lobby.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.lobby.view.button.BaseButtonView;

import lobby.action.LobbyAction;
import lobby.carousel.LaunchPadClickListener;

public class LobbyMessageWithCTATitleView extends LinearLayout {

  /**
   * GenericButton reads this through its parentView when its button is tapped, so it must be set
   * before then.
   */
  public LobbyAction messageListener;
  public BaseButtonView ctaButton;
  public View rootView;
  public TextView titleTextView;
  public TextView messageTextView;
  public LinearLayout ctaContainer;
  public ImageView iconImageView;

  public LobbyMessageWithCTATitleView(Context context) {
    super(context);

    // Inflated with this view as root and attached, so rootView is this view itself.
    rootView = LayoutInflater.from(this.getContext())
        .inflate(R.layout.lobby_title_message_button_view, this);
    titleTextView = rootView.findViewById(R.id.titleView);
    messageTextView = rootView.findViewById(R.id.messageView);
    ctaContainer = rootView.findViewById(R.id.ctaView);
    iconImageView = rootView.findViewById(R.id.iconView);

    rootView.setOnClickListener(new LaunchPadClickListener(this));
  }
}
