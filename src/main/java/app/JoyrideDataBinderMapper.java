/*
 * Maps three data binding layouts to their binding classes. A layout resource id is first
 * translated through LAYOUT_IDS into a small local code. The view's tag, which must name the
 * layout, then selects the binding class. collectDependencies gives the framework the library's
 * built-in mapper alongside this one. BR_ID_NAMES and LAYOUT_ID_MAP provide the reverse lookups,
 * from binding ids to names and from tags to layout ids.
 */
package app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.draviria.joyride.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding.CompletionPopupBinding;
import app.ui.binding.RatingPopupBinding;
import app.ui.binding.SchoolPickerBinding;

public class JoyrideDataBinderMapper extends DataBinderMapper {
    /**
     * A layout not registered here reads back 0 from SparseIntArray, which getDataBinder treats as
     * not handled.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);
    /**
     * Local codes start at 1 so that 0 stays free to mean unknown.
     */
    private static final int LAYOUT_CUSTOMSKIPPABLEALERTVIEW = 1;
    private static final int LAYOUT_DIALOGRATINGPOPUP = 2;
    private static final int LAYOUT_FBSCHOOLCONFIRMATION = 3;


    /*
     * Adds the built-in data binder mapper as a dependency.
     */

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    static
    {
        LAYOUT_IDS.put(R.layout.custom_skippable_alert_view, LAYOUT_CUSTOMSKIPPABLEALERTVIEW);
        LAYOUT_IDS.put(R.layout.dialog_rating_popup, LAYOUT_DIALOGRATINGPOPUP);
        LAYOUT_IDS.put(R.layout.fb_school_confirmation, LAYOUT_FBSCHOOLCONFIRMATION);
    }

    public static class BrIdNames
    {
        /**
         * Index 0 is the data binding framework's _all id, which stands for every property. Ids
         * not listed make convertBrIdToString return null.
         */
        public static final SparseArray<String> BR_ID_NAMES = new SparseArray<>(6);
        static
        {
            BR_ID_NAMES.put(0, "_all");
            BR_ID_NAMES.put(1, "isRight");
            BR_ID_NAMES.put(2, "muteButtonState");
            BR_ID_NAMES.put(3, "isAdd");
            BR_ID_NAMES.put(4, "userGroup");
        }
    }

    public static class LayoutIdMap
    {
        /**
         * Keys carry the _0 suffix that data binding puts on a layout's root tag. getLayoutId
         * returns 0 for any other tag and for a null tag.
         */
        public static final HashMap<String, Integer> LAYOUT_ID_MAP = new HashMap<>(3);
        static
        {
            LAYOUT_ID_MAP.put("layout/custom_skippable_alert_view_0", R.layout.custom_skippable_alert_view);
            LAYOUT_ID_MAP.put("layout/dialog_rating_popup_0", R.layout.dialog_rating_popup);
            LAYOUT_ID_MAP.put("layout/fb_school_confirmation_0", R.layout.fb_school_confirmation);
        }
    }


    @Override
    public String convertBrIdToString(int id) {
        return BrIdNames.BR_ID_NAMES.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.dialog_rating_popup maps to 2. An unregistered id maps to 0, skips
        // the switch and returns null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag must match the expected layout string, so a view inflated from another
            // layout variant fails with IllegalArgumentException instead of getting the wrong
            // binding class.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_CUSTOMSKIPPABLEALERTVIEW: {
                    if("layout/custom_skippable_alert_view_0".equals(tag)) {
                        return new CompletionPopupBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_skippable_alert_view is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGRATINGPOPUP: {
                    if("layout/dialog_rating_popup_0".equals(tag)) {
                        return new RatingPopupBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_rating_popup is invalid. Received: " + tag);
                }
                case  LAYOUT_FBSCHOOLCONFIRMATION: {
                    if("layout/fb_school_confirmation_0".equals(tag)) {
                        return new SchoolPickerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fb_school_confirmation is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.LAYOUT_ID_MAP.get(tag);
        return tmpVal != null ? tmpVal : 0;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

}
