/*
 * Shows the current collectables store's event row: title, subtitle, a countdown to the event's
 * start or end, a spin button whose label carries the key cost, and a collectables count sized to
 * the width left over. bind and the EventsRefreshed event both run refresh, which restarts the
 * countdown; collectables events only recompute the width. The holder stays registered on the
 * default EventBus only while its view is attached to a window. One CountDownTimer is kept in
 * countDownTimer and cleared under timerLock, and it moves from before the start, to running, to
 * after the end, where the launchpad data is reloaded.
 */
package app.launchpad.holder;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.models.CollectablesStore;
import com.draviria.joyride.views.CollectablesCountView;

import app.adjust.request.Notification;
import app.battle.analytics.JoyrideUtils;
import app.launchpad.LaunchPadModel;
import k.a.a.f.launchpad.model.LaunchpadItemKey;
import app.launchpad2.LaunchPadAction;
import app.support.ElapsedTimeClock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class TokenEventHolder extends LaunchpadCellHolder {
    public LinearLayout actionLayout;
    public CollectablesCountView collectablesViewParent;
    public CollectablesStore collectablesStore;
    /**
     * Non-null only while a timer set by startTimer has not been cancelled; the onFinish handlers
     * check it so that a cancelled timer never restarts the chain.
     */
    public CountDownTimer countDownTimer;
    public TextView emojiView;
    public View guidelineView;
    public View rootView;
    public TextView spinTextView;
    public TextView subtitleView;
    public TextView timerHeaderView;
    /**
     * Guards cancelTimer and the restart checks in onFinish.
     */
    public Object timerLock;
    public TextView timerTextView;
    public TextView titleView;

    public TokenEventHolder(@NonNull View view, LaunchpadCellDelegate launchpadCellDelegate) {
        super(view, launchpadCellDelegate);
        this.rootView = view;
        this.collectablesViewParent = (CollectablesCountView) this.rootView.findViewById(R.id.collectablesViewParent);
        this.actionLayout = (LinearLayout) this.rootView.findViewById(R.id.btn_action);
        this.spinTextView = (TextView) this.actionLayout.findViewById(R.id.tv_title);
        this.emojiView = (TextView) this.actionLayout.findViewById(R.id.tv_icon);
        this.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Made unclickable before notifying the delegate, so a double tap sends a single
                // action. refresh makes it clickable again.
                view.setClickable(false);
                JoyrideUtils.playPulseTextAnimation(view, TokenEventHolder.this.emojiView, 400);
                TokenEventHolder tokenEventHolder = TokenEventHolder.this;
                tokenEventHolder.launchpadDelegate.onClick(view, tokenEventHolder.userGroup, tokenEventHolder.userGroup.getAction(), null);
            }
        });
        this.titleView = (TextView) this.rootView.findViewById(R.id.tokenEventTitle);
        this.subtitleView = (TextView) this.rootView.findViewById(R.id.tokenEventDesc);
        this.timerHeaderView = (TextView) this.rootView.findViewById(R.id.tokenEventTimerHeader);
        this.timerTextView = (TextView) this.rootView.findViewById(R.id.tokenEventTimerText);
        this.guidelineView = this.rootView.findViewById(R.id.guideline);
        this.timerLock = new Object();
        // Registration follows window attachment, so a recycled row that is off screen gets no
        // events and the bus drops its reference on detach.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(TokenEventHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(TokenEventHolder.this);
            }
        });
    }

    @Override
    public void bind(LaunchpadItemKey launchpadItemKey) {
        this.userGroup = launchpadItemKey.user;
        refresh();
    }

    public final void cancelTimer() {
        synchronized (this.timerLock) {
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }
            this.countDownTimer = null;
        }
    }

    /**
     * Picks the phase by comparing ElapsedTimeClock's millis with the store's start and end, so
     * all three must use the same time base. Example: with start 1000, end 5000 and now 3000, it
     * shows Ends in 00:00:02 and ticks each second. At the finish startTimer runs again, now lies
     * past the end, and the after-end branch takes over.
     */
    public final void startTimer() {
        // Cancelling first keeps a rebind or refresh from leaving an older timer running alongside
        // the new one.
        cancelTimer();
        if (this.collectablesStore != null) {
            long elapsedMillis = ElapsedTimeClock.getInstance().getElapsedMillis();
            long startTime = this.collectablesStore.getStartTime();
            long endTime = this.collectablesStore.getEndTime();
            // Absolute time at which the after-end wait is over: the end time plus the store's
            // extra time.
            long extraTimeAfterEnd = endTime + this.collectablesStore.getExtraTimeAfterEnd();
            // Re-enabled on every run because the after-end branch disables the button.
            this.actionLayout.setEnabled(true);
            if (elapsedMillis >= endTime) {
                this.timerHeaderView.setText("Ends in");
                this.timerTextView.setText("00:00:00");
                this.actionLayout.setEnabled(false);
                this.actionLayout.setBackgroundResource(R.drawable.btn_style_launchpad_disabled);
                // Waits out the extra time after the end, then reloads the launchpad
                long extraRemaining = extraTimeAfterEnd - elapsedMillis;
                // The interval equals the duration, so this timer gives no useful ticks. A
                // remainder of zero or less makes CountDownTimer finish at once.
                this.countDownTimer = new CountDownTimer(extraRemaining, extraRemaining) {
                    @Override
                    public void onFinish() {
                        LaunchPadModel.getInstance().refreshAllData();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                };
                this.countDownTimer.start();
            } else if (elapsedMillis >= startTime) {
                this.timerHeaderView.setText("Ends in");
                long untilEnd = endTime - elapsedMillis;
                this.timerTextView.setText(formatDuration(untilEnd));
                this.countDownTimer = new CountDownTimer(untilEnd, 1000) {
                    @Override
                    public void onFinish() {
                        TokenEventHolder.this.timerTextView.setText("00:00:00");
                        synchronized (TokenEventHolder.this.timerLock) {
                            if (TokenEventHolder.this.countDownTimer != null) {
                                // The restart happens only if cancelTimer has not cleared the
                                // field since this timer began.
                                TokenEventHolder.this.startTimer();
                            }
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        TokenEventHolder.this.timerTextView.setText(TokenEventHolder.this.formatDuration(millisUntilFinished));
                    }
                };
                this.countDownTimer.start();
            } else {
                this.timerHeaderView.setText("Starts in");
                long untilStart = startTime - elapsedMillis;
                this.timerTextView.setText(formatDuration(untilStart));
                this.countDownTimer = new CountDownTimer(untilStart, 1000) {
                    @Override
                    public void onFinish() {
                        synchronized (TokenEventHolder.this.timerLock) {
                            if (TokenEventHolder.this.countDownTimer != null) {
                                TokenEventHolder.this.startTimer();
                            }
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        TokenEventHolder.this.timerTextView.setText(TokenEventHolder.this.formatDuration(millisUntilFinished));
                    }
                };
                this.countDownTimer.start();
            }
        }
    }

    public final void updateTokenWidth() {
        // Full display width from the system resources, not this row's own width.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int measuredWidth = this.actionLayout.getMeasuredWidth();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.actionLayout.getLayoutParams();
        int actionMargins = marginLayoutParams.rightMargin + marginLayoutParams.leftMargin;
        View detailsView = this.rootView.findViewById(R.id.tokenEventDetails);
        ViewGroup.MarginLayoutParams detailsLayoutParams = (ViewGroup.MarginLayoutParams) detailsView.getLayoutParams();
        // Width left for the collectables view is the screen width minus the button's measured
        // width, its margins, and the details view's margins and padding. Example: 1080 − (300 +
        // (32 + 32 + 16 + 16) + 24) = 660. The measured width is only valid after layout, which is
        // why callers post this onto the button.
        this.collectablesViewParent.setUpViewForLPTop(screenWidth - (measuredWidth + (detailsLayoutParams.leftMargin + detailsLayoutParams.rightMargin + detailsView.getPaddingLeft() + detailsView.getPaddingRight()) + actionMargins));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.UserCollectablesUpdated userCollectablesUpdated) {
        // Posted so the width is recomputed after the row has been laid out with the new count.
        this.actionLayout.post(new Runnable() {
            @Override
            public void run() {
                TokenEventHolder.this.updateTokenWidth();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.CollectablesRefreshed collectablesRefreshed) {
        this.actionLayout.post(new Runnable() {
            @Override
            public void run() {
                TokenEventHolder.this.updateTokenWidth();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.EventsRefreshed eventsRefreshed) {
        // A refreshed event list may change the current store, so the whole row is rebuilt.
        refresh();
    }

    public void refresh() {
        // The current store is read again on every refresh; a null store blanks the title,
        // subtitle and timer texts.
        this.collectablesStore = AppManager.getInstance().getCollectablesStoreHelper().getCurrentStore();
        CollectablesStore collectablesStore2 = this.collectablesStore;
        if (collectablesStore2 != null) {
            this.titleView.setText(collectablesStore2.getTitle());
            this.subtitleView.setText(this.collectablesStore.getSubtitle());
            // With the timer hidden, no timer is started.
            if (this.collectablesStore.getTimerHidden() == 1) {
                cancelTimer();
                this.guidelineView.setVisibility(View.GONE);
                this.timerTextView.setVisibility(View.GONE);
                this.timerHeaderView.setVisibility(View.GONE);
                // A hidden timer centres the texts; a visible one aligns them left beside it.
                this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                this.subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                this.guidelineView.setVisibility(View.VISIBLE);
                this.timerTextView.setVisibility(View.VISIBLE);
                this.timerHeaderView.setVisibility(View.VISIBLE);
                this.titleView.setGravity(Gravity.LEFT);
                this.subtitleView.setGravity(Gravity.LEFT);
                startTimer();
            }
        } else {
            this.titleView.setText("");
            this.subtitleView.setText("");
            this.timerHeaderView.setText("");
            this.timerTextView.setText("");
        }
        // userGroup must already be set by bind, because its action supplies the icon and the
        // background.
        LaunchPadAction action = this.userGroup.getAction();
        if (this.collectablesStore != null) {
            String lpTopSpinWithText = this.collectablesStore.getLpTopSpinWithText();
            // Every "<num>" is replaced with the key cost of a spin. Example: "Spin with <num>" at 3
            // keys becomes "Spin with 3".
            if (lpTopSpinWithText.contains("<num>")) {
                lpTopSpinWithText = lpTopSpinWithText.replace("<num>", String.valueOf(AppManager.getInstance().getCollectablesStoreHelper().getGenerationKeyCost()));
            }
            this.spinTextView.setText(lpTopSpinWithText);
        }
        this.emojiView.setText(action.getEmoji());
        this.actionLayout.setBackgroundResource(action.getDrawable());
        this.actionLayout.setClickable(true);
        this.actionLayout.post(new Runnable() {
            @Override
            public void run() {
                TokenEventHolder.this.updateTokenWidth();
            }
        });
    }

    /**
     * Hours are not wrapped at 24, so 90,061,000 ms gives 25:01:01; minutes and seconds are taken
     * modulo 60.
     */
    public final String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toHours(millis)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1))});
    }
}
