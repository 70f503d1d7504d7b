/*
 * Abstract data binding base for the rating popup layout, including its comment EditText and star
 * rating view. The constructor receives every view but stores only the root RelativeLayout. The
 * int argument is passed to ViewDataBinding as the count of observed local fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.ratingpopup.ui.RatingAllStarsView;

public abstract class RatingPopupBase extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    public RatingPopupBase(Object obj, View view, int i2, ImageButton imageButton, LocalizedButton localizedButton, EditText editText, ImageView imageView, RatingAllStarsView linearLayout, RelativeLayout relativeLayout, LocalizedButton localizedButton2, LocalizedButton localizedButton3, LocalizedTextView localizedTextView, LocalizedTextView localizedTextView2, LocalizedTextView localizedTextView3) {
        super(obj, view, i2);
        this.rootLayout = relativeLayout;
    }
}
