/*
 * A single poll option card that inflates its own layout and shows an option's image and label.
 * The card then moves through display states driven by PollAuditionView. bindOption resets it to
 * the unvoted look, showNotEnoughVotes and showResults fill in the vote text, and showWrongAnswer
 * swaps the card background. initViews keeps the layout's original background, so a later
 * bindOption can undo what showWrongAnswer changed.
 */
package com.draviria.joyride.audition.audition_view.view.poll;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.audition.model.poll.PollOption;

import app.battle.analytics.JoyrideUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;

public class PollAuditionOptionView extends ConstraintLayout {

    public ImageView optionImage;
    public TextView countText;
    public TextView votesText;
    public TextView optionText;
    public ConstraintLayout optionLayout;
    public View overlay;
    /**
     * The background from the inflated layout, captured once so bindOption can restore it after
     * showWrongAnswer has replaced it.
     */
    private Drawable optionLayoutBackground;

    public PollAuditionOptionView(Context context) {
        super(context);
        initViews();
    }

    public PollAuditionOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PollAuditionOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each constructor calls this. Inflating with this as the parent attaches the layout to the
     * card, so the finds below search the card's own children.
     */
    public final void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_audition_poll_option, this);
        optionImage = root.findViewById(R.id.iv_option);
        countText = root.findViewById(R.id.tv_count);
        votesText = root.findViewById(R.id.tv_votes);
        optionText = root.findViewById(R.id.tv_option);
        optionLayout = root.findViewById(R.id.rl_poll_option);
        optionLayoutBackground = optionLayout.getBackground();
        overlay = root.findViewById(R.id.vwTPOverlay);
    }

    public void bindOption(PollOption option) {
        // The signature is built from the current time, so each bind gets a new Glide cache key
        // and the image is not served from an earlier cached load.
        JoyrideUtils.getGlideRequestManagerFromView(this)
            .load(option.getImageUrl())
            .apply((com.bumptech.glide.request.BaseRequestOptions) RequestOptions.signatureOf(new MediaStoreSignature("image/png", System.currentTimeMillis(), 0)))
            .apply((com.bumptech.glide.request.BaseRequestOptions) RequestOptions.placeholderOf(R.drawable.loader))
            .into(optionImage);
        // Hides result text left over from a previous binding, so a reused card starts in the
        // unvoted state.
        votesText.setVisibility(GONE);
        countText.setVisibility(GONE);
        optionText.setText(option.getValue());
        // Restores the light overlay, because showResults switches it to the dark one.
        overlay.setBackgroundResource(R.drawable.top_pop_option_overlay);
        optionLayout.setBackground(optionLayoutBackground);
    }

    public void showNotEnoughVotes() {
        votesText.setVisibility(VISIBLE);
        votesText.setText("Not Enough Votes");
    }

    /**
     * The caller computes the percentage. In PollAuditionView the two percentages always add up to
     * 100.
     */
    public void showResults(int votes, int percentage) {
        votesText.setVisibility(VISIBLE);
        votesText.setText(votes + " votes");
        countText.setVisibility(VISIBLE);
        countText.setText(percentage + "%");
        overlay.setBackgroundResource(R.drawable.top_pop_option_overlay_dark);
    }

    /**
     * PollAuditionView calls this on whichever option the viewer picked, whether the pick was just
     * made or came in as selectedOption.
     */
    public void showWrongAnswer() {
        optionLayout.setBackgroundResource(R.drawable.background_top_pop_option_wrong);
    }
}
