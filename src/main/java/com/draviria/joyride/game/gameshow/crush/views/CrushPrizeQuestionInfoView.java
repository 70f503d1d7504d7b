/*
 * The crush variant of the prize question info banner. It keeps the parent's display logic but
 * supplies its own layout, turns hideViews and showBackground into no-ops, and keeps the Lottie
 * background hidden after the parent shows the info. setUpCrushBanner hides the description,
 * question, message and parent layout and stops the running animation. It then shows only the
 * crush banner image and animates it in as the final-sold info type.
 */
package com.draviria.joyride.game.gameshow.crush.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaPrizeQuestionInfoView;

import app.domain.GameType;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.InfoType;

public class CrushPrizeQuestionInfoView extends MusicManiaPrizeQuestionInfoView {
    public CrushPrizeQuestionInfoView(Context context) {
        super(context);
    }

    public CrushPrizeQuestionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrushPrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CrushPrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_crush_question_info;
    }

    /**
     * Empty override, so hideViews leaves every view as it is.
     */
    @Override
    public void hideViews() {

    }

    @Override
    public void showBackground() {

    }

    @Override
    public void showPrizeQuestionInfo(GameType gameType, InfoType infoType, String message1, String message2, GameShowTheme theme, boolean isGuestGame) {
        super.showPrizeQuestionInfo(gameType, infoType, message1, message2, theme, isGuestGame);

        // Runs after the parent call so the Lottie background stays hidden whatever the parent
        // made visible.
        lottieBackground.setVisibility(View.GONE);
    }

    public void setUpCrushBanner() {
        lottieBackground.setVisibility(View.GONE);
        prizeDescription.setVisibility(GONE);
        questionInfo.setVisibility(GONE);
        gameMessageInfo.setVisibility(GONE);
        stopAnimation(true);
        parentLayout.setVisibility(GONE);
        // With the other views gone, only the banner image remains, and animateIn with
        // INFO_TYPE_FINAL_SOLD brings it in.
        prizeBanner.setImageResource(R.drawable.match_banner_crush);
        animateIn(InfoType.INFO_TYPE_FINAL_SOLD);
    }
}
