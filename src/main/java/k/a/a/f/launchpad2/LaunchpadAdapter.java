/*
 * RecyclerView adapter for launchpad rows. updateItems diffs the current list against a new one
 * and dispatches only the changes, getItemViewType exposes each item's itemType ordinal, and
 * onCreateViewHolder maps that ordinal to a layout and holder. Every holder it creates is a
 * LaunchpadCellHolder, which onBindViewHolder relies on when it casts and binds the item at a
 * position.
 */
package k.a.a.f.launchpad2;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.crash.CrashHandler;
import app.launchpad.GroupDiffCallback;
import app.launchpad.holder.HeaderViewHolder;
import app.launchpad.holder.LaunchpadCellHolder;
import app.launchpad.holder.RoomViewHolder;
import k.a.a.f.launchpad.model.LaunchpadItemKey;
import app.launchpad2.FeedCardType;
import app.support.AppUtils;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class LaunchpadAdapter extends RecyclerView.Adapter {

  public List<LaunchpadItemKey> items;

  public Activity hostActivity;

  public LaunchpadCellDelegate cellDelegate;

  public LaunchpadAdapter(Activity context, LaunchpadCellDelegate delegate) {
    this.cellDelegate = delegate;
    hostActivity = context;
    DisplayMetrics metrics = new DisplayMetrics();
    hostActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    items = new ArrayList<>();
  }

  public void updateItems(List<LaunchpadItemKey> newItemsList) {
    try {
      // The diff must be computed before items is cleared, because the callback reads the old
      // list. Changes are dispatched only after items holds the new list, so the RecyclerView sees
      // consistent counts. newItemsList must not be items itself, or clearing would empty both.
      GroupDiffCallback diffCallback = new GroupDiffCallback(items, newItemsList);
      DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

      items.clear();
      items.addAll(newItemsList);
      diffResult.dispatchUpdatesTo(this);
    } catch (Exception e) {
      // On any exception the error is reported and items keeps whatever it holds at that point.
      CrashHandler.reportException(e);
      AppUtils.isNeverEnabled();
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    LaunchpadItemKey lpItem = items.get(position);
    return lpItem.itemType.ordinal();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    LaunchpadCellHolder cellHolder = (LaunchpadCellHolder) viewHolder;
    LaunchpadItemKey itemKey = items.get(position);
    cellHolder.bind(itemKey);
  }

  @NonNull
  @Override
  public LaunchpadCellHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    // view types are FeedCardType ordinals
    int ordinal = FeedCardType.values()[viewType].ordinal();

    // Ordinals 8, 4 and 12 get their own layouts and the cell delegate; 0 and every other ordinal
    // get the dummy-space layout with no delegate.
    switch (ordinal) {
      case 8:
        return new RoomViewHolder(Utils.inflateLayout(viewGroup, R.layout.item_lp_list_community, viewGroup, false), cellDelegate);

      case 4:
        return new HeaderViewHolder(Utils.inflateLayout(viewGroup, R.layout.item_lp_list_header, viewGroup, false), cellDelegate);

      case 0:
        return new LaunchpadCellHolder(Utils.inflateLayout(viewGroup, R.layout.launchpad_white_dummy_space, viewGroup, false), null);
      case 12:
        return new LaunchpadCellHolder(Utils.inflateLayout(viewGroup, R.layout.launchpad_empty_item, viewGroup, false), cellDelegate);

      default:
        return new LaunchpadCellHolder(Utils.inflateLayout(viewGroup, R.layout.launchpad_white_dummy_space, viewGroup, false), null);
    }
  }
}
