/*
 * Lists show configuration options in a RecyclerView; each row shows the option title and a green
 * or gray check for its selected flag. Clicking a row goes through ShowConfigClickListener. It
 * marks that option alone as selected, reports its position to the listener and rebinds all rows,
 * so the checks drawn here always follow the models' flags.
 */
package app.createshow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ShowConfigAdapter extends RecyclerView.Adapter {
    /**
     * Options are held as given. The selection state lives in each option, not in the adapter.
     */
    public final List<CreateShowConfigOption> configs;
    public final Function1<Integer, Unit> listener;

    @Override
    public int getItemCount() {
        return this.configs.size();
    }

    public ShowConfigAdapter(List<? extends CreateShowConfigOption> list, Function1<? super Integer, Unit> function1) {
        super();
        // The casts narrow the wildcard types. Reading options from the list and calling the
        // listener with an Integer both stay valid.
        this.configs = (List<CreateShowConfigOption>) list;
        this.listener = (Function1<Integer, Unit>) function1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.item_show_configuration, viewGroup, false);
        return new ShowConfigViewHolder(inflateLayout, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShowConfigViewHolder showConfigViewHolder = (ShowConfigViewHolder) viewHolder;
        CreateShowConfigOption createShowConfigOption = this.configs.get(position);
        TextView showOptionTextView = (TextView) showConfigViewHolder.itemView.findViewById(ViewIds.tv_show_option_txt);
        showOptionTextView.setText(createShowConfigOption.getTitleText());
        View view;
        ImageView imageView;
        // A null isSelected counts as not selected, because only an exact TRUE gives the green
        // check.
        if (Intrinsics.areEqual(createShowConfigOption.isSelected(), Boolean.valueOf(true))) {
            view = showConfigViewHolder.itemView;
            imageView = (ImageView) view.findViewById(ViewIds.img_show_options);
            Utils.setImageFromResource(showConfigViewHolder.itemView, "itemView", R.drawable.ic_check_green, imageView);
        } else {
            view = showConfigViewHolder.itemView;
            imageView = (ImageView) view.findViewById(ViewIds.img_show_options);
            Utils.setImageFromResource(showConfigViewHolder.itemView, "itemView", R.drawable.ic_check_gray, imageView);
        }
        // Each bind sets a new click listener that carries the current position, so the listener
        // matches the row's latest data.
        showConfigViewHolder.itemView.setOnClickListener(new ShowConfigClickListener(this, position));
    }

    public static final class ShowConfigViewHolder extends RecyclerView.ViewHolder {
        /**
         * The adapter argument is accepted but not stored.
         */
        public ShowConfigViewHolder(View view, ShowConfigAdapter showConfigAdapter) {
            super(view);
        }
    }
}
