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

public class SoldResultView extends LinearLayout {
    public ImageView avatarView;
    public ConstraintLayout rootView;
    public ImageView starView;
    public RotateAnimation starAnimation;
    public List<SoldPriceOption> priceOptions = null;
    public List<Integer> userResponses = null;
    public int animationDuration = 300;
    public String currencySymbol = "$";
    public long showId = -1;
    public int questionNum = -1;
    public long delayMillis = 0;

    public SoldResultView(Context context) {
        super(context);
        initViews();
    }

    public SoldResultView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public SoldResultView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    public void setShowInfo(String str, long j, int i) {
        this.currencySymbol = str;
        this.showId = j;
        this.questionNum = i;
    }

    public void setPriceOptions(List<SoldPriceOption> list) {
        this.priceOptions = list;
    }

    /**
     * A null array leaves an empty list, which renderPriceBars cannot render.
     */
    public void setUserResponses(int[] iArr) {
        this.userResponses = new ArrayList();
        if (iArr != null) {
            for (int i : iArr) {
                this.userResponses.add(Integer.valueOf(i));
            }
            return;
        }
        AppUtils.isNeverEnabled();
    }

    public final void initViews() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.sold_result_view, this, true);
        this.rootView = (ConstraintLayout) inflate.findViewById(R.id.cl_root_view);
        this.avatarView = (ImageView) inflate.findViewById(R.id.ivUserAvatar);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.ivSoldStar);
        this.starView = imageView;
        // The star spins about its own centre, one turn every 4 seconds, repeating without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        this.starAnimation = rotateAnimation;
        rotateAnimation.setInterpolator(new LinearInterpolator());
        this.starAnimation.setDuration(4000L);
        this.starAnimation.setRepeatCount(-1);
        this.starView.setAlpha(0.5f);
        this.starView.startAnimation(this.starAnimation);
    }

    /**
     * i is the index of the user's pick, or -1 for none. z selects the power-up score for the bar
     * colour. z2 selects the horizontal layout placed into frameLayout. priceOptions and
     * userResponses must be set and index-aligned. A null handler is replaced by one on the
     * calling thread's looper.
     */
    public void renderPriceBars(Handler handler, final int i, boolean z, final boolean z2, FrameLayout frameLayout) {
        // The constraints are captured before the children are cleared. After the star is
        // re-added, it gets its layout position back. This also drops the bars from an earlier
        // call, so the view can be rendered again.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.rootView);
        // This also removes avatarView. It is re-added only when an option index equals i.
        this.rootView.removeAllViews();
        this.rootView.addView(this.starView);
        constraintSet.applyTo(this.rootView);
        if (handler == null) {
            handler = new Handler();
        }
        int size = this.priceOptions.size();
        // Collections.max needs userResponses to be set and non-empty. userResponses must also
        // hold at least as many entries as priceOptions, because it is read by the same index.
        Integer max = Collections.max(this.userResponses);
        int i3 = 0;
        // If several options have getRightPrice set, the last one wins. If none has it, option 0
        // is treated as right.
        for (int i4 = 0; i4 < size; i4++) {
            if (this.priceOptions.get(i4).getRightPrice()) {
                i3 = i4;
            }
        }
        int i5 = 0;
        while (i5 < size) {
            final boolean z3 = i5 == i;
            final boolean z4 = i5 == i3;
            // Bar length is proportional to this option's share of the highest response count
            Integer valueOf = Integer.valueOf(z2 ? 240 : 180);
            // Integer division, with the base length 240 dp in the horizontal layout and 180 dp
            // otherwise. For example, 50 responses against a maximum of 200 gives 240 * 50 / 200 =
            // 60 dp. A maximum of 0 gives every bar 0.
            Integer valueOf2 = max.intValue() == 0 ? 0 : Integer.valueOf((valueOf.intValue() * this.userResponses.get(i5).intValue()) / max.intValue());
            SoldPriceOption soldPriceOption = this.priceOptions.get(i5);
            Integer valueOf3 = Integer.valueOf(z2 ? 30 : 20);
            // A zero length, for example 180 * 1 / 200 = 0, is replaced by the bar thickness (30
            // or 20 dp), so every option still shows a small square bar.
            Integer valueOf4 = valueOf2.intValue() == 0 ? valueOf3 : valueOf2;
            int dpToPx = AppUtils.dpToPx((float) valueOf4.intValue(), getResources());
            final View view = new View(getContext());
            if (z2) {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dpToPx, AppUtils.dpToPx((float) valueOf3.intValue(), getResources()));
                layoutParams.leftMargin = AppUtils.dpToPx(64.0f, getResources());
                view.setLayoutParams(layoutParams);
            } else {
                view.setLayoutParams(new ConstraintLayout.LayoutParams(AppUtils.dpToPx((float) valueOf3.intValue(), getResources()), dpToPx));
            }
            // Any positive score gives a green bar. Zero or a negative score gives red.
            int intValue = z ? soldPriceOption.getPowerUpScore().intValue() : soldPriceOption.getScore().intValue();
            int rgb = Color.rgb(238, 66, 102);
            if (intValue > 0) {
                rgb = Color.rgb(0, 223, 0);
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            int i6 = dpToPx;
            // A white outline marks the user's pick and, in the horizontal layout, also the right
            // price.
            if (z3 || (z2 && soldPriceOption.getRightPrice())) {
                ConstraintSet constraintSet2 = new ConstraintSet();
                constraintSet2.clone(this.rootView);
                constraintSet2.applyTo(this.rootView);
                gradientDrawable.setStroke(AppUtils.dpToPx(z2 ? 4.0f : 2.0f, getResources()), -1);
            }
            gradientDrawable.setShape(0);
            // Eight values give an x and y radius for each of the four corners, in pixels.
            gradientDrawable.setCornerRadii(new float[]{16.0f, 16.0f, 16.0f, 16.0f, 16.0f, 16.0f, 16.0f, 16.0f});
            gradientDrawable.setColor(rgb);
            view.setBackground(gradientDrawable);
            // In the vertical layout, bars start collapsed and grow from their bottom edge,
            // because the pivot is the bar height. The posted scale sequence then brings them to
            // full size.
            if (!z2) {
                view.setScaleX(0.0f);
                view.setScaleY(0.0f);
                view.setPivotY(i6);
            }
            // IDs are assigned in blocks of three per option: the price label gets i7, the bar
            // gets i7 + 1 and the count label gets i7 + 2. So option 0 uses 3, 4, 5 and option 1
            // uses 6, 7, 8. The ConstraintSet calls below depend on these IDs being distinct.
            int i7 = (i5 + 1) * 3;
            view.setId(i7 + 1);
            Double optionPriceValue = this.priceOptions.get(i5).getOptionPriceValue();
            int i8 = i7;
            TextView textView = new TextView(getContext());
            int i9 = size;
            String formatCountBoxed = AppUtils.formatCountBoxed(this.currencySymbol, optionPriceValue);
            textView.setText(formatCountBoxed);
            textView.setTextColor(getResources().getColor(R.color.white));
            // Longer price labels get smaller text. For lengths up to 3, 4, 5 and 6 or more
            // characters, the sizes are 11, 10, 9 and 8 sp, or 20, 18, 16 and 14 sp in the
            // horizontal layout.
            if (formatCountBoxed.length() >= 6) {
                textView.setTextSize(8.0f);
            } else if (formatCountBoxed.length() == 5) {
                textView.setTextSize(9.0f);
            } else if (formatCountBoxed.length() == 4) {
                textView.setTextSize(10.0f);
            } else {
                textView.setTextSize(11.0f);
            }
            if (z2) {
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
            textView.setGravity(17);
            textView.setTypeface(FontCache.getTypeface(1));
            TextView textView2 = null;
            if (z2) {
                Integer num = this.userResponses.get(i5);
                textView2 = new TextView(getContext());
                textView2.setText(AppUtils.formatNumber(num));
                textView2.setTextColor(getResources().getColor(R.color.white));
                textView2.setTextSize(20.0f);
                textView2.setGravity(17);
                textView2.setTypeface(FontCache.getTypeface(1));
                textView2.setPadding(AppUtils.dpToPx(8.0f, getResources()), 0, 0, 0);
                textView2.setId(i8 + 2);
            }
            textView.setId(i8);
            // Spread the bars evenly between 5% and 95% of the available space
            float f = i5;
            // Worked positions: with 4 options the biases are 0.05, 0.35, 0.65 and 0.95.
            float f2 = ((f * 0.9f) / (i9 - 1)) + 0.05f;
            ConstraintSet constraintSet3 = new ConstraintSet();
            this.rootView.addView(view);
            constraintSet3.clone(this.rootView);
            if (z2) {
                constraintSet3.setVerticalBias(view.getId(), f2);
                // ConstraintSet sides: 1 is LEFT, 2 is RIGHT, 3 is TOP, 4 is BOTTOM. Target 0 is
                // the parent.
                constraintSet3.connect(view.getId(), 1, 0, 1, AppUtils.dpToPx(0.0f, getResources()));
                constraintSet3.connect(view.getId(), 3, 0, 3, AppUtils.dpToPx(0.0f, getResources()));
                constraintSet3.connect(view.getId(), 4, 0, 4, AppUtils.dpToPx(0.0f, getResources()));
            } else {
                constraintSet3.setHorizontalBias(view.getId(), f2);
                constraintSet3.connect(view.getId(), 4, 0, 4, AppUtils.dpToPx(32.0f, getResources()));
                constraintSet3.connect(view.getId(), 1, 0, 1, AppUtils.dpToPx(20.0f, getResources()));
                constraintSet3.connect(view.getId(), 2, 0, 2, AppUtils.dpToPx(20.0f, getResources()));
            }
            constraintSet3.applyTo(this.rootView);
            this.rootView.addView(textView);
            constraintSet3.clone(this.rootView);
            if (z2) {
                constraintSet3.centerVertically(textView.getId(), view.getId());
                constraintSet3.connect(textView.getId(), 2, view.getId(), 1, AppUtils.dpToPx(8.0f, getResources()));
                constraintSet3.connect(textView.getId(), 1, 0, 1, AppUtils.dpToPx(8.0f, getResources()));
            } else {
                constraintSet3.centerHorizontally(textView.getId(), view.getId());
                constraintSet3.connect(textView.getId(), 3, view.getId(), 4, AppUtils.dpToPx(8.0f, getResources()));
            }
            // The pending constraints must be applied before the avatar is added. The set is then
            // cloned again so that it contains the avatar's ID.
            if (z3) {
                constraintSet3.applyTo(this.rootView);
                this.rootView.addView(this.avatarView);
                constraintSet3.clone(this.rootView);
                constraintSet3.centerHorizontally(this.avatarView.getId(), view.getId());
                constraintSet3.connect(this.avatarView.getId(), 3, view.getId(), 3, 0);
            }
            if (z4) {
                if (z2) {
                    // The star is already a child since the re-add above. It is detached first,
                    // because adding a view that still has a parent throws. Alpha 0 hides it in
                    // the horizontal layout.
                    if (this.starView.getParent() != null) {
                        ((ViewGroup) this.starView.getParent()).removeView(this.starView);
                    }
                    this.rootView.addView(this.starView);
                    this.starView.setAlpha(0.0f);
                    constraintSet3.centerVertically(this.starView.getId(), view.getId());
                    constraintSet3.connect(this.starView.getId(), 2, view.getId(), 2, 0);
                } else {
                    constraintSet3.centerHorizontally(this.starView.getId(), textView.getId());
                    constraintSet3.connect(this.starView.getId(), 3, textView.getId(), 3, 0);
                    constraintSet3.connect(this.starView.getId(), 4, textView.getId(), 4, 0);
                }
            }
            constraintSet3.applyTo(this.rootView);
            if (textView2 != null) {
                this.rootView.addView(textView2);
                constraintSet3.clone(this.rootView);
                if (z2) {
                    constraintSet3.centerVertically(textView2.getId(), view.getId());
                    constraintSet3.connect(textView2.getId(), 1, view.getId(), 2, 0);
                } else {
                    constraintSet3.centerVertically(textView2.getId(), view.getId());
                    constraintSet3.connect(textView2.getId(), 4, view.getId(), 3, AppUtils.dpToPx(2.0f, getResources()));
                }
                constraintSet3.applyTo(this.rootView);
            }
            if (z2 && z4) {
                // The tick is a square matching the bar thickness, with 10 dp as a fallback. Its
                // padding is one eighth of the side, for example 80 px gives 10 px.
                int i11 = view.getLayoutParams().height;
                if (i11 == 0) {
                    i11 = AppUtils.dpToPx(10.0f, getResources());
                }
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new ConstraintLayout.LayoutParams(i11, i11));
                imageView.setId(898);
                this.rootView.addView(imageView);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.host_sold_tick));
                int i12 = i11 / 8;
                imageView.setPadding(i12, i12, i12, i12);
                constraintSet3.clone(this.rootView);
                constraintSet3.centerVertically(imageView.getId(), view.getId());
                constraintSet3.connect(imageView.getId(), 2, view.getId(), 2, AppUtils.dpToPx(8.0f, getResources()));
                constraintSet3.applyTo(this.rootView);
            }
            // All bars share the same delay, so they grow together.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JoyrideUtils.playScaleSequence(view, 1.0f, SoldResultView.this.animationDuration, null);
                }
            }, this.delayMillis);
            i5++;
        }
        // The horizontal layout moves rootView out of this view and into frameLayout, which must
        // then be non-null. It returns before the avatar load and the analytics events.
        if (z2) {
            if (this.rootView.getParent() != null) {
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            }
            this.rootView.setBackgroundColor(AppUtils.getColorSafe(getContext(), R.color.dark_90));
            this.rootView.setPadding(0, AppUtils.dpToPx(20.0f, getResources()), 0, AppUtils.dpToPx(20.0f, getResources()));
            frameLayout.setVisibility(0);
            frameLayout.addView(this.rootView);
            return;
        }
        ConstraintSet constraintSet4 = new ConstraintSet();
        constraintSet4.clone(this.rootView);
        if (i > -1) {
            // The current time is used as the image signature, so each render changes the cache
            // key and a cached avatar is not reused.
            long currentTimeMillis = System.currentTimeMillis();
            try {
                Uri profileAsUrl = UserManager.getInstance().getUserModel().getProfileAsUrl(true);
                JoyrideUtils.getGlideRequestManagerFromView(this).load(profileAsUrl).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(getContext(), 16, 0, RoundedCornersTransform.CornerType.TOP))).apply(RequestOptions.signatureOf(new MediaStoreSignature("image/png", currentTimeMillis, 0))).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(this.avatarView);
            } catch (Exception e) {
                CrashHandler.reportException(e);
            }
        }
        constraintSet4.applyTo(this.rootView);
        if (i > -1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JoyrideUtils.playScaleSequence(SoldResultView.this.avatarView, 1.0f, SoldResultView.this.animationDuration, null);
                }
            }, this.delayMillis);
        }
        // The start event is logged now. The end event fires at delayMillis + animationDuration /
        // 2, for example 0 + 300 / 2 = 150 ms.
        trackAnimationEvent(true, "result_bar_animation");
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SoldResultView.sendAnimationEvent(SoldResultView.this, false, "result_bar_animation");
            }
        }, this.delayMillis + (this.animationDuration / 2));
    }

    public static void sendAnimationEvent(SoldResultView soldResultView, boolean z, String str) {
        soldResultView.trackAnimationEvent(z, str);
    }

    public final void trackAnimationEvent(boolean z, String str) {
        Map map = new ArrayMap();
        map.put("is_start_flag", z ? "1" : "0");
        map.put("show_id", "" + this.showId);
        map.put("question_num", "" + this.questionNum);
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", str, false, map);
    }
}
