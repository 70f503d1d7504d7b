/*
 * Swipe-game version of MusicManiaPrizeQuestionInfoView that supplies its own layout. It changes
 * how the prize-question info is shown and hidden. showPrizeQuestionInfo hides the normal
 * background and, for the first prize, overrides texts after the superclass has run. hideViews
 * shows the background again, picks the swipe drawable for swipe games, and hides parentLayout.
 */
package com.draviria.joyride.game.gameshow.swipe.views.swipeview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaPrizeQuestionInfoView;

import app.domain.GameType;
import app.game.base.GameManager;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.InfoType;

public class SwipePrizeQuestionInfoView extends MusicManiaPrizeQuestionInfoView {
    public SwipePrizeQuestionInfoView(Context context) {
        super(context);
    }

    public SwipePrizeQuestionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipePrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwipePrizeQuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        // The swipe layout must contain every id looked up in this class, or findViewById returns
        // null.
        return R.layout.layout_swipe_question_info;
    }

    @Override
    public void showPrizeQuestionInfo(GameType gameType, InfoType infoType, String title, String lastTitle, GameShowTheme theme, boolean isFirstPrize) {
        // Hidden before the superclass call, so the background stays hidden while the info is
        // shown.
        findViewById(R.id.ivNormalBack).setVisibility(View.GONE);

        super.showPrizeQuestionInfo(gameType, infoType, title, lastTitle, theme, isFirstPrize);
        // Runs after super, so this title and these visibilities win over any set by the
        // superclass.
        if(isFirstPrize) {
            ((TextView)findViewById(R.id.tvInfoTitleNormal)).setText("Select One Profile");
            ((TextView)findViewById(R.id.tvGameMessageInfo)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tvLastTitle)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tvLastTitle)).setText(lastTitle);
        }
    }

    @Override
    public void hideViews() {
        findViewById(R.id.ivNormalBack).setVisibility(View.VISIBLE);
        // Other game types keep whatever image ivNormalBack already has; GameManager's currentGame
        // must be non-null here.
        if(GameManager.getInstance().currentGame.gameType == GameType.GameShowSwipe) {
            ((ImageView)findViewById(R.id.ivNormalBack)).setImageResource(R.drawable.bg_normal_swipe);
        }
        // parentLayout is inherited from the superclass; hiding it hides the info content, while
        // the background above stays visible.
        parentLayout.setVisibility(View.GONE);
    }
}
