package com.draviria.joyride.battle.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.listener.IBattleStatusActionListener;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.BattleResultDataHandler;
import com.draviria.joyride.battle.model.BattleResultModel;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.battle.model.BattleResultAction;

/**
 * Status panel shown when a battle has no result to play on (no match, battle closed, low
 * balance): the texts and up to two buttons that BattleResultDataHandler picks for the outcome.
 */
public final class BattleStatusView extends LinearLayout {

    public BattleStatusView(Context context) {
        this(context, null);
    }

    public BattleStatusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_status, this);
    }

    /**
     * outcome is a BattleOutcome name and gameState the session's current state; a null or
     * missing text hides its line, a null action hides its button.
     */
    public final void bind(BattleEvent battleEvent, String outcome, String gameState,
                           IBattleStatusActionListener listener, GameSession gameSession) {
        BattleResultModel model = new BattleResultDataHandler(listener)
                .getBattleStatusModel(battleEvent, outcome, gameState, gameSession);
        showText((LocalizedTextView) findViewById(R.id.tv_battle_status_heading), model.getTitle(), model.getTitleIdentifier(), null);
        showText((LocalizedTextView) findViewById(R.id.tv_battle_status_title), model.getStatusTitle(), model.getStatusTitleIdentifier(), model.getStatusTitleAttrsMap());
        showText((LocalizedTextView) findViewById(R.id.tv_battle_status_subtitle), model.getStatusSubtitle(), model.getStatusSubtitleIdentifier(), model.getStatusSubtitleAttrsMap());
        showAction((LocalizedButton) findViewById(R.id.btn_primary_action), model.getPrimaryBattleResultAction());
        showAction((LocalizedButton) findViewById(R.id.btn_secondary_action), model.getSecondaryBattleResultAction());
        setVisibility(View.VISIBLE);
    }

    private void showText(LocalizedTextView textView, String text, String identifier, Map<String, BaseSpanAttr> attrs) {
        if (text == null) {
            textView.setVisibility(View.GONE);
            textView.setLvIdentifier(null);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setLvIdentifier(identifier);
        textView.setReplacements(attrs != null ? attrs : new LinkedHashMap<>());
        textView.setText(text);
    }

    private void showAction(LocalizedButton button, final BattleResultAction action) {
        if (action == null) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setLvIdentifier(action.getTitleIdentifier());
        button.setText(action.getTitle());
        button.setBackgroundColor(ContextCompat.getColor(getContext(), action.getBackgroundColor()));
        button.setTextColor(ContextCompat.getColor(getContext(), action.getTextColor()));
        // The listener is read on click, as the handler may set it after building the model.
        button.setOnClickListener(v -> {
            if (action.getActionListener() != null) {
                action.getActionListener().invoke();
            }
        });
    }
}
