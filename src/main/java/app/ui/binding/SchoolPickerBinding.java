/*
 * Concrete binding for the school picker. It maps its seven views with ViewDataBinding.mapBindings
 * and passes them to the base class. It keeps the root layout itself, because the base class
 * stores no views. With no variables or observed fields, a rebind only resets the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.work.R;

import com.aigestudio.wheelpicker.WheelPicker;
import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;

public class SchoolPickerBinding extends SchoolPickerBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdsMap = new SparseIntArray();
    /**
     * -1 sets every bit, so a new binding reports pending bindings until executeBindings clears
     * it.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final RelativeLayout rootLayout;

    static {
        viewIdsMap.put(R.id.title, 1);
        viewIdsMap.put(com.draviria.joyride.R.id.subtitle, 2);
        viewIdsMap.put(com.draviria.joyride.R.id.school_spinner, 3);
        viewIdsMap.put(com.draviria.joyride.R.id.completion_button, 4);
        viewIdsMap.put(com.draviria.joyride.R.id.skip_button, 5);
        viewIdsMap.put(com.draviria.joyride.R.id.close_button, 6);
    }

    public SchoolPickerBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 7 is the size of the bindings array: the root plus six mapped views.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, includedLayouts, viewIdsMap));
    }

    // Receives the layout's views, mapped once, and hands them to the base binding.
    private SchoolPickerBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (ImageButton) bindings[6], (LocalizedButton) bindings[4], (WheelPicker) bindings[3], (LocalizedButton) bindings[5], (LocalizedTextView) bindings[2], (LocalizedTextView) bindings[1]);
        // The root is assigned here, after super, because this class rather than the base class
        // declares the field.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so executing only clears the flag.
            this.dirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Marks the binding dirty and asks the framework to run executeBindings later.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        // Returns true for every variable id and keeps nothing.
        return true;
    }
}
