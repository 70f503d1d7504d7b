/*
 * Lays out up to eight user cards across up to four columns, choosing which cards and columns show
 * from the group's user count. bindGroup first hides every card, column and the dummy layout. It
 * then calls setCards and setColumn only for a positive count, so rebinding a smaller group leaves
 * no stale cards. A count of zero or less leaves the whole grid hidden.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.customui.CardUserView;
import com.draviria.joyride.models.user.UserGroup;

public class OnlineUsersGridView extends LinearLayout {
    /**
     * Card n always shows getUserForCell(n) of the bound group.
     */
    public CardUserView userCard0, userCard1, userCard2, userCard3, userCard4, userCard5, userCard6, userCard7;
    /**
     * The dummy layout shows only when the group has exactly one user.
     */
    public LinearLayout dummyLayout, column1, column2, column3, column4;

    public OnlineUsersGridView(Context context) {
        super(context);
        initViews();
    }

    public OnlineUsersGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OnlineUsersGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_online_users_images, this);
        userCard0 = view.findViewById(R.id.cdUser0);
        userCard1 = view.findViewById(R.id.cdUser1);
        userCard2 = view.findViewById(R.id.cdUser2);
        userCard3 = view.findViewById(R.id.cdUser3);
        userCard4 = view.findViewById(R.id.cdUser4);
        userCard5 = view.findViewById(R.id.cdUser5);
        userCard6 = view.findViewById(R.id.cdUser6);
        userCard7 = view.findViewById(R.id.cdUser7);
        dummyLayout = view.findViewById(R.id.llDummy);
        column1 = view.findViewById(R.id.col1);
        column2 = view.findViewById(R.id.col2);
        column3 = view.findViewById(R.id.col3);
        column4 = view.findViewById(R.id.col4);
    }

    public void bindGroup(UserGroup userGroup) {
        int userCount = userGroup.getUserCountInGroup();
        userCard0.setVisibility(View.GONE);
        userCard1.setVisibility(View.GONE);
        userCard2.setVisibility(View.GONE);
        userCard3.setVisibility(View.GONE);
        userCard4.setVisibility(View.GONE);
        userCard5.setVisibility(View.GONE);
        userCard6.setVisibility(View.GONE);
        userCard7.setVisibility(View.GONE);
        dummyLayout.setVisibility(View.GONE);
        column1.setVisibility(View.GONE);
        column2.setVisibility(View.GONE);
        column3.setVisibility(View.GONE);
        column4.setVisibility(View.GONE);
        if (userCount > 0) {
            setCards(userGroup);
            setColumn(userCount);
        }
    }

    /**
     * Each card is checked separately, so the order of the checks has no effect. Traced by count:
     * 1 shows card 0; 4 shows cards 0–3; 5 shows cards 0–3, 5 and 6; 6 adds card 4 to that; 7
     * shows every card except 4; 8 shows all eight. Above 8, card 4 stays hidden.
     */
    private void setCards(UserGroup userGroup) {
        int userCount = userGroup.getUserCountInGroup();

        if (userCount > 0) {
            userCard0.setVisibility(View.VISIBLE);
            userCard0.setUser(userGroup.getUserForCell(0));
        }

        // Card 4 is the only card tied to exact counts rather than a threshold.
        if (userCount == 6 || userCount == 8) {
            userCard4.setVisibility(View.VISIBLE);
            userCard4.setUser(userGroup.getUserForCell(4));
        }

        if (userCount > 1) {
            userCard1.setVisibility(View.VISIBLE);
            userCard1.setUser(userGroup.getUserForCell(1));
        }

        if (userCount > 4) {
            userCard5.setVisibility(View.VISIBLE);
            userCard5.setUser(userGroup.getUserForCell(5));
        }


        if (userCount > 2) {
            userCard2.setVisibility(View.VISIBLE);
            userCard2.setUser(userGroup.getUserForCell(2));
        }

        if (userCount > 4) {
            userCard6.setVisibility(View.VISIBLE);
            userCard6.setUser(userGroup.getUserForCell(6));
        }

        if (userCount > 3) {
            userCard3.setVisibility(View.VISIBLE);
            userCard3.setUser(userGroup.getUserForCell(3));
        }

        if (userCount > 6) {
            userCard7.setVisibility(View.VISIBLE);
            userCard7.setUser(userGroup.getUserForCell(7));
        }

    }

    /**
     * Column 1 always shows. For example, a count of 1 also shows the dummy layout, 2 shows
     * columns 1–2, 3, 5 and 6 show columns 1–3, and 4, 7 and 8 show all four.
     */
    private void setColumn(int userCount) {
        column1.setVisibility(View.VISIBLE);

        if (userCount == 1) {
            dummyLayout.setVisibility(View.VISIBLE);
        }

        if (userCount > 1) {
            column2.setVisibility(View.VISIBLE);
        }

        if (userCount > 2) {
            column3.setVisibility(View.VISIBLE);
        }

        if (userCount == 4 || userCount == 7 || userCount == 8) {
            column4.setVisibility(View.VISIBLE);
        }
    }
}
