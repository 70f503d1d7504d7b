/*
 * Shows a horizontal row of tappable emoji and reports the tapped one to a listener. Each
 * constructor inflates the layout into this view and keeps its inner ConstraintLayout. setEmojis
 * then hides the view on null, or else builds one TextView per emoji and chains them left to right
 * with a ConstraintSet. Each emoji view uses this view as its click handler, which forwards the
 * text through onEmojiSelected to the registered EmojiListener.
 */
package com.draviria.joyride.game.gameshow.chat.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.emoji.text.EmojiCompat;

import com.draviria.joyride.R;

import app.support.AppUtils;

public class EmojiView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Inner layout that receives the generated emoji TextViews; assigned in initViews, so it is
     * ready before setEmojis can run.
     */
    public ConstraintLayout contentLayout;
    /**
     * Receiver of tapped emoji; while it is null, taps are dropped in onEmojiSelected.
     */
    public EmojiListener emojiListener;

    public EmojiView(Context context) {
        super(context);
        initViews();
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout as a child of this view, so the lookup
        // below searches inside it.
        View emojiView = inflater.inflate(R.layout.view_emojis, this);
        contentLayout = emojiView.findViewById(R.id.cl_content);
    }

    public void setEmojis(String[] emojis) {
        // A null array hides the whole row instead of showing an empty strip.
        if (emojis == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            addEmojiViews(emojis);
        }
    }

    @Override
    public void onClick(View view) {
        // The cast holds because only TextViews from createEmojiView register this listener; the
        // emoji is read back from the view's text rather than stored separately.
        String emojy = ((TextView) view).getText().toString();
        onEmojiSelected(emojy);
    }

    public void setEmojiListener(EmojiListener emojiListener) {
        this.emojiListener = emojiListener;
    }

    /**
     * Views are added and their ids recorded first, because the ConstraintSet is cloned from the
     * layout and can only constrain children already in it. For three emoji with ids a, b and c, a
     * is tied to the parent's left edge and to b, b to a and c, and c to b and the parent's right
     * edge, forming a chain across the width. A single emoji is pinned to both parent edges and
     * centred; an empty array adds nothing.
     */
    public void addEmojiViews(String[] emojis) {
        int emojiCount = emojis.length;
        int[] viewIds = new int[emojiCount];
        for (int index = 0; index < emojis.length; index++) {
            String emoji = emojis[index];
            TextView emojiView = createEmojiView(emoji);
            contentLayout.addView(emojiView);
            viewIds[index] = emojiView.getId();
        }
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the constraints already on the children, so applying the set later does
        // not wipe them.
        constraintSet.clone(contentLayout);
        for (int index = 0; index < emojis.length; index++) {
            if(index==0)
                constraintSet.connect(viewIds[index], ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            else
                constraintSet.connect(viewIds[index], ConstraintSet.LEFT, viewIds[index-1], ConstraintSet.RIGHT);
            // The last view closes the chain against the parent's right edge.
            if(index==viewIds.length-1)
                constraintSet.connect(viewIds[index], ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            else
                constraintSet.connect(viewIds[index], ConstraintSet.RIGHT, viewIds[index+1], ConstraintSet.LEFT);
            // Top and bottom both go to the parent, which centres each emoji vertically.
            constraintSet.connect(viewIds[index], ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(viewIds[index], ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        }
        constraintSet.applyTo(contentLayout);
    }

    /**
     * Builds a 30dp square white label with 25dp text in a bundled font. EmojiCompat must already
     * be initialised, because EmojiCompat.get() throws otherwise.
     */
    public TextView createEmojiView(String emoji) {
        TextView emojiView = new TextView(getContext());
        emojiView.setWidth(AppUtils.dpToPx(30.0f, getResources()));
        emojiView.setHeight(AppUtils.dpToPx(30.0f, getResources()));
        emojiView.setText(EmojiCompat.get().process(emoji));
        emojiView.setTypeface(Typeface.createFromAsset(emojiView.getContext().getAssets(),"fonts/GreycliffCF-DemiBold.otf"));
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25);
        emojiView.setTextColor(getResources().getColor(R.color.white));
        // A generated id is required so the ConstraintSet can address the view.
        emojiView.setId(View.generateViewId());
        emojiView.setOnClickListener(this);
        return emojiView;
    }

    public void onEmojiSelected(String emojy) {
        if (emojiListener != null) {
            emojiListener.getEmojiUnicode(emojy);
        }
    }

    /**
     * Callback receiving the text of the tapped emoji.
     */
    public interface EmojiListener {
        void getEmojiUnicode(String emojy);
    }
}
