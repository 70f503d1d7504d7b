/*
 * Button that inflates a large and a small layout into itself and shows one of them for a
 * launch-pad action, filling the background, localized label and emoji from the action. Every
 * constructor inflates at once, so all six view fields are set before showContent, playAnimation
 * or setLabel run. showContent records which size is visible, and playAnimation reads that flag to
 * animate the same layout.
 */
package com.draviria.joyride.views.gameshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;

import app.launchpad2.LaunchPadAction;
import app.battle.analytics.JoyrideUtils;

public class LPActionButtonView extends ConstraintLayout {
    public ViewGroup rootLarge;
    public LocalizedTextView textLarge;
    public TextView emojiLarge;
    /**
     * False until showContent runs, so animations target the small layout by default.
     */
    public boolean large = false;

    public ViewGroup rootSmall;
    public LocalizedTextView textSmall;
    public TextView emojiSmall;

    public LPActionButtonView(Context context) {
        super(context);
        initViews();
    }

    public LPActionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LPActionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflates into this view itself, so both roots become its children.
        View view = mInflater.inflate(R.layout.view_action_button_lp, this);

        rootLarge = view.findViewById(R.id.root);
        textLarge = view.findViewById(R.id.tv_text);
        emojiLarge = view.findViewById(R.id.tv_emoji);

        rootSmall = view.findViewById(R.id.rootSmall);
        textSmall = view.findViewById(R.id.tv_text_small);
        emojiSmall = view.findViewById(R.id.tv_emoji_small);
    }

    public void showContent(boolean large,LaunchPadAction action){
        this.large = large;
        // Hides the other root so only one size is visible at a time.
        if(!large) {
            rootLarge.setVisibility(GONE);
            rootSmall.setVisibility(VISIBLE);
            rootSmall.setBackgroundResource(action.getDrawable());
            // Sets the localization identifier before the raw text, matching the order in
            // setLabel.
            textSmall.setLvIdentifier(action.getIdentifier());
            textSmall.setText(action.getText());
            emojiSmall.setText(action.getEmoji());
        }
        else {
            rootSmall.setVisibility(GONE);
            rootLarge.setVisibility(VISIBLE);
            rootLarge.setBackgroundResource(action.getDrawable());
            textLarge.setLvIdentifier(action.getIdentifier());
            textLarge.setText(action.getText());
            emojiLarge.setText(action.getEmoji());
        }
    }

    public void playAnimation(LaunchPadAction action){
        // Leave and SayHi pulse the visible layout's root and emoji with playPulseAnimation.
        if(action == LaunchPadAction.Leave || action == LaunchPadAction.SayHi){
            JoyrideUtils.playPulseAnimation(large ? rootLarge : rootSmall, large ? emojiLarge : emojiSmall, 400  );
        }
        else {
             // Every other action uses the text pulse on the visible root and emoji with the same
             // 400 argument; for example, large true targets rootLarge and emojiLarge.
             if(!large) {
                JoyrideUtils.playPulseTextAnimation(rootSmall, emojiSmall, 400);
             }
            else {
                JoyrideUtils.playPulseTextAnimation(rootLarge, emojiLarge, 400);
             }
        }
    }

    /**
     * Updates both sizes regardless of which is visible; a later showContent overwrites the
     * visible label with the action's text, so call this after it.
     */
    public void setLabel(String label , String lvId) {
        textLarge.setLvIdentifier(lvId);
        textSmall.setLvIdentifier(lvId);
        textLarge.setText(label);
        textSmall.setText(label);
    }
}
