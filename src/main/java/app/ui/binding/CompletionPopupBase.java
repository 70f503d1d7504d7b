/*
 * Abstract data binding base for the completion popup layout. Its constructor receives each view
 * of the layout but keeps only the root RelativeLayout as a field. The int argument is passed to
 * ViewDataBinding as the count of observed local fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;

public abstract class CompletionPopupBase extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    public CompletionPopupBase(Object obj, View view, int i2, ImageButton imageButton, LocalizedButton localizedButton, ImageView imageView, RelativeLayout relativeLayout, LocalizedButton localizedButton2, LocalizedButton localizedButton3, LocalizedTextView localizedTextView, LocalizedTextView localizedTextView2, View view2) {
        super(obj, view, i2);
        this.rootLayout = relativeLayout;
    }
}
