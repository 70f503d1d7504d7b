/*
 * Draws one selectable key-pack tile for the consumable shop dialog. Every constructor inflates
 * the tile layout into this view and caches its child views. bind fills in the text, icon, popular
 * badge and discount labels, and sets a click handler that reports the tile's index to the tap
 * listener. applySelectedState switches the tile between its highlighted and plain looks.
 */
package com.draviria.joyride.subscription;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;

public class ConsumableShopProductView extends ConstraintLayout {
    public TextView topTextView;
    public TextView bottomTextView;
    public TextView specialTextView;
    public ImageView imageView;
    public ConstraintLayout detailView;
    public ConstraintLayout borderView;
    public ProductViewTapListener tapListener;
    public TextView higherPriceTextView;
    public LocalizedTextView percentageTextView;

    public ConsumableShopProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ConsumableShopProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public interface ProductViewTapListener {
        void onProductViewTapped(int index);
    }

    public ConsumableShopProductView(Context context) {
        super(context);

        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this view as the root attaches the inflated children to it, and inflate then
        // returns this view, so the lookups below find the children.
        View rootView = inflater.inflate(R.layout.layout_consumable_shop_product, this);

        topTextView = rootView.findViewById(R.id.topTextView);
        bottomTextView = rootView.findViewById(R.id.bottomTextView);
        borderView = (ConstraintLayout)rootView.findViewById(R.id.borderView);
        detailView = (ConstraintLayout)rootView.findViewById(R.id.detailView);
        specialTextView = (TextView)rootView.findViewById(R.id.specialText);
        imageView = (ImageView)rootView.findViewById(R.id.imageView);
        higherPriceTextView = rootView.findViewById(R.id.higherPriceTextView);
        percentageTextView = rootView.findViewById(R.id.percentageTextView);
    }

    public void setTapListener(ProductViewTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * percentage controls the discount labels, special controls the popular badge, and higherPrice
     * is shown struck through only while a discount is shown.
     */
    public void bind(int percentage, final int index, boolean selected, String topTitle, String bottomTitle, int imageId, boolean special, String higherPrice) {
        topTextView.setText(topTitle);
        bottomTextView.setText(bottomTitle);
        imageView.setImageResource(imageId);

        // This call only ever hides the badge; when the tile is special, its visibility is left as
        // the layout defines it.
        if (!special) {
            specialTextView.setVisibility(View.GONE);
        }

        // The listener field is read at click time, so the dialog can call setTapListener after
        // bind, as it does, and taps still arrive.
        detailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) {
                    tapListener.onProductViewTapped(index);
                }
            }
        });

        // The discount shows only for values from 1 to 99; for example 30 puts "30" in place of
        // {DiscountPercent} in the label, while 0 or 100 hides both labels.
        if (percentage > 0 && percentage < 100) {
            higherPriceTextView.setVisibility(View.VISIBLE);
            higherPriceTextView.setText(higherPrice);
            higherPriceTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.strike_line));

            percentageTextView.setVisibility(View.VISIBLE);
            percentageTextView.addTextReplacement("{DiscountPercent}", String.valueOf(percentage));
            percentageTextView.setText(getContext().getString(R.string.membership_discount_label));

            // While a discount is shown, the popular badge is hidden, even for the popular
            // product.
            specialTextView.setVisibility(View.GONE);
        } else {
            higherPriceTextView.setVisibility(View.GONE);
            percentageTextView.setVisibility(View.GONE);
        }
        applySelectedState(selected);
    }

    /**
     * A selected tile gets red text and a red rounded outline on its border view; an unselected
     * tile gets gray text, the rounded gray background and no outline.
     */
    public void applySelectedState(boolean selected) {
        int themeColorId = selected ? R.color.white : R.color.grayLine;
        int mainColorId = selected ? R.color.lp_leave_red : R.color.battleship_gray;

        detailView.setBackgroundColor(getResources().getColor(themeColorId));
        topTextView.setTextColor(getResources().getColor(mainColorId));
        bottomTextView.setTextColor(getResources().getColor(mainColorId));

        // setBackground replaces whatever background the detail view had before, so this step
        // decides its final background.
        if(selected){
            detailView.setBackground(null);
        }
        else {
            Drawable rounded_background_gray = getResources().getDrawable(R.drawable.rounded_background_gray);
            detailView.setBackground(rounded_background_gray);
        }

        if (selected) {
            Drawable drawable = getResources().getDrawable(R.drawable.rounded_corner_outline_red);
            borderView.setBackground(drawable);
        } else {
            borderView.setBackground(null);
        }
    }
}
