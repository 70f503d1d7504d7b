/*
 * Abstract data binding base for the school picker layout. Its constructor takes the layout's
 * views, including the WheelPicker, but stores none of them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.aigestudio.wheelpicker.WheelPicker;
import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;

public abstract class SchoolPickerBase extends ViewDataBinding {
    public SchoolPickerBase(Object obj, View view, int i2, ImageButton imageButton, LocalizedButton localizedButton, WheelPicker wheelPicker, LocalizedButton localizedButton2, LocalizedTextView localizedTextView, LocalizedTextView localizedTextView2) {
        super(obj, view, i2);
    }
}
