/*
 * Called with the clicked row position. It applies that row's action inside the fragment and then
 * forwards the same action to the delegate, if one is set.
 */
package app.overflow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemClickHandler extends Lambda implements Function1 {
    public final OverflowDialogFragment owner;

    @Override
    public Object invoke(Object clicked) {
        int position = ((Number) clicked).intValue();
        // The action is read before handleAction, which may replace the item at this position.
        // That way the delegate receives the clicked action, not its replacement.
        ProfileActionType action = owner.items.get(position).action;
        owner.handleAction(action, position);

        if (this.owner.delegate != null) {
            this.owner.delegate.handleClick(action);
        }

        return Unit.INSTANCE;
    }

    public ItemClickHandler(OverflowDialogFragment owner) {
        super(1);
        this.owner = owner;
    }

}
