package app.prize.items;

import android.view.View;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ItemClickListener2 implements View.OnClickListener {

   public final ActionItemViewHolder holder;

   @Override
   public final void onClick(View view) {
      // The position is read when the throttled action runs, not at bind time, so it follows rows
      // that move.
      this.holder.throttle.runIfElapsed(new Function0<Unit>() {
         @Override
         public Unit invoke() {
            ItemClickListener2.this.holder.actionListener.invoke(ItemClickListener2.this.holder.getAdapterPosition());
            return Unit.INSTANCE;
         }
      });
   }

   public ItemClickListener2(ActionItemViewHolder holder) {
      this.holder = holder;
   }
}
