/*
 * Image view that shows a crown icon for a tier, in one of three variants read from XML. Variant 1
 * uses the _10 drawables, and variants 2 and 3 use the white-background drawables at sizes 16 and
 * 32. setWinnerCrownImageView picks the drawable for the tier within the current variant.
 * showVerifiedBadge replaces whatever is shown with a badge image.
 */
package com.draviria.joyride.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.draviria.joyride.R;

import app.Styleables;

public class WinnerCrownImageView extends AppCompatImageView {
    /**
     * Read once at construction, and 1 when the attribute is absent.
     */
    public int variant;

    public WinnerCrownImageView(Context context) {
        super(context);
        loadVariant(context, (AttributeSet) null);
    }

    public final void loadVariant(Context context, AttributeSet attributeSet) {
        // With a null attribute set, as from the one-argument constructor, the default applies and
        // the variant becomes 1.
        TypedArray a = context.obtainStyledAttributes(attributeSet, Styleables.winnerCrownVariant, 0, 0);
        this.variant = a.getInt(0, 1);
        a.recycle();
    }

    /**
     * Tiers 2 to 5 map to bronze, silver, gold and platinum. Tier 1 and any other value, such as 0
     * or 6, keep the iron default. For example, tier 4 with variant 3 gives the gold 32 drawable.
     */
    public void setWinnerCrownImageView(int tier) {
        // A variant other than 1, 2 or 3 sets no image, so the view keeps whatever it showed
        // before.
        if (this.variant != 1) {
            if (this.variant == 2) {
                int crownRes = R.drawable.ic_iron_white_background_16;
                if (tier != 1) {
                    if (tier != 2) {
                        if (tier != 3) {
                            if (tier != 4) {
                                if (tier == 5) {
                                    crownRes = R.drawable.ic_platinum_white_background_16;
                                }
                            } else {
                                crownRes = R.drawable.ic_gold_white_background_16;
                            }
                        } else {
                            crownRes = R.drawable.ic_silver_white_background_16;
                        }
                    } else {
                        crownRes = R.drawable.ic_bronze_white_background_16;
                    }
                }
                setImageResource(crownRes);
            } else if (this.variant == 3) {
                int crownRes = R.drawable.ic_iron_white_background_32;
                if (tier != 1) {
                    if (tier != 2) {
                        if (tier != 3) {
                            if (tier != 4) {
                                if (tier == 5) {
                                    crownRes = R.drawable.ic_platinum_white_background_32;
                                }
                            } else {
                                crownRes = R.drawable.ic_gold_white_background_32;
                            }
                        } else {
                            crownRes = R.drawable.ic_silver_white_background_32;
                        }
                    } else {
                        crownRes = R.drawable.ic_bronze_white_background_32;
                    }
                }
                setImageResource(crownRes);
            }
        } else {
            // Variant 1 follows the same tier mapping, using the _10 drawables.
            int crownRes = R.drawable.ic_iron_10;
            if (tier != 1) {
                if (tier != 2) {
                    if (tier != 3) {
                        if (tier != 4) {
                            if (tier == 5) {
                                crownRes = R.drawable.ic_platinum_10;
                            }
                        } else {
                            crownRes = R.drawable.ic_gold_10;
                        }
                    } else {
                        crownRes = R.drawable.ic_silver_10;
                    }
                } else {
                    crownRes = R.drawable.ic_bronze_10;
                }
            }
            setImageResource(crownRes);
        }
    }

    /**
     * Overwrites the crown, and a later setWinnerCrownImageView call replaces the badge again.
     */
    public void showVerifiedBadge() {
        setImageResource(R.drawable.ic_verified_badge);
    }

    public WinnerCrownImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadVariant(context, attributeSet);
    }

    public WinnerCrownImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        loadVariant(context, attributeSet);
    }
}
