package com.draviria.joyride.milenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.milenor.model.BTDetail;
import com.draviria.joyride.milenor.model.BTDetailWithLeaderboardInfo;
import com.draviria.joyride.milenor.model.enums.EventStatus;

import app.ViewIds;
import app.support.AppUtils;
import kotlin.jvm.functions.Function0;

/**
 * Top of a tournament card: the title and subtitle of the tournament's current status, the prize
 * and the rules link.
 */
public final class TournamentCardTopView extends ConstraintLayout {

    public TournamentCardTopView(Context context) {
        this(context, null);
    }

    public TournamentCardTopView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TournamentCardTopView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_tournament_card_top, this);
    }

    /**
     * Statuses are compared in declaration order: from concludedWithRewards on the rewards texts
     * show, from concluded the concluded texts, from startedButNoData the started texts, and the
     * not-started texts before that. Without a detail the view keeps its earlier texts.
     */
    public final void bindTournament(BTDetailWithLeaderboardInfo info, final Function0 onRulesClicked) {
        BTDetail detail = info.getBroadcasterDetail();
        if (detail == null) {
            return;
        }
        EventStatus status = detail.getStatus();
        String title;
        String subtitle;
        if (status.compareTo(EventStatus.concludedWithRewards) >= 0) {
            title = detail.getConcludedWithRewardsTitle();
            subtitle = detail.getConcludedWithRewardsSubtitle();
        } else if (status.compareTo(EventStatus.concluded) >= 0) {
            title = detail.getConcludedTitle();
            subtitle = detail.getConcludedSubtitle();
        } else if (status.compareTo(EventStatus.startedButNoData) >= 0) {
            title = detail.getStartedTitle();
            subtitle = detail.getStartedSubtitle();
        } else {
            title = detail.getNotStartedTitle();
            subtitle = detail.getNotStartedSubtitle();
        }
        ((TextView) findViewById(ViewIds.tv_title)).setText(title);
        ((TextView) findViewById(ViewIds.tv_subtitle)).setText(subtitle);
        Integer prizeAmount = detail.getPrizeAmount();
        ((TextView) findViewById(ViewIds.tv_prize)).setText(AppUtils.formatKeyOrCurrency(prizeAmount != null ? prizeAmount.intValue() : 0, detail.getPrizeType()));
        findViewById(ViewIds.tv_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRulesClicked.invoke();
            }
        });
    }
}
