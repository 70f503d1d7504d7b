/*
 * Hosts three chat panels and rotates through them by question number. showChat picks one panel
 * from questionIndex, binds the answers to it and animates it in. It also shrinks the panel that
 * comes before it and hides the one that comes after it. hideAll resets all three panels, so each
 * one's next animateIn starts again from a small scale.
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

import java.util.ArrayList;

public class GameShowAutomatedChatView extends ConstraintLayout {

    /**
     * init fills these from the inflated layout; showChat and hideAll call into all three of them.
     */
    public GameShowAutomatedChat1 chat1;
    public GameShowAutomatedChat2 chat2;
    public GameShowAutomatedChat3 chat3;

    public GameShowAutomatedChatView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public void init(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_gs_automated_chat, this);
        chat1 = view.findViewById(R.id.chat1);
        chat2 = view.findViewById(R.id.chat2);
        chat3 = view.findViewById(R.id.chat3);
    }

    public GameShowAutomatedChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GameShowAutomatedChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void hideAll() {
        chat1.reset(); chat2.reset(); chat3.reset();
    }

    public void showChat(ArrayList<AnsweredUserAutoComment> answeringUsers, int questionIndex) {
        // A null list leaves this view and every panel unchanged.
        if(answeringUsers==null) return;
        setVisibility(View.VISIBLE);
        // Example: questionIndex 4 gives 1 and selects chat2. A negative index gives a negative
        // remainder, such as -1, which falls to the chat3 branch.
        int chatId = questionIndex % 3;
        // Each branch shrinks the panel for the previous remainder (chat3 before chat1, chat1
        // before chat2, chat2 before chat3), shows the chosen panel and hides the next one in the
        // cycle.
        if(chatId == 0) {
            chat3.removeAllViews();
            chat1.setup(answeringUsers);
            chat1.setVisibility(View.VISIBLE);
            chat2.setVisibility(View.INVISIBLE);
            chat1.animateIn();
        } else if (chatId == 1) {
            chat1.removeAllViews();
            chat2.setup(answeringUsers);
            chat2.setVisibility(View.VISIBLE);
            chat3.setVisibility(View.INVISIBLE);
            chat2.animateIn();
        } else {
            chat2.removeAllViews();
            chat3.setup(answeringUsers);
            chat3.setVisibility(View.VISIBLE);
            chat1.setVisibility(View.INVISIBLE);
            chat3.animateIn();
        }
    }
}
