/*
 * Builds a subscription option button with a left price pane, an optional right package pane and
 * an optional discount banner. bind decides whether the button is split into two panes, styles the
 * panes from the SubscriptionPeriod, fills the texts, and sets a click handler that reports the
 * bound Product to the tap listener. It then calls setSize, which applies the pixel heights and
 * text sizes taken from the SubscriptionButtonSize. Both enums give shared defaults that single
 * constants override.
 */
package com.draviria.joyride.subscription;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.monetization.models.Product;

import app.support.AppUtils;

public class SubscriptionButton extends ConstraintLayout{

    public ConstraintLayout containerLayout;
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    public TextView leftTitleView;
    public TextView rightTitleView;
    public TextView leftDescView;
    public TextView rightDescView;
    public TextView bannerView;
    public LinearLayout container;
    public float cornerRadius = 100;
    private float cornerRadiiLeft [] = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
    private float cornerRadiiRight [] = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
    private float bothCorners [] = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
    public SubcriptionButtonTapListener tapListener;

    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SubscriptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SubscriptionButton(Context context) {
        super(context);

        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.layout_subscription_btn, this);

        container =  rootView.findViewById(R.id.llSubTypeContainer);
        containerLayout = (ConstraintLayout) rootView.findViewById(R.id.clSubContainer);
        leftContainer = (LinearLayout) rootView.findViewById(R.id.llSubTypeLeft);
        rightContainer =  rootView.findViewById(R.id.llSubTypeRight);
        leftTitleView = (TextView) rootView.findViewById(R.id.tvSubLeftTitle);
        leftDescView = (TextView) rootView.findViewById(R.id.tvSubLeftDesc);
        rightTitleView = (TextView) rootView.findViewById(R.id.tvSubRightTitle);
        rightDescView = (TextView) rootView.findViewById(R.id.tvSubRightDesc);
        bannerView = (TextView) rootView.findViewById(R.id.tvSubBanner);

    }

    public void setSize(SubscriptionButtonSize buttonSize) {
        // LayoutParams here is ConstraintLayout.LayoutParams, so the container's parent in the
        // inflated layout must be a ConstraintLayout for this cast to hold.
        LayoutParams llp = (LayoutParams) containerLayout.getLayoutParams();
        // Heights are given in dp and converted to pixels; for example LARGE gives a 70 dp
        // container and 58 dp panes.
        llp.height = AppUtils.dpToPx(buttonSize.getButtonContainerHeight(), getResources());
        containerLayout.setLayoutParams(llp);

        // Both pane casts require the panes to sit inside a LinearLayout in the inflated layout.
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftContainer.getLayoutParams();
        leftParams.height = AppUtils.dpToPx(buttonSize.getButtonHeight(), getResources());
        leftContainer.setLayoutParams(leftParams);

        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightContainer.getLayoutParams();
        rightParams.height = AppUtils.dpToPx(buttonSize.getButtonHeight(), getResources());
        rightContainer.setLayoutParams(rightParams);

        int titleSize = buttonSize.getTitleTextSize();
        int descSize = buttonSize.getDescTextSize();

        // A size of 0 or less would leave the layout's text size in place; every constant shown
        // returns a positive value, so these sizes are always applied.
        if(titleSize > 0) {
            leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
            rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }
        if(descSize > 0) {
            leftDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descSize);
            rightDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descSize);
        }

        invalidate();

    }

    public void setTapListener(SubcriptionButtonTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public interface SubcriptionButtonTapListener {
        void onSubscriptionTapped(Product product);
    }

    public void bind(SubscriptionPeriod period, SubscriptionButtonSize buttonSize, Product product, String packageTitle, String packageDesc, String originPrice, String currencyPrice, String discountText) {
        // The button splits only for a two-pane period that has a package title or description:
        // ANNUAL is never split, while MONTHLY with the title "Best" splits and MONTHLY with both
        // texts empty does not.
        boolean splitButton = period.isTwoPane() &&
                (!TextUtils.isEmpty(packageTitle) ||
                        !TextUtils.isEmpty(packageDesc));

        leftContainer.setBackground(getResources().getDrawable(period.getLeftBackground()));
        if(!splitButton) {
            // A single-pane button replaces the period's left-only background with a fully rounded
            // outline, because the left pane then spans the whole button.
            leftContainer.setBackground(getResources().getDrawable(R.drawable.rounded_outline_blue));
        }
        // Only SIX_MONTHS has a filled left pane, so it gets white text; every other period gets
        // black and gray text.
        if(period.isLeftFilled()) {
            leftTitleView.setTextColor(getResources().getColor(R.color.white));
            leftDescView.setTextColor(getResources().getColor(R.color.white));
        } else {
            leftTitleView.setTextColor(getResources().getColor(R.color.black));
            leftDescView.setTextColor(getResources().getColor(R.color.battleship_gray));
        }

        leftTitleView.setText(originPrice);


        // The currency price line is optional; when it is empty, its line is removed from the
        // layout.
        if(!TextUtils.isEmpty(currencyPrice)) {
            leftDescView.setText(currencyPrice);
        } else {
            leftDescView.setVisibility(GONE);
            leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        if(splitButton) {
            rightContainer.setBackground(getResources().getDrawable(period.getRightBackground()));
            rightTitleView.setText(packageTitle);
            rightDescView.setText(packageDesc);
        } else {
            // With no split, the right pane is removed from the layout, so the left pane is the
            // only visible pane.
            rightContainer.setVisibility(GONE);
        }

        // The banner appears only when there is discount text, and its text size comes from the
        // button size.
        if(!TextUtils.isEmpty(discountText)) {
            bannerView.setText(discountText);
            bannerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonSize.getSubBannerTextSize());
        } else {
            bannerView.setVisibility(GONE);
        }

        // The click handler keeps the product passed to this bind call and reports it to whatever
        // listener is set when the tap happens.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tapListener != null) {
                    tapListener.onSubscriptionTapped(product);
                }
            }
        });

        // setSize runs last, so its heights and text sizes are applied after every text and style
        // step above.
        setSize(buttonSize);
    }

    /**
     * MEDIUM uses only the defaults below (60, 48, 14, 10, 10). SMALL overrides the two heights
     * and the banner size but keeps the default title and description sizes. LARGE overrides all
     * five values.
     */
    public enum SubscriptionButtonSize {
        SMALL {
            @Override
            public int getButtonContainerHeight() {
                return 54;
            }

            @Override
            public int getButtonHeight() {
                return 42;
            }

            @Override
            public int getSubBannerTextSize() {
                return 8;
            }
        },
        MEDIUM,
        LARGE {
            @Override
            public int getButtonContainerHeight() {
                return 70;
            }

            @Override
            public int getButtonHeight() {
                return 58;
            }

            @Override
            public int getTitleTextSize() {
                return 18;
            }

            @Override
            public int getDescTextSize() {
                return 13;
            }

            @Override
            public int getSubBannerTextSize() {
                return 13;
            }
        };

        public int getButtonContainerHeight() {
            return 60;
        }

        public int getButtonHeight() {
            return 48;
        }

        public int getTitleTextSize() {
            return 14;
        }

        public int getDescTextSize() {
            return 10;
        }

        public int getSubBannerTextSize() {
            return 10;
        }

    }

    /**
     * By default a period is two-pane, with an outlined left pane and a filled blue right pane.
     * ANNUAL turns off the split and turns on the banner flag, SIX_MONTHS uses a filled pink left
     * pane with a dark pink right pane, and the last three periods keep every default.
     */
    public enum SubscriptionPeriod {
        ANNUAL {
            @Override
            public boolean isTwoPane() {
                return false;
            }

            @Override
            public boolean shouldShowBanner() {
                return true;
            }

            @Override
            public int getLeftBackground() {
                return R.drawable.rounded_outline_blue;
            }
        },
        SIX_MONTHS {
            @Override
            public boolean isLeftFilled() {
                return true;
            }

            @Override
            public int getLeftBackground() {
                return R.drawable.rounded_left_fill_pink;
            }

            @Override
            public int getRightBackground() {
                return R.drawable.rounded_right_fill_dark_pink;
            }
        },
        QUARTERLY,
        MONTHLY,
        WEEKLY;

        public boolean isLeftFilled() {
            return false;
        }

        public boolean isRightFilled() {
            return true;
        }

        public boolean isTwoPane() {
            return true;
        }

        public boolean shouldShowBanner() {
            return false;
        }

        public int getLeftBackground() {
            return R.drawable.rounded_left_outline_blue;
        }

        public int getRightBackground() {
            return R.drawable.rounded_right_fill_blue;
        }
    }

}
