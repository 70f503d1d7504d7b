/*
 * Binds a room row on the launchpad: a user grid, a background image, a divider whose look depends
 * on the user count, an optional schedule badge, an icon chosen by code, a title, a subtitle and
 * an action button. bind reads everything from the item's user group and stores the group and its
 * user count in fields. It resets each view's visibility and style on every call, so a recycled
 * row keeps nothing from its previous room. hasSubtitle is used twice, once to place the icon and
 * once to show the subtitle.
 */
package app.launchpad.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.models.user.PartyRoomUserGroup;
import com.draviria.joyride.views.OnlineUsersGridView;
import com.draviria.joyride.views.gameshow.LPActionButtonView;

import app.battle.analytics.JoyrideUtils;
import app.launchpad2.LaunchPadAction;
import k.a.a.f.launchpad.model.LaunchpadItemKey;
import com.bumptech.glide.request.RequestOptions;
public class RoomViewHolder extends LaunchpadCellHolder {

    public ImageView backgroundImage;
    public View divider;
    public OnlineUsersGridView userGrid;
    public TextView scheduleText;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView iconImage;
    public LPActionButtonView actionButton;

    // Counts
    public int userCount;

    public RoomViewHolder(@NonNull View itemView, LaunchpadCellDelegate launchpadCellDelegate) {
        super(itemView, launchpadCellDelegate);

        backgroundImage = itemView.findViewById(R.id.imageView8);
        divider = itemView.findViewById(R.id.divisor1);
        userGrid = itemView.findViewById(R.id.userGrid);
        scheduleText = itemView.findViewById(R.id.scheduleTextView);
        iconImage = itemView.findViewById(R.id.iv_title);
        titleText = itemView.findViewById(R.id.tv_title_name);
        subtitleText = itemView.findViewById(R.id.tv_subtitle_name);
        actionButton = itemView.findViewById(R.id.btn_action);
    }

    @Override
    public void bind(LaunchpadItemKey item) {
        userGroup = item.user;
        userCount = userGroup.getUserCountInGroup();

        // Grid
        userGrid.bindGroup(userGroup);

        // Background Image
        ImageView bg = backgroundImage;
        // An empty or null URL loads the placeholder drawable itself, so the view never keeps a
        // previous room's image.
        String imageUrl = userGroup.getRoomBackgroundImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            JoyrideUtils.getGlideRequestManagerFromContext(bg.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .applyAnyOptions(RequestOptions.centerCropTransform())
                    .applyAnyOptions(RequestOptions.placeholderOf(R.drawable.community_placeholder_graphic))
                    .into(bg);
        } else {
            JoyrideUtils.getGlideRequestManagerFromContext(bg.getContext())
                    .load(R.drawable.community_placeholder_graphic)
                    .applyAnyOptions(RequestOptions.placeholderOf(R.drawable.community_placeholder_graphic))
                    .applyAnyOptions(RequestOptions.centerCropTransform())
                    .into(bg);
        }

        // With 0 users the divider is hidden; 1 user gets the single-user drawable; 2 or more get
        // the two-users drawable, since the test is userCount > 1.
        divider.setVisibility(userCount > 0 ? View.VISIBLE : View.GONE);
        boolean isMoreThanTwoUsers = userCount > 1;
        int dividerBackgroundResource = isMoreThanTwoUsers
                ? R.drawable.lp_radial_white_two_users
                : R.drawable.lp_radial_white_single_user;
        divider.setBackgroundResource(dividerBackgroundResource);

        // Schedule text
        boolean hasSchedule = userGroup.hasSchedule();
        // INVISIBLE, not GONE, keeps the badge's space in the layout when there is no schedule.
        int scheduleTextVisibility = View.INVISIBLE;
        String schedule = "";

        if (hasSchedule) {
            schedule = userGroup.scheduleText();
            scheduleTextVisibility = View.VISIBLE;
        }

        scheduleText.setText(schedule);
        scheduleText.setVisibility(scheduleTextVisibility);

        int scheduleTextColor = R.color.black;
        int scheduleTextBackgroundResource = R.drawable.rounded_corners_schedule_rooms_text_pink;
        // This is an exact class match, so a subclass of PartyRoomUserGroup does not count as a
        // party room.
        boolean isPartyRoom = userGroup.getClass().equals(PartyRoomUserGroup.class);

        // Only a live, scheduled party room gets white text on the white-style background. Every
        // other case is set back to black on pink, which a recycled row needs.
        if (isPartyRoom && userGroup.hasSchedule() && userGroup.isCurrentlyLive()) {
            scheduleTextColor = R.color.white;
            scheduleTextBackgroundResource = R.drawable.rounded_corners_schedule_rooms_text_white;
        }

        scheduleText.setTextColor(ContextCompat.getColor(scheduleText.getContext(), scheduleTextColor));
        scheduleText.setBackgroundResource(scheduleTextBackgroundResource);

        // Icon is displayed based on icon code
        String iconCode = userGroup.getIcon();
        // The icon is hidden first, so an empty code, or a code the switch does not list, leaves
        // no icon.
        iconImage.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(iconCode)) {

            iconImage.setVisibility(View.VISIBLE);

            // Reset position based on whether sub-title exists or not.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iconImage.getLayoutParams();

            // With a subtitle the icon's vertical bias is 0.34, above the middle of its
            // constraints; otherwise it is 0.48, near the middle.
            if (hasSubtitle()) {
                layoutParams.verticalBias = 0.34f;
            } else {
                layoutParams.verticalBias = 0.48f;
            }

            iconImage.setLayoutParams(layoutParams);

            switch (iconCode) {
                case "lpLiveStreamPublicRoomIcon":
                    // The live-stream icon is loaded from a raw resource through Glide, while the
                    // other two icons are set directly.
                    JoyrideUtils.getGlideRequestManagerFromContext(iconImage.getContext())
                            .load(R.raw.broadcast)
                            .applyAnyOptions(RequestOptions.fitCenterTransform())
                            .into(iconImage);
                    break;

                case "lpLockedRoomIcon":
                    iconImage.setImageResource(R.mipmap.icon_locked_room);
                    break;

                case "lpUniversityPublicRoomIcon":
                    iconImage.setImageResource(R.mipmap.icon_school);
                    break;

                default:
                    iconImage.setVisibility(View.GONE);
                    break;
            }
        }

        // Title
        titleText.setText(userGroup.getLaunchPadTitleText());

        // Sub-Title
        subtitleText.setVisibility(View.GONE);
        // hasSubtitle treats the literal text "null" as missing, so such a subtitle stays hidden.
        if (hasSubtitle()) {
            subtitleText.setText(userGroup.getSubTitle());
            subtitleText.setVisibility(View.VISIBLE);
        }

        LaunchPadAction action = userGroup.getAction();
        actionButton.showContent(true, action);

        // The listener is replaced on every bind and captures this bind's action, so a click
        // reports the action last shown; userGroup is still read from the field.
        actionButton.setOnClickListener(view -> {
            actionButton.playAnimation(action);
            if (launchpadDelegate != null) {
                launchpadDelegate.onClick(view, userGroup, action, null);
            }
        });

        String debugText = "Refreshing LPRoomViewHolder with userCount=" + userCount;
    }

    /**
     * Returns false for null, for empty text or for "null" in any letter case, e.g. "NULL". It
     * reads the field set by bind, so bind must run first.
     */
    public final boolean hasSubtitle() {
        String subTitle = userGroup.getSubTitle();

        return !TextUtils.isEmpty(subTitle) && !subTitle.equalsIgnoreCase("null");
    }
}
