package unnamed;

import app.createshow.FeaturedProductsPopup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Dismissing (id 0) or closing (id 1) the featured products popup ends it without a show, so the
 * popup's dismiss listener gets true. Other ids throw a NullPointerException.
 */
public final class ProductPopupListener extends Lambda<Unit> implements Function0<Unit> {
    public final int id;
    public final Object target;

    public ProductPopupListener(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        switch (this.id) {
            case 0:
            case 1:
                ((FeaturedProductsPopup) this.target).dismissListener.invoke(true);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
