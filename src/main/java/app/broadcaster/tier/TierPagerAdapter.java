/*
 * Supplies a ViewPager with three fixed pages, one per broadcaster tier, each a
 * UserTierDetailPopupView filled from the shared TierCalculator's tier details. instantiateItem
 * reads tierCalculator.tierDetails afresh for every page. It picks that page's tier from the
 * config list by position and reads the user's current tier value from the user details. Because
 * getItemPosition answers POSITION_NONE for any non-null page, notifyDataSetChanged after the
 * calculator's details change rebuilds each page with the new data. The page view itself is the
 * page key, which destroyItem removes and isViewFromObject compares against.
 */
package app.broadcaster.tier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.draviria.joyride.broadcaster.model.BroadcasterConfigModel;
import com.draviria.joyride.broadcaster.model.TierRequirementItem;
import com.draviria.joyride.broadcaster.model.TiersItem;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;
import com.draviria.joyride.broadcaster.tier.UserTierDetailPopupView;

import localization.TranslationCache;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TierPagerAdapter extends PagerAdapter {
    public final Context context;
    /**
     * May be null; then every page gets null lists, titles and tier value and a false completion
     * flag.
     */
    public final TierCalculator tierCalculator;

    public TierPagerAdapter(Context context, TierCalculator tierCalculator) {
        if (context == null) {
            // Rejects a null context by throwing before any field is set.
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        this.context = context;
        this.tierCalculator = tierCalculator;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container == null) {
            Intrinsics.checkParameterIsNotNull(null, "container");
            throw null;
        } else if (object != null) {
            // The object is the view returned by instantiateItem, so removing it undoes the
            // addView done there.
            container.removeView((View) object);
        } else {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // Fixed at three pages, matching the three titles in getPageTitle, so the config's tier
        // list must hold at least three entries.
        return 3;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getItemPosition(Object object) {
        if (object != null) {
            // With POSITION_NONE every notifyDataSetChanged call destroys and
            // rebuilds all pages.
            return PagerAdapter.POSITION_NONE;
        }
        Intrinsics.checkParameterIsNotNull(null, "object");
        throw null;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return TranslationCache.translate((CharSequence) "Rookie");
        }
        if (position == 1) {
            return TranslationCache.translate((CharSequence) "Streamer");
        }
        // Any position outside 0 to 2 falls back to the first title.
        if (position != 2) {
            return TranslationCache.translate((CharSequence) "Rookie");
        }
        return TranslationCache.translate((CharSequence) "Partner");
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        if (container == null) {
            Intrinsics.checkParameterIsNotNull(null, "container");
            throw null;
        }
        UserTierDetailPopupView userTierDetailPopupView = new UserTierDetailPopupView(this.context, null, 0, 6);
        // Tags the page view with its translated title.
        userTierDetailPopupView.setTag(getPageTitle(position));

        // Requirement items of the tier shown on this page
        TierCalculator tierCalculator = this.tierCalculator;
        List<TierRequirementItem> requirementItems;
        if (tierCalculator != null) {
            UserBroadcasterTierDetails userBroadcasterTierDetails = tierCalculator.tierDetails;
            UserTierDetails userTierDetails;
            // With a user tier value of 100, the Streamer page (position 1) gets no requirement
            // list; every other page goes on to compute one.
            if (userBroadcasterTierDetails == null || (userTierDetails = userBroadcasterTierDetails.getUserTierDetails()) == null
                    || userTierDetails.getCurrentTierValue() != 100 || position != 1) {
                // The flag passed to getRequirementItems is true in just two cases: tier 100 on
                // page 2, or tier 50 on page 1; for example, tier 50 at position 1 passes true,
                // tier 50 at position 0 passes false.
                boolean isTier100OnPage2 = userBroadcasterTierDetails != null && (userTierDetails = userBroadcasterTierDetails.getUserTierDetails()) != null
                        && userTierDetails.getCurrentTierValue() == 100 && position == 2;
                boolean isTier50OnPage1 = userBroadcasterTierDetails != null && (userTierDetails = userBroadcasterTierDetails.getUserTierDetails()) != null
                        && userTierDetails.getCurrentTierValue() == 50 && position == 1;
                BroadcasterConfigModel broadcasterConfigModel;
                List<TiersItem> tiers;
                // Without a tier list in the config the page has no requirement items, even when
                // user details are present.
                if (userBroadcasterTierDetails != null && (broadcasterConfigModel = userBroadcasterTierDetails.getBroadcastConfigModel()) != null
                        && (tiers = broadcasterConfigModel.getTiers()) != null) {
                    // get(position) throws IndexOutOfBoundsException when the config lists fewer than position +
                    // 1 tiers.
                    requirementItems = tierCalculator.getRequirementItems(tiers.get(position), isTier100OnPage2 || isTier50OnPage1);
                } else {
                    requirementItems = null;
                }
            } else {
                requirementItems = null;
            }
        } else {
            requirementItems = null;
        }

        TierCalculator tierCalculator2 = this.tierCalculator;
        List features;
        if (tierCalculator2 != null) {
            UserBroadcasterTierDetails userBroadcasterTierDetails = tierCalculator2.tierDetails;
            BroadcasterConfigModel broadcasterConfigModel;
            List<TiersItem> tiers;
            TiersItem tiersItem;
            if (userBroadcasterTierDetails != null && (broadcasterConfigModel = userBroadcasterTierDetails.getBroadcastConfigModel()) != null
                    && (tiers = broadcasterConfigModel.getTiers()) != null) {
                // Reads the same index as the requirement items, so the same tier-count limit
                // applies; features come from the page's own tier whatever the user's tier value
                // is.
                tiersItem = tiers.get(position);
            } else {
                tiersItem = null;
            }
            features = tiersItem != null ? tiersItem.getFeatures() : null;
        } else {
            features = null;
        }

        TierCalculator tierCalculator3 = this.tierCalculator;
        UserBroadcasterTierDetails userBroadcasterTierDetails3;
        UserTierDetails userTierDetails3;
        Integer currentTierValue;
        if (tierCalculator3 != null && (userBroadcasterTierDetails3 = tierCalculator3.tierDetails) != null
                && (userTierDetails3 = userBroadcasterTierDetails3.getUserTierDetails()) != null) {
            // Passed to the page unchanged; null whenever the calculator, its details or the user
            // details are missing.
            currentTierValue = userTierDetails3.getCurrentTierValue();
        } else {
            currentTierValue = null;
        }

        TierCalculator tierCalculator4 = this.tierCalculator;
        UserBroadcasterTierDetails userBroadcasterTierDetails4;
        BroadcasterConfigModel broadcasterConfigModel4;
        String qualificationsTitle;
        if (tierCalculator4 != null && (userBroadcasterTierDetails4 = tierCalculator4.tierDetails) != null
                && (broadcasterConfigModel4 = userBroadcasterTierDetails4.getBroadcastConfigModel()) != null) {
            // Both section titles are config-wide values, so all three pages show the same ones.
            qualificationsTitle = broadcasterConfigModel4.getQualificationsTitle();
        } else {
            qualificationsTitle = null;
        }

        TierCalculator tierCalculator5 = this.tierCalculator;
        UserBroadcasterTierDetails userBroadcasterTierDetails5;
        BroadcasterConfigModel broadcasterConfigModel5;
        String featuresTitle;
        if (tierCalculator5 != null && (userBroadcasterTierDetails5 = tierCalculator5.tierDetails) != null
                && (broadcasterConfigModel5 = userBroadcasterTierDetails5.getBroadcastConfigModel()) != null) {
            featuresTitle = broadcasterConfigModel5.getFeaturesTitle();
        } else {
            featuresTitle = null;
        }

        TierCalculator tierCalculator6 = this.tierCalculator;
        UserBroadcasterTierDetails userBroadcasterTierDetails2 = null;
        if (tierCalculator6 != null) {
            userBroadcasterTierDetails2 = tierCalculator6.tierDetails;
        }
        UserTierDetails userTierDetails4;
        boolean allComplete;
        // Repeats the flag test above: true for tier 100 on page 2 or tier 50 on page 1, false
        // otherwise, including when details are missing; for example, tier 100 at position 1 gives
        // false and, from the earlier branch, no requirement items.
        if (userBroadcasterTierDetails2 == null || (userTierDetails4 = userBroadcasterTierDetails2.getUserTierDetails()) == null
                || userTierDetails4.getCurrentTierValue() != 100 || position != 2) {
            if (userBroadcasterTierDetails2 != null) {
                UserTierDetails userTierDetails5 = userBroadcasterTierDetails2.getUserTierDetails();
                allComplete = userTierDetails5 != null && userTierDetails5.getCurrentTierValue() == 50 && position == 1;
            } else {
                allComplete = false;
            }
        } else {
            allComplete = true;
        }

        // The view is filled before it is added to the container, and the returned view becomes
        // the key later handed to destroyItem and isViewFromObject.
        UserTierDetailPopupView.updateWithDefaults(userTierDetailPopupView, requirementItems, null, features, qualificationsTitle, featuresTitle, currentTierValue, allComplete, 2);
        container.addView(userTierDetailPopupView);
        return userTierDetailPopupView;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        } else if (object != null) {
            // A page matches the view instantiated for it, since instantiateItem returns that view
            // as its key.
            return Intrinsics.areEqual(view, object);
        } else {
            Intrinsics.checkParameterIsNotNull(null, "view1");
            throw null;
        }
    }
}
