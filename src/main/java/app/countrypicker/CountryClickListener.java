/*
 * Moves the adapter's selection to the row this listener was bound to. It rebinds the old row to
 * hide its check and the new row to show it, so tapping row 7 while 3 is selected rebinds 3 and
 * then 7.
 */
package app.countrypicker;

import android.view.View;

public class CountryClickListener implements View.OnClickListener {

  public final CountryAdapter adapter;
  public final int position;

  public CountryClickListener(CountryAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.notifyItemChanged(adapter.selectedPosition);
    adapter.selectedPosition = position;
    adapter.notifyItemChanged(adapter.selectedPosition);
  }
}
