package com.draviria.joyride.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.draviria.joyride.R;

/**
 * A button that shows its text and, beside it, the keys it costs. Subclasses fill customButton,
 * tv_text, tv_keys, cl_keys and iv_tick.
 */
public class CustomButtomWithkey extends FrameLayout {

    public CustomButtomWithkey(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_custom_button_with_key, this, true);
    }
}
