package app.purchase.flow;

/**
 * The step a product purchase waits on: the shipping details that create the order, then the
 * payment for it.
 */
public enum PurchaseStep {
    Shipping,
    Payment
}
