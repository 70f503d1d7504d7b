/*
 * Displays host text cards: a welcome card and a rules card, each with an icon, a title and a
 * description. showWelcome fills both cards and shows them with fixed titles. showFunFact reuses
 * the welcome card for one fact and removes the rules card from layout. Icon drawables come from
 * resource ids in the given GameShowTheme.
 */
package com.draviria.joyride.views;

import android.content.Context;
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

public class GameShowAutomatedCommentView extends ConstraintLayout {

    public TextView welcomeTitle;
    public TextView welcomeDescription;
    public TextView rulesTitle;
    public TextView rulesDescription;
    public ConstraintLayout welcomeLayout;
    public ConstraintLayout rulesLayout;
    public ImageView welcomeIcon;
    public ImageView rulesIcon;

    public GameShowAutomatedCommentView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public void init(AttributeSet attrs) {
        // With this view as root, inflate returns this view, so every field below is one of its
        // own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_gs_automated_comment, this);
        welcomeTitle = view.findViewById(R.id.tv_welcome);
        welcomeDescription = view.findViewById(R.id.tv_welcome_description);
        rulesTitle = view.findViewById(R.id.tv_game_rules);
        rulesDescription = view.findViewById(R.id.tv_game_rules_description);
        welcomeLayout = view.findViewById(R.id.cl_welcome);
        rulesLayout = view.findViewById(R.id.cl_game_rules);
        welcomeIcon = view.findViewById(R.id.iv_welcome);
        rulesIcon = view.findViewById(R.id.iv_game_rules);
    }

    public GameShowAutomatedCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GameShowAutomatedCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void showWelcome(String welcomeDescription, String rulesDescription, GameShowTheme theme) {
        welcomeLayout.setVisibility(View.VISIBLE);
        rulesLayout.setVisibility(View.VISIBLE);
        // The title is forced visible because an earlier showFunFact may have set it GONE.
        welcomeTitle.setVisibility(View.VISIBLE);
        // Icons are set as backgrounds from theme.tagPinkRes and theme.tagYellowRes.
        welcomeIcon.setBackground(getResources().getDrawable(theme.tagPinkRes));
        rulesIcon.setBackground(getResources().getDrawable(theme.tagYellowRes));
        welcomeTitle.setText("Welcome");
        rulesTitle.setText("Game Rules");
        // The this qualifier selects the TextView fields, because the parameters have the same
        // names.
        this.welcomeDescription.setText(welcomeDescription);
        this.rulesDescription.setText(rulesDescription);
    }

    public void showFunFact(String title, String funFact, boolean hideTitle, GameShowTheme theme) {
        welcomeLayout.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the rules card takes no space.
        rulesLayout.setVisibility(View.GONE);
        welcomeIcon.setBackground(getResources().getDrawable(theme.tagYellowAltRes));
        // A null or empty title falls back to "Fun Fact", and the title is hidden only when it is
        // empty and hideTitle is true. Example: an empty title with hideTitle false shows "Fun
        // Fact", and a non-empty title shows even with hideTitle true.
        welcomeTitle.setText(TextUtils.isEmpty(title) ? "Fun Fact" : title);
        welcomeTitle.setVisibility(TextUtils.isEmpty(title) && hideTitle ? View.GONE : View.VISIBLE);
        this.welcomeDescription.setText(funFact);
    }
}
