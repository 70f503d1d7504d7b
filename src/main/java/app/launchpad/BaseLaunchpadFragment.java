/*
 * Base for launchpad tab fragments. It inflates the shared tab layout, sets the create-show button
 * text, and keeps the table's top padding matched to whether the purchase beak is shown. It
 * registers with EventBus in onCreate and unregisters in onDestroy, so a TopBeakMessageAdjusted
 * event recomputes the padding for as long as the fragment exists. Views are looked up through a
 * per-fragment id cache, which is emptied in onDestroyView so that later lookups reach the new
 * hierarchy.
 */
package app.launchpad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.adjust.request.Notification;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment for common methods that will be needed by all
 * launchpad tabs
 */
public abstract class BaseLaunchpadFragment extends Fragment {
    public View tableView;
    public HashMap viewCache;

    /**
     * The top padding is the menu height, plus the beak height only when the purchase popup should
     * show. For example, a 56 px menu and a 24 px beak give a top padding of 80 px, or 56 px
     * without the beak. Horizontal padding is always 0.
     */
    public final void updatePadding() {
        // Until onViewCreated sets tableView there is nothing to pad, so early events are ignored.
        if (this.tableView == null) {
            return;
        }
        int topMenuHeight = (int) (getResources().getDimension(R.dimen.lp_top_menu_layout_height));
        int bottomPadding = (int) (getResources().getDimension(R.dimen.lp_fragment_recycle_view_bottom_padding));

        AppManager appManager = AppManager.getInstance();
        if (appManager.getDiscoveryHelper().shouldShowPurchasePopup()) {
            int topBeakHeight = (int) (getResources().getDimension(R.dimen.lp_padding_beak_view_visible));
            this.tableView.setPadding(0, topMenuHeight + topBeakHeight, 0, bottomPadding);
        } else {
            this.tableView.setPadding(0, topMenuHeight, 0, bottomPadding);
        }
    }

    public abstract boolean hasContent();

    public abstract void onTabSelected(boolean isSelected);

    public abstract void refreshTable();

    public void scrollToTop() {
        ((RecyclerView) findViewCached(ViewIds.rvLaunchpadTable)).scrollToPosition(0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The guard stops a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_lp_tab_fragment, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so updatePadding can touch the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(Notification.TopBeakMessageAdjusted topBeakMessageAdjusted) {
        updatePadding();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // tableView must be set before the updatePadding call below, or that call returns without
        // padding.
        this.tableView = view.findViewById(R.id.rvLaunchpadTable);

        Button button = (Button) findViewCached(ViewIds.btn_create_show);
        AppParamModel instance = AppParamModel.getInstance();
        button.setText(instance.getCreateShownButtonText());

        updatePadding();
    }

    // Finds a view under the fragment's root view, caching it by id
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null entry is not returned from the cache, so a view that was missing earlier is
        // searched for again.
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            // With no root view, null is returned and nothing is cached.
            return null;
        }
        View findViewById = rootView.findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing here stops findViewCached from returning views of the destroyed hierarchy.
        clearViewCache();
    }
}
