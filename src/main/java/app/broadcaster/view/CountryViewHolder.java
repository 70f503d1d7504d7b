/*
 * Holds the views of one country list row: a flag, a code, the country name, a check mark and the
 * content layout. Each is looked up once, when the holder is created, so binding code can set them
 * directly. The code and country text get typefaces from FontCache.
 */
package app.broadcaster.view;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

import app.support.FontCache;

public class CountryViewHolder extends RecyclerView.ViewHolder {
    public TextView flagView;
    public TextView codeView;
    public TextView countryView;

    public ImageView checkView;
    public RelativeLayout contentLayout;

    public CountryViewHolder(View itemView) {
        super(itemView);
        flagView = itemView.findViewById(R.id.iv_flag);
        codeView = itemView.findViewById(R.id.tv_code);
        countryView = itemView.findViewById(R.id.tv_country);
        checkView = itemView.findViewById(R.id.iv_check);
        contentLayout = itemView.findViewById(R.id.rl_content);

        // Typefaces come from FontCache indices 1 and 2 and are applied once per holder, not on
        // each bind.
        Typeface codeTf = FontCache.getTypeface(1);
        Typeface countryTf = FontCache.getTypeface(2);
        codeView.setTypeface(codeTf);
        countryView.setTypeface(countryTf);
    }
}
