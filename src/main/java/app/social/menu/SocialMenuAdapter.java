/*
 * Feeds a RecyclerView of social-menu cells, where each SocialMenuItem's type code picks both the
 * layout built in onCreateViewHolder and the binding branch in onBindViewHolder. Codes 10 to 40
 * show one to four friends with avatars and crowns, 60 embeds a SelfItem's live
 * ParticipantCellView, and 80 and 90 show ghost and prompt cards. updateItems supplies the
 * participant-view map, so it must run before any self cell is bound. Self-cell taps go through
 * handleAction to the OnGroupFriendActionClick listener, and the "Sent" swap there starts a chain
 * through TextSwapListener, BounceAnimationListener and BounceEndCallback that ends back in
 * bindActionButton.
 */
package app.social.menu;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;
import com.draviria.joyride.game.gameshow.custom.socialMenu.SocialGeneralTapListener;
import com.draviria.joyride.game.gameshow.custom.socialMenu.SocialMenuView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.NotInAppContactUserGroup;
import com.draviria.joyride.models.user.SocialAddUserGroup;
import com.draviria.joyride.utils.WinnerCrownImageView;
import com.draviria.joyride.views.ParticipantCellView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import k.a.a.abtest.AbTestHelper;
import app.battle.analytics.JoyrideUtils;
import app.gameshow.ui.participant.holder.ActionViewHolder;
import app.gameshow.ui.participant.holder.DuoPlayerViewHolder;
import app.gameshow.ui.participant.holder.EmptyViewHolder;
import app.gameshow.ui.participant.holder.GhostViewHolder;
import app.gameshow.ui.participant.holder.QuadPlayerViewHolder;
import app.gameshow.ui.participant.holder.SelfViewHolder;
import app.gameshow.ui.participant.holder.SoloPlayerViewHolder;
import app.gameshow.ui.participant.holder.TriPlayerViewHolder;
import app.stream.stats.CameraCapturer;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.Logger;
import app.util.Utils;

public class SocialMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the current rows. It starts empty, so getItemCount is 0 before the first updateItems,
     * which replaces it with a copy of the caller's list.
     */
    public List<SocialMenuItem> items;
    public Context context;
    /**
     * Live participant views keyed by id, set by updateItems and null until then. The type-60
     * branch looks views up here, and its size decides whether the leave button shows.
     */
    public Map<Long, ParticipantCellView> participantViews;
    /**
     * This may stay null; cellTapClickListener checks it before forwarding a tap.
     */
    public SocialGeneralTapListener tapListener;
    /**
     * Receives the actions chosen in handleAction. It is used without a null check, so it must be
     * set before any self-cell tap.
     */
    public SocialMenuView.OnGroupFriendActionClick actionClickListener;

    /**
     * One shared instance serves every avatar in every group cell, so an avatar tap carries no
     * information about its row.
     */
    public View.OnClickListener cellTapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tapListener != null) {
                tapListener.onSocialCellTapped();
            }
        }
    };

    public SocialMenuAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so each branch must reset the views it shows. The holder class has
        // to match the type, and onCreateViewHolder creates matching holders for these codes.
        int type = this.items.get(position).type;
        switch (type) {
            // Single friend: the group must hold at least one member. The name is hidden once the
            // state is CONNECTED.
            case 10: {
                final SoloPlayerViewHolder soloPlayerViewHolder = (SoloPlayerViewHolder) holder;
                final ShowUserInterface user = this.items.get(position).user;
                soloPlayerViewHolder.usernameView.setText(getFriendName(user, 0));
                // Glide loads the avatar cropped to a circle and shows the placeholder drawable
                // until the image arrives.
                JoyrideUtils.getGlideRequestManagerFromContext(soloPlayerViewHolder.avatarView.getContext()).load(user.getFriendsGroup().get(0).getUrlAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(soloPlayerViewHolder.avatarView);
                soloPlayerViewHolder.avatarView.setOnClickListener(cellTapClickListener);
                soloPlayerViewHolder.usernameView.setVisibility(user.getState() != SocialMenuState.CONNECTED ? View.VISIBLE : View.GONE);

                // Win count and broadcast tier together decide which crown or badge appears; see
                // bindWinnerCrown.
                int winsCount = Utils.winCountOf(user.getFriendsGroup().get(0));
                int broadcastTier = Utils.broadcastTierOf(user.getFriendsGroup().get(0));
                bindWinnerCrown(soloPlayerViewHolder.crownView, broadcastTier, winsCount);
                // The state object styles its own button view for this user.
                user.getState().setStateView(soloPlayerViewHolder.groupStateView, context, user);
                soloPlayerViewHolder.groupStateView.setOnClickListener(new CategoryClickListener(this,soloPlayerViewHolder,user));
            }
            break;
            // Two friends: members 0 and 1 must both exist, and each gets its own avatar, name and
            // crown.
            case 20: {
                final DuoPlayerViewHolder duoPlayerViewHolder = (DuoPlayerViewHolder) holder;
                final ShowUserInterface user = this.items.get(position).user;
                duoPlayerViewHolder.username1.setText(getFriendName(user, 0));
                duoPlayerViewHolder.username2.setText(getFriendName(user, 1));
                JoyrideUtils.getGlideRequestManagerFromContext(duoPlayerViewHolder.avatar1.getContext()).load(user.getFriendsGroup().get(0).getUrlAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(duoPlayerViewHolder.avatar1);
                JoyrideUtils.getGlideRequestManagerFromContext(duoPlayerViewHolder.avatar2.getContext()).load(user.getFriendsGroup().get(1).getUrlAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(duoPlayerViewHolder.avatar2);

                int winsCount0 = Utils.winCountOf(user.getFriendsGroup().get(0));
                int broadcastTier0 = Utils.broadcastTierOf(user.getFriendsGroup().get(0));
                bindWinnerCrown(duoPlayerViewHolder.crown1, broadcastTier0, winsCount0);
                int winsCount1 = Utils.winCountOf(user.getFriendsGroup().get(1));
                int broadcastTier1 = Utils.broadcastTierOf(user.getFriendsGroup().get(1));
                bindWinnerCrown(duoPlayerViewHolder.crown2, broadcastTier1, winsCount1);

                duoPlayerViewHolder.avatar1.setOnClickListener(cellTapClickListener);
                duoPlayerViewHolder.avatar2.setOnClickListener(cellTapClickListener);

                duoPlayerViewHolder.groupStateView.setOnClickListener(new ButtonClickListener(this,duoPlayerViewHolder,user));
                user.getState().setStateView(duoPlayerViewHolder.groupStateView, context, user);
            }
            break;
            // Three friends: names are read straight from the group, without getFriendName's
            // empty-text fallback, so the group must be non-null and hold three members.
            case 30: {
                final TriPlayerViewHolder triPlayerViewHolder = (TriPlayerViewHolder) holder;
                final ShowUserInterface user = this.items.get(position).user;
                triPlayerViewHolder.username1.setText(user.getFriendsGroup().get(0).getUsername());
                triPlayerViewHolder.username2.setText(user.getFriendsGroup().get(1).getUsername());
                triPlayerViewHolder.username3.setText(user.getFriendsGroup().get(2).getUsername());

                JoyrideUtils.getGlideRequestManagerFromContext(triPlayerViewHolder.avatar1.getContext()).load(user.getFriendsGroup().get(0).getUrlAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(triPlayerViewHolder.avatar1);
                JoyrideUtils.getGlideRequestManagerFromContext(triPlayerViewHolder.avatar2.getContext()).load(user.getFriendsGroup().get(1).getUrlAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(triPlayerViewHolder.avatar2);
                JoyrideUtils.getGlideRequestManagerFromContext(triPlayerViewHolder.avatar3.getContext()).load(user.getFriendsGroup().get(2).getUrlAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(triPlayerViewHolder.avatar3);

                int winsCount0 = Utils.winCountOf(user.getFriendsGroup().get(0));
                int broadcastTier0 = Utils.broadcastTierOf(user.getFriendsGroup().get(0));
                bindWinnerCrown(triPlayerViewHolder.crown1, broadcastTier0, winsCount0);
                int winsCount1 = Utils.winCountOf(user.getFriendsGroup().get(1));
                int broadcastTier1 = Utils.broadcastTierOf(user.getFriendsGroup().get(1));
                bindWinnerCrown(triPlayerViewHolder.crown2, broadcastTier1, winsCount1);
                int winsCount2 = Utils.winCountOf(user.getFriendsGroup().get(2));
                int broadcastTier2 = Utils.broadcastTierOf(user.getFriendsGroup().get(2));
                bindWinnerCrown(triPlayerViewHolder.crown3, broadcastTier2, winsCount2);

                triPlayerViewHolder.avatar1.setOnClickListener(cellTapClickListener);
                triPlayerViewHolder.avatar2.setOnClickListener(cellTapClickListener);
                triPlayerViewHolder.avatar3.setOnClickListener(cellTapClickListener);

                triPlayerViewHolder.groupStateView.setOnClickListener(new EventClickListener(this,triPlayerViewHolder,user));
                user.getState().setStateView(triPlayerViewHolder.groupStateView, context, user);
            }
            break;
            // Four friends follow the same pattern as three, using members 0 to 3.
            case 40: {
                final QuadPlayerViewHolder fullPlayerViewHolder = (QuadPlayerViewHolder) holder;
                final ShowUserInterface user = this.items.get(position).user;
                AppUtils.isNeverEnabled();
                fullPlayerViewHolder.username1.setText(user.getFriendsGroup().get(0).getUsername());
                fullPlayerViewHolder.username2.setText(user.getFriendsGroup().get(1).getUsername());
                fullPlayerViewHolder.username3.setText(user.getFriendsGroup().get(2).getUsername());
                fullPlayerViewHolder.username4.setText(user.getFriendsGroup().get(3).getUsername());
                JoyrideUtils.getGlideRequestManagerFromContext(fullPlayerViewHolder.avatar1.getContext()).load(user.getFriendsGroup().get(0).getUrlAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(fullPlayerViewHolder.avatar1);
                JoyrideUtils.getGlideRequestManagerFromContext(fullPlayerViewHolder.avatar2.getContext()).load(user.getFriendsGroup().get(1).getUrlAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(fullPlayerViewHolder.avatar2);
                JoyrideUtils.getGlideRequestManagerFromContext(fullPlayerViewHolder.avatar3.getContext()).load(user.getFriendsGroup().get(2).getUrlAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(fullPlayerViewHolder.avatar3);
                JoyrideUtils.getGlideRequestManagerFromContext(fullPlayerViewHolder.avatar4.getContext()).load(user.getFriendsGroup().get(3).getUrlAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(fullPlayerViewHolder.avatar4);

                int winsCount0 = Utils.winCountOf(user.getFriendsGroup().get(0));
                int broadcastTier0 = Utils.broadcastTierOf(user.getFriendsGroup().get(0));
                bindWinnerCrown(fullPlayerViewHolder.crown1, broadcastTier0, winsCount0);
                int winsCount1 = Utils.winCountOf(user.getFriendsGroup().get(1));
                int broadcastTier1 = Utils.broadcastTierOf(user.getFriendsGroup().get(1));
                bindWinnerCrown(fullPlayerViewHolder.crown2, broadcastTier1, winsCount1);
                int winsCount2 = Utils.winCountOf(user.getFriendsGroup().get(2));
                int broadcastTier2 = Utils.broadcastTierOf(user.getFriendsGroup().get(2));
                bindWinnerCrown(fullPlayerViewHolder.crown3, broadcastTier2, winsCount2);
                int winsCount3 = Utils.winCountOf(user.getFriendsGroup().get(3));
                int broadcastTier3 = Utils.broadcastTierOf(user.getFriendsGroup().get(3));
                bindWinnerCrown(fullPlayerViewHolder.crown4, broadcastTier3, winsCount3);

                fullPlayerViewHolder.avatar1.setOnClickListener(cellTapClickListener);
                fullPlayerViewHolder.avatar2.setOnClickListener(cellTapClickListener);
                fullPlayerViewHolder.avatar3.setOnClickListener(cellTapClickListener);
                fullPlayerViewHolder.avatar4.setOnClickListener(cellTapClickListener);
                fullPlayerViewHolder.groupStateView.setOnClickListener(new ChoiceClickListener(this,fullPlayerViewHolder,user));
                user.getState().setStateView(fullPlayerViewHolder.groupStateView, context, user);
            }
            break;
            // Prompt card whose title, description and button background depend on the state's
            // ordinal. Each text view also gets a string identifier through setLvIdentifier.
            case 90: {
                ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
                final ShowUserInterface user = this.items.get(position).user;
                // cases are SocialMenuState ordinals
                switch (user.getState().ordinal()) {
                    case 9: {
                        actionViewHolder.titleText.setLvIdentifier("GameShowScreen_YouAreAGhost_Label");
                        actionViewHolder.descriptionText.setLvIdentifier("GameShowScreen_GoLiveText_Label");
                        actionViewHolder.actionButton.setLvIdentifier("GameShowScreen_GoLive_Button");
                        actionViewHolder.titleText.setText("You're a Ghost!");
                        actionViewHolder.descriptionText.setText("Your friends can't join you. Go live to play with friends.");
                        actionViewHolder.actionButton.setText("Go Live");
                        actionViewHolder.actionButton.setBackground(JoyrideApplication.instance.getResources().getDrawable(R.drawable.button_green));
                    }
                    break;
                    case 10: {
                        actionViewHolder.titleText.setLvIdentifier("GameShowScreen_PlayWithFriends_Label");
                        actionViewHolder.descriptionText.setLvIdentifier("GameShowScreen_PlayWithFriendsText_Label");
                        actionViewHolder.actionButton.setLvIdentifier("GameShowScreen_FindFriends_Button");
                        actionViewHolder.titleText.setText("Play with Friends!");
                        actionViewHolder.descriptionText.setText("Playing as a team improves your chances of winning!");
                        actionViewHolder.actionButton.setText("Find Friends");
                        actionViewHolder.actionButton.setBackground(JoyrideApplication.instance.getResources().getDrawable(R.drawable.btn_style_launchpad_purple));
                    }
                    break;
                    // Ordinals 11 and 14 share the camera prompt.
                    case 11:
                    case 14: {
                        actionViewHolder.titleText.setLvIdentifier("GameShowScreen_PlayWithFriends_Label");
                        actionViewHolder.descriptionText.setLvIdentifier("GameShowScreen_EnableCameraPermission_Label");
                        actionViewHolder.actionButton.setLvIdentifier("GameShowScreen_EnableCameraPermission_Button");
                        actionViewHolder.titleText.setText("Play with Friends!");
                        actionViewHolder.descriptionText.setText("Enable your camera so you can play with your friends");
                        actionViewHolder.actionButton.setText("Enable Camera");
                        actionViewHolder.actionButton.setBackground(JoyrideApplication.instance.getResources().getDrawable(R.drawable.button_green));
                    }
                    break;
                    case 12: {
                        actionViewHolder.titleText.setLvIdentifier("GameShowScreen_PlayWithFriends_Label");
                        actionViewHolder.descriptionText.setLvIdentifier("GameShowScreen_EnableMicPermission_Label");
                        actionViewHolder.actionButton.setLvIdentifier("GameShowScreen_EnableMicPermission_Button");
                        actionViewHolder.titleText.setText("Play with Friends!");
                        actionViewHolder.descriptionText.setText("Enable your mic so you can play with your friends");
                        actionViewHolder.actionButton.setText("Enable Mic");
                        actionViewHolder.actionButton.setBackground(JoyrideApplication.instance.getResources().getDrawable(R.drawable.button_green));
                    }
                    break;
                    case 13: {
                        actionViewHolder.titleText.setLvIdentifier("GameShowScreen_PlayWithFriends_Label");
                        actionViewHolder.descriptionText.setLvIdentifier("GameShowScreen_EnableCameraAndMicPermission_Label");
                        actionViewHolder.actionButton.setLvIdentifier("GameShowScreen_EnableCameraAndMicPermission_Button");
                        actionViewHolder.titleText.setText("Play with Friends!");
                        actionViewHolder.descriptionText.setText("Enable your camera and mic to play with your friends");
                        actionViewHolder.actionButton.setText("Enable Camera & Mic");
                        actionViewHolder.actionButton.setBackground(JoyrideApplication.instance.getResources().getDrawable(R.drawable.button_green));
                    }
                    break;
                    // Any other ordinal changes no text, so a recycled holder keeps whatever it
                    // showed before.
                    default:
                        break;
                }
                actionViewHolder.actionButton.setOnClickListener(new UserActionClickListener(this,actionViewHolder,user));
                break;
            }
            // Ghost cell: it sets fixed text and a click listener and reads no item data.
            case 80: {
                GhostViewHolder ghostViewHolder = (GhostViewHolder) holder;
                ghostViewHolder.ghostText.setText("\ud83d\udc7b");
                ghostViewHolder.containerView.setOnClickListener(new GhostClickListener(this));
                break;
            }
            // Self cell: it moves the live ParticipantCellView for this SelfItem into the row
            // instead of inflating a new view.
            case 60: {
                SelfViewHolder selfViewHolder = (SelfViewHolder) holder;
                final ShowUserInterface user = this.items.get(position).user;
                final Long userId = 0L;
                if (user instanceof SocialMenuPresenter.SelfItem) {
                    Long userId2 = ((SocialMenuPresenter.SelfItem) user).getUserId2();
                    // Clears any view a recycled holder held, so the row is empty if the lookup
                    // below finds nothing.
                    selfViewHolder.contentLayout.removeAllViews();
                    ParticipantCellView selfView = this.participantViews.get(userId2);
                    if (selfView != null) {
                        // A View can have only one parent, and addView throws if the child already
                        // has one, so the cell is detached from its previous row first.
                        if (selfView.getParent() != null) {
                            ViewGroup viewGroup = (ViewGroup) selfView.getParent();
                            viewGroup.removeView(selfView);
                        }
                        selfViewHolder.contentLayout.addView(selfView);
                        JoyrideUtils.resizeViewForScale(selfView, selfView.getContext(), 0, 0, GameShowManager.getInstance().playbackRate, 110, 90);
                        // The size is 110 by 90 dp times the manager's playbackRate, converted to
                        // pixels. For example, a rate of 1.5 gives 165 by 135 dp.
                        float finalScale = GameShowManager.getInstance().playbackRate;

                        int heightInPixel = AppUtils.dpToPx(110.0f * finalScale, selfView.getResources());
                        int widthInPixel = AppUtils.dpToPx(finalScale * 90.0f, selfView.getResources());

                        selfView.setViewSize(selfView, widthInPixel, heightInPixel);
                        // The button is hidden first so a recycled holder cannot keep it visible.
                        // Only CAN_LEAVE with more than one participant view shows it again.
                        selfViewHolder.groupStateView.setVisibility(View.GONE);
                        SocialMenuState state = user.getState();
                        if (state == SocialMenuState.CAN_LEAVE && this.participantViews.size() > 1) {
                            selfViewHolder.groupStateView.setVisibility(View.VISIBLE);
                        }
                        // The ghost button is shown for CAN_BECOME_GHOST, hidden for CANNOT_LEAVE,
                        // and left as the holder had it in other states.
                        if (state == SocialMenuState.CAN_BECOME_GHOST) {
                            selfViewHolder.ghostMeView.setVisibility(View.VISIBLE);
                        }
                        if (state == SocialMenuState.CANNOT_LEAVE) {
                            selfViewHolder.ghostMeView.setVisibility(View.GONE);
                        }
                        // Long-press is attached only in the CONNECTED state and routes through
                        // handleAction, like the buttons below.
                        if (state == SocialMenuState.CONNECTED) {
                            selfViewHolder.tapView.setOnLongClickListener((v) -> {
                                handleAction(v, selfViewHolder.rootLayout, user);
                                return true;
                            });
                        }
                        // The spacer shows in every state except CONNECTED.
                        selfViewHolder.selfSpace.setVisibility(state != SocialMenuState.CONNECTED ? View.VISIBLE : View.GONE);
                        selfViewHolder.groupStateView.setOnClickListener((v) -> handleAction(v, selfViewHolder.rootLayout, user));
                        selfViewHolder.ghostMeView.setOnClickListener((v) -> handleAction(v, selfViewHolder.rootLayout, user));
                        break;
                    } else {
                        // With no participant view for this id, the row stays empty because its
                        // content was cleared above.
                        Logger.log(6, "SocialMenuItemAdapter", "ParticipantCellView is null for user " + user);
                        break;
                    }
                } else {
                    // A user that is not a SelfItem is only logged, and the holder's views are
                    // left as they were.
                    Logger.log(6, "SocialMenuItemAdapter", "userId is " + userId + ", user is " + user);
                    break;
                }
            }
        }
    }

    /**
     * Returns the username at the given index, or empty text when the user has no friends group.
     * The index must lie within the group.
     */
    public final String getFriendName(ShowUserInterface user, int index) {
        String name = user.getFriendsGroup() != null ? user.getFriendsGroup().get(index).getUsername() : "";
        AppUtils.isNeverEnabled();
        return name;
    }

    /**
     * winRank receives the broadcast tier from every caller. A tier passing isAtLeastOne takes
     * precedence, so the verified badge shows even when the wins would earn a crown. Otherwise
     * countCrownTiers picks the crown tier, and zero tiers hide the view, which recycled holders
     * need.
     */
    public final void bindWinnerCrown(WinnerCrownImageView crown, int winRank, int winsCount) {
        if (AppUtils.isAtLeastOne(winRank)) {
            crown.setVisibility(View.VISIBLE);
            crown.showVerifiedBadge();
        } else if (AppUtils.countCrownTiers(winsCount) > 0) {
            crown.setVisibility(View.VISIBLE);
            crown.setWinnerCrownImageView(AppUtils.countCrownTiers(winsCount));
        } else {
            crown.setVisibility(View.GONE);
        }
    }

    public void reset() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 10: {
                view = LayoutInflater.from(context).inflate(R.layout.view_friends_group_one, parent, false);
                return new SoloPlayerViewHolder(view);
            }
            case 20: {
                view = LayoutInflater.from(context).inflate(R.layout.view_friends_group_two, parent, false);
                return new DuoPlayerViewHolder(view);
            }
            case 30: {
                view = LayoutInflater.from(context).inflate(R.layout.view_friends_group_three, parent, false);
                return new TriPlayerViewHolder(view);
            }
            case 40: {
                view = LayoutInflater.from(context).inflate(R.layout.view_friends_group_four, parent, false);
                return new QuadPlayerViewHolder(view);
            }
            case 60: {
                view = LayoutInflater.from(context).inflate(R.layout.view_friends_group_video, parent, false);
                return new SelfViewHolder(view);
            }
            case 70: {
                view = LayoutInflater.from(context).inflate(R.layout.social_adapter_empty_item, parent, false);
                return new EmptyViewHolder(view);
            }
            case 80: {
                view = LayoutInflater.from(context).inflate(R.layout.ghost_view, parent, false);
                return new GhostViewHolder(view);
            }
            case 90: {
                view = LayoutInflater.from(context).inflate(R.layout.go_live, parent, false);
                return new ActionViewHolder(view);
            }
            default: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_divisor_vertical, parent, false);
                return new EmptyViewHolder(view);
            }
        }

    }

    /**
     * The participant-view map is always replaced. With animate and isFirstTimeHideSelfView, a
     * full refresh is posted. With animate alone, DiffUtil works out row moves and changes. With
     * only isFirstTimeHideSelfView, the list is replaced without notifying, and with neither flag
     * the rows stay unchanged.
     */
    public void updateItems(@NonNull List<SocialMenuItem> items, Map<Long, ParticipantCellView> participantViews, boolean animate, boolean isFirstTimeHideSelfView) {
        this.participantViews = participantViews;
        // The list is copied so later changes to the caller's list cannot alter the rows the
        // adapter and DiffUtil compare.
        List<SocialMenuItem> newItems = new ArrayList<>(items);
        if (animate) {
            if (isFirstTimeHideSelfView) {
                this.items = newItems;
                notifyDataSetChanged();
            } else {
                // The diff must compare the old this.items with the new list, so it runs before
                // the field is replaced. Dispatching after the swap lets RecyclerView read the new
                // count and rows.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new SocialMenuDiffCallback(this.items, newItems));
                this.items = newItems;
                result.dispatchUpdatesTo(this);
            }
        } else if (isFirstTimeHideSelfView) {
            this.items = new ArrayList<>(items);
        }
    }

    /**
     * Routes a tap by the state's ordinal to the matching listener callback. Ordinals 0, 4 and 7,
     * and any ordinal above 14, do nothing. parent is the layout that animateButtonText scales.
     */
    public final void handleAction(View v, View parent, ShowUserInterface user) {
        // cases are SocialMenuState ordinals
        switch (user.getState().ordinal()) {
            // Add: v must be a TextView. Its text becomes "Sent" with scale set to true, so the
            // chain later bounces it and rebinds it through bindActionButton, while the listener
            // is told at once.
            case 1: {
                TextView textView = (TextView) v;
                animateButtonText(textView, parent, JoyrideUtils.getColorOrDefault(context, R.color.black_two), "Sent", true, user);
                actionClickListener.onAddActionClick(user);
                break;
            }
            case 2:
                JoyrideUtils.playBounceAnimation(v);
                actionClickListener.onJoinActionClick(user);
                break;
            case 3:
                JoyrideUtils.playBounceAnimation(v);
                actionClickListener.onLeaveActionClick(user);
                break;
            case 5:
                actionClickListener.onGhostMeClick(user);
                break;
            case 6:
                actionClickListener.onSocialCellClick(user);
                break;
            case 8:
                JoyrideUtils.playBounceAnimation(v);
                actionClickListener.onSayHiActionClick(user);
                break;
            // Ordinals 9 to 14 are the same states the type-90 prompt card shows, and all of them
            // lead to the go-live callback.
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                JoyrideUtils.playBounceAnimation(v);
                actionClickListener.onGoLiveClick(user);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the resting text for a group's action button from an A/B variant. The variant's array
     * must hold at least three entries, and the chosen text is then applied through the unscaled
     * animation path.
     */
    public final void bindActionButton(TextView actionButton, View layout, ShowUserInterface user) {

        // The pair's first element is read as the Integer variant index.
        Pair test = AbTestHelper.resolveVariant("socialMenuButtonTextVariation",
                "socialMenuButtonTextVariationLogTag");
        String[] buttonTextArray = AppParamModel.getInstance().getSocialMenuButtonTextVariants((Integer) test.first);
        String text = buttonTextArray[1];
        String formedText = buttonTextArray[2];

        // The short-circuit matters: the casts run only when the group is not a
        // NotInAppContactUserGroup. In that case user must be a GroupItem holding a
        // SocialAddUserGroup, or a ClassCastException is thrown.
        if (user.getUserGroup() instanceof NotInAppContactUserGroup || ((SocialAddUserGroup) ((SocialMenuPresenter.GroupItem) user).group).isOnline()) {
            if (!(user.getUserGroup() instanceof NotInAppContactUserGroup)) {
                text = "Add";
                formedText = text;
            }
        } else {
            // Example: with variants {a, b, c}, an offline add group shows b, an online one shows
            // "Add", and a NotInAppContactUserGroup shows c.
            formedText = text;
        }
        animateButtonText(actionButton, layout, JoyrideUtils.getColorOrDefault(context, R.color.black_two), formedText, false, user);
    }

    /**
     * Disables the button, then grows the layout to 1.2 scale over 200 ms, after which
     * TextSwapListener takes over. BounceEndCallback re-enables the button, and it runs only when
     * scale is true.
     */
    public final void animateButtonText(TextView button, View layout, int sentTextColor, String sentText, boolean scale, ShowUserInterface user) {
        button.setEnabled(false);
        JoyrideUtils.playScaleSequenceWithDuration(layout, 1.2f, 200,
                new TextSwapListener(this, button, sentText, sentTextColor, layout, scale, user));
    }

    /**
     * Muting the capturer comes first, so it takes effect even when there are no participant
     * views. Disabling detaches each view from its row, and enabling posts a rebind so the self
     * cell re-attaches its view.
     */
    public void setCellsEnabled(boolean enabled) {
        CameraCapturer.getInstance().setVideoMuted(!enabled);
        if (this.participantViews == null || this.participantViews.values() == null || this.participantViews.values().size() <= 0) {
            return;
        }
        Iterator<ParticipantCellView> it = this.participantViews.values().iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            ParticipantCellView view = it.next();
            if (enabled) {
                notifyDataSetChanged();
            } else if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
