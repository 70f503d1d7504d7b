/*
 * Shows the current user's round profile picture next to a minutes:seconds timer label. The
 * constructors inflate the layout and find both children. setUp loads the picture once and prints
 * the start time, after which updateTimer can be called repeatedly to refresh only the label.
 */
package com.draviria.joyride.game.gameshow.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;

import app.battle.analytics.JoyrideUtils;
import app.quest.UserManager;
import com.bumptech.glide.request.RequestOptions;
public class SelfGiftTimerView extends ConstraintLayout {
    public TextView timerText;
    public ImageView profileImage;

    public SelfGiftTimerView(Context context) {
        super(context);
        initViews();
    }

    public SelfGiftTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SelfGiftTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.view_self_gift_timer, this);
        timerText = contentView.findViewById(R.id.tvTimer);
        profileImage = contentView.findViewById(R.id.ivUserProfile);
    }

    /**
     * startTime is a count of seconds, the unit updateTimer formats.
     */
    public void setUp(long startTime) {
        JoyrideUtils.getGlideRequestManagerFromContext(getContext())
                .load(UserManager.getInstance().getUserModel().getProfileAsUrl(true))
                .applyAnyOptions(RequestOptions.circleCropTransform())
                .into(profileImage);
        updateTimer(startTime);
    }

    public void updateTimer(long time) {
        // Splits seconds into whole minutes and the remainder, each zero-padded to two digits: 125
        // gives 02:05. Minutes are not capped, so 6000 gives 100:00.
        timerText.setText(String.format("%02d:%02d", (time/60), (time%60)));
    }
}
