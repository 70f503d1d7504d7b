/*
 * Runs the lower part of a game show screen: chat, a horizontal premium gift picker, batched
 * free-gift taps, cards announcing other users' gifts, a countdown for queued self gifts, a bonus
 * progress bar, an optional social menu presenter and a loot drop reward card. The constructor
 * wires every view under the root, sorts the gifts, picks the social or gift menu, and keeps the
 * panel registered with the default EventBus only while the root is attached. Delayed work runs on
 * the shared Handler plus one CountDownTimer, which cleanup cancels. Fields such as slideOutAction
 * and userGiftShowing act as flags that other methods read to restore visibility.
 */
package app.game.gameshow.chat;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.chat.ChatView;
import com.draviria.joyride.game.gameshow.chat.interfaces.SocialBottomMenuDelegate;
import com.draviria.joyride.game.gameshow.chat.ui.SelfGiftTimerView;
import com.draviria.joyride.game.gameshow.chat.ui.SocialBottomMenu;
import com.draviria.joyride.game.gameshow.chat.ui.UserGiftCard;
import com.draviria.joyride.game.gameshow.common.model.ItemMessage;
import com.draviria.joyride.game.gameshow.custom.TextViewWithImages;
import com.draviria.joyride.game.gameshow.custom.confetti.EmitterView;
import com.draviria.joyride.game.gameshow.custom.socialMenu.SocialGeneralTapListener;
import com.draviria.joyride.game.gameshow.custom.socialMenu.SocialMenuView;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundThresholdData;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundThresholdMode;
import com.draviria.joyride.models.gameshow.chat.Gift;
import com.draviria.joyride.models.gameshow.chat.GiftType;
import com.draviria.joyride.models.gameshow.chat.UserGiftEvent;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.views.GenericProgressBar;
import com.draviria.joyride.views.ParticipantCellView;
import com.draviria.joyride.views.ToolTipView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import app.adjust.request.EventRequest;
import app.adjust.request.Notification;
import app.adjust.request.OverloadedNotification;
import app.adjust.request.PayloadNotification;
import app.alerts.UserHelper;
import app.analytics2.BiEventManager;
import app.battle.analytics.UiUtils;
import app.gameshow.gift.ui.adapter.PremiumGiftAdapter;
import app.gameshow.host.GameShowGameViewModel;
import app.social.menu.SocialMenuActionListener;
import app.social.menu.SocialMenuPresenter;
import app.invite.InviteManager;
import app.launchpad.LaunchPadModel;
import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PreferenceStore;
import app.permission.PermissionType;
import app.util.Utils;
import com.bumptech.glide.request.RequestOptions;
/**
 * Premium gift panel that displays the premium gift panel menu when it's needed
 * Keeps track of the state of the panel
 */

public class PremiumGiftPanel implements SocialBottomMenuDelegate,
        SocialGeneralTapListener {

    public View rootView;
    /**
     * Shared Handler that runs every delayed action here: the free-gift flush, the scheduled user
     * gift and the card slide-out.
     */
    public Handler handler;
    public RecyclerView premiumGiftList;
    public EmitterView sparkleEmitter;
    public ChatView chatView;
    public SocialBottomMenu bottomMenu;
    public SocialMenuView socialMenuView;
    /**
     * Last gift passed to premiumGiftSelected with selected true; selectPendingGift hands it back
     * to the adapter.
     */
    public Gift pendingGift;
    public PremiumGiftAdapter premiumGiftAdapter;
    public GenericProgressBar progressBar;
    public TextView progressBarTitle;
    /**
     * Running total of free-gift taps over the panel's lifetime, reported by cleanup through
     * buildGiftTapParams(true); unlike pendingFreeGiftTaps it is never reset.
     */
    public int freeGiftCount;
    public SocialMenuPresenter socialMenuController;
    public UserGiftCard userGiftCard;
    public GameShowGameViewModel host;
    /**
     * Set by updateBonusProgress once a Gift-mode threshold update arrives; until then the
     * progress bar stays invisible.
     */
    public boolean bonusThresholdReached;
    public ToolTipView toolTip;
    public SelfGiftTimerView selfGiftTimer;
    /**
     * True while the self-gift countdown runs; queueUserGift then defers new gifts into
     * pendingUserGifts, and slideChatBy uses it to restore the timer view.
     */
    public boolean userGiftShowing;
    /**
     * FIFO of self gifts that arrived during a running countdown, drained by the timer's onFinish.
     */
    public Queue<Map<String, Object>> pendingUserGifts = new LinkedList<>();
    public CountDownTimer giftTimer;
    /**
     * Non-null only while a batched flush is posted; freeGiftIconClicked uses that to post at most
     * one flush per batch.
     */
    public Runnable freeGiftFlushAction;
    public int pendingFreeGiftTaps;
    /**
     * At most one scheduled user gift card; a newer future-dated event replaces it.
     */
    public Runnable pendingUserGiftAction;
    /**
     * Non-null exactly while a user gift card is on screen waiting to slide out; showUserGiftCard
     * and slideChatBy read it as the visibility flag.
     */
    public Runnable slideOutAction;
    /**
     * Tracks whether a gift card is shown so the bonus progress bar never overlaps it.
     */
    public boolean userGiftCardVisible;
    /**
     * Muted user ids stored as strings, so lookups convert numeric ids with String.valueOf.
     */
    public List<String> mutedUserIds = new ArrayList<>();

    /**
     * Make each slide of the tagged card run once per loot animation play; both are cleared at
     * fraction 1 and by resetTaggedState.
     */
    public boolean taggedVisible, taggedHidden;
    public ConstraintLayout taggedLayout;
    public ImageView profileImage;
    public TextView nameText;
    public TextViewWithImages prizeText;
    public LottieAnimationView lootAnimation;

    /**
     * Takes the screen's root view and the host model. The host must already have a game state and
     * show info, because both are read here, and every looked-up view id must exist under the
     * root.
     */
    public PremiumGiftPanel(View view, final GameShowGameViewModel host, Handler handler) {
        rootView = view;
        this.handler = handler;
        this.host = host;

        bottomMenu = (SocialBottomMenu) view.findViewById(R.id.bottomMenu);
        bottomMenu.setUIDelegate(this);
        userGiftCard = (UserGiftCard) view.findViewById(R.id.userGiftCard);
        premiumGiftList = (RecyclerView) view.findViewById(R.id.rvPremiumGifts);
        final boolean isHost = host.getGameStateObject().isHostMode();

        List<Gift> giftList = new LinkedList<Gift>();

        // Regular premium gifts and the subscription-gated ones share one list, filtered by host
        // mode through the manager.
        List<Gift> allPremiumGifts = GameShowManager.getInstance().getGiftsOfType(GiftType.PREMIUM, isHost);
        giftList.addAll(allPremiumGifts);
        List<Gift> allJoyrideGifts = GameShowManager.getInstance().getGiftsOfType(GiftType.PREMIUM_AFTER_JR_SUBSCRIPTION, isHost);
        giftList.addAll(allJoyrideGifts);

        // Orders gifts by ascending display order, e.g. orders 3, 1, 2 show as 1, 2, 3; the two
        // source lists are interleaved by this sort.
        Collections.sort(giftList,
                (gift0, gift1) -> (gift0.getDisplayOrder() - gift1.getDisplayOrder())
        );
        premiumGiftAdapter = new PremiumGiftAdapter(giftList, bottomMenu);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);

        premiumGiftList.setLayoutManager(layoutManager);
        premiumGiftList.setAdapter(premiumGiftAdapter);

        sparkleEmitter = (EmitterView) view.findViewById(R.id.sparkle_animation);
        chatView = (ChatView) view.findViewById(R.id.chatView);
        toolTip = (ToolTipView) view.findViewById(R.id.toolTip);
        toolTip.init();

        // The social menu presenter exists only when social game play is enabled; otherwise
        // socialMenuController stays null and every method that uses it checks for null first.
        if (GameShowManager.getInstance().isSocialGamePlayable()) {
            socialMenuView = (SocialMenuView) view.findViewById(R.id.socialMenuView);
            socialMenuView.setSocialGeneralTapListener(this);
            socialMenuController =
                    new SocialMenuPresenter(socialMenuView, host);
        }

        GameShowInfo gameShowInfo = host.getGameShowInfo();

        // Viewers who are not hosts, invited guests or alone for social play start on the social
        // menu. Everyone else gets the bottom menu, with its social slot shown only to hosts.
        if (shouldShowSocialMenu()) {
            bottomMenu.updateMenuState(false);
            switchedToSocialMenu();
        } else {
            boolean bottomMenuSocialGameVisible = host.isHost();
            boolean bottomMenuGiftVisible =
                    GameShowManager.getInstance().isInvitedGuest(GameShowManager.getInstance().getCurrentShow()) ||
                    gameShowInfo.amIInfluencer() || gameShowInfo.isNewbieShow();
            bottomMenu.setState(bottomMenuSocialGameVisible, bottomMenuGiftVisible, true);
        }

        selfGiftTimer = (SelfGiftTimerView) view.findViewById(R.id.selfGiftTimerView);
        freeGiftCount = 0;

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.applyStyle(R.color.progress_filler_dark, R.color.purple_accent, false);
        progressBarTitle = view.findViewById(R.id.progressBarTitle);

        // Registration follows attachment, so EventBus callbacks reach the panel only while its
        // views are on screen; the isRegistered checks keep repeated attach or detach events from
        // registering twice or throwing.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(PremiumGiftPanel.this)) {
                    EventBus.getDefault().register(PremiumGiftPanel.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(PremiumGiftPanel.this)) {
                    EventBus.getDefault().unregister(PremiumGiftPanel.this);
                }
            }
        });

        // The tagged card stays VISIBLE but fully transparent, so the alpha animations in the
        // update listener can fade it in without toggling visibility.
        taggedLayout = rootView.findViewById(R.id.cl_tagged);
        taggedLayout.setVisibility(View.VISIBLE);
        taggedLayout.setAlpha(0f);
        profileImage = taggedLayout.findViewById(R.id.iv_profile);
        nameText = taggedLayout.findViewById(R.id.tv_name);
        prizeText = taggedLayout.findViewById(R.id.tvwi_prize);
        prizeText.setMargin(4);

        // The loot drop plays once per call, not looped, and starts transparent; the start
        // callback in LootAnimationListener makes it opaque.
        lootAnimation = rootView.findViewById(R.id.lvLoot);
        lootAnimation.setAnimation("LootDrop.json");
        lootAnimation.setVisibility(View.VISIBLE);
        lootAnimation.setAlpha(0f);
        lootAnimation.loop(false);
        // Slide the tagged card in during the middle of the loot drop and out near its end
        lootAnimation.addAnimatorUpdateListener(animation -> {
            float progress = animation.getAnimatedFraction();
            // Fractions strictly between 0.45 and 0.85 move the card up 95dp and fade it in once.
            // For example, updates at 0.5 and 0.6 trigger only the first, because taggedVisible is
            // then true. Above 0.85 it moves back down and fades out once.
            if (progress > 0.45f && progress < 0.85f && !taggedVisible) {
                taggedVisible = true;
                taggedLayout.animate().translationYBy(-AppUtils.dpToPx(95f, taggedLayout.getResources())).alpha(1f).start();
            } else if (progress > 0.85f && progress < 1.0f && !taggedHidden) {
                taggedHidden = true;
                taggedVisible = false;
                taggedLayout.animate().translationYBy(AppUtils.dpToPx(95f, taggedLayout.getResources())).alpha(0f).start();
            } else if (progress == 1f) {
                taggedVisible = false;
                taggedHidden = false;
            }
        });
        // Resets the card on end and on cancel, undoing any translation left by an interrupted
        // play.
        lootAnimation.addAnimatorListener(new LootAnimationListener(this));
    }

    /**
     * Batches rapid taps into one server call. The first tap posts a flush 3 seconds out, and
     * later taps only raise the counter. For example, three taps within that window send
     * sendFreeGifts(3) once. The flush then resets the counter and clears freeGiftFlushAction so
     * the next tap starts a new batch.
     */
    @Override
    public void freeGiftIconClicked() {
        pendingFreeGiftTaps++;
        freeGiftCount++;
        if (freeGiftFlushAction == null) {
            freeGiftFlushAction = () -> {
                host.sendFreeGifts(pendingFreeGiftTaps);
                pendingFreeGiftTaps = 0;
                freeGiftFlushAction = null;
            };
            handler.postDelayed(freeGiftFlushAction, 3 * 1000);
        }
        sparkleEmitter.burstStars();
    }

    /**
     * Reports true when the social menu view was never looked up, so callers treat a missing
     * social menu as visible.
     */
    public boolean isSocialMenuVisible() {
        return (socialMenuView == null) || (socialMenuView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void inviteFriendsClicked() {
        InviteManager.getInstance().inviteWithActivity(InviteTrigger.AddFriend, null, null, null);
    }

    @Override
    public void buyFreeGift() {
    }

    /**
     * Ghost mode is switched off through the presenter when one exists; without one it is switched
     * off directly on the game show manager.
     */
    public void resetSocialMenu() {
        if (socialMenuController != null) {
            socialMenuController.setGhostMode(false);
        } else {
            GameShowManager.getInstance().setGhostMode(false);
        }
    }

    /**
     * Recreates the presenter if releaseSocialMenu or openChat dropped it, so this can follow
     * openChat safely.
     */
    public void showSocialMenu() {
        setBottomMenuState(false, false, true);
        if (socialMenuController == null) {
            socialMenuView = (SocialMenuView) rootView.findViewById(R.id.socialMenuView);
            socialMenuView.setSocialGeneralTapListener(this);
            socialMenuController =
                    new SocialMenuPresenter(socialMenuView, host);
        }

        chatView.setVisibility(View.VISIBLE);
        chatView.setChatVisible(true);
    }

    /**
     * Refreshes the social menu if the manager asks for it, notifies the host when in a group, and
     * posts a room-lock toggle when the session is unlocked. It then releases the social menu, so
     * socialMenuController is null afterwards until showSocialMenu recreates it.
     */
    public void openChat() {
        if (GameShowManager.getInstance().shouldRefreshSocialMenu()) {
            if (socialMenuController != null) {
                socialMenuController.refresh();
            }
        }
        if (AppManager.getInstance().getDeepLinkHelper().getSessionState().isInGroupForSocialGamePlay()){
            host.onChatOpenedInGroup();
        }
        if (!AppManager.getInstance().getDeepLinkHelper().getSessionState().isLocked()){
            EventBus.getDefault().post(new PayloadNotification("NOTIFICATION_TOGGLE_ROOM_LOCKED_STATUS", null));
        }
        releaseSocialMenu();

        chatView.setVisibility(View.VISIBLE);
        chatView.setChatVisible(true);
        setBottomMenuState(false, true, true);
    }

    /**
     * Pins the chat to the left edge and places its top so its bottom sits on the bottom menu
     * inside a 720dp-tall layout. For example, with 720dp at 2160px, a 600px chat and a 150px menu
     * give y = 2160 - 600 - 150 = 1410.
     */
    public void layoutChat() {
        chatView.setX(0);
        AppUtils.getMaxLayoutWidth();
        int maxHeight = AppUtils.dpToPx((float) 720, rootView.getResources());
        int chatViewHeight = chatView.getHeight();
        int menuHeight = bottomMenu.getHeight();
        chatView.setY(maxHeight - chatViewHeight - menuHeight);
    }

    /**
     * Nulling both fields makes the hide permanent: updateBonusProgress and
     * updateProgressBarVisibility check progressBar and do nothing afterwards.
     */
    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBarTitle.setVisibility(View.INVISIBLE);
            progressBar = null;
            progressBarTitle = null;
        }
    }

    /**
     * True only when the session is not alone for social play, the user is not the host and not an
     * invited guest of the current show.
     */
    public final boolean shouldShowSocialMenu() {
        final boolean isJoinAndSocial = AppManager.getInstance().getDeepLinkHelper().getSessionState().isAloneForSocialGamePlay();
        final boolean isHost = host.isHost();
        final boolean isInvitedGuest = GameShowManager.getInstance().isInvitedGuest(GameShowManager.getInstance().getCurrentShow());
        return !isJoinAndSocial && !isHost && !isInvitedGuest;
    }

    /**
     * When the gift costs more keys than the user holds, for example cost 5 with 3 keys, only the
     * purchase flow opens and the picker stays as it is. Otherwise the purchase goes to the host
     * and the picker collapses, scrolls back to the start and clears its selection.
     */
    @Override
    public void buyPremiumGift(Gift gift) {
        if (gift.getKeyCost() > UserManager.getInstance().getUserModel().getKeyCount()) {
            AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(host.getGameShowInfo().getGameShowId(), "premium_gift_purchase");
            return;
        }
        host.purchaseGift2(gift);
        premiumGiftList.setVisibility(View.GONE);
        premiumGiftList.smoothScrollToPosition(0);
        premiumGiftAdapter.clearSelection();
        bottomMenu.updateMenuState(true);
    }

    /**
     * Pushes new participant views to the presenter and refreshes its table as visible; without a
     * presenter nothing happens.
     */
    public void updateParticipants(Map<Long, ParticipantCellView> videoViewMap) {
        if (socialMenuController != null) {
            socialMenuController.updateParticipants(videoViewMap);
            socialMenuController.refreshTable(true);
        }
    }

    public int getChatCount() {
        return chatView.getChatsCount();
    }

    public void refreshChat() {
        if (chatView != null) {
            chatView.hideKeyboard();
        }
    }

    /**
     * Delivered on the main thread, because it touches views. A participant video chat connecting
     * or a handled disconnect re-checks whether the viewer should be moved to the social menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OverloadedNotification notification) {
        String notificationId = notification.eventName;
        if ("NOTIFICATION_PARTICIPANT_VIDEO_CHAT_CONNECTED".equals(notificationId) ||
                "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISCONNECTED_HANDLED".equals(notificationId)) {
            if (shouldShowSocialMenu()) {
                bottomMenu.updateMenuState(false);
                switchedToSocialMenu();
            }
        }
    }

    /**
     * This subscription has no threadMode, so it runs on the posting thread. Null or empty ids are
     * skipped, and a user muted twice is stored twice.
     */
    @Subscribe
    public void onUserMuted(Notification.UserMuted notification) {
        String userId = (String) notification.params.get("muted_user_id");
        if (!TextUtils.isEmpty(userId)) {
            mutedUserIds.add(userId);
        }
    }

    /**
     * Reflects the chat view's own visible flag, not the view's Android visibility.
     */
    public boolean isChatActive() {
        return (chatView.isChatVisible());
    }

    public void resetChat() {
        chatView.collapseChat();
    }

    /**
     * Opening shows the picker with a bounce and posts a popup-shown analytics event. The tooltip
     * listener is attached only while the "toolTipGue" preference is still true, which it is by
     * default. Closing hides the picker, clears the selection and restores the bottom menu. Both
     * paths post a gift-tap click event built with killEvent false.
     */
    @Override
    public void premiumGiftIconClicked(boolean open) {
        premiumGiftList.smoothScrollToPosition(0);
        toolTip.setVisibility(View.GONE);
        if (open) {
            Animation pop = AnimationUtils.loadAnimation(premiumGiftList.getContext(), R.anim.bounce_in);
            if (PreferenceStore.getBoolean("toolTipGue", true)) {
                pop.setAnimationListener(new AnimationEndListener(this));
            }
            premiumGiftList.setVisibility(View.VISIBLE);
            premiumGiftList.startAnimation(pop);
            Map<String, String> popupParams = Utils.newArrayMapFour("popupType", "gift_popup", "popupName", "buy_gift_popup");
            popupParams.put("extra_info_2", "premium_gift_icon");
            popupParams.put("extra_info_15", "" + host.getGameShowInfo().getGameShowId());
            EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", popupParams));
        } else {
            premiumGiftList.setVisibility(View.GONE);
            premiumGiftAdapter.clearSelection();
            bottomMenu.updateMenuState(true);
        }

        EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", buildGiftTapParams(false)));
    }

    @Override
    public void premiumGiftSelected(Gift gift, boolean selected) {
        // Resets the adapter's selected position before handling the tap.
        premiumGiftAdapter.selectedPosition = -1;
        toolTip.setVisibility(View.GONE);
        // Writing false here means later openings of the picker no longer attach the tooltip
        // listener.
        PreferenceStore.putBoolean("toolTipGue", false);
        if (selected) {
            pendingGift = gift;
            // A subscription-gated gift still becomes pendingGift, and the purchase flow opens in
            // addition.
            if (GiftType.getTypeFromString(gift.getType()) == GiftType.PREMIUM_AFTER_JR_SUBSCRIPTION) {
                AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(host.getGameShowInfo().getGameShowId(), "game_show_view");
            }
        }
    }

    /**
     * Passes the gift last recorded by premiumGiftSelected to the adapter's deselectGift.
     */
    public void selectPendingGift() {
        premiumGiftAdapter.deselectGift(pendingGift);
    }

    @Override
    public void onSocialCellTapped() {
    }

    /**
     * Refreshes the presenter's table in its hidden state; without a presenter this does nothing.
     */
    public void hideParticipantCells() {
        if (socialMenuController != null) {
            socialMenuController.refreshTable(false);
        }
    }

    /**
     * Clears every overlay above the chat before expanding it. slideChatBy restores them once the
     * chat slides back to zero translation.
     */
    @Override
    public void saySomethingClicked() {
        bottomMenu.setVisibility(View.GONE);
        sparkleEmitter.setVisibility(View.GONE);
        premiumGiftList.setVisibility(View.GONE);
        toolTip.setVisibility(View.GONE);
        userGiftCard.setVisibility(View.INVISIBLE);
        selfGiftTimer.setVisibility(View.INVISIBLE);
        chatView.expandChat();
    }

    /**
     * Re-shows the chat and sparkles, and tells the presenter to hide the social menu.
     */
    @Override
    public void switchedToChatMenu() {
        chatView.setVisibility(View.VISIBLE);
        chatView.setChatVisible(true);
        sparkleEmitter.setVisibility(View.VISIBLE);

        if (socialMenuController != null) {
            socialMenuController.toggleMenuVisibility(true);
        }
    }

    /**
     * Hides the chat, sparkles, picker and tooltip, and drops any gift selection before the
     * presenter shows the social menu.
     */
    @Override
    public void switchedToSocialMenu() {
        chatView.setVisibility(View.GONE);
        sparkleEmitter.setVisibility(View.GONE);
        premiumGiftList.setVisibility(View.GONE);
        toolTip.setVisibility(View.GONE);
        premiumGiftAdapter.clearSelection();

        if (socialMenuController != null) {
            socialMenuController.toggleMenuVisibility(false);
        }
    }

    /**
     * Hosts skip profane gifts. The wait is measured against server time: a display time already
     * past shows the card at once. Otherwise it is posted after the difference, e.g. display at
     * 10500 with server time 10000 waits 500ms. Only one future card is kept, because any
     * still-pending one is removed first.
     */
    public void onUserGiftEvent(UserGiftEvent ev) {
        boolean isHostAndProfane = host.isHost() && ev.isProfane();
        if (isHostAndProfane)
            return;
        long currTime = AppUtils.getServerTimeMillis();
        long delay = ev.getGiftDisplayEpochTime() - currTime;
        if (delay < 0) {
            showUserGiftCard(ev);
        } else {
            if (pendingUserGiftAction != null) {
                handler.removeCallbacks(pendingUserGiftAction);
            }
            pendingUserGiftAction = () -> {
                showUserGiftCard(ev);
                pendingUserGiftAction = null;
            };
            handler.postDelayed(pendingUserGiftAction, delay);
        }
    }

    /**
     * The bar shows only when no gift card is up, a Gift-mode threshold update has arrived and the
     * caller allows it. showUserGiftCard passes false while its card is up, and the slide-out
     * passes true.
     */
    public final void updateProgressBarVisibility(boolean showBonusThreshold) {
        if (progressBar != null) {
            final boolean animateRedeem = !userGiftCardVisible && bonusThresholdReached && showBonusThreshold;
            progressBar.setVisibility(animateRedeem ? View.VISIBLE : View.INVISIBLE);
            progressBarTitle.setVisibility(animateRedeem ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * While a countdown runs, new self gifts wait in FIFO order; otherwise the gift is handed
     * straight to showQueuedUserGift.
     */
    public void queueUserGift(Map<String, Object> gift) {
        if (userGiftShowing) {
            pendingUserGifts.add(gift);
        } else {
            showQueuedUserGift(gift);
        }
    }

    public void setBottomMenuState(boolean showSocialMenu, boolean showChatMenu, boolean showTruthOrDareMenu) {
        bottomMenu.setState(showSocialMenu, showChatMenu, showTruthOrDareMenu);
    }

    /**
     * A card still on screen is cut short: its slide-out is removed and the view hidden before the
     * new one is bound. An unknown gift id returns after that, leaving no card shown.
     */
    public final void showUserGiftCard(UserGiftEvent ev) {
        if (slideOutAction != null) {
            handler.removeCallbacks(slideOutAction);
            userGiftCard.setVisibility(View.INVISIBLE);
        }
        Gift gift = GameShowManager.getInstance().findGiftById(ev.getGiftId());
        if (gift == null) return;
        userGiftCardVisible = true;
        updateProgressBarVisibility(false);
        userGiftCard.bindGift(ev.getSenderExtendedUserModel(), gift);
        // Tapping the sender's profile area opens their profile popup from the current activity,
        // tagged with the user-gift entry point.
        userGiftCard.applyToUserProfileLayout(profileLayout -> {
            profileLayout.setOnClickListener(view -> {
                ProfilePopupHelper roomHelper = AppManager.getInstance().getRoomHelper();
                ProfilePopupDataModel userData = roomHelper.fromExtendedUser(ev.getSenderExtendedUserModel());
                userData.setKind(ProfileEntryPoint.USER_GIFT);
                roomHelper.showProfilePopup((AppCompatActivity) AppUtils.getCurrentActivity(), ProfilePopupType.OtherUserProfile, userData);
            });
        });
        userGiftCard.setVisibility(View.VISIBLE);
        userGiftCard.startAnimation(AnimationUtils.loadAnimation(userGiftCard.getContext(), R.anim.slide_in));
        // The slide-out clears the visible flag and lets the progress bar return. Nulling
        // slideOutAction marks that no card is showing, which slideChatBy and the next
        // showUserGiftCard rely on.
        slideOutAction = () -> {
            userGiftCard.startAnimation(AnimationUtils.loadAnimation(userGiftCard.getContext(), R.anim.slide_out));
            userGiftCard.setVisibility(View.INVISIBLE);
            userGiftCardVisible = false;
            updateProgressBarVisibility(true);
            slideOutAction = null;
            if (host != null) {
                host.onUserGiftDisplayed();
            }
        };
        // The gift's display duration is in seconds, e.g. 5 gives a 5000ms card.
        handler.postDelayed(slideOutAction, gift.getDisplayDuration() * 1000);
        Map<String, String> params = new HashMap<>();
        params.put("show_id", "" + host.getGameShowInfo().getGameShowId());
        // The logged animation name is "gift_" followed by the gift's name.
        BiEventManager.getDefaultInstance().logAnimationTriggered("premium_gift_displayed", Utils.newBuilderString("gift_").append(gift.getName()).toString(), false, params);
    }

    public void setChatListener(ChatView.ChatListener chatListener) {
        if (chatView != null) {
            chatView.setChatListener(chatListener);
        }
    }

    public void addChatMessage(ItemMessage itemMessage) {
        chatView.addMessage(itemMessage);
    }

    public void addChatMessages(List<ItemMessage> messages) {
        chatView.setMessages(messages);
    }

    /**
     * Converts the chat's on-screen position into a translation scaled by playback rate. For
     * example, with 720dp at 2160px and rate 0.5, finalY is 1080; val 1080 gives 0, while val 880
     * gives (1080 - 880) / 0.5 = 400 and the chat is translated by -400. At zero the overlays
     * hidden by saySomethingClicked return, and the gift card and timer come back only if their
     * flags say they are active. Returns false when there is no chat view.
     */
    public boolean slideChatBy(int val) {
        if (chatView != null) {
            float playbackRate = GameShowManager.getInstance().playbackRate;
            AppUtils.getMaxLayoutWidth();
            int maxHeight = AppUtils.dpToPx((float) 720, rootView.getResources());
            int finalY = (int) (maxHeight * playbackRate);
            int translation = (int) ((finalY - val) / playbackRate);
            if (translation == 0) {
                bottomMenu.setVisibility(View.VISIBLE);
                sparkleEmitter.setVisibility(View.VISIBLE);
                userGiftCard.setVisibility((slideOutAction != null) ? View.VISIBLE : View.INVISIBLE);
                selfGiftTimer.setVisibility(userGiftShowing ? View.VISIBLE : View.INVISIBLE);
                chatView.collapseChat();
            } else {
                chatView.refreshEmojis();
            }
            UiUtils.playTranslateSetWithDelay(chatView, 0, -translation, 200);
            return true;
        }
        return false;
    }

    /**
     * Ghost users refresh the table but never push their participant views to the presenter.
     */
    public void updateSocialMenu(boolean isSocialMenuVisible, Map<Long, ParticipantCellView> videoViewMap) {
        if (socialMenuController != null) {
            if (isSocialMenuVisible && !UserHelper.getInstance().getCurrentUser().isGhostInGameShow()) {
                socialMenuController.updateParticipants(videoViewMap);
            }
            socialMenuController.refreshTable(isSocialMenuVisible);
        }
    }

    /**
     * Forwards the permission state to the presenter so it can rotate its card types.
     */
    public void applyGameState(PermissionType state) {
        if (socialMenuController != null) {
            socialMenuController.rotateCardTypes(state);
        }
    }

    /**
     * Detaches listeners and removes every pending handler action and the countdown. Removing
     * freeGiftFlushAction means taps still in an unsent batch are not sent, though freeGiftCount
     * still counts them in the final event posted with killEvent true.
     */
    public void cleanup() {
        if (GameShowManager.getInstance().isSocialGamePlayable()) {
            if (socialMenuView != null) {
                socialMenuView.refresh();
                socialMenuView.setSocialGeneralTapListener(null);
                socialMenuController = null;
            }
        }

        if (chatView != null) {
            chatView.setChatListener(null);
        }

        if (pendingUserGiftAction != null) {
            handler.removeCallbacks(pendingUserGiftAction);
        }
        if (slideOutAction != null) {
            handler.removeCallbacks(slideOutAction);
        }
        if (freeGiftFlushAction != null) {
            handler.removeCallbacks(freeGiftFlushAction);
        }
        if (giftTimer != null) {
            giftTimer.cancel();
        }
        EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", buildGiftTapParams(true)));
    }

    /**
     * USER_GIFT_DISPLAY_TIME is a numeric string of server epoch milliseconds. Long.parseLong
     * throws if it is missing or not a number. A countdown starts only when the time is more than
     * 3 seconds away, e.g. 12400ms ahead shows 12 and ticks every second. A closer or past time
     * does nothing.
     */
    public final void showQueuedUserGift(Map<String, Object> gift) {
        long displayTimeMillis = Long.parseLong((String) gift.get("USER_GIFT_DISPLAY_TIME"));
        long currTimeMillis = AppUtils.getServerTimeMillis();
        long diffTimeMillis = displayTimeMillis - currTimeMillis;
        if (diffTimeMillis > 3000) {
            if (giftTimer != null) {
                giftTimer.cancel();
            }

            userGiftShowing = true;
            selfGiftTimer.setUp((diffTimeMillis / 1000));
            selfGiftTimer.setVisibility(View.VISIBLE);

            giftTimer = new CountDownTimer(diffTimeMillis, 1000) {
                @Override
                public void onFinish() {
                    // Clearing userGiftShowing before draining lets the loop poll queued gifts one
                    // by one. It stops once one of them starts a new countdown, which sets the
                    // flag again, or when the queue is empty. Polled gifts due within 3 seconds
                    // are removed without being shown.
                    cancel();
                    userGiftShowing = false;
                    selfGiftTimer.setVisibility(View.INVISIBLE);
                    while (!userGiftShowing && pendingUserGifts.size() > 0) {
                        showQueuedUserGift(pendingUserGifts.poll());
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    selfGiftTimer.updateTimer(millisUntilFinished / 1000);
                }
            }.start();
        }
    }

    /**
     * Static so LootAnimationListener can call it with its panel. Zeroing translationY undoes any
     * 95dp slides left by an interrupted play, so the next play starts from the same spot.
     */
    public static void resetTaggedState(PremiumGiftPanel panel) {
        panel.taggedVisible = false;
        panel.taggedHidden = false;
        panel.taggedLayout.setAlpha(0f);
        panel.taggedLayout.setTranslationY(0);
        panel.lootAnimation.setAlpha(0f);
    }

    /**
     * Zero or negative strengths emit nothing.
     */
    public void emitSparkles(int strength) {
        if (strength > 0) {
            sparkleEmitter.emitForIntensity(strength);
        }
    }

    public void scrollChat() {
        chatView.collapseChat();
    }

    /**
     * Clears and hides the presenter's view before dropping the presenter. Later null checks then
     * skip social work until showSocialMenu builds a new one.
     */
    public void releaseSocialMenu() {
        if (socialMenuController != null) {
            SocialMenuView socialMenu = socialMenuController.socialMenuView;
            socialMenu.clearItems();
            socialMenu.setVisibility(View.GONE);
            socialMenuController = null;
        }
    }

    /**
     * Group friends are set up only when neither the caller, the manager's group-play setting nor
     * social playability rules it out; otherwise the presenter reference is just dropped, without
     * touching its view. The local host comes from the presenter's gameRef, and if that yields
     * null nothing is set up. An empty or absent participant list is first filled by
     * updateParticipants(null).
     */
    public void setupGroupFriends(boolean disabled) {
        if (!disabled && !GameShowManager.getInstance().isGroupPlayDisabled() && GameShowManager.getInstance().isSocialGamePlayable()) {
            SocialMenuPresenter controller = socialMenuController;
            GameShowGameViewModel host = (controller != null) ? controller.gameRef.get() : null;
            if (host != null) {
                controller.socialMenuView.setOnGroupFriendListener(new SocialMenuActionListener(controller, host));
                LaunchPadModel launchPadModel = LaunchPadModel.getInstance();

                launchPadModel.getSocialAddHelper().refreshGroups();

                if (controller.userItems == null || controller.userItems.size() == 0) {
                    controller.updateParticipants((Map) null);
                }

                controller.refreshTable(true);
            }
        } else {
            socialMenuController = null;
        }
    }

    /**
     * Builds the gift-tap analytics map. With killEvent true it relabels clickDetailsTwo as the
     * free gift icon and adds the lifetime free-gift count, e.g. 4 taps give "4". Otherwise the
     * map describes a premium icon tap.
     */
    public final Map<String, String> buildGiftTapParams(boolean killEvent) {
        Map<String, String> dataMap = Utils.newArrayMapFour("viewName", "show_view", "buttonName", "gift_tap ");
        dataMap.put("clickDetailsNineteen", "" + host.getGameShowInfo().getHostUserId());
        dataMap.put("clickDetailsTwo", "premium_gift_icon");
        dataMap.put("clickDetailsFour", "0");
        dataMap.put("clickDetailsFifteen", "" + host.getGameShowInfo().getGameShowId());
        if (killEvent) {
            dataMap.put("clickDetailsFive", "" + freeGiftCount);
            dataMap.put("clickDetailsTwo", "free_gift_icon");
        }
        return dataMap;
    }

    /** A user this panel already muted is offered from here (to unmute) rather than by the chat. */
    public boolean shouldShowMuteOption(long userId) {
        return isMutedUser(userId);
    }

    /**
     * Matches by decimal string, e.g. 42 is looked up as "42", the form onUserMuted stores.
     */
    public boolean isMutedUser(long userId) {
        return mutedUserIds.contains(String.valueOf(userId));
    }

    /**
     * Only Gift-mode thresholds update the bar. For example, 7 of 20 gives the status "7/20 Gifts"
     * with a "$" argument. Every such update marks the threshold reached and asks for the bar to
     * be shown, subject to any gift card being up.
     */
    public void updateBonusProgress(int obsCount, BonusRoundThresholdData bonusRoundThresholdData) {
        if (progressBar != null && bonusRoundThresholdData != null && bonusRoundThresholdData.getMode() == BonusRoundThresholdMode.Gift) {
            int thresholdCount = bonusRoundThresholdData.getThresholdCount();
            String status = "" + obsCount + "/" + thresholdCount + " Gifts";
            progressBar.updateProgress(thresholdCount, obsCount, status, "$");
            bonusThresholdReached = true;
            updateProgressBarVisibility(true);
        }
    }

    /**
     * A null sender shows nothing. A running drop is cancelled first so the listener resets the
     * tagged card before it is refilled.
     */
    public void showKeyReward(ExtendedUserModel sender, int rewardKeyCount) {
        if (sender == null) {
            return;
        }
        if (lootAnimation.isAnimating()) {
            lootAnimation.cancelAnimation();
        }
        nameText.setText(sender.getUserName());
        String keyTag = "<Key>";
        // The "<Key>" tag is swapped for the yellow key icon, e.g. 3 keys read as the icon
        // followed by 3.
        String prizeString = "<Key> " + rewardKeyCount;
        prizeText.replaceWithImage(prizeString, keyTag, "key_icon_yellow");
        // Uses the sender's profile URL when present. Otherwise it loads a raw resource chosen
        // from the sender's user id, both circle-cropped.
        if (!TextUtils.isEmpty(sender.getProfileUrl())) {
            UiUtils
                    .getGlideRequestManagerFromContext(profileImage.getContext())
                    .load(sender.getProfileUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
        } else {
            int randomDrawableResource = AppUtils.getRandomRawId(sender.getUserId());
            UiUtils.getGlideRequestManagerFromContext(profileImage.getContext())
                    .load(Integer.valueOf(randomDrawableResource))
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
        }
        // Starting playback fires the listener's start callback, which makes the drop opaque; the
        // update listener then slides the card.
        lootAnimation.playAnimation();
    }
}
