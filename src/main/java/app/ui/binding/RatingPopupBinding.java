/*
 * Concrete binding for the rating popup. It finds its eleven views once with
 * ViewDataBinding.mapBindings and passes them to the base class. It declares no variables and no
 * observed fields, so the dirty flag is the only state a rebind changes.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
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
import com.draviria.joyride.ratingpopup.ui.RatingAllStarsView;

public class RatingPopupBinding extends RatingPopupBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdsMap = new SparseIntArray();
    /**
     * -1 sets every bit, so a new binding reports pending bindings until executeBindings runs.
     */
    public long dirtyFlags = -1;

    static {
        viewIdsMap.put(R.id.gif_image, 1);
        viewIdsMap.put(androidx.work.R.id.title, 2);
        viewIdsMap.put(com.draviria.joyride.R.id.ll_stars, 3);
        viewIdsMap.put(com.draviria.joyride.R.id.subtitle, 4);
        viewIdsMap.put(com.draviria.joyride.R.id.tv_comment_header, 5);
        viewIdsMap.put(com.draviria.joyride.R.id.et_comment, 6);
        viewIdsMap.put(com.draviria.joyride.R.id.completion_button, 7);
        viewIdsMap.put(com.draviria.joyride.R.id.secondary_button, 8);
        viewIdsMap.put(com.draviria.joyride.R.id.skip_button, 9);
        viewIdsMap.put(com.draviria.joyride.R.id.close_button, 10);
    }

    public RatingPopupBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 11 is the size of the bindings array: the root plus ten mapped views, one more than the
        // highest slot.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, includedLayouts, viewIdsMap));
    }

    // Receives the layout's views, mapped once, and hands them to the base binding.
    private RatingPopupBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (ImageButton) bindings[10], (LocalizedButton) bindings[7], (EditText) bindings[6], (ImageView) bindings[1], (RatingAllStarsView) bindings[3], (RelativeLayout) bindings[0], (LocalizedButton) bindings[8], (LocalizedButton) bindings[9], (LocalizedTextView) bindings[4], (LocalizedTextView) bindings[2], (LocalizedTextView) bindings[5]);
        // Clears the root layout's tag after mapping, then attaches this binding to the root view.
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // There are no bound expressions, so this only clears the pending flag.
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
        // Sets the dirty flag and schedules executeBindings through the framework.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        // Accepts any variable id by returning true, without storing the value.
        return true;
    }
}
