/*
 * A compound button that inflates the join-button layout and switches among three looks: a key
 * count, a price (optionally the original struck through beside a discounted one), and a
 * non-clickable joined or purchased badge. Each show method sets the visibility of label,
 * joinedLabel and keyCountLayout itself, so the states can be switched in any order. setTheme
 * stores lightTheme, and showJoinedStatus reads it later. For the badge's border and tick to match
 * the theme, setTheme has to run before showJoined or showPurchased. The discounted flag only
 * matters inside setTheme, where it picks between the discounted price and the key icon.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;

import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;

public class JoinBonusButton extends ConstraintLayout {

    /**
     * The view references are public and assigned once by initViews from the inflated layout, so
     * callers may restyle them directly.
     */
    public Button joinButton;
    public TextView joinedLabel;
    public TextView label;
    public ImageView keyIcon;
    public TextView keyCount;
    public TextView discountedPrice;
    public LinearLayout keyCountLayout;

    /**
     * Defaults to light until setTheme is called; showJoinedStatus picks the badge background and
     * tick colour from it.
     */
    public boolean lightTheme = true;
    /**
     * Set through setIsDiscounted and read only by setTheme.
     */
    public boolean discounted = false;


    public JoinBonusButton(Context context) {
        super(context);
        initViews();
    }

    public JoinBonusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JoinBonusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so all view fields are set before any other method runs.
     * Inflating with this as root attaches the layout's children here, which is why findViewById
     * on the returned view finds them.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.btn_bonus_join, this);

        label = view.findViewById(R.id.tvLabel);
        joinedLabel = view.findViewById(R.id.tvJoinedLabel);
        keyCount = view.findViewById(R.id.tvKeyCount);
        keyCountLayout = view.findViewById(R.id.lvKeyCount);
        joinButton = view.findViewById(R.id.btnJoin);
        keyIcon = view.findViewById(R.id.ivKey);
        discountedPrice = view.findViewById(R.id.tvDiscountedPrice);
    }

    /**
     * The count is turned into a String because TextView.setText(int) would treat the number as a
     * resource id. The button is made clickable again, undoing showJoinedStatus.
     */
    public void showKeyCount(int count) {
        setClickable(true);
        keyCount.setText("" + count);
        keyCountLayout.setVisibility(VISIBLE);
        label.setVisibility(VISIBLE);
        joinedLabel.setVisibility(GONE);
    }

    /**
     * Hands the inner Button to the caller for setup that this class does not expose, such as a
     * click listener.
     */
    public void applyToButton(Consumer<Button> callback) {
        callback.accept(joinButton);
    }

    public void showJoined() {
        this.showJoinedStatus("Joined");

    }

    public void showPurchased() {
        this.showJoinedStatus("Purchased");
    }

    /**
     * Hides both the key count and the badge, leaving only the label, which gets 30dp margins on
     * each side.
     */
    public void applyGrayStyle() {
        joinButton.setBackgroundResource(R.drawable.button_gray_dark);
        label.setTextColor(getResources().getColor(R.color.white));
        keyCountLayout.setVisibility(GONE);
        joinedLabel.setVisibility(GONE);
        setMarginForLabel(true);
    }

    /**
     * keyCountLayout becomes INVISIBLE rather than GONE, so it keeps its space in the layout while
     * the label is removed. The dark theme uses a grey border with a green tick, and the light
     * theme a white border with a white tick. The tick sits at the right end of joinedLabel.
     */
    public final void showJoinedStatus(String text) {
        setClickable(false);

        keyCountLayout.setVisibility(INVISIBLE);
        label.setVisibility(GONE);
        joinedLabel.setText(text);
        joinedLabel.setVisibility(VISIBLE);

        int joinedBackground;
        int tickIconDrawable;


        if (!lightTheme) {
            joinedBackground = R.drawable.btn_style_launchpad_grey_border;
            tickIconDrawable = R.drawable.accept_green;
        } else {
            joinedBackground = R.drawable.btn_style_white_border;
            tickIconDrawable = R.drawable.accept_white;
        }
        joinButton.setBackgroundResource(joinedBackground);
        joinedLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, tickIconDrawable, 0);
    }

    /**
     * Both Double arguments are unboxed, so a null for either one throws NullPointerException.
     * Only an exact difference of zero counts as no discount. For example, price 10.0 and
     * discountedAmt 7.5 give diff 2.5, so 10.0 is struck through and 7.5 is shown beside it.
     */
    public void showPriceWithDiscount(Double price, Double discountedAmt) {
        String formattedPriceWithCurrencySymbol = AppUtils.formatCountBoxed("$", price);
        String discountedPriceWithCurrencySymbol = AppUtils.formatCount("$", discountedAmt.floatValue());
        double diff = Math.abs(price - discountedAmt);

        if (diff == 0) {
            keyCount.setText(formattedPriceWithCurrencySymbol);
            // Resetting the flags to 0 removes a strike-through left by an earlier discounted
            // call, along with any other paint flags.
            keyCount.setPaintFlags(0);
            discountedPrice.setVisibility(GONE);
        } else {
            keyCount.setText(formattedPriceWithCurrencySymbol);
            keyCount.setPaintFlags(keyCount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountedPrice.setText(discountedPriceWithCurrencySymbol);
            discountedPrice.setVisibility(VISIBLE);
        }

        label.setText(AppParamModel.getInstance().getPurchaseButtonText());
        label.setTextColor(getResources().getColor(R.color.black));
        label.setVisibility(VISIBLE);
        keyCountLayout.setVisibility(VISIBLE);
        joinedLabel.setVisibility(GONE);

    }

    /**
     * The price is narrowed to float before formatting. Any strike-through and discounted price
     * from showPriceWithDiscount are cleared.
     */
    public void showPrice(double price) {
        String formattedStringWithCurrencySymbol = AppUtils.formatCountRounded("$", (float) price, true);
        keyCount.setText(formattedStringWithCurrencySymbol);
        keyCount.setPaintFlags(0);
        discountedPrice.setVisibility(GONE);

        keyCountLayout.setVisibility(VISIBLE);
        label.setText(AppParamModel.getInstance().getPurchaseButtonText());
        label.setTextColor(getResources().getColor(R.color.black));
        label.setVisibility(VISIBLE);
        joinedLabel.setVisibility(GONE);
    }

    /**
     * showDiscountedPrice and showKey are opposites: each shows one of the key icon and the
     * discounted price and hides the other.
     */
    public void showDiscountedPrice() {
        keyIcon.setVisibility(GONE);
        discountedPrice.setVisibility(VISIBLE);
    }

    public void showKey() {
        keyIcon.setVisibility(VISIBLE);
        discountedPrice.setVisibility(GONE);
    }

    public void applyPinkStyle() {
        joinButton.setBackgroundResource(R.drawable.button_joyride_pink);
        label.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.white));
        keyCountLayout.setBackgroundResource(R.drawable.rounded_button_white);

        keyCount.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.black));
        keyIcon.setImageDrawable(getResources().getDrawable(R.drawable.key_icon_yellow));
        label.setText("Join Show");
    }

    public void setIsDiscounted(Boolean isDiscounted) {
        this.discounted = isDiscounted;
    }

    /**
     * With true, the label gets 30dp on both sides; with false, it gets 15dp on the left and 0 on
     * the right.
     */
    public void setMarginForLabel(boolean setMargin) {
        int rightMargin = setMargin ? AppUtils.dpToPx(30, getResources()) : 0;
        int leftMargin = setMargin ? AppUtils.dpToPx(30, getResources()) : AppUtils.dpToPx(15, getResources());
        // The cast requires the label's layout params to be ConstraintLayout params; any other
        // type throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) label.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        label.setLayoutParams(layoutParams);
    }

    /**
     * The light theme gives a white button, a black label, white badge text, and a black key-count
     * pill with white digits; the dark theme swaps each of these colours. It always ends by
     * resetting the label margins to the unmargined 15dp/0 layout.
     */
    public void setTheme(boolean toggleTheme) {
        lightTheme = toggleTheme;
        if (discounted) {
            showDiscountedPrice();
        } else {
            showKey();
        }
        joinButton.setBackgroundResource(lightTheme ? R.drawable.button_neon_white : R.drawable.button_neon_blue);
        label.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), lightTheme ? R.color.black : R.color.white));
        joinedLabel.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), lightTheme ? R.color.white : R.color.black));
        keyCountLayout.setBackgroundResource(lightTheme ? R.drawable.black_rounded_background : R.drawable.rounded_button_white);
        keyCount.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), !lightTheme ? R.color.black : R.color.white));
        keyIcon.setImageDrawable(getResources().getDrawable(R.drawable.key_icon_yellow));

        setMarginForLabel(false);
    }
}
