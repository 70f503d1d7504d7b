package com.draviria.joyride.game.gameshow.toppop.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.custom.QuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.toppop.TopPopGSQuestion;

import java.util.ArrayList;
import java.util.List;

import app.domain.GameType;
import app.gameshow.host.GameShowTheme;

/**
 * Two-option question with an "or" separator between the options.
 */
public class TopPopQuestionFlowView extends QuestionFlowView {
    public TextView orText;

    public void setGuestingEnabled(boolean z) {
        // The unchecked cast needs every entry of optionViews to be a TopPopOptionView;
        // initOptionViews fills it from view1 and view2, which must be of that type.
        for (TopPopOptionView guestingEnabled : (List<TopPopOptionView>) (List) this.optionViews) {
            guestingEnabled.setGuestingEnabled(z);
        }
    }

    public TopPopQuestionFlowView(Context context) {
        super(context);
    }

    @RequiresApi(api = 21)
    public TopPopQuestionFlowView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    public TopPopQuestionFlowView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void initOptionViews() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_top_pop, this);
        this.optionViews = new ArrayList();
        // Order matters: showOptions binds index 0 to the first option and index 1 to the second.
        this.optionViews.add(inflate.findViewById(R.id.view1));
        this.optionViews.add(inflate.findViewById(R.id.view2));
        this.orText = inflate.findViewById(R.id.tvOrTopPop);
        for (BaseOptionView callback : this.optionViews) {
            callback.setCallback(this);
        }
    }

    @Override
    public void applyTheme(GameType gameType, GameShowTheme gameShowTheme) {
    }

    @Override
    public int getOptionsCount() {
        // Content must be a TopPopGSQuestion with a non-null options list.
        return ((TopPopGSQuestion) getGameContent()).getOptions().size();
    }

    @Override
    public void enableMultiplier() {
        if (!this.optionViews.isEmpty()) {
            for (TopPopOptionView multiplierActive : (List<TopPopOptionView>) (List) this.optionViews) {
                multiplierActive.setMultiplierActive(true);
            }
        }
    }

    public void setActiveGuestingEnabled(boolean z) {
        for (TopPopOptionView activeGuestingEnabled : (List<TopPopOptionView>) (List) this.optionViews) {
            activeGuestingEnabled.setActiveGuestingEnabled(z);
        }
    }

    @Override
    public QuestionOption getOption(int i) {
        // i must be a valid index into the question's options.
        return (QuestionOption) ((TopPopGSQuestion) getGameContent()).getOptions().get(i);
    }

    public void setGuestProfileUrl(String str) {
        for (TopPopOptionView guestImageURL : (List<TopPopOptionView>) (List) this.optionViews) {
            guestImageURL.setGuestImageURL(str);
        }
    }

    @Override
    public boolean isCorrectAnswer2(BaseGameContent baseGameContent, GameShowTurnResult gameShowTurnResult, Integer num) {
        TopPopGSQuestion topPopGSQuestion = (TopPopGSQuestion) baseGameContent;
        return topPopGSQuestion.isCorrectAnswer(num);
    }

    public TopPopQuestionFlowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void showOptions(long j, int i, BaseGameContent baseGameContent, boolean z, OptionsSelectionListener optionsSelectionListener, Handler handler, int i2, boolean z2, boolean z3, GameShowTheme gameShowTheme, boolean z4) {
        // Interactive players get black text on a white circle; others get white text on grey.
        if (!z) {
            this.orText.setTextColor(getResources().getColor(R.color.white));
            this.orText.setBackgroundResource(R.drawable.oval_grey);
        } else {
            this.orText.setTextColor(getResources().getColor(R.color.black));
            this.orText.setBackgroundResource(R.drawable.freeze_white_circle);
        }
        setGameShowTheme(gameShowTheme);
        for (BaseOptionView views : this.optionViews) {
            views.setViews(gameShowTheme);
        }
        // setQuestion runs before the null check, so with no content the separator style and theme
        // are applied but nothing is bound or shown.
        setQuestion(i, baseGameContent);
        if (getGameContent() != null) {
            this.selectionListener = optionsSelectionListener;
            this.isInteractive = z;
            this.optionsLocked = false;
            // A fresh question clears the previous selection.
            if (z2) {
                this.selectedOptionIndex = -1;
            }
            List arrayList = new ArrayList();
            // Display order is option 0, separator, option 1; with fewer than two option views the
            // list stays empty and nothing is shown.
            if (this.optionViews.size() >= 2) {
                arrayList.add((View) this.optionViews.get(0));
                arrayList.add(this.orText);
                arrayList.add((View) this.optionViews.get(1));
            }
            // Option index of the current view; -1 for the separator.
            int i5 = -1;
            int i6 = 0;
            while (i6 < arrayList.size()) {
                View view = (View) arrayList.get(i6);
                view.clearAnimation();
                int i4;
                // Each option view takes the next option index and i4 carries the count past the
                // separator, so the three views get 0, -1 and 1.
                if (view instanceof BaseOptionView) {
                    if (i5 < 0) {
                        i5 = 0;
                    }
                    i4 = i5 + 1;
                    ((BaseOptionView) view).bindOption(getOption(i5), z, z2, 17);
                    ((BaseOptionView) view).setCanSelectInitially(z3);
                } else {
                    i4 = i5;
                    i5 = -1;
                }
                // Hidden first so a delayed view does not flash before its appear animation.
                view.setVisibility(View.INVISIBLE);
                // With no delay or no handler, all views show at once at full opacity.
                if (i2 <= 0 || handler == null) {
                    view.setAlpha(1.0f);
                    view.setVisibility(View.VISIBLE);
                } else {
                    // Staggered by position, e.g. i2 = 100 gives 100, 200 and 300 ms.
                    handler.postDelayed(new AnimationStarter(this, i, i5, j, view), (long) ((i6 + 1) * i2));
                }
                i6++;
                i5 = i4;
            }
            if (i6 < arrayList.size()) {
                while (i6 < arrayList.size()) {
                    View view2 = (View) arrayList.get(i6);
                    view2.clearAnimation();
                    view2.setVisibility(View.GONE);
                    i6++;
                }
            }
        }
    }
}
