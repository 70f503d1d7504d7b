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

/**
 * A row for a user who followed you. state holds stateAdd (1), stateFollow (2) or stateUnfollow
 * (3), and the button shows the action a tap performs. pending marks an add already requested.
 */
public final class FollowStatusViewHolder extends RecyclerView.ViewHolder {
    public final int stateAdd = 1;
    public final OnActionClickDelegate callback;
    public final int stateFollow = 2;
    public final int stateUnfollow = 3;
    public int state;
    public boolean pending;

    public FollowStatusViewHolder(View view, OnActionClickDelegate onActionClickDelegate) {
        super(view);
        this.callback = onActionClickDelegate;
    }

    /**
     * Only InAppFriendItem entries are bound. Any other entry leaves the texts and listeners from
     * the previous bind in place.
     */
    public final void bind(GardaLixType gardaLixType) {
        if (gardaLixType instanceof InAppFriendItem) {
            User user = ((InAppFriendItem) gardaLixType).user;
            this.pending = false;
            FriendManager instance = FriendManager.getInstance();
            ValnoRixData valnoRixData = instance.getValnoRixData();
            // A user already followed shows Unfollow. Otherwise a public profile shows Follow and
            // any other shows Add.
            if (valnoRixData.getFollowingUsers().contains(user)) {
                this.state = this.stateUnfollow;
            } else {
                UserHelper instance2 = UserHelper.getInstance();
                this.state = instance2.isPublicProfile(user.getUser()) ? this.stateFollow : this.stateAdd;
            }
            View view = this.itemView;
            TextView textView = (TextView) view.findViewById(ViewIds.tvStatus);
            View view2 = this.itemView;
            textView.setText(view2.getContext().getString(R.string.followed_you));
            UserModel user2 = user.getUser();
            // Show the full name when both parts are known, else the user name
            if (user2.getFirstName() != null && user.getUser().getLastName() != null) {
                View view3 = this.itemView;
                TextView textView2 = (TextView) view3.findViewById(ViewIds.tv_title_name);
                UserModel user4 = user.getUser();
                String firstName = user4.getFirstName();
                UserModel user5 = user.getUser();
                StringBuilder sb = new StringBuilder();
                sb.append(firstName);
                sb.append(" ");
                sb.append(user5.getLastName());
                textView2.setText(sb.toString());
            } else {
                View view4 = this.itemView;
                TextView textView3 = (TextView) view4.findViewById(ViewIds.tv_title_name);
                textView3.setText(user.getUserName());
            }
            View view5 = this.itemView;
            ImageView imageView = (ImageView) view5.findViewById(ViewIds.lpRemoveSuggestedFriend);
            // GONE: the remove control is hidden and takes no layout space.
            imageView.setVisibility(View.GONE);
            View view6 = this.itemView;
            ((ConstraintLayout) view6.findViewById(ViewIds.btnActionText)).setOnClickListener(new FollowButtonClickListener(this, user));
            this.itemView.setOnClickListener(new ProfileClickListener(user));
            // This must run after state is set, since the button is drawn from it.
            updateButton();
        }
    }

    /**
     * Draws the button from state and pending. Any state other than follow or unfollow is drawn as
     * Add or Pending. Labels are literal strings.
     */
    public final void updateButton() {
        int i = this.state;
        if (i == this.stateUnfollow) {
            int color = R.color.lp_leave_red;
            View view = this.itemView;
            LocalizedTextView localizedTextView = (LocalizedTextView) view.findViewById(ViewIds.tv_title);
            localizedTextView.setText("Unfollow");
            View view2 = this.itemView;
            ((LocalizedTextView) view2.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            View view3 = this.itemView;
            LocalizedTextView localizedTextView2 = (LocalizedTextView) view3.findViewById(ViewIds.tv_title);
            Utils.setTextColorFromResource(this.itemView, "itemView", color, localizedTextView2);
            View view4 = this.itemView;
            ConstraintLayout constraintLayout = (ConstraintLayout) view4.findViewById(ViewIds.btnActionText);
            View view5 = this.itemView;
            constraintLayout.setBackground(ContextCompat.getDrawable(view5.getContext(), R.drawable.background_rounded_corner_circular));
        } else if (i == this.stateFollow) {
            int color2 = R.color.white;
            View view6 = this.itemView;
            LocalizedTextView localizedTextView3 = (LocalizedTextView) view6.findViewById(ViewIds.tv_title);
            localizedTextView3.setText("Follow");
            View view7 = this.itemView;
            LocalizedTextView localizedTextView4 = (LocalizedTextView) view7.findViewById(ViewIds.tv_title);
            Utils.setTextColorFromResource(this.itemView, "itemView", color2, localizedTextView4);
            View view8 = this.itemView;
            ((LocalizedTextView) view8.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_20dp, 0, 0, 0);
            View view9 = this.itemView;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) view9.findViewById(ViewIds.btnActionText);
            View view10 = this.itemView;
            constraintLayout2.setBackground(ContextCompat.getDrawable(view10.getContext(), R.drawable.btn_style_launchpad_red));
        } else {
            int color3 = R.color.blackSubTitleLight;
            int color4 = R.color.white;
            int bg = R.drawable.btn_style_launchpad_green;
            String s;
            // A pending add gets grey text, a grey stroke and no icon. Otherwise the row gets
            // white text and a plus icon on green.
            if (this.pending) {
                View view11 = this.itemView;
                ((LocalizedTextView) view11.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                View view12 = this.itemView;
                LocalizedTextView localizedTextView5 = (LocalizedTextView) view12.findViewById(ViewIds.tv_title);
                View view13 = this.itemView;
                LocalizedTextView localizedTextView6 = (LocalizedTextView) view13.findViewById(ViewIds.tv_title);
                Context context = localizedTextView6.getContext();
                localizedTextView5.setTextColor(ContextCompat.getColor(context, color3));
                bg = R.drawable.button_gray_stroke;
                s = "Pending";
            } else {
                View view14 = this.itemView;
                ((LocalizedTextView) view14.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_20dp, 0, 0, 0);
                View view15 = this.itemView;
                LocalizedTextView localizedTextView7 = (LocalizedTextView) view15.findViewById(ViewIds.tv_title);
                View view16 = this.itemView;
                LocalizedTextView localizedTextView8 = (LocalizedTextView) view16.findViewById(ViewIds.tv_title);
                Context context2 = localizedTextView8.getContext();
                localizedTextView7.setTextColor(ContextCompat.getColor(context2, color4));
                s = "Add";
            }
            View view17 = this.itemView;
            ((ConstraintLayout) view17.findViewById(ViewIds.btnActionText)).setBackgroundResource(bg);
            View view18 = this.itemView;
            LocalizedTextView localizedTextView9 = (LocalizedTextView) view18.findViewById(ViewIds.tv_title);
            localizedTextView9.setText(s);
        }
    }
}
