/*
 * Row of up to maxCount icon-and-count slots, inflated once with every slot hidden, then filled by
 * one of three setups. The first shows required amounts against owned ones, the second lists every
 * collectable with its owned count and spaces the slots to fit a width, and the third is the
 * gatcha setup. The gatcha setup stores countsByCollectable, which startPulseAnimations,
 * BarAnimationListener and DelayedCountRunnable then read and decrement as each icon pulses and
 * its count rises by one. setUpViewForGatchDialog must therefore run before startPulseAnimations.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.models.Collectable;

import java.util.Iterator;
import java.util.Map;

import app.collectables.CollectablesManager;
import app.support.AppUtils;
import app.battle.analytics.JoyrideUtils;

public class CollectablesCountView extends LinearLayout {
    /**
     * Provides the collectable definitions, the reference-id order and the owned counts used by
     * every setup method.
     */
    public CollectablesManager collectables;
    public TextView[] countTextViews;
    public ImageView[] countIcons;

    public int maxCount = 5;
    /**
     * Maps a collectable id to the pulses still pending for it. It stays null until
     * setUpViewForGatchDialog sets it, and the pulse code decrements it in place.
     */
    public Map<Integer, Integer> countsByCollectable;
    /**
     * Taken from the system display metrics, not from this view's context, and used as the
     * dp-to-px factor in setUpViewForLPTop.
     */
    public float density = 0;

    public CollectablesCountView(Context context) {
        super(context);
        initViews();
    }

    public CollectablesCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CollectablesCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CollectablesCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * The layout must contain views tagged text0 to text4 and icon0 to icon4; a missing tag gives
     * a null slot, and setVisibility then throws.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_collectables_count, this);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = metrics.density;

        countTextViews = new TextView[maxCount];
        countIcons = new ImageView[maxCount];

        for (int i = 0; i < maxCount; i++) {
            countTextViews[i] = view.findViewWithTag("text" + i);
            countTextViews[i].setVisibility(View.GONE);

            countIcons[i] = view.findViewWithTag("icon" + i);
            countIcons[i].setVisibility(View.GONE);
        }

        collectables = AppManager.getInstance().getCollectablesStoreHelper();
    }

    /**
     * Fills slots in the map's iteration order. An entry is skipped if its amount is null or not
     * positive, if its reference id is unknown, or if all slots are already used. A met
     * requirement shows as required/required, so owning 7 of 5 reads "5/5". An unmet one shows the
     * owned amount in pink, so owning 3 of 5 reads "3/5" with the 3 highlighted.
     */
    public void setUpViewForCounts(Map<String, Integer> items, boolean isLobbyStyle) {
        int count = 0;
        Iterator<Map.Entry<String, Integer>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Integer amountRequired = (Integer) entry.getValue();
            String referenceId = (String) entry.getKey();

            Collectable collectable = this.collectables.getCollectable(referenceId);
            if (amountRequired != null && amountRequired.intValue() > 0 && collectable != null && count < this.maxCount) {
                int currentAmount = this.collectables.getCollectableCount(collectable.getId());
                String countValue = "";
                if (((double) currentAmount) >= amountRequired.intValue()) {
                    countValue = amountRequired+"/"+amountRequired;
                    countTextViews[count].setText(countValue);
                    if (isLobbyStyle) {
                        countTextViews[count].setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    if (isLobbyStyle) {
                        countValue = "<font color=\"#ff006e\">" + currentAmount + "</font><font color=\"#ffffff\">/" + amountRequired + "</font>";
                    } else {
                        countValue = "<font color=\"#ff006e\">" + currentAmount + "</font>/" + amountRequired + "";
                    }
                    // From Android N, fromHtml takes a mode flag; older versions use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        countTextViews[count].setText(Html.fromHtml(countValue, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        countTextViews[count].setText(Html.fromHtml(countValue));
                    }
                }
                // The default spacing is 2dp left and 28dp right. Lobby style uses 18dp right and
                // 5dp top, with 15dp text and 31dp square icons.
                int leftSpace = AppUtils.dpToPx(2.0f, getResources());
                int rightMargin = AppUtils.dpToPx(28.0f, getResources());
                int topMargin = 0;
                if (isLobbyStyle) {
                    topMargin = AppUtils.dpToPx(5.0f, getResources());
                    rightMargin = AppUtils.dpToPx(18.0f, getResources());
                }

                LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) countTextViews[count].getLayoutParams());
                params.setMargins(leftSpace, topMargin, rightMargin, 0);
                if (isLobbyStyle) {
                    countTextViews[count].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                    LinearLayout.LayoutParams iconParams = ((LinearLayout.LayoutParams) countIcons[count].getLayoutParams());
                    iconParams.width = AppUtils.dpToPx(31.0f, getResources());
                    iconParams.height = iconParams.width;
                    countIcons[count].setLayoutParams(iconParams);
                }
                countTextViews[count].setLayoutParams(params);

                // The image load and the text visibility are skipped when the activity is gone,
                // but the icon slot is still made visible and counted.
                if (AppUtils.isActivityAlive(getContext())) {
                    JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(collectable.getImage(isLobbyStyle ? Collectable.CollectableImageType.LOBBY : Collectable.CollectableImageType.LP)).into(countIcons[count]);
                    countTextViews[count].setVisibility(View.VISIBLE);
                }

                countIcons[count].setVisibility(View.VISIBLE);
                count++;
            }
        }
        if (count > 0) {
            // The last visible count gets no trailing margin
            LinearLayout.LayoutParams params2 = ((LinearLayout.LayoutParams) countTextViews[count - 1].getLayoutParams());
            // The top margin is set again here because setMargins replaces all four values.
            int topMargin = 0;
            if (isLobbyStyle) {
                topMargin = AppUtils.dpToPx(5.0f, getResources());
            }
            params2.setMargins(AppUtils.dpToPx(2.0f, getResources()), topMargin, 0, 0);
            countTextViews[count - 1].setLayoutParams(params2);
        }
        // Hides the slots left over from an earlier call that filled more of them.
        while (count < this.maxCount) {
            countTextViews[count].setVisibility(View.GONE);
            countIcons[count].setVisibility(View.GONE);
            count++;
        }
    }
    /**
     * Clipping is turned off up the ancestor chain so the scaled-up icon is not cut off by its
     * parents. Each pulse gets a new listener, which updates the text and starts the next pulse.
     */
    public final void playCollectablePulse(int index, final Collectable collectable) {
        disableClipChildren(countIcons[index]);
        Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.pulse_animation);
        pulse.setAnimationListener(new BarAnimationListener(this,collectable,index));
        countIcons[index].startAnimation(pulse);
    }

    /**
     * Lists the first maxCount known collectables with their owned counts. The right margin is the
     * width left after 37dp per slot, shared among the slots and capped at 12dp. For example, with
     * density 2, width 500 and 4 slots: 500 - 296 = 204, and 204 / 4 = 51, which is capped to
     * 24px.
     */
    public void setUpViewForLPTop(int width) {
        int count = 0;
        Iterator it = this.collectables.getCollectableReferenceIds().iterator();
        while (it.hasNext()) {
            String referenceId = (String) it.next();
            // Once every slot is used, the remaining ids are still iterated but ignored.
            if (count < this.maxCount) {
                Collectable collectable = this.collectables.getCollectable(referenceId);
                if (collectable != null) {
                    if (AppUtils.isActivityAlive(getContext())) {
                        JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(collectable.getImage(Collectable.CollectableImageType.LP)).into(countIcons[count]);
                    }
                    int currentAmount = this.collectables.getCollectableCount(collectable.getId());
                    countTextViews[count].setText(String.valueOf(currentAmount));
                    count++;
                }
            }
        }
        int totalWidth = width - ((int) (37.0f * this.density * ((float) count)));
        int margin = 0;
        if (count > 0) {
            margin = totalWidth / count;
        }
        if (((float) margin) > this.density * 12.0f) {
            margin = (int) (this.density * 12.0f);
        }
        for (int i = 0; i < count; i++) {
            if (i < this.maxCount) {
                LayoutParams params = (LayoutParams) countTextViews[i].getLayoutParams();
                params.setMargins((int) (2.0f * this.density), 0, margin, 0);
                countTextViews[i].setLayoutParams(params);
                countTextViews[i].setVisibility(View.VISIBLE);
                countIcons[i].setVisibility(View.VISIBLE);
            }
        }
        for (int i2 = count; i2 < this.maxCount; i2++) {
            countTextViews[i2].setVisibility(View.GONE);
            countIcons[i2].setVisibility(View.GONE);
        }
    }

    /**
     * Assigns slot indexes the same way setUpViewForGatchDialog does, advancing only for known
     * collectables, so each pulse plays on the icon that shows that collectable.
     * countsByCollectable must already be set.
     */
    public void startPulseAnimations() {
        int count = 0;
        Iterator it = this.collectables.getCollectableReferenceIds().iterator();
        while (it.hasNext()) {
            String referenceId = (String) it.next();
            if (count < this.maxCount) {
                Collectable collectable = this.collectables.getCollectable(referenceId);
                if (collectable != null) {
                    if (this.countsByCollectable.containsKey(collectable.getId()) && this.countsByCollectable.get(collectable.getId()).intValue() > 0) {
                        playCollectablePulse(count, collectable);
                    }
                    count++;
                }
            }
        }
    }

    /**
     * Walks from the view up to the root and stops where the parent is null or is not a View, as
     * at the top of the window.
     */
    public final void disableClipChildren(View view) {
        if (view.getParent() != null) {
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setClipChildren(false);
            }
            if (view.getParent() instanceof View) {
                disableClipChildren((View) view.getParent());
            }
        }
    }

    /**
     * Shows every known collectable, up to maxCount of them. Where a collectable has a positive
     * entry in the given map, its text shows the count before those gains: owning 8 with 3 new
     * shows 5, and the pulses then raise it. Slots past the last one filled keep their earlier
     * state.
     */
    public void setUpViewForGatchDialog(Map<Integer, Integer> collectableCounts) {
        this.countsByCollectable = collectableCounts;

        int displayIndex = 0;
        Iterator<String> generationReferenceIdsIterator = this.collectables.getCollectableReferenceIds().iterator();
        while (generationReferenceIdsIterator.hasNext()) {
            String generationWithGatchId = generationReferenceIdsIterator.next();
            if (displayIndex < this.maxCount) {
                Collectable collectable = this.collectables.getCollectable(generationWithGatchId);
                if (collectable != null) {
                    countTextViews[displayIndex].setVisibility(View.VISIBLE);
                    countIcons[displayIndex].setVisibility(View.VISIBLE);
                    if (AppUtils.isActivityAlive(this.getContext())) {
                        JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(collectable.getImage(Collectable.CollectableImageType.LP)).into(countIcons[displayIndex]);
                    }
                    if (collectableCounts.containsKey(Integer.valueOf(collectable.getId())) && collectableCounts.get(Integer.valueOf(collectable.getId())) > 0) {
                        countTextViews[displayIndex].setText(String.valueOf(collectables.getCollectableCount(collectable.getId()) - collectableCounts.get(Integer.valueOf(collectable.getId()))));
                    } else {
                        countTextViews[displayIndex].setText(String.valueOf(collectables.getCollectableCount(collectable.getId())));
                    }
                    displayIndex++;
                }
            }
        }
    }
}
