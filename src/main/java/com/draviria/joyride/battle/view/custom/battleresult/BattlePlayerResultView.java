/*
 * Gives a ConstraintLayout result view the methods bindFinalResult, bindSession, reset and
 * setData, whose bodies are empty in this class, so calling them here changes nothing. The class
 * is not final, so subclasses can override them. It inflates no layout of its own, and showMessage
 * only rejects a null message.
 */
package com.draviria.joyride.battle.view.custom.battleresult;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.FinalBattleScoreModel;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.jvm.internal.Intrinsics;

public class BattlePlayerResultView extends ConstraintLayout {
    public void bindFinalResult(GameSession gameSession, String str, FinalBattleScoreModel finalBattleScoreModel, BattleEvent battleEvent, PlaygroundGame playgroundGame) {
    }

    public void bindSession(GameSession gameSession, BattleEvent battleEvent, PlaygroundGame playgroundGame) {
    }

    public void reset() {
    }

    public void setData(GameSession gameSession) {
    }

    public BattlePlayerResultView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        // Bit 2 of the mask drops the attribute set and bit 4 the style; the one-argument
        // constructor passes 6, so both take defaults.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
    }

    public BattlePlayerResultView(Context context) {
        this(context, null, 0, 6);
    }

    public void showMessage(int i, String message) {
        // A non-null message returns at once; null throws.
        if (message != null) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "message");
        throw null;
    }
}
