/*
 * Hands each click on a prize row's action button to the holder's throttle, whose runIfElapsed
 * decides whether the callback runs; the callback passes the holder's adapter position to the
 * holder's action listener.
 */
package app.prize.items;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActionClickListener implements View.OnClickListener {

  final class ClickAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
      PrizeViewHolder viewHolder = ActionClickListener.this.holder;
      // The position is read when the click runs, not when the row was bound.
      viewHolder.actionListener.invoke(viewHolder.getAdapterPosition());
      return Unit.INSTANCE;
    }

    ClickAction() {
      super(0);
    }
  }

  @Override
  public final void onClick(View view) {
    holder.throttle.runIfElapsed(new ClickAction());
  }

  public ActionClickListener(PrizeViewHolder holder) {
    this.holder = holder;
  }

  public final PrizeViewHolder holder;
}
