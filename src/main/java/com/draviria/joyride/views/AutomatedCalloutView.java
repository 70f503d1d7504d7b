package com.draviria.joyride.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draviria.joyride.R;
import com.draviria.joyride.models.gameshow.common.AnsweredUserAutoComment;

import java.util.ArrayList;

import app.gameshow.host.GameShowTheme;

/**
 * The callout area of a hostless show: one of a text card (callouts and text auto comments), an
 * image card (media auto comments) or the answered-users chat is shown at a time.
 */
public class AutomatedCalloutView extends FrameLayout {

    private static final float BORDER_WIDTH_DP = 2f;
    private static final float CORNER_RADIUS_DP = 12f;

    public GameShowAutomatedCommentView commentView;
    public GameShowAutomatedGifView gifView;
    public GameShowAutomatedChatView chatView;
    /**
     * Counts the answered-comment rounds shown since the last reset; the chat view rotates its
     * three slots by it.
     */
    public int answeredRound = 0;

    public AutomatedCalloutView(@NonNull Context context) {
        super(context);
        init();
    }

    public AutomatedCalloutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_automated_callout, this);
        commentView = view.findViewById(R.id.callout_comment);
        gifView = view.findViewById(R.id.callout_gif);
        chatView = view.findViewById(R.id.callout_chat);
    }

    public void showCallout(String title, String content, GameShowTheme theme) {
        showOnly(commentView);
        setBorder(commentView, false);
        commentView.showFunFact(title, content, false, theme);
    }

    public void showTextComment(String title, String text, boolean showBorder, GameShowTheme theme) {
        showOnly(commentView);
        setBorder(commentView, showBorder);
        commentView.showFunFact(title, text, true, theme);
    }

    public void showMediaComment(String title, String mediaUrl, boolean showBorder, GameShowTheme theme) {
        showOnly(gifView);
        setBorder(gifView, showBorder);
        gifView.showGif(title, mediaUrl, true, theme);
    }

    public void showAnsweredComments(ArrayList<AnsweredUserAutoComment> answeredUserAutoComments) {
        if (answeredUserAutoComments == null) {
            return;
        }
        showOnly(chatView);
        chatView.showChat(answeredUserAutoComments, answeredRound);
        answeredRound++;
    }

    /**
     * Back to the first state: nothing shown and the chat rotation restarted.
     */
    public void reset() {
        answeredRound = 0;
        chatView.hideAll();
        clear();
    }

    /**
     * Hides whatever is shown; the chat rotation carries on from where it was.
     */
    public void clear() {
        commentView.setVisibility(GONE);
        gifView.setVisibility(GONE);
        chatView.setVisibility(GONE);
    }

    private void showOnly(View shown) {
        commentView.setVisibility(shown == commentView ? VISIBLE : GONE);
        gifView.setVisibility(shown == gifView ? VISIBLE : GONE);
        chatView.setVisibility(shown == chatView ? VISIBLE : GONE);
    }

    private void setBorder(View card, boolean showBorder) {
        if (!showBorder) {
            card.setBackground(null);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(CORNER_RADIUS_DP * density);
        border.setStroke(Math.round(BORDER_WIDTH_DP * density), Color.WHITE);
        card.setBackground(border);
    }
}
