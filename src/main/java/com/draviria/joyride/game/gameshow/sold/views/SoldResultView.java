/*
 * Draws a result chart for one price question. For each price option it builds a bar whose colour
 * comes from the option's score and whose length comes from its share of the answers, plus a price
 * label. The horizontal layout also adds a response count and a tick on the correct price. Callers
 * fill priceOptions and userResponses, and optionally call setShowInfo, before calling
 * renderPriceBars. That method rebuilds rootView each time, places every new child with
 * ConstraintSet and posts scale animations on a Handler. The vertical layout stays in this view
 * and logs analytics events, while the horizontal layout moves rootView into a caller's
 * FrameLayout.
 */
package com.draviria.joyride.game.gameshow.sold.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.draviria.joyride.R;
import com.draviria.joyride.models.gameshow.sold.SoldPriceOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.crash.CrashHandler;
import app.analytics2.BiEventManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.FontCache;
import app.ui.room.RoundedCornersTransform;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;

/**
 * The spinning star and the avatar are inflated once and reused on every render. The bars and
 * labels are created anew by each renderPriceBars call.
 */
public class SoldResultView extends LinearLayout {
    public ImageView avatarView;
    public ConstraintLayout rootView;
    public ImageView starView;
    public RotateAnimation starAnimation;
    /**
     * Holds one entry per option and must be index-aligned with userResponses. It stays null until
     * setPriceOptions is called.
     */
    public List<SoldPriceOption> priceOptions = null;
    public List<Integer> userResponses = null;
    /**
     * Length of each scale animation in milliseconds. It also sets when the end analytics event
     * fires, at delayMillis plus half of this value.
     */
    public int animationDuration = 300;
    public String currencySymbol = "$";
    /**
     * showId and questionNum are only sent as analytics fields. They stay -1 until setShowInfo is
     * called.
     */
    public long showId = -1;
    public int questionNum = -1;
    /**
     * Wait before every posted animation starts. Bars and avatar all use the same delay, so they
     * animate together rather than one after another.
     */
    public long delayMillis = 0;

    public SoldResultView(Context context) {
        super(context);
        initViews();
    }

    public SoldResultView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public SoldResultView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    public void setShowInfo(String currencySymbol, long showId, int questionNum) {
        this.currencySymbol = currencySymbol;
        this.showId = showId;
        this.questionNum = questionNum;
    }

    public void setPriceOptions(List<SoldPriceOption> priceOptions) {
        this.priceOptions = priceOptions;
    }

    /**
     * Each call replaces the list with a fresh one, boxing every count. A null array leaves the
     * list empty, but renderPriceBars needs at least one count for Collections.max.
     */
    public void setUserResponses(int[] responseCounts) {
        this.userResponses = new ArrayList();
        if (responseCounts != null) {
            for (int count : responseCounts) {
                this.userResponses.add(Integer.valueOf(count));
            }
            return;
        }
        AppUtils.isNeverEnabled();
    }

    /**
     * Runs from every constructor, so the star is already spinning before any result is drawn. The
     * star turns a full circle about its own centre every 4000 ms, repeats forever and sits at
     * half opacity.
     */
    public final void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.sold_result_view, this, true);
        this.rootView = (ConstraintLayout) root.findViewById(R.id.cl_root_view);
        this.avatarView = (ImageView) root.findViewById(R.id.ivUserAvatar);
        ImageView imageView = (ImageView) root.findViewById(R.id.ivSoldStar);
        this.starView = imageView;
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.starAnimation = rotateAnimation;
        rotateAnimation.setInterpolator(new LinearInterpolator());
        this.starAnimation.setDuration(4000L);
        this.starAnimation.setRepeatCount(Animation.INFINITE);
        this.starView.setAlpha(0.5f);
        this.starView.startAnimation(this.starAnimation);
    }

    /**
     * selectedIndex is the index of the user's pick, or -1 for none. usePowerUpScore selects the power-up score for the bar
     * colour. isHorizontal selects the horizontal layout placed into frameLayout. priceOptions and
     * userResponses must be set and index-aligned. A null handler is replaced by one on the
     * calling thread's looper.
     */
    public void renderPriceBars(Handler handler, final int selectedIndex, boolean usePowerUpScore, final boolean isHorizontal, FrameLayout frameLayout) {
        // The set is cloned before removeAllViews so it still holds the star's layout constraints,
        // which are reapplied once the star is added back.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.rootView);
        // This also removes avatarView. It is re-added only when an option index equals selectedIndex.
        this.rootView.removeAllViews();
        this.rootView.addView(this.starView);
        constraintSet.applyTo(this.rootView);
        if (handler == null) {
            handler = new Handler();
        }
        // Finds the correct option. If several are flagged, the last one wins, and if none is
        // flagged, option 0 is treated as correct.
        int size = this.priceOptions.size();
        Integer max = Collections.max(this.userResponses);
        int rightPriceIndex = 0;
        for (int i = 0; i < size; i++) {
            if (this.priceOptions.get(i).getRightPrice()) {
                rightPriceIndex = i;
            }
        }
        int optionIndex = 0;
        while (optionIndex < size) {
            final boolean isSelected = optionIndex == selectedIndex;
            final boolean isRightPrice = optionIndex == rightPriceIndex;
            // Bar length is proportional to this option's share of the highest response count
            Integer baseLength = Integer.valueOf(isHorizontal ? 240 : 180);
            Integer scaledLength = max.intValue() == 0 ? 0 : Integer.valueOf((baseLength.intValue() * this.userResponses.get(optionIndex).intValue()) / max.intValue());
            SoldPriceOption soldPriceOption = this.priceOptions.get(optionIndex);
            Integer barThickness = Integer.valueOf(isHorizontal ? 30 : 20);
            Integer barLength = scaledLength.intValue() == 0 ? barThickness : scaledLength;
            int barLengthPx = AppUtils.dpToPx((float) barLength.intValue(), getResources());
            final View view = new View(getContext());
            if (isHorizontal) {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(barLengthPx, AppUtils.dpToPx((float) barThickness.intValue(), getResources()));
                layoutParams.leftMargin = AppUtils.dpToPx(64.0f, getResources());
                view.setLayoutParams(layoutParams);
            } else {
                view.setLayoutParams(new ConstraintLayout.LayoutParams(AppUtils.dpToPx((float) barThickness.intValue(), getResources()), barLengthPx));
            }
            // A positive score (normal or power-up, as chosen) colours the bar green. A zero or
            // negative score keeps the red-pink colour.
            int score = usePowerUpScore ? soldPriceOption.getPowerUpScore().intValue() : soldPriceOption.getScore().intValue();
            int rgb = Color.rgb(238, 66, 102);
            if (score > 0) {
                rgb = Color.rgb(0, 223, 0);
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            int pivotY = barLengthPx;
            // A white outline marks the user's pick. In the horizontal layout it also marks the
            // correct price, with a thicker stroke: 4 dp there against 2 dp in the vertical
            // layout.
            if (isSelected || (isHorizontal && soldPriceOption.getRightPrice())) {
                ConstraintSet outlineConstraints = new ConstraintSet();
                outlineConstraints.clone(this.rootView);
                outlineConstraints.applyTo(this.rootView);
                gradientDrawable.setStroke(AppUtils.dpToPx(isHorizontal ? 4.0f : 2.0f, getResources()), Color.WHITE);
            }
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(new float[]{16.0f, 16.0f, 16.0f, 16.0f, 16.0f, 16.0f, 16.0f, 16.0f});
            gradientDrawable.setColor(rgb);
            view.setBackground(gradientDrawable);
            // Vertical bars start collapsed, with the pivot at their bottom edge (pivotY is the
            // bar length in px), so the later scale animation grows them upward from the baseline.
            if (!isHorizontal) {
                view.setScaleX(0.0f);
                view.setScaleY(0.0f);
                view.setPivotY(pivotY);
            }
            // IDs are assigned in blocks of three per option: the price label gets firstId, the bar
            // gets firstId + 1 and the count label gets firstId + 2. So option 0 uses 3, 4, 5 and option 1
            // uses 6, 7, 8. The ConstraintSet calls below depend on these IDs being distinct.
            int firstId = (optionIndex + 1) * 3;
            view.setId(firstId + 1);
            Double optionPriceValue = this.priceOptions.get(optionIndex).getOptionPriceValue();
            int priceLabelId = firstId;
            TextView textView = new TextView(getContext());
            int optionCount = size;
            String formatCountBoxed = AppUtils.formatCountBoxed(this.currencySymbol, optionPriceValue);
            textView.setText(formatCountBoxed);
            textView.setTextColor(getResources().getColor(R.color.white));
            if (formatCountBoxed.length() >= 6) {
                textView.setTextSize(8.0f);
            } else if (formatCountBoxed.length() == 5) {
                textView.setTextSize(9.0f);
            } else if (formatCountBoxed.length() == 4) {
                textView.setTextSize(10.0f);
            } else {
                textView.setTextSize(11.0f);
            }
            if (isHorizontal) {
                textView.setTextSize(20.0f);
                if (formatCountBoxed.length() >= 6) {
                    textView.setTextSize(14.0f);
                } else if (formatCountBoxed.length() == 5) {
                    textView.setTextSize(16.0f);
                } else if (formatCountBoxed.length() == 4) {
                    textView.setTextSize(18.0f);
                } else {
                    textView.setTextSize(20.0f);
                }
                textView.setPadding(AppUtils.dpToPx(8.0f, getResources()), 0, 0, 0);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(FontCache.getTypeface(1));
            TextView countLabel = null;
            if (isHorizontal) {
                Integer responseCount = this.userResponses.get(optionIndex);
                countLabel = new TextView(getContext());
                countLabel.setText(AppUtils.formatNumber(responseCount));
                countLabel.setTextColor(getResources().getColor(R.color.white));
                countLabel.setTextSize(20.0f);
                countLabel.setGravity(Gravity.CENTER);
                countLabel.setTypeface(FontCache.getTypeface(1));
                countLabel.setPadding(AppUtils.dpToPx(8.0f, getResources()), 0, 0, 0);
                countLabel.setId(priceLabelId + 2);
            }
            textView.setId(priceLabelId);
            // Spread the bars evenly between 5% and 95% of the available space
            float position = optionIndex;
            // Worked example with four options: the biases are 0.05, 0.35, 0.65 and 0.95. The
            // first and last bars sit 5% in from each edge and the gaps are equal.
            float bias = ((position * 0.9f) / (optionCount - 1)) + 0.05f;
            ConstraintSet barConstraints = new ConstraintSet();
            // Each child is added to rootView before clone, because clone reads constraints only
            // from children already present. The set is applied before the next child is added, so
            // constraints set earlier are written back and kept.
            this.rootView.addView(view);
            barConstraints.clone(this.rootView);
            if (isHorizontal) {
                barConstraints.setVerticalBias(view.getId(), bias);
                barConstraints.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, AppUtils.dpToPx(0.0f, getResources()));
                barConstraints.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, AppUtils.dpToPx(0.0f, getResources()));
                barConstraints.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, AppUtils.dpToPx(0.0f, getResources()));
            } else {
                barConstraints.setHorizontalBias(view.getId(), bias);
                barConstraints.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, AppUtils.dpToPx(32.0f, getResources()));
                barConstraints.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, AppUtils.dpToPx(20.0f, getResources()));
                barConstraints.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, AppUtils.dpToPx(20.0f, getResources()));
            }
            barConstraints.applyTo(this.rootView);
            this.rootView.addView(textView);
            barConstraints.clone(this.rootView);
            if (isHorizontal) {
                // In the horizontal layout the price label sits left of its bar and is vertically
                // centred on it. In the vertical layout it is centred under the bar, 8 dp below
                // it.
                barConstraints.centerVertically(textView.getId(), view.getId());
                barConstraints.connect(textView.getId(), ConstraintSet.RIGHT, view.getId(), ConstraintSet.LEFT, AppUtils.dpToPx(8.0f, getResources()));
                barConstraints.connect(textView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, AppUtils.dpToPx(8.0f, getResources()));
            } else {
                barConstraints.centerHorizontally(textView.getId(), view.getId());
                barConstraints.connect(textView.getId(), ConstraintSet.TOP, view.getId(), ConstraintSet.BOTTOM, AppUtils.dpToPx(8.0f, getResources()));
            }
            if (isSelected) {
                barConstraints.applyTo(this.rootView);
                this.rootView.addView(this.avatarView);
                barConstraints.clone(this.rootView);
                barConstraints.centerHorizontally(this.avatarView.getId(), view.getId());
                barConstraints.connect(this.avatarView.getId(), ConstraintSet.TOP, view.getId(), ConstraintSet.TOP, 0);
            }
            // In the horizontal layout the star is taken from its current parent, added again and
            // made fully transparent, so the tick added below marks the correct price instead. In
            // the vertical layout the star is centred over the correct option's price label.
            if (isRightPrice) {
                if (isHorizontal) {
                    if (this.starView.getParent() != null) {
                        ((ViewGroup) this.starView.getParent()).removeView(this.starView);
                    }
                    this.rootView.addView(this.starView);
                    this.starView.setAlpha(0.0f);
                    barConstraints.centerVertically(this.starView.getId(), view.getId());
                    barConstraints.connect(this.starView.getId(), ConstraintSet.RIGHT, view.getId(), ConstraintSet.RIGHT, 0);
                } else {
                    barConstraints.centerHorizontally(this.starView.getId(), textView.getId());
                    barConstraints.connect(this.starView.getId(), ConstraintSet.TOP, textView.getId(), ConstraintSet.TOP, 0);
                    barConstraints.connect(this.starView.getId(), ConstraintSet.BOTTOM, textView.getId(), ConstraintSet.BOTTOM, 0);
                }
            }
            barConstraints.applyTo(this.rootView);
            if (countLabel != null) {
                this.rootView.addView(countLabel);
                barConstraints.clone(this.rootView);
                if (isHorizontal) {
                    barConstraints.centerVertically(countLabel.getId(), view.getId());
                    barConstraints.connect(countLabel.getId(), ConstraintSet.LEFT, view.getId(), ConstraintSet.RIGHT, 0);
                } else {
                    barConstraints.centerVertically(countLabel.getId(), view.getId());
                    barConstraints.connect(countLabel.getId(), ConstraintSet.BOTTOM, view.getId(), ConstraintSet.TOP, AppUtils.dpToPx(2.0f, getResources()));
                }
                barConstraints.applyTo(this.rootView);
            }
            if (isHorizontal && isRightPrice) {
                // The tick is square and as large as the bar is thick, falling back to 10 dp if
                // the height is 0. Its padding is one eighth of its size, so an 80 px tick gets 10
                // px on each side.
                int tickSize = view.getLayoutParams().height;
                if (tickSize == 0) {
                    tickSize = AppUtils.dpToPx(10.0f, getResources());
                }
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new ConstraintLayout.LayoutParams(tickSize, tickSize));
                imageView.setId(898);
                this.rootView.addView(imageView);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.host_sold_tick));
                int tickPadding = tickSize / 8;
                imageView.setPadding(tickPadding, tickPadding, tickPadding, tickPadding);
                barConstraints.clone(this.rootView);
                barConstraints.centerVertically(imageView.getId(), view.getId());
                barConstraints.connect(imageView.getId(), ConstraintSet.RIGHT, view.getId(), ConstraintSet.RIGHT, AppUtils.dpToPx(8.0f, getResources()));
                barConstraints.applyTo(this.rootView);
            }
            // view is final so the posted Runnable can scale this option's bar once delayMillis
            // has passed, after the loop has moved on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JoyrideUtils.playScaleSequence(view, 1.0f, SoldResultView.this.animationDuration, null);
                }
            }, this.delayMillis);
            optionIndex++;
        }
        // The horizontal result leaves this view: rootView is detached from its parent, given a
        // dark background and vertical padding, and shown inside frameLayout. It returns before
        // the avatar load and analytics below.
        if (isHorizontal) {
            if (this.rootView.getParent() != null) {
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            }
            this.rootView.setBackgroundColor(AppUtils.getColorSafe(getContext(), R.color.dark_90));
            this.rootView.setPadding(0, AppUtils.dpToPx(20.0f, getResources()), 0, AppUtils.dpToPx(20.0f, getResources()));
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.addView(this.rootView);
            return;
        }
        ConstraintSet avatarConstraints = new ConstraintSet();
        avatarConstraints.clone(this.rootView);
        // The avatar image is loaded only when the user made a pick.
        if (selectedIndex > -1) {
            // The current time goes into the Glide signature, and the signature is part of Glide's
            // cache key, so each render loads the profile picture under a new key. Any failure is
            // reported, and the load is skipped without stopping the rest of the render.
            long currentTimeMillis = System.currentTimeMillis();
            try {
                Uri profileAsUrl = UserManager.getInstance().getUserModel().getProfileAsUrl(true);
                JoyrideUtils.getGlideRequestManagerFromView(this).load(profileAsUrl).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(getContext(), 16, 0, RoundedCornersTransform.CornerType.TOP))).apply(RequestOptions.signatureOf(new MediaStoreSignature("image/png", currentTimeMillis, 0))).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(this.avatarView);
            } catch (Exception e) {
                CrashHandler.reportException(e);
            }
        }
        avatarConstraints.applyTo(this.rootView);
        if (selectedIndex > -1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JoyrideUtils.playScaleSequence(SoldResultView.this.avatarView, 1.0f, SoldResultView.this.animationDuration, null);
                }
            }, this.delayMillis);
        }
        // The start event is logged at once. The end event is posted halfway through the
        // animation: with the defaults of 0 ms delay and 300 ms duration, it fires after 150 ms.
        trackAnimationEvent(true, "result_bar_animation");
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SoldResultView.sendAnimationEvent(SoldResultView.this, false, "result_bar_animation");
            }
        }, this.delayMillis + (this.animationDuration / 2));
    }

    /**
     * Static entry point that the posted Runnable uses to log through the given view's
     * trackAnimationEvent.
     */
    public static void sendAnimationEvent(SoldResultView soldResultView, boolean isStart, String eventName) {
        soldResultView.trackAnimationEvent(isStart, eventName);
    }

    /**
     * Every value is sent as a string: the start flag as "1" or "0", and the show id and question
     * number in decimal, which stay -1 if setShowInfo was never called.
     */
    public final void trackAnimationEvent(boolean isStart, String eventName) {
        Map map = new ArrayMap();
        map.put("is_start_flag", isStart ? "1" : "0");
        map.put("show_id", "" + this.showId);
        map.put("question_num", "" + this.questionNum);
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", eventName, false, map);
    }
}
