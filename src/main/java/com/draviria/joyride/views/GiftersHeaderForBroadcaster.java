/*
 * Broadcaster header that combines a sliding gift notice, a horizontal list of top gifters, the
 * challenger's name tag and a loot-drop chest with its key-cost button. initViews inflates the
 * layout into this view and wires the gifter adapter so that tapping a circle opens that user's
 * profile popup. Callers then drive each part through its own setter. updateForLootDrop stores the
 * current LootDropState, chooses what the chest area shows for it and reports the shown states
 * through logLootDropShown.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.userName.UserNameView;
import com.draviria.joyride.game.gameshow.custom.TextViewWithImages;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.chat.Gift;
import com.draviria.joyride.models.gameshow.chat.UserGiftEvent;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.views.custom.CustomLottieAnimationView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.alerts.UserHelper;
import app.game.loot.LootDropState;
import app.gameshow.gift.ui.adapter.ProfileCircleAdapter;
import app.gameshow.result.view.model.PlayerEntry;
import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.tournament.TournamentManager;

import static app.util.Utils.newArrayMapFour;
import static app.util.Utils.newBuilderString;
import static app.util.Utils.postAction;

public class GiftersHeaderForBroadcaster extends ConstraintLayout {
    public LinearLayout userGiftLayout;
    public TextView userNameText, messageText;
    public RecyclerView gifterList;
    public ProfileCircleAdapter gifterAdapter;
    public UserNameView challengerName;

    public LinearLayout lootDropLayout;
    public CustomLottieAnimationView lootChest;
    public ToolTipView lootToolTip;
    public TextViewWithImages keyCostText;

    /**
     * Holds the last state passed to updateForLootDrop; getLootDropState returns it.
     */
    public LootDropState lootDropState = LootDropState.NONE;

    public GiftersHeaderForBroadcaster(Context context) {
        super(context);
        initViews();
    }

    public GiftersHeaderForBroadcaster(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GiftersHeaderForBroadcaster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs the consumer at once on the key-cost text, so callers can style it without looking it
     * up in the layout.
     */
    public void applyToKeyCost(Consumer<TextView> consumer) {
        consumer.accept(keyCostText);
    }

    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout's children here, so every lookup
        // below searches this view's own hierarchy.
        View parentView = layoutInflater.inflate(R.layout.header_gifters_for_broadcaster, this);

        userGiftLayout = parentView.findViewById(R.id.userGift);
        userNameText = (TextView) userGiftLayout.findViewById(R.id.tv_user_name);
        messageText = (TextView) userGiftLayout.findViewById(R.id.tv_msg);

        gifterList = (RecyclerView) parentView.findViewById(R.id.rvTopGifters);
        // The adapter's click callback is openUserProfile, which shows the OtherUserProfile popup
        // for the tapped user over the current activity.
        gifterAdapter = new ProfileCircleAdapter(getContext(), this::openUserProfile);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        gifterList.setLayoutManager(layoutManager);
        gifterList.setAdapter(gifterAdapter);

        challengerName = parentView.findViewById(R.id.challengernamewithgif);

        lootDropLayout = parentView.findViewById(R.id.lootDrop);
        lootChest = lootDropLayout.findViewById(R.id.lvLootDropChest);
        lootToolTip = parentView.findViewById(R.id.lootToolTip);
        keyCostText = lootDropLayout.findViewById(R.id.tvLootKeyCost);
        keyCostText.setMargin(4);
    }

    public void showJoyrideChallenger() {
        // Fixed entry with id -1 and the default image. Its rank field carries a colour resource,
        // white here, where setChallenger uses blue.
        PlayerEntry playerEntry = new PlayerEntry(-1L, "Joyride", R.drawable.default_profile_image);
        playerEntry.rank = R.color.white;
        playerEntry.isActive = true;

        challengerName.setUpView(playerEntry);
        challengerName.setVisibility(VISIBLE);
    }

    public LootDropState getLootDropState() {
        return lootDropState;
    }

    public int getUserNameHeight() {
        // The measured height is converted from pixels to dp, so this reads 0 until the name view
        // has been through a measure pass.
        return AppUtils.pxToDp(challengerName.getMeasuredHeight(), getResources());
    }

    public int getUserNameHeightWithPositionY() {
        // Adds the view's Y offset within its parent, truncated to whole pixels, before the dp
        // conversion, which gives the bottom edge of the name view.
        return AppUtils.pxToDp(challengerName.getMeasuredHeight() + (int) challengerName.getY(), getResources());
    }

    public final void openUserProfile(ExtendedUserModel extendedUserModel) {
        ProfilePopupHelper profilePopupProvider = AppManager.getInstance().getRoomHelper();
        ProfilePopupDataModel dataModel = profilePopupProvider.fromExtendedUser(extendedUserModel);
        profilePopupProvider.showProfilePopup((AppCompatActivity) AppUtils.getCurrentActivity(), ProfilePopupType.OtherUserProfile, dataModel);
    }

    public void showGift(Gift gift, UserGiftEvent userGiftEvent) {
        userGiftLayout.setVisibility(VISIBLE);
        userGiftLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_start));
        // The layout slides in again on every call, even when it is already visible.
        userNameText.setText(userGiftEvent.getSenderExtendedUserModel().getUserName());
        // Builds the message from the gift's key cost; for example, a cost of 5 gives gave a 5-key
        // gift.
        messageText.setText(newBuilderString("gave a ").append(gift.getKeyCost()).append("-key gift").toString());
    }

    public void setGifters(List<ExtendedUserModel> gifters) {
        gifterAdapter.setUsers(gifters);
    }

    public void hideGift() {
        // Hides at once, with no exit animation to match the slide-in.
        userGiftLayout.setVisibility(GONE);
    }

    public void setChallengerRank(int rank) {
        challengerName.showLeaderboardRank(rank);
    }

    public void setChallenger(ExtendedUserModel user, long showId) {
        // A null user, or one with an empty name, hides the tag instead of showing a blank entry.
        if(user == null || TextUtils.isEmpty(user.getUserName())) {
            challengerName.setVisibility(GONE);
        }
        else {
            long askedUserId = user.getUserId();
            PlayerEntry playerEntry = new PlayerEntry(user);
            playerEntry.rank = R.color.blue_trivia_option;
            playerEntry.isLocked = !UserHelper.getInstance().isFriend2(askedUserId) && AppUtils.getCurrentMillis() != askedUserId;
            playerEntry.isHighlighted = true;
            TournamentManager gameShowStateHelper = AppManager.getInstance().getGameStateHelper();
            int challengerId = (int) user.getUserId();
            List<String> queuedItems = gameShowStateHelper.getOngoingTournamentIds();
            // The challenger's rankings are fetched only while some tournament is ongoing.
            if (!queuedItems.isEmpty()) {
                gameShowStateHelper.cache.fetchRankings(challengerId, queuedItems);
            }

            challengerName.setUpView(playerEntry);
            // Each call installs a fresh listener that captures this user and showId, replacing
            // the previous challenger's. The popup it opens is the BroadcasterUserProfile type,
            // marked with the game show entry point.
            challengerName.applyToNameText(view -> view.setOnClickListener(clickedView -> {
                ProfilePopupHelper profilePopupProvider = AppManager.getInstance().getRoomHelper();
                ProfilePopupDataModel dataModel = profilePopupProvider.fromExtendedUser(user);
                dataModel.setKind(ProfileEntryPoint.GAMESHOW);
                dataModel.setEnabled(true);
                dataModel.setTimestamp(showId);
                profilePopupProvider.showProfilePopup((AppCompatActivity) AppUtils.getCurrentActivity(), ProfilePopupType.BroadcasterUserProfile, dataModel);
            }));
            challengerName.setVisibility(VISIBLE);
        }
    }

    public final void setKeyCostState(String text, boolean enable) {
        // The <Key> token in text is replaced by the iv_key_yellow image, so callers put the token
        // where the icon belongs.
        keyCostText.replaceWithImage(text, "<Key>", "iv_key_yellow");
        keyCostText.setVisibility(VISIBLE);
        keyCostText.setEnabled(enable);
        // Enabled uses black text on a white fill; disabled uses white text on the
        // blackSubTitleLight fill.
        keyCostText.setTextColor(getResources().getColor(enable ? R.color.joyride_black : R.color.white));
        // mutate keeps this fill colour from spreading to other views that share the background
        // resource. The background must be a GradientDrawable for the cast to succeed.
        GradientDrawable gradientDrawable = (GradientDrawable) keyCostText.getBackground().mutate();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), enable ? R.color.white : R.color.blackSubTitleLight));
    }

    public void updateForLootDrop(long showId, LootDropState lootDropState) {
        String logMessage = "updateForLootDrop::ELootDropState:" + lootDropState;

        // Stored before any view change, so getLootDropState reflects the request even for states
        // that hide the chest.
        this.lootDropState = lootDropState;

        lootDropLayout.setVisibility(VISIBLE);
        lootChest.setVisibility(VISIBLE);
        // The tooltip starts hidden on each call, so only the ordinal 2 branch can show it.
        lootToolTip.setVisibility(GONE);

        // Branches on the enum's position. Ordinals 1 to 4 each show the chest area in a different
        // form, and any other ordinal hides both the layout and the chest.
        switch (lootDropState.ordinal()) {
            case 1:
                // Ordinal 1 shows the chest with no key-cost button.
                keyCostText.setVisibility(GONE);
                break;

            case 2:
                // Ordinal 2 shows an enabled button with the key token and the configured
                // activation cost. For example, a cost of 10 gives <Key>  10 before the icon swap.
                setKeyCostState(newBuilderString("<Key>  ").append(AppParamModel.getInstance().getLootConfiguration().getActivationKeyCost()).toString(), true);
                // The lootDropGue preference defaults to true when unset, so the tooltip shows
                // until that flag is stored as false. The log records which case applied.
                boolean showGue = PreferenceStore.getBoolean("lootDropGue", true);
                if(showGue) {
                    lootToolTip.setVisibility(VISIBLE);
                    lootToolTip.show();
                }

                logLootDropShown(showId, showGue ? "gue_enabled" : "gue_disabled");
                break;

            case 3:
                // Ordinal 3 logs and shows an enabled Drop button; ordinal 4 below shows the same
                // label disabled and logs nothing.
                logLootDropShown(showId, "drop_visible");
                setKeyCostState("Drop", true);
                break;

            case 4:
                setKeyCostState("Drop", false);
                break;

            default:
                lootDropLayout.setVisibility(GONE);
                lootChest.setVisibility(GONE);
                break;
        }

        // isShown is true only when the chest and every ancestor are visible and attached to a
        // window, so a hidden header cancels the animation even in the visible states.
        if(lootChest.isShown()) {
            lootChest.setVisibility(VISIBLE);
            // Loads the chest animation from small-chest.json and loops it until a later call
            // cancels it.
            lootChest.setAnimation("small-chest.json");
            lootChest.loop(true);
            lootChest.playAnimation();
        }
        else {
            lootChest.cancelAnimation();
        }
    }

    public final void logLootDropShown(long showId, String customData) {
        // The map starts with the popupType and popupName pairs. The keys added next carry the
        // state text, the current activation key cost and the show id, all as strings, and the
        // whole map goes to postAction with the default EventBus.
        ArrayMap<String, String> logMap = newArrayMapFour("popupType", "lobby_view", "popupName", "loot_drop");
        logMap.put("extraInfo", customData);
        logMap.put("extra_info_4", "" + AppParamModel.getInstance().getLootConfiguration().getActivationKeyCost());
        logMap.put("extra_info_15", "" + showId);
        postAction("NOTIFICATION_GENERIC_POP_SHOWN", logMap, EventBus.getDefault());
    }

    public void setGifterListVisible(boolean b) {
        // GONE removes the list from the layout instead of leaving an empty gap.
        gifterList.setVisibility(b ? VISIBLE : GONE);
    }
}
