/*
 * Shows an image loaded from a URL under a title row. showGif sets the title icon from the theme,
 * chooses the title text and whether it is visible, then starts the image load into gifView.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;

import app.gameshow.host.GameShowTheme;
import k.a.a.util.ImageRequestBuilder;
import core.app.lib.ui.helpers.ViewUtils;

public class GameShowAutomatedGifView extends ConstraintLayout {

    public ImageView gifView;
    public TextView titleView;
    public ImageView titleIconView;

    public GameShowAutomatedGifView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public void init(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_gs_automated_gif, this);
        gifView = view.findViewById(R.id.iv_gif);
        titleView = view.findViewById(R.id.tv_gif_title);
        titleIconView = view.findViewById(R.id.iv_gif_title);
    }

    public GameShowAutomatedGifView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GameShowAutomatedGifView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void showGif(String title, String gifUrl, boolean hideTitle, GameShowTheme theme) {
        // The icon drawable comes from theme.tagYellowLightRes and is set as a background.
        titleIconView.setBackground(getResources().getDrawable(theme.tagYellowLightRes));
        // A null or empty title shows "Fun Fact". The row is hidden only when the title is empty
        // and hideTitle is true, so a given title is always visible.
        titleView.setText(TextUtils.isEmpty(title) ? "Fun Fact" : title);
        titleView.setVisibility(TextUtils.isEmpty(title) && hideTitle ? View.GONE : View.VISIBLE);
        // The image is requested as a Drawable through the request manager that ViewUtils gets
        // from this view, with no extra options, and is loaded into gifView.
        final ImageRequestBuilder<Drawable> requestBuilder = ViewUtils.getGlideRequestManagerFromView(this)
                .asDrawable()
                .load(gifUrl);
        requestBuilder
                .into(gifView);
    }
}
