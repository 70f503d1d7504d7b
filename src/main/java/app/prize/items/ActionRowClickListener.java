/*
 * Turns a row tap into a call of the holder's action listener with the holder's adapter position.
 * The call goes through the holder's throttle, so runIfElapsed decides whether it runs.
 */
package app.prize.items;

import android.view.View;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ActionRowClickListener implements View.OnClickListener {

   public final ActionItemViewHolder holder;

   @Override
   public final void onClick(View view) {
      this.holder.throttle.runIfElapsed(new Function0<Unit>() {
         @Override
         public Unit invoke() {
            ActionRowClickListener.this.holder.actionListener.invoke(ActionRowClickListener.this.holder.getAdapterPosition());
            return Unit.INSTANCE;
         }
      });
   }

   public ActionRowClickListener(ActionItemViewHolder holder) {
      this.holder = holder;
   }
}
