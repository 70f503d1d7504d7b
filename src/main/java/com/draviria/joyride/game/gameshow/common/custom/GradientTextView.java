/*
 * Wraps an inflated layout and exposes its TextView through getTextView, so callers set text on
 * that inner view rather than on this layout. All four constructors call initView, so textView is
 * set once any constructor returns.
 */
package com.draviria.joyride.game.gameshow.common.custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;

public class GradientTextView extends RelativeLayout {

    public TextView textView;

    public GradientTextView(Context context) {
        super(context);
        initView();
    }
    public void initView(){
        //inflate layout
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gradient_text_view,this);
        // Inflating with this as root attaches the layout and returns this view, so tv_text is
        // searched within it.
        textView = (TextView)view.findViewById(R.id.tv_text);
    }
    public TextView getTextView() {
        return textView;
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
