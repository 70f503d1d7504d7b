/*
 * Base for views that lay out a game-show question's answer options and results: it stores the
 * current question number (-1 until setQuestion), its content and a weak reference to the theme,
 * while subclasses decide how options are shown, locked, revealed and scored. Question views call
 * showOptions and then showResults on it; notifyReady, enableMultiplier and showProfileOnOption
 * are empty hooks a subclass may override.
 */
package com.draviria.joyride.game.gameshow.custom;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;

import java.lang.ref.WeakReference;

import app.domain.GameType;
import app.gameshow.host.GameShowTheme;

public abstract class BaseQuestionFlowView extends RelativeLayout {

    /**
     * Held weakly so the view does not keep the theme alive; get() may return null once the theme
     * is collected.
     */
    public WeakReference<GameShowTheme> gameShowTheme;
    public int questionNumber = -1;
    public BaseGameContent gameContent;

    public BaseQuestionFlowView(Context context) {
        super(context);
    }

    public BaseQuestionFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setQuestion(int questionNumber, BaseGameContent gameContent) {
        this.questionNumber = questionNumber;
        this.gameContent = gameContent;
    }

    /**
     * The base ignores gameType and only stores the theme.
     */
    public void applyTheme(GameType gameType, GameShowTheme gameShowTheme) {
        setGameShowTheme(gameShowTheme);
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public BaseGameContent getGameContent() {
        return gameContent;
    }

    public void setGameShowTheme(GameShowTheme gameShowTheme) {
        // A null theme is ignored, so the previous reference stays in place.
        if (gameShowTheme != null)
            this.gameShowTheme = new WeakReference<>(gameShowTheme);
    }

    public GameShowTheme getGameShowTheme() {
        // Returns null both when no theme was set and when the referenced one is gone.
        if (gameShowTheme != null) return gameShowTheme.get();
        return null;
    }

    /**
     * Listener and handler may be null, as the annotations allow; thickness and the boolean flags
     * are left to the subclass to interpret.
     */
    public abstract void showOptions(long questionId, int correctAnswerId,
                                     @NonNull BaseGameContent baseGameContent, boolean timerAnimation,
                                     @Nullable OptionsSelectionListener optionsSelectionListener,
                                     @Nullable Handler handler, int thickness, boolean borderColor,
                                     boolean isBetOption, GameShowTheme gameShowTheme, boolean isMultiClick);

    public abstract boolean hasSelection();

    public void showProfileOnOption(ProfileInfo profileInfo, GameShowUserResponseData responseData) {}

    public abstract void lockOptions(boolean enabled);

    public abstract void setOptionsCanSelectInitially(boolean enabled);

    public abstract void revealHiddenOptions();

    public abstract void showResults(@NonNull BaseGameContent gameContent,
                                     @NonNull GameShowTurnResult gameShowTurnResult,
                                     boolean timerAnimation,
                                     @Nullable Handler handler, boolean isCorrectOption,
                                     boolean isFreezed);

    public void notifyReady() {
    }

    public void enableMultiplier() {
    }

    public abstract boolean isAnswerCorrect(GameShowTurnResult turnResult);

    /**
     * Supplies what an option needs to show a responding user's profile.
     */
    public interface ProfileInfo {
        String profileUrl();
        Long getUserId();
        boolean isUserSpecial();
    }

}
