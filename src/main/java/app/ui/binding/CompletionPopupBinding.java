/*
 * Concrete binding for the completion popup. It finds its nine views once with
 * ViewDataBinding.mapBindings and passes them to the base class. It has no variables and no
 * observed fields, so a rebind only resets the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;

public class CompletionPopupBinding extends CompletionPopupBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdsMap = new SparseIntArray();
    /**
     * -1 sets every bit, so a fresh binding reports pending bindings until executeBindings clears
     * it.
     */
    public long dirtyFlags = -1;

    static {
        viewIdsMap.put(R.id.gif_image, 1);
        viewIdsMap.put(androidx.work.R.id.title, 2);
        viewIdsMap.put(com.draviria.joyride.R.id.title_seperator, 3);
        viewIdsMap.put(com.draviria.joyride.R.id.subtitle, 4);
        viewIdsMap.put(com.draviria.joyride.R.id.completion_button, 5);
        viewIdsMap.put(com.draviria.joyride.R.id.secondary_button, 6);
        viewIdsMap.put(com.draviria.joyride.R.id.skip_button, 7);
        viewIdsMap.put(com.draviria.joyride.R.id.close_button, 8);
    }

    public CompletionPopupBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 9 is the size of the bindings array: the root plus the eight mapped views. It must stay
        // one more than the highest slot.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, includedLayouts, viewIdsMap));
    }

    // Receives the layout's views, mapped once, and hands them to the base binding.
    private CompletionPopupBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (ImageButton) bindings[8], (LocalizedButton) bindings[5], (ImageView) bindings[1], (RelativeLayout) bindings[0], (LocalizedButton) bindings[6], (LocalizedButton) bindings[7], (LocalizedTextView) bindings[4], (LocalizedTextView) bindings[2], (View) bindings[3]);
        // Clears the root layout's tag once mapping is done. setRootTag then attaches this binding
        // to the root view.
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so executing only marks the binding clean.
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
        // Marks the binding dirty and asks the framework to schedule executeBindings.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        // Returns true for any variable id and stores nothing.
        return true;
    }
}
