/*
 * Film-themed question view built on the music-mania one. It uses its own info panel, stops and
 * hides the video once options appear, and hides the answer title on reveal. The freeze countdown
 * is kept invisible and idle, and sponsor text gets a "Courtesy of " prefix. Most overrides call
 * the parent first and then adjust visibility, so their changes win.
 */
package com.draviria.joyride.game.gameshow.filmfrenzy;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.ui.PlayerView;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaPrizeQuestionInfoView;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.musicmania.MusicManiaGSQuestion;

public class FilmFrenzyQuestionView extends MusicManiaQuestionView {

    public FilmFrenzyQuestionView(Context context) {
        super(context);
    }

    public FilmFrenzyQuestionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FilmFrenzyQuestionView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilmFrenzyQuestionView(Context context, AttributeSet attributeSet, int defStyle, int styleRes) {
        super(context, attributeSet, defStyle, styleRes);
    }

    @Override
    public void showAnswerDetails(BaseGameContent question, final Runnable onAnimationComplete) {
        // Shown before the parent runs its reveal with onAnimationComplete; the title is hidden
        // only after the parent returns.
        findViewById(R.id.ivLicenseBackground).setVisibility(View.VISIBLE);
        super.showAnswerDetails(question, onAnimationComplete);
        answerTitleView.setVisibility(View.GONE);
    }

    @Override
    public void setUpQuestionInfoView(View rootView) {
        // Points the shared prizeInfoView field at this layout's film panel instead of the
        // parent's panel.
        prizeInfoView = (MusicManiaPrizeQuestionInfoView) rootView.findViewById(R.id.questionInfoFF);
        prizeInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOptions(long averageAnswerDuration, final int correctAnswer, final BaseGameContent question, boolean withVideo, final Handler handler, final int currentIndex, final boolean musicOrTrivia, final boolean prizeTrail, final int currentChapterIndex) {
        super.showOptions(averageAnswerDuration, correctAnswer, question, withVideo, handler, currentIndex, musicOrTrivia, prizeTrail, currentChapterIndex);
        PlayerView view = getVideoView();
        // A player may not be attached, so it is stopped only if present; the view is hidden
        // either way, with INVISIBLE so it keeps its layout space.
        if(view.getPlayer() != null)
            view.getPlayer().stop();

        getVideoView().setVisibility(INVISIBLE);
    }

    @Override
    public boolean shouldUseFreezeCountdown() {
        // Tells the parent not to run a freeze countdown for this show.
        return false;
    }

    @Override
    public SpannableString buildSponsorText(BaseGameContent question) {
        String resultingText = ((MusicManiaGSQuestion)question).getSponsorText();
        // The check ignores case, so text already containing "courtesy of" anywhere is kept as is.
        // Example: "Studio One" becomes "Courtesy of Studio One", and characters 12 to 22 are
        // underlined and white. The spans always start at index 12, the prefix length, even when
        // the prefix was not added.
        String startingText ="Courtesy of ";
        if(!resultingText.toLowerCase().contains(startingText.toLowerCase()))
            resultingText = startingText + resultingText;
        SpannableString spannableString = new SpannableString(resultingText);
        spannableString.setSpan(new UnderlineSpan(),startingText.length(),resultingText.length(),0);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE),startingText.length(),resultingText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void prepareFreezeCountdown(boolean prizeTrail, boolean freezeRound) {
        // The watcher is set only outside the prize trail, and freezeRound is not read; the
        // countdown then returns to idle at once and stays invisible in every case.
        if(!prizeTrail)
            getFreezeCountDown().setWatcher(true);
        getFreezeCountDown().resetToIdleInstant();
        getFreezeCountDown().setVisibility(INVISIBLE);
    }
}
