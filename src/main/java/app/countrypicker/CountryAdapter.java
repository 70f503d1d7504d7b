/*
 * Shows the country list from JoyrideUtils as rows with a flag, dial code and country name, and
 * puts a check mark on the one selected row. A tap on a row goes to CountryClickListener, which
 * moves selectedPosition and asks for both affected rows to be rebound. getSelectedCountry reads
 * the country at that index.
 */
package app.countrypicker;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.broadcaster.view.CountryViewHolder;
import k.a.a.util.CountryDialCode;
import app.util.Utils;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public List<CountryDialCode> countries;
  /**
   * Index into countries of the checked row; it starts at the first entry.
   */
  public int selectedPosition = 0;

  public CountryAdapter() {
    countries = JoyrideUtils.getCountryList();
  }

  public CountryDialCode getSelectedCountry() {
    // On an empty list this get throws IndexOutOfBoundsException, because the index defaults to 0.
    return countries.get(selectedPosition);
  }

  @Override
  public int getItemCount() {
    return countries.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates CountryViewHolder.
    CountryViewHolder viewHolder = (CountryViewHolder) holder;
    viewHolder.flagView.setText(countries.get(position).getFlagEmoji());
    viewHolder.codeView.setText(countries.get(position).getDialCode());
    viewHolder.countryView.setText(countries.get(position).locale.getDisplayCountry());
    viewHolder.checkView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    viewHolder.contentLayout.setOnClickListener(new CountryClickListener(this, position));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CountryViewHolder(Utils.inflateLayout(parent, R.layout.view_country, parent, false));
  }
}
