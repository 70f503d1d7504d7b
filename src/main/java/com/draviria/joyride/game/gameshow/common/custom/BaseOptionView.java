/*
 * Abstract RelativeLayout base for one answer option, fixing the operations a concrete option view
 * must supply: binding content and state, locking and unlocking, interactivity, theme and profile
 * display, and reset. Subclasses hold that state; this class stores only a selection callback and
 * a theme reference, and forwards every constructor unchanged to RelativeLayout.
 */
package com.draviria.joyride.game.gameshow.common.custom;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.QuestionOption;

import java.lang.ref.WeakReference;

import app.gameshow.host.GameShowTheme;

public abstract class BaseOptionView extends RelativeLayout {
    /**
     * Left null until setCallback runs; nothing in this class calls it or guards against null, so
     * subclasses decide when onOptionChosen fires.
     */
    public OnSelectionClick callback;
    public WeakReference<GameShowTheme> viewsRef;
    /**
     * The state value passed to bind together with the option text and position.
     */
    public enum OptionState {
        CORRECT,
        INCORRECT,
        OTHER,
        HIGHLIGHTED,
        SELECTED_NOT_HIGHLIGHTED
    }

    public BaseOptionView(Context context) {
        super(context);
    }

    public BaseOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the RequiresApi
     * mark.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCallback(OnSelectionClick callback) {
        this.callback = callback;
    }

    public interface OnSelectionClick {
        public void onOptionChosen(View v, boolean isCorrect, boolean isSelection, boolean isHighLighted);
    }

    public abstract void reset();

    public abstract void setCanSelectInitially(boolean canSelectInitially);

    public abstract void bind(BaseGameContent host, OptionState optionState, String optionText, int pos, boolean isSelector, Handler handler, boolean isWinningOption);

    public abstract void setInteractive(boolean interactive);

    public abstract void showProfile(BaseQuestionFlowView.ProfileInfo profile);

    public abstract void unlockOptions();

    public abstract void lockOptions();

    public abstract void setViews(GameShowTheme views);

    public abstract void bindOption(QuestionOption questionOption, boolean isSelection, boolean isHighlighted, int pos);
}
