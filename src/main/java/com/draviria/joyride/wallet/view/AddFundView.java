/*
 * Wallet chip that inflates its own layout on construction. Once setup is called, it shows the
 * user's currency icon and amount and hands the activity to the media helper when tapped.
 */
package com.draviria.joyride.wallet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;

import app.currency.CurrencyManager;

public class AddFundView extends ConstraintLayout {

    public TextView amountView;
    public ImageView walletIcon;

    /**
     * Runs from every constructor. Inflating with this as root attaches the layout and returns
     * this, so the lookups search the chip itself.
     */
    public final void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fue_wallet_view, this);
        amountView = rootView.findViewById(R.id.tv_wallet_amount);
        walletIcon = rootView.findViewById(R.id.iv_wallet_icon);
    }

    /**
     * Needs initViews to have run, which every constructor ensures; each call replaces the click
     * listener and refreshes the icon and text.
     */
    public void setup(AppCompatActivity activity) {
        Drawable drawable = getContext().getResources().getDrawable(AppManager.getInstance().getMediaHelper().getCurrencyBalance(CurrencyManager.getInstance().getUserCurrency(), true));
        walletIcon.setImageDrawable(drawable);
        // The lambda holds the activity for as long as the listener stays set.
        this.setOnClickListener(view -> {
            AppManager.getInstance().getMediaHelper().attachActivity(activity);
        });
        amountView.setText(AppManager.getInstance().getMediaHelper().getCurrency());
    }

    public AddFundView(Context context) {
        super(context);
        initViews();
    }

    public AddFundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddFundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


}
