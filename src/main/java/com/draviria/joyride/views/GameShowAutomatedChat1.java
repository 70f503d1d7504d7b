/*
 * Shows up to three answer bubbles, each with a fixed position and colour. init inflates the
 * layout and orders the bubbles in comments. setup binds answers to them in that order, pairing
 * bubble n with slots[n]. animateIn pops them in, and reset hides them again; the animated flag is
 * the state those two share.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.models.gameshow.common.AnsweredUserAutoComment;
import com.draviria.joyride.views.GameShowAnsweredUserAutoComment.Alignment;
import com.draviria.joyride.views.GameShowAnsweredUserAutoComment.ChatColor;

import java.util.ArrayList;

import app.support.AppUtils;
import core.app.lib.ui.helpers.ViewUtils;

/**
 * First three other users' answers in one chat.
 * left: green, center: purple, right: pink
 */
public class GameShowAutomatedChat1 extends ConstraintLayout {

    /**
     * Holds the colour and alignment that setup passes to bind for one bubble position.
     */
    public class Slot {
        public Alignment alignment;
        public ChatColor color;
        public Slot(ChatColor color, Alignment alignment) {
            this.alignment = alignment;
            this.color = color;
        }
    }
    /**
     * Entry n styles the n-th bound answer, so the first answer gets green on the left.
     */
    public Slot[] slots = new Slot[]{
            new Slot(ChatColor.GREEN, Alignment.LEFT),
            new Slot(ChatColor.PURPLE, Alignment.CENTER),
            new Slot(ChatColor.PINK, Alignment.RIGHT)
    };

    public GameShowAnsweredUserAutoComment firstComment;
    public GameShowAnsweredUserAutoComment secondComment;
    public GameShowAnsweredUserAutoComment thirdComment;
    public ArrayList<GameShowAnsweredUserAutoComment> comments;

    /**
     * This is true from the first animateIn until the next reset. It keeps later animateIn calls
     * from snapping visible bubbles back to 1% scale.
     */
    public boolean animated = false;

    public GameShowAutomatedChat1(@NonNull Context context) {
        super(context);
        init(null);
    }

    /**
     * On the first call after a reset, each bubble is set to 1% scale and made visible. Every call
     * then animates all three to full scale through ViewUtils.scaleView.
     */
    public void animateIn() {
        if (!animated) {
            for (GameShowAnsweredUserAutoComment comment : comments) {
                comment.setScaleX(0.01f);
                comment.setScaleY(0.01f);
                comment.setVisibility(View.VISIBLE);
            }
            animated = true;
        }
        for (GameShowAnsweredUserAutoComment comment : comments) {
            getContext();
            ViewUtils.scaleView(comment, 1f);
        }
    }

    /**
     * Bubbles become INVISIBLE, so they still keep their layout space. Clearing the flag makes the
     * next animateIn grow them from 1% scale again.
     */
    public void reset() {
        animated = false;
        for (GameShowAnsweredUserAutoComment comment : comments) {
            comment.setVisibility(View.INVISIBLE);
        }
    }

    public void init(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_gs_automated_chat_1, this);
        firstComment = view.findViewById(R.id.answered_autocomment_1);
        secondComment = view.findViewById(R.id.answered_autocomment_2);
        thirdComment = view.findViewById(R.id.answered_autocomment_3);
        comments = new ArrayList<>();
        // Each insert at index 0 shifts earlier entries right, so after the three calls the list
        // reads first, second, third, lining up with slots.
        comments.add(0, thirdComment);
        comments.add(0, secondComment);
        comments.add(0, firstComment);
    }

    public GameShowAutomatedChat1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GameShowAutomatedChat1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    public void removeAllViews() {
        for (GameShowAnsweredUserAutoComment comment : comments) {
            getContext();
            ViewUtils.shrinkViewToZero(comment);
        }
    }

    /**
     * At most three answers are bound, and the loop stops once index reaches 3, so neither
     * comments nor slots is read past its third entry. With five qualifying answers, answers 0 to
     * 2 are bound and the rest are ignored. With fewer than three, the remaining bubbles keep
     * their earlier content.
     */
    public void setup(ArrayList<AnsweredUserAutoComment> userComments) {
        int index = 0;
        for (int i = 0; i < userComments.size(); i++) {
            AnsweredUserAutoComment comment = userComments.get(i);
            if(comment.getUserId() != AppUtils.getCurrentMillis()) {
                comments.get(index).bind(comment.getUserId(), comment.getUserName(), comment.getPayload(), comment.getProfileUrl(), slots[index].alignment, slots[index].color);
                index++;
                if(index == 3) break;
            }
        }
    }
}
