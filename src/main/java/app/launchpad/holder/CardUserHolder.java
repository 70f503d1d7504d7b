/*
 * Binds a launchpad card for a user group. The first user in the group is shown in a CardUserView.
 * The action button's label, icon and colour come from the group's session, state text,
 * membership, size and lock. A tap plays a pulse and passes the group's own action to the
 * launchpad delegate, so the label chosen in bind does not decide what the tap does. The click
 * handler reads userGroup, so bind must run before the button is used.
 */
package app.launchpad.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.launchpad.customui.CardUserView;

import app.battle.analytics.JoyrideUtils;
import k.a.a.f.launchpad.model.LaunchpadItemKey;
import app.launchpad2.LaunchPadAction;

public class CardUserHolder extends LaunchpadCellHolder {
    public ConstraintLayout actionButton;
    public CardUserView cardUserView;
    public TextView iconView;
    public ViewGroup parentView;
    public TextView titleView;

    public CardUserHolder(@NonNull View view, LaunchpadCellDelegate launchpadCellDelegate) {
        super(view, launchpadCellDelegate);
        this.parentView = (ViewGroup) view.findViewById(R.id.parent);
        this.cardUserView = (CardUserView) view.findViewById(R.id.scene_root);
        this.actionButton = (ConstraintLayout) view.findViewById(R.id.btn_action);
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.iconView = (TextView) view.findViewById(R.id.tv_icon);
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchPadAction action = CardUserHolder.this.userGroup.getAction();
                // Leave and SayHi get the plain pulse; every other action gets the text pulse on
                // the icon view, both with a length of 400.
                if (!(action == LaunchPadAction.Leave || action == LaunchPadAction.SayHi)) {
                    JoyrideUtils.playPulseTextAnimation(view, CardUserHolder.this.iconView, 400);
                } else {
                    JoyrideUtils.playPulseAnimation(view, CardUserHolder.this.iconView, 400);
                }
                CardUserHolder.this.launchpadDelegate.onClick(view, CardUserHolder.this.userGroup, action, null);
            }
        });
    }

    @Override
    public void bind(LaunchpadItemKey launchpadItemKey) {
        this.userGroup = launchpadItemKey.user;
        this.cardUserView.setUser(this.userGroup.getFirstUserInGroup());
        // Sets horizontal padding equal to launchpad_list_margin on both sides and none
        // vertically.
        this.parentView.setPadding((int) this.parentView.getResources().getDimension(R.dimen.launchpad_list_margin), 0, (int) this.parentView.getResources().getDimension(R.dimen.launchpad_list_margin), 0);
        String sessionId = this.userGroup.getSessionId();
        String icon = "👋";
        String buttonTitle = "Say Hi ";
        boolean joinable = false;
        // Without a session id the defaults stand: the Say Hi label, the wave icon and the purple
        // background.
        if (sessionId != null) {
            String stateTitle;
            // getGroupStateText() is dereferenced here, so it must be non-null whenever the group
            // has a session id. Counts appear in parentheses: a global group of 3 that is not full
            // and that the current user belongs to reads Leave(3).
            if (this.userGroup.getGroupStateText().equalsIgnoreCase("GLOBAL")) {
                // A global group of one shows plain Party, with no count.
                if (this.userGroup.getUserCountInGroup() > 1) {
                    if (this.userGroup.isFull()) {
                        stateTitle = String.format("%s(%d)", new Object[]{"Full Room", Long.valueOf(this.userGroup.getUserCountInGroup())});
                    } else if (this.userGroup.isCurrentUserPartOfGroup()) {
                        stateTitle = String.format("%s(%d)", new Object[]{"Leave", Long.valueOf(this.userGroup.getUserCountInGroup())});
                    } else {
                        stateTitle = String.format("%s(%d)", new Object[]{"Party", Long.valueOf(this.userGroup.getUserCountInGroup())});
                    }
                } else {
                    stateTitle = "Party";
                }
                icon = "";
            } else if (this.userGroup.isCurrentUserPartOfGroup()) {
                stateTitle = String.format("%s(%d)", new Object[]{"Leave", Long.valueOf(this.userGroup.getUserCountInGroup())});
                icon = "\u270c\ufe0f";
            } else if (this.userGroup.getGroupStateText().equalsIgnoreCase("GAME")) {
                stateTitle = String.format("%s(%d)", new Object[]{"Join 🎉", Long.valueOf(this.userGroup.getUserCountInGroup())});
                icon = "🎭";
            } else if (this.userGroup.getGroupStateText().equalsIgnoreCase("FULL_ROOM")) {
                stateTitle = String.format("%s(%d)", new Object[]{"Full Room", Long.valueOf(this.userGroup.getUserCountInGroup())});
                icon = "\u270c\ufe0f";
            } else {
                String joinEmoji = LaunchPadAction.JoinForFree.getEmoji();
                // ALONE keeps the default wave icon; any unmatched state text falls through to
                // Join with the JoinForFree emoji.
                if (this.userGroup.getGroupStateText().equalsIgnoreCase("ALONE")) {
                    stateTitle = "Say Hi ";
                } else {
                    stateTitle = String.format("%s(%d)", new Object[]{"Join 🎉", Long.valueOf(this.userGroup.getUserCountInGroup())});
                    icon = joinEmoji;
                }
            }
            // A locked group discards stateTitle: the label stays Say Hi, the icon becomes a lock
            // for more than one user or 🙏 for one, and the button stays purple. Only an unlocked
            // group gets the computed title and the green background.
            if (this.userGroup.getGroupLockedStatus()) {
                icon = this.userGroup.getUserCountInGroup() > 1 ? "🔒" : "🙏";
            } else {
                buttonTitle = stateTitle;
                joinable = true;
            }
        }
        this.titleView.setText(buttonTitle);
        this.iconView.setText(icon);
        this.actionButton.setBackgroundResource(joinable ? R.drawable.btn_style_launchpad_green : R.drawable.btn_style_launchpad_purple);
    }
}
