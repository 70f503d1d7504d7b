/*
 * Row click listener that runs each click through the holder's throttle. It then either plays the
 * item's icon animation and clicks when that ends, or clicks at once when the item has no
 * animator.
 */
package app.overflow;

import android.animation.Animator;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ItemClickListener implements View.OnClickListener {
    public final OverflowViewHolder holder;

    @Override
    public final void onClick(View v) {
        holder.throttle.runIfElapsed(new ItemAnimationAction(this));
    }

    public ItemClickListener(OverflowViewHolder holder) {
        this.holder = holder;
    }

    public final class ItemAnimationAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            doAnimation();
            return Unit.INSTANCE;
        }

        public final void doAnimation() {
            // A negative adapter position means the holder is not bound to a row at the moment, so
            // the click is dropped.
            int position = listener.holder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            OverflowItem item = listener.holder.adapter.items.get(position);
            Animator animator = item.animator;
            if (animator != null) {
                // The animator belongs to the item and is reused across clicks. It is cancelled
                // first, retargeted at this row's icon view, and only then started again.
                animator.cancel();
                animator.setTarget(listener.holder.findIconView(item));
                animator.addListener(new app.overflow.AnimatorEndListener(this, item));
                animator.start();
            } else {
                OverflowViewHolder.onItemClick(listener.holder);
            }
        }

        final ItemClickListener listener;

        public ItemAnimationAction(ItemClickListener listener) {
            super(0);
            this.listener = listener;
        }

    }
}
