/*
 * Invisible popup that measures the window's visible height while the soft keyboard may be open.
 * It is zero pixels wide and full height, and it resizes with the input method. After every layout
 * pass of its content, it reads the visible frame and passes that height and the orientation to
 * keyboardObserver. Measuring starts only once showPopup has attached it to the activity's content
 * view.
 */
package app.gameshow.host;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.KeyboardObserver;

public class KeyboardAwarePopupWindow extends PopupWindow {

    public Activity activity;
    public View contentView;
    public View anchorView;
    public int portraitHeight;
    public int landscapeHeight;
    public KeyboardObserver keyboardObserver;

    public KeyboardAwarePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflator.inflate(R.layout.popupwindow, null, false);

        setContentView(contentView);

        // ADJUST_RESIZE makes the popup shrink when the keyboard appears, and the visible frame
        // read later reflects that shrink.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering any of the screen, while full height lets it
        // span the display.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentView != null)
                    updateKeyboardHeight();
            }
        });
    }

    /**
     * The value sent is the visible frame height, not the keyboard's own height. For example, on a
     * display 2000 pixels tall with a frame from 0 to 1200 in portrait, the observer gets 1200 and
     * portraitHeight stores it. A frame as tall as the display reports the display height and
     * leaves the stored heights unchanged.
     */
    public final void updateKeyboardHeight() {

        Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int orientation = activity.getResources().getConfiguration().orientation;
        int keyboardHeight = rect.bottom - rect.top;
        if (keyboardHeight == displaySize.y) {
            notifyKeyboardHeight(displaySize.y, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitHeight = keyboardHeight;
            notifyKeyboardHeight(portraitHeight, orientation);
        } else {
            landscapeHeight = keyboardHeight;
            notifyKeyboardHeight(landscapeHeight, orientation);
        }
    }

    public void showPopup() {
        // Shows the popup only when it is not already showing and the anchor has a window token,
        // which showAtLocation needs. The background is fully transparent.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * With no observer set, heights are still computed but then dropped.
     */
    public final void notifyKeyboardHeight(int keyboardHeight, int orientation) {
        if (keyboardObserver != null)
            keyboardObserver.onKeyboardHeightChanged(keyboardHeight, orientation);
    }
}
