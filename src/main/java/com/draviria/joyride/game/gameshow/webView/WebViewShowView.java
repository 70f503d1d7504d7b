/*
 * Game-show view that fills itself from the layout_web_view_show layout in each constructor and
 * reports the game type of whatever game GameManager currently holds, rather than a value stored
 * in the view.
 */
package com.draviria.joyride.game.gameshow.webView;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.ui.BaseDuringGameShowView;

import app.domain.GameType;
import app.game.base.GameManager;

public class WebViewShowView extends BaseDuringGameShowView {

  public WebViewShowView(Context context) {
    super(context);
    inflateLayout();
  }

  public WebViewShowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateLayout();
  }

  public WebViewShowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout();
  }

  /**
   * The four-argument View constructor exists only from API 21, which is why this one carries the
   * annotation.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public WebViewShowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    inflateLayout();
  }

  /**
   * Inflating with this view as root attaches the layout and returns this view itself; calling it
   * again would add a second copy of the layout.
   */
  public View inflateLayout() {
    return LayoutInflater.from(getContext()).inflate(R.layout.layout_web_view_show, this);
  }

  public GameType getGameType() {
    return GameManager.getInstance().currentGame.gameType;
  }
}
