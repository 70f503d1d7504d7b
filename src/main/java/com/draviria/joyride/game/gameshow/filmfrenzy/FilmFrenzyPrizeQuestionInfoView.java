/*
 * Film-themed prize question info panel built on the music-mania one. It adds a normal background
 * image (ivNormalBack) that is hidden while prize info shows and restored when the panel hides.
 */
package com.draviria.joyride.game.gameshow.filmfrenzy;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaPrizeQuestionInfoView;

import app.domain.GameType;
import app.game.base.GameManager;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.InfoType;

public class FilmFrenzyPrizeQuestionInfoView extends MusicManiaPrizeQuestionInfoView {

    public FilmFrenzyPrizeQuestionInfoView(Context context) {
        super(context);
    }

    public FilmFrenzyPrizeQuestionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilmFrenzyPrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilmFrenzyPrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBackPadding(int left, int top, int right, int bottom){
        // The image is looked up anew on every call and receives the padding each time.
        findViewById(R.id.ivNormalBack).setPadding(left, top, right, bottom);

    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_ff_question_info;
    }

    @Override
    public void showPrizeQuestionInfo(GameType gameType, InfoType imageName, String title, String info, GameShowTheme gameShowTheme, boolean prizeTrail) {
        // Hidden before the parent fills in and shows the info, so the plain background never
        // shows underneath it.
        findViewById(R.id.ivNormalBack).setVisibility(View.GONE);

        super.showPrizeQuestionInfo(gameType, imageName, title, info, gameShowTheme, prizeTrail);
    }

    @Override
    public void hideViews() {
        // This override does not call the parent's hideViews; it restores the background, may swap
        // its image, and hides parentLayout itself.
        findViewById(R.id.ivNormalBack).setVisibility(View.VISIBLE);

        // Only Top Pop games get bg_normal_tp; other types keep whatever image was set last.
        // Reading currentGame needs a game to be set on the manager.
        if(GameManager.getInstance().currentGame.gameType== GameType.GameShowTopPop)
            setImageBackground(R.drawable.bg_normal_tp);
        parentLayout.setVisibility(View.GONE);
    }

    public void setImageBackground(@DrawableRes int resource) {
        ((ImageView) findViewById(R.id.ivNormalBack)).setImageResource(resource);
    }
}
