/*
 * Row holder for a follower entry. bind reads the user from an InAppFriendItem, picks a button
 * state from the shared follow data and the profile's visibility, fills in the name and status
 * text, and wires the button and row clicks. The state and pending fields are shared with
 * FollowButtonClickListener, which changes them and then calls updateButton. updateButton turns
 * those two fields into the button's label, colour, icon and background. Entry types other than
 * InAppFriendItem leave the view as it was last bound.
 */
package k.a.a.g1.friendviews;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.alerts.UserHelper;
import app.gardalix.model.InAppFriendItem;
import app.valnorix.FriendManager;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.interfaces.GardaLixType;
import com.draviria.joyride.gardalix.interfaces.OnActionClickDelegate;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

public final class FollowStatusViewHolder extends RecyclerView.ViewHolder {
    /**
     * State codes 1 to 3; bind sets state to one of them for each InAppFriendItem.
     */
    public final int stateAdd = 1;
    public final OnActionClickDelegate callback;
    public final int stateFollow = 2;
    public final int stateUnfollow = 3;
    public int state;
    /**
     * Set by an add tap and cleared on the next bind. While true, the add button shows Pending and
     * further taps are ignored.
     */
    public boolean pending;

    public FollowStatusViewHolder(View view, OnActionClickDelegate onActionClickDelegate) {
        super(view);
        this.callback = onActionClickDelegate;
    }

    public final void bind(GardaLixType gardaLixType) {
        if (gardaLixType instanceof InAppFriendItem) {
            User user = ((InAppFriendItem) gardaLixType).user;
            // Reset on every bind so a recycled holder does not carry a pending flag over from an
            // earlier user.
            this.pending = false;
            ValnoRixData valnoRixData = FriendManager.getInstance().getValnoRixData();
            // A user already followed gets Unfollow. Otherwise a public profile gets Follow and
            // any other profile gets Add, e.g. a non-followed private profile shows Add.
            if (valnoRixData.getFollowingUsers().contains(user)) {
                this.state = this.stateUnfollow;
            } else {
                this.state = UserHelper.getInstance().isPublicProfile(user.getUser()) ? this.stateFollow : this.stateAdd;
            }
            ((TextView) this.itemView.findViewById(ViewIds.tvStatus)).setText(this.itemView.getContext().getString(R.string.followed_you));
            UserModel userModel = user.getUser();
            // Show the full name when both parts are known, else the user name
            if (userModel.getFirstName() != null && user.getUser().getLastName() != null) {
                TextView nameView = (TextView) this.itemView.findViewById(ViewIds.tv_title_name);
                String firstName = user.getUser().getFirstName();
                UserModel lastNameModel = user.getUser();
                StringBuilder sb = new StringBuilder();
                sb.append(firstName);
                sb.append(" ");
                sb.append(lastNameModel.getLastName());
                nameView.setText(sb.toString());
            } else {
                ((TextView) this.itemView.findViewById(ViewIds.tv_title_name)).setText(user.getUserName());
            }
            ImageView imageView = (ImageView) this.itemView.findViewById(ViewIds.lpRemoveSuggestedFriend);
            // GONE: the remove control is hidden and takes no layout space.
            imageView.setVisibility(View.GONE);
            ((ConstraintLayout) this.itemView.findViewById(ViewIds.btnActionText)).setOnClickListener(new FollowButtonClickListener(this, user));
            // Taps on the row outside the button, which has its own listener, open this user's
            // profile popup.
            this.itemView.setOnClickListener(new ProfileClickListener(user));
            // Draws the button for the state chosen above; without it a recycled row would keep
            // the previous user's button.
            updateButton();
        }
    }

    /**
     * Unfollow uses the lp_leave_red text colour, no icon and a rounded background. Follow uses
     * white text, the ic_add_white_20dp icon and the btn_style_launchpad_red background.
     */
    public final void updateButton() {
        int currentState = this.state;
        if (currentState == this.stateUnfollow) {
            int color = R.color.lp_leave_red;
            ((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).setText("Unfollow");
            ((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            Utils.setTextColorFromResource(this.itemView, "itemView", color, (LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title));
            ((ConstraintLayout) this.itemView.findViewById(ViewIds.btnActionText)).setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.background_rounded_corner_circular));
        } else if (currentState == this.stateFollow) {
            int color = R.color.white;
            ((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).setText("Follow");
            Utils.setTextColorFromResource(this.itemView, "itemView", color, (LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title));
            ((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_20dp, 0, 0, 0);
            ((ConstraintLayout) this.itemView.findViewById(ViewIds.btnActionText)).setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.btn_style_launchpad_red));
        } else {
            int pendingColor = R.color.blackSubTitleLight;
            int addColor = R.color.white;
            int bg = R.drawable.btn_style_launchpad_green;
            String label;
            // Pending shows no icon, blackSubTitleLight text and the button_gray_stroke
            // background. Add keeps the default green-style background with white text and the
            // ic_add_white_20dp icon.
            if (this.pending) {
                ((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                LocalizedTextView titleView = (LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title);
                titleView.setTextColor(ContextCompat.getColor(((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).getContext(), pendingColor));
                bg = R.drawable.button_gray_stroke;
                label = "Pending";
            } else {
                ((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_20dp, 0, 0, 0);
                LocalizedTextView titleView = (LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title);
                titleView.setTextColor(ContextCompat.getColor(((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).getContext(), addColor));
                label = "Add";
            }
            ((ConstraintLayout) this.itemView.findViewById(ViewIds.btnActionText)).setBackgroundResource(bg);
            ((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).setText(label);
        }
    }
}
