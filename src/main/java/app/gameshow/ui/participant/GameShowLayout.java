/*
 * Places each show participant's cell view into a fixed slot of a ConstraintLayout screen and
 * drives the countdown views around those slots. The constructor binds every slot, name label and
 * timer from the root view and wires the gifter header's key-cost click to the loot drop listener.
 * updateParticipants hides every slot and label, picks slots and sizes from the game type,
 * challenger flag, automation, live state and web view score mode, then hands each slot to
 * attachParticipant. attachParticipant moves the matching cell view into the slot or falls back to
 * the name label. refresh and the freeze methods run timers apart from that pass, and the
 * per-suitor freeze timers are kept in fields so a new freeze replaces the old one.
 */
package app.gameshow.ui.participant;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.draviria.joyride.R;
import com.draviria.joyride.custom.TimerTextView;
import com.draviria.joyride.game.LootDrop.OnLootDropListener;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.common.Participant;
import com.draviria.joyride.views.GiftersHeaderForBroadcaster;
import com.draviria.joyride.views.ParticipantCellView;

import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.domain.GameType;
import app.game.loot.LootDropState;
import app.gameshow.host.GameShowSession;
import app.gameshow.webview.GameWebViewHelper;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PreferenceStore;

/**
 * Lays out the participant cell views (host, guest, suitors, buddy, challenger, influencer) on the game show screen.
 */
public class GameShowLayout {

    /**
     * The constructor casts the passed root view to this type, so the inflated root must be a
     * ConstraintLayout; gifter header constraints are cloned from it and applied back to it.
     */
    public ConstraintLayout constraintRoot;

    /**
     * Slots that receive participant cell views; each is set GONE at the start of every
     * updateParticipants call and is made VISIBLE only by attachParticipant.
     */
    public FrameLayout hostLayout;
    public FrameLayout guestLayout;
    public FrameLayout guestSmallLayout;
    public FrameLayout suitor1Layout;
    public FrameLayout suitor2Layout;
    public FrameLayout buddySmallLayout;
    public FrameLayout challengerLayout;
    public FrameLayout challengerSmallLayout;
    public FrameLayout influencerLayout;

    /**
     * Freeze overlays for the first and second suitor slots, chosen by the 1-based index that
     * getSuitorIndex returns.
     */
    public TcBFreezeCountdownView suitor1Countdown;
    public TcBFreezeCountdownView suitor2Countdown;

    /**
     * Latest freeze timer per suitor, kept so startFreezeCountdown can cancel it before starting
     * another one for the same overlay.
     */
    private CountDownTimer suitor1FreezeTimer;
    private CountDownTimer suitor2FreezeTimer;

    /**
     * Name labels shown in place of a slot's cell view when attachParticipant finds no cell for
     * the user.
     */
    public TextView guestNameView;
    public TextView guestSmallNameView;
    public TextView suitor1NameView;
    public TextView suitor2NameView;
    public TextView buddySmallNameView;
    public TextView challengerNameView;
    public TextView influencerNameView;
    public TimerTextView timerView;

    public GiftersHeaderForBroadcaster gifterHeaderView;

    /**
     * Assigned by the owner after construction; the key-cost click checks it for null, so clicks
     * before it is set notify nobody.
     */
    public OnLootDropListener lootDropListener;

    public GameShowSession presenter;

    /**
     * Starts false and only has an effect together with the web view score game type; see
     * isWebViewScoreActive.
     */
    public boolean scoreModeActive = false;

    /** The show's timer follows the current question: it counts the seconds left in it. */
    public void refresh() {
        // With no current round the timer is cancelled as well as hidden, so a countdown left from
        // an earlier round stops ticking.
        if (presenter.currentRound == null) {
            timerView.cancelTimer();
            timerView.setVisibility(View.GONE);
            return;
        }
        timerView.setVisibility(View.VISIBLE);
        // Seconds are scaled to milliseconds, e.g. 12 remaining seconds starts a 12000 ms
        // countdown, and the finish callback hides the view again.
        timerView.startCountdown(presenter.currentRound.remainingSeconds * 1000L, () -> {
            timerView.setVisibility(View.GONE);
        }, null, true);
    }

    /**
     * True only when the game type is the web view score type and scoreModeActive is set;
     * updateParticipants checks it three times, for the small challenger slot, the gifter header
     * anchor and the header's top margin.
     */
    public final boolean isWebViewScoreActive() {
        return presenter.gameType == GameType.GameTypeGameShowWebViewScore && scoreModeActive;
    }

    public GameShowLayout(View rootLayout, GameShowSession presenter) {
        // Every view is looked up once here and kept, and each cast fails at this point if the
        // layout uses another view type for that id.
        this.constraintRoot = (ConstraintLayout) rootLayout;
        this.hostLayout = (FrameLayout) rootLayout.findViewById(R.id.pcvHost);
        this.guestLayout = (FrameLayout) rootLayout.findViewById(R.id.pcvGuest);
        this.guestSmallLayout = (FrameLayout) rootLayout.findViewById(R.id.pcvGuestSmall);
        this.suitor1Layout = (FrameLayout) rootLayout.findViewById(R.id.pcvSuitor1);
        this.suitor2Layout = (FrameLayout) rootLayout.findViewById(R.id.pcvSuitor2);
        this.buddySmallLayout = (FrameLayout) rootLayout.findViewById(R.id.pcvBuddySmall);
        this.challengerLayout = (FrameLayout) rootLayout.findViewById(R.id.pcvChallenger);
        this.challengerSmallLayout = (FrameLayout) rootLayout.findViewById(R.id.pcvChallengerSmall);
        this.influencerLayout = (FrameLayout) rootLayout.findViewById(R.id.pcvInfluencer);

        this.suitor1Countdown = (TcBFreezeCountdownView) rootLayout.findViewById(R.id.pcvSuitor1CountDown);
        this.suitor2Countdown = (TcBFreezeCountdownView) rootLayout.findViewById(R.id.pcvSuitor2CountDown);

        this.guestNameView = (TextView) rootLayout.findViewById(R.id.tvGuest);
        this.guestSmallNameView = (TextView) rootLayout.findViewById(R.id.tvGuestSmall);
        this.suitor1NameView = (TextView) rootLayout.findViewById(R.id.tvSuitor1);
        this.suitor2NameView = (TextView) rootLayout.findViewById(R.id.tvSuitor2);
        this.buddySmallNameView = (TextView) rootLayout.findViewById(R.id.tvBuddySmall);
        this.challengerNameView = (TextView) rootLayout.findViewById(R.id.tvChallenger);
        this.influencerNameView = (TextView) rootLayout.findViewById(R.id.tvInfluencer);
        this.timerView = (TimerTextView) rootLayout.findViewById(R.id.tv_timer);

        this.gifterHeaderView = (GiftersHeaderForBroadcaster) rootLayout.findViewById(R.id.headerGifter);

        this.presenter = presenter;

        // A stored loot drop label, when present, is converted to a LootDropState and pushed to
        // the header together with the show id before any click can happen.
        String presetLootDropKey = this.presenter.preferences.label;
        if (presetLootDropKey != null) {
            LootDropState state = LootDropState.getTypeFromString(presetLootDropKey);
            this.gifterHeaderView.updateForLootDrop(this.presenter.gameShowInfo.getGameShowId(), state);
        }

        // The listener reads the header's loot drop state at click time rather than at
        // construction, so later changes to that state are honoured.
        this.gifterHeaderView.applyToKeyCost(v -> v.setOnClickListener(v1 -> {
            // Loot drop state by ordinal: 2 activates the drop, 3 enables it
            int lootDropOrdinal = this.gifterHeaderView.getLootDropState().ordinal();
            if (lootDropOrdinal == 2) {
                // The stored flag is cleared before the listener runs, even when no listener is
                // set; ordinals other than 2 and 3 do nothing.
                PreferenceStore.putBoolean("lootDropGue", false);
                if (this.lootDropListener != null) {
                    this.lootDropListener.onLootDropActivated();
                }
            } else if (lootDropOrdinal == 3) {
                if (null != this.lootDropListener) {
                    this.lootDropListener.onLootDropEnabled();
                }
            }
        }));
    }

    public void updateParticipants(Map<Long, ParticipantCellView> participantCellViewMap) {
        // Every slot, the gifter header and every name label are hidden first, and
        // attachParticipant relies on this because a slot that is still not VISIBLE after its
        // search is treated as having no cell view.
        this.hostLayout.setVisibility(View.GONE);
        this.guestLayout.setVisibility(View.GONE);
        this.guestSmallLayout.setVisibility(View.GONE);
        this.suitor1Layout.setVisibility(View.GONE);
        this.suitor2Layout.setVisibility(View.GONE);
        this.buddySmallLayout.setVisibility(View.GONE);
        this.challengerLayout.setVisibility(View.GONE);
        this.challengerSmallLayout.setVisibility(View.GONE);
        this.influencerLayout.setVisibility(View.GONE);
        this.gifterHeaderView.setVisibility(View.GONE);

        // A VISIBLE freeze overlay is left alone so a running freeze survives this pass; any other
        // overlay is set to GONE.
        if (this.suitor1Countdown.getVisibility() != View.VISIBLE) {
            this.suitor1Countdown.setVisibility(View.GONE);
        }
        if (this.suitor2Countdown.getVisibility() != View.VISIBLE) {
            this.suitor2Countdown.setVisibility(View.GONE);
        }

        this.guestNameView.setVisibility(View.GONE);
        this.guestSmallNameView.setVisibility(View.GONE);
        this.suitor1NameView.setVisibility(View.GONE);
        this.suitor2NameView.setVisibility(View.GONE);
        this.buddySmallNameView.setVisibility(View.GONE);
        this.challengerNameView.setVisibility(View.GONE);
        this.influencerNameView.setVisibility(View.GONE);

        GameShowInfo gameShowInfo = this.presenter.gameShowInfo;
        boolean isLive = gameShowInfo.isCurrentlyLive();
        // Remaining time is turned into milliseconds here so the posted runnable below can capture
        // it.
        long remainingTimeInMillis = this.presenter.gameShowInfo.getRemainingTime() * 1000L;
        boolean isHost = this.presenter.isHost();
        // Cleared only for automated challenger-influencer shows, which then skip the host slot.
        boolean defaultBehavior = true;
        // The challenger branch runs before the host and guest attachments below; when the flag is
        // off, neither of its attachments happens.
        if (GameShowManager.getInstance().challenger) {
            if (gameShowInfo != null && gameShowInfo.isAutomated()) {
                // The enlarged slot is the challenger slot by default, the influencer slot for a
                // challenger-influencer show that is not live, or the small challenger slot in web
                // view score mode. uiHeight keeps AppUtils.defaultCode except in web view score
                // mode.
                FrameLayout boostedLayout = this.challengerLayout;
                int uiHeight = AppUtils.defaultCode;
                if (gameShowInfo.isChallengerInfluencerShow()) {
                    if (isLive) {
                        // The countdown starts from a runnable posted to the root's queue, so it
                        // runs after this pass returns, and only when timerConfig.lookup((short)
                        // 10) returns less than 25.
                        this.constraintRoot.post(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter.timerConfig.lookup((short) 10) < 25) {
                                    timerView.setVisibility(View.VISIBLE);
                                    timerView.startCountdown(remainingTimeInMillis, () -> {
                                        timerView.setVisibility(View.GONE);
                                    }, null, false);
                                }
                            }
                        });
                    } else {
                        boostedLayout = this.influencerLayout;
                    }
                    defaultBehavior = false;
                }
                int linkedPlayWidthInDp;
                // Sizing has three cases. A non-live challenger-influencer show sets only the
                // scale width to 220 and leaves the slot's params as they are. Web view score mode
                // sizes the small challenger slot from genre values. Any other case sets the
                // slot's height to 486 dp and passes 486 as the scale width.
                if (gameShowInfo.isChallengerInfluencerShow() && !isLive) {
                    linkedPlayWidthInDp = 220;
                } else if (isWebViewScoreActive()) {
                    boostedLayout = this.challengerSmallLayout;
                    // In this mode both uiHeight and the scale width come from the genre, so the
                    // attach call below sizes the cell from web view values instead of fixed
                    // numbers.
                    uiHeight = GameWebViewHelper.getWebViewTopPx(gameShowInfo.getGenre());
                    linkedPlayWidthInDp = GameWebViewHelper.getWebViewHeight(gameShowInfo.getGenre());
                    // Size and position the small challenger view for the game's web view
                    GameShowInfo webViewShowInfo = this.presenter.gameShowInfo;
                    Resources resources = this.challengerSmallLayout.getResources();
                    // Each genre value is treated as dp and converted to pixels with the slot's
                    // resources, and setLayoutParams then applies all four.
                    ViewGroup.MarginLayoutParams webViewLayoutParams = (ConstraintLayout.LayoutParams) this.challengerSmallLayout.getLayoutParams();
                    float heightInDp = GameWebViewHelper.getWebViewHeight(webViewShowInfo.getGenre());
                    float widthInDp = GameWebViewHelper.getWebViewTopPx(webViewShowInfo.getGenre());
                    float topMarginInDp = GameWebViewHelper.getWebViewMidPx(webViewShowInfo.getGenre());
                    float rightMarginInDp = GameWebViewHelper.getWebViewBottomPx(webViewShowInfo.getGenre());
                    webViewLayoutParams.topMargin = AppUtils.dpToPx(topMarginInDp, resources);
                    webViewLayoutParams.height = AppUtils.dpToPx(heightInDp, resources);
                    webViewLayoutParams.width = AppUtils.dpToPx(widthInDp, resources);
                    webViewLayoutParams.rightMargin = AppUtils.dpToPx(rightMarginInDp, resources);
                    this.challengerSmallLayout.setLayoutParams(webViewLayoutParams);
                } else {
                    linkedPlayWidthInDp = 486;
                    ViewGroup.MarginLayoutParams boostedLayoutLayoutParams = (ConstraintLayout.LayoutParams) boostedLayout.getLayoutParams();
                    boostedLayoutLayoutParams.height = AppUtils.dpToPx((float) linkedPlayWidthInDp, boostedLayout.getResources());
                    boostedLayout.setLayoutParams(boostedLayoutLayoutParams);
                }
                // Set constraint of Gifter Bar with Participant
                int anchorViewId = isWebViewScoreActive() ? ConstraintLayout.LayoutParams.PARENT_ID : boostedLayout.getId();
                ConstraintSet constraintSet = new ConstraintSet();
                // The set is cloned from the root's current constraints, so applyTo changes only
                // this one connection and keeps the rest of the layout.
                constraintSet.clone(this.constraintRoot);
                constraintSet.connect(
                        this.gifterHeaderView.getId(),
                        ConstraintSet.TOP,
                        anchorViewId,
                        ConstraintSet.TOP
                );
                constraintSet.applyTo(this.constraintRoot);

                // top margin for gifter bar
                ViewGroup.MarginLayoutParams gifterHeaderLayoutParams = (ConstraintLayout.LayoutParams) this.gifterHeaderView.getLayoutParams();
                // The margin is the genre's shrink value in web view score mode and 10 dp
                // otherwise; the header is made visible only on this automated challenger path.
                gifterHeaderLayoutParams.topMargin = AppUtils.dpToPx(isWebViewScoreActive() ? GameWebViewHelper.getShrinkTopPx(presenter.gameShowInfo.getGenre()) : 10, this.gifterHeaderView.getResources());
                this.gifterHeaderView.setVisibility(View.VISIBLE);
                // Passes surfacesOnTop false and no name label, so when no cell matches, the slot
                // is left visible but empty.
                attachParticipant(boostedLayout, participantCellViewMap, AppUtils.getCurrentMillis(), false, null, linkedPlayWidthInDp, uiHeight);
            } else {
                // Non-automated challenger shows use the regular guest slot at 175 by 135, the
                // same size as the non-swipe guest attachment below.
                attachParticipant(this.guestLayout, participantCellViewMap, AppUtils.getCurrentMillis(), false, null, 175, 135);
            }
        }

        if (defaultBehavior) {
            // The host cell is placed at 720 wide with the default height code for every show
            // except the automated challenger-influencer case.
            long hostUserId = gameShowInfo.getHostUserId();
            AppUtils.getMaxLayoutWidth();
            attachParticipant(this.hostLayout, participantCellViewMap, hostUserId, false, null, 720, AppUtils.defaultCode);
        }

        // When the presenter reports the host, the method stops here: guest, suitor and buddy
        // slots stay hidden, and only the challenger and host attachments above have run.
        if (isHost) return;

        GameType gameType = gameShowInfo.getGameType();
        Long guestUserId = gameShowInfo.getGuestUserId();
        // Swipe games use the small guest slot at 125 by 100 and also fill the buddy slot below;
        // every other type uses the large guest slot at 175 by 135. Both branches pass
        // surfacesOnTop true.
        if (gameType == GameType.GameShowSwipe) {
            attachParticipant(this.guestSmallLayout, participantCellViewMap, guestUserId, true, this.guestSmallNameView, 125, 100);
        } else {
            attachParticipant(this.guestLayout, participantCellViewMap, guestUserId, true, this.guestNameView, 175, 135);
        }

        // Crush games fill both suitor slots with the first and second SUITOR participants at 140
        // by 140, then call hideAllViews on each suitor's freeze overlay.
        if (gameType == GameType.GameShowCrush) {
            long userId = GameShowManager.getInstance().getNthParticipantUserId(Participant.ParticipantType.SUITOR, 0);
            attachParticipant(this.suitor1Layout, participantCellViewMap, userId, true, this.suitor1NameView, 140, 140);
            this.suitor1Countdown.hideAllViews();
            long userId2 = GameShowManager.getInstance().getNthParticipantUserId(Participant.ParticipantType.SUITOR, 1);
            attachParticipant(this.suitor2Layout, participantCellViewMap, userId2, true, this.suitor2NameView, 140, 140);
            this.suitor2Countdown.hideAllViews();
        } else if (gameType == GameType.GameShowSwipe) {
            long buddyId = GameShowManager.getInstance().getNthParticipantUserId(Participant.ParticipantType.BUDDY, 0);
            attachParticipant(this.buddySmallLayout, participantCellViewMap, buddyId, true, this.buddySmallNameView, 125, 100);
        }
    }


    /**
     * Finds the map entry for userId and moves its cell view into frameLayout at full size; when
     * no entry matches, it empties the slot and shows the name label instead. A null or -1 userId
     * leaves the slot untouched, so it stays hidden. The slot must be hidden on entry, because its
     * visibility after the search is the only sign of a match. Example: userId 42 absent from the
     * map leaves the slot GONE after the loop, so it is cleared and shown with its label VISIBLE.
     */
    public final void attachParticipant(final FrameLayout frameLayout, Map<Long, ParticipantCellView> participantCellViewMap, final Long userId, final boolean surfacesOnTop, TextView usernameTextView, int linkedPlayWidth, int linkedPlayHeight) {
        if (userId == null || userId == -1L) return;
        if (frameLayout != null) {
            for (Map.Entry<Long, ParticipantCellView> stringParticipantEntry : participantCellViewMap.entrySet()) {
                final ParticipantCellView cellView = stringParticipantEntry.getValue();
                if (stringParticipantEntry.getKey().longValue() == userId.longValue() && cellView != null) {
                    // A cell that already sits in this slot gets no listener, re-add or resize;
                    // only the visibility updates below run for it.
                    if (cellView.getParent() != frameLayout) {
                        // Detach from the previous parent (if exists any)
                        if (cellView.getParent() != null) {
                            ViewGroup oldParent = (ViewGroup) cellView.getParent();
                            oldParent.removeView(cellView);
                        }
                        // Attach the new one
                        cellView.getParticipant().container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                            @Override
                            public void onChildViewAdded(View parent, View child) {
                                AppUtils.setSurfacesOnTop(cellView.getParticipant().container, surfacesOnTop);
                            }

                            @Override
                            public void onChildViewRemoved(View parent, View child) {
                            }
                        });
                        AppUtils.setSurfacesOnTop(cellView.getParticipant().container, surfacesOnTop);
                        frameLayout.addView(cellView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        // Scales the cell for the width and height the caller passes, using the
                        // manager's playbackRate.
                        JoyrideUtils.resizeViewForScale(cellView, cellView.getContext(), 0, 0, GameShowManager.getInstance().playbackRate,
                                linkedPlayWidth,
                                linkedPlayHeight
                        );
                    }

                    if (usernameTextView != null) {
                        usernameTextView.setVisibility(View.GONE);
                    }
                    // Map keys are unique, so at most one entry matches and makes the slot
                    // visible.
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }

            // If we didn't find the user's cell view, let's attach their name
            if (frameLayout.getVisibility() != View.VISIBLE) {
                // Removes any cell left from an earlier pass, so a slot shown for a user without a
                // cell holds no other participant's view.
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.VISIBLE);
                if (usernameTextView != null) {
                    usernameTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs the freeze countdown on the overlay of the suitor that getSuitorIndex reports as 1 or
     * 2; any other index does nothing. Example: freezeSeconds 5 runs the time bar for 5000 ms and
     * starts a 5000 ms timer that ticks once per second.
     */
    public void startFreezeCountdown(Long freezeParticipantId, int freezeSeconds) {
        TcBFreezeCountdownView freezeCountdownView = null;
        int suitorIndex = GameShowManager.getInstance().getSuitorIndex(presenter.gameShowInfo, freezeParticipantId);
        if (suitorIndex == 1) {
            freezeCountdownView = this.suitor1Countdown;
        } else if (suitorIndex == 2) {
            freezeCountdownView = this.suitor2Countdown;
        }
        if (freezeCountdownView != null) {
            TcBFreezeCountdownView finalFreezeCountdownView = freezeCountdownView;
            finalFreezeCountdownView.setVisibility(View.VISIBLE);
            // The overlay is reset and cleared before only the countdown text is shown, so a
            // freeze that restarts partway through begins from a clean state.
            finalFreezeCountdownView.animateResetToIdle();
            finalFreezeCountdownView.hideAllViews();
            finalFreezeCountdownView.showCountdownText();
            finalFreezeCountdownView.runTimeBar(freezeSeconds * 1000);
            // The earlier timer for the same suitor is cancelled first, so its onFinish cannot
            // hide the overlay partway through the new freeze.
            CountDownTimer previousTimer = suitorIndex == 1 ? this.suitor1FreezeTimer : this.suitor2FreezeTimer;
            if (previousTimer != null) {
                previousTimer.cancel();
            }
            CountDownTimer freezeTimer = new CountDownTimer(freezeSeconds * 1000L, 1000) {
                @Override
                public void onFinish() {
                    finalFreezeCountdownView.setVisibility(View.GONE);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Passes the whole seconds left; for example, 4200 ms left gives 4.
                    finalFreezeCountdownView.onSecondTick((int) millisUntilFinished / 1000);
                }
            };
            // Only indices 1 and 2 get here, so the else branch means suitor 2.
            if (suitorIndex == 1) {
                this.suitor1FreezeTimer = freezeTimer;
            } else {
                this.suitor2FreezeTimer = freezeTimer;
            }
            freezeTimer.start();
        }
    }

    /**
     * Hides the freeze overlay for suitor index 1 or 2 and ignores every other index.
     */
    public void stopFreezeCountdown(Long frozenParticipantId) {
        int suitorIndex = GameShowManager.getInstance().getSuitorIndex(presenter.gameShowInfo, frozenParticipantId);
        if (suitorIndex == 1) {
            this.suitor1Countdown.setVisibility(View.GONE);
        }
        if (suitorIndex == 2) {
            this.suitor2Countdown.setVisibility(View.GONE);
        }
    }
}
