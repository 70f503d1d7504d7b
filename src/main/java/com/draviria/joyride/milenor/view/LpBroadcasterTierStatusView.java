/*
 * A custom ConstraintLayout that shows a broadcaster's tier status: a progress view, a "learn
 * more" link and a localized line naming the current tier. bindTierDetails builds a TierCalculator
 * from the tier details and hands it to the embedded BroadcasterStatusTopView. It also wires the
 * link to the given function through LearnMoreClickListener and fills the "{broadcaster}"
 * placeholder of the status text with the translated tier name. Views are found through a lazily
 * created id-to-view map, and the three-argument constructor inflates the layout that provides
 * those ids.
 */
package com.draviria.joyride.milenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;
import com.draviria.joyride.broadcaster.tier.BroadcasterStatusTopView;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.TextSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ViewIds;
import app.broadcaster.tier.TierCalculator;
import localization.TranslationCache;
import app.support.AppUtils;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LpBroadcasterTierStatusView extends ConstraintLayout {
    public HashMap _$_findViewCache;

    /**
     * Bit 2 of the mask defaults the attribute set to null and bit 4 defaults the style to 0, so
     * mask 6 yields (context, null, 0).
     */
    public LpBroadcasterTierStatusView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * The tier details may be null. A null learnMoreClickListener, however, throws before any view
     * is updated.
     */
    public final void bindTierDetails(UserBroadcasterTierDetails userBroadcasterTierDetails, Function0<Unit> learnMoreClickListener) {
        UserTierDetails userTierDetails;
        if (learnMoreClickListener != null) {
            TierCalculator tierCalculator = new TierCalculator(userBroadcasterTierDetails);
            ((BroadcasterStatusTopView) _$_findCachedViewById(ViewIds.broadcaster_status_view)).updateTierProgress(tierCalculator, true);
            ((LocalizedTextView) _$_findCachedViewById(ViewIds.tv_learn_more)).setOnClickListener(new LearnMoreClickListener(learnMoreClickListener));
            // Falls back to tier value 0 when either the details or their user tier details are
            // null, so a missing record still yields a name from getTierName.
            String levelTitle = AppUtils.getTierName((userBroadcasterTierDetails == null || (userTierDetails = userBroadcasterTierDetails.getUserTierDetails()) == null) ? 0 : userTierDetails.getCurrentTierValue());
            Intrinsics.checkExpressionValueIsNotNull((Object) levelTitle, "Utility.getTierName(user\u2026lue\n                ?: 0)");
            Map<String, BaseSpanAttr> linkedHashMap = new LinkedHashMap<>();
            // The tier name is translated before it is inserted. The map key must match the
            // literal "{broadcaster}" token in the status text set just below.
            linkedHashMap.put("{broadcaster}", new TextSpanAttr(TranslationCache.translate((CharSequence) levelTitle).toString()));
            ((LocalizedTextView) _$_findCachedViewById(ViewIds.tv_status_text)).setReplacements(linkedHashMap);
            ((LocalizedTextView) _$_findCachedViewById(ViewIds.tv_status_text)).setText("You're a {broadcaster}");
        } else {
            // Reached only when the listener is null. checkParameterIsNotNull throws, so the throw
            // that follows is never reached.
            Intrinsics.checkParameterIsNotNull(null, "learnMoreClickListener");
            throw null;
        }
    }

    // Looks up views by id once and caches them.
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A view that was not found is stored as null, which reads the same as an absent entry, so
        // its lookup repeats on later calls.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public LpBroadcasterTierStatusView(Context context) {
        this(context, null, 0, 6, null);
    }

    public LpBroadcasterTierStatusView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public LpBroadcasterTierStatusView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        // Inflates the tier status layout directly into this view, which provides
        // broadcaster_status_view, tv_learn_more and tv_status_text for bindTierDetails.
        LayoutInflater.from(getContext()).inflate(R.layout.view_lp_broadcaster_tier_status, this);
    }
}
