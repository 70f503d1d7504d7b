/*
 * Holds one new flow controller, repository and analytics instance for each KycComponents.
 */
package app.kyc.flow;

public final class KycComponents {
    public KycFlowController kycFragment = new KycFlowController();
    public KycRepository repository = new KycRepository();
    public KycAnalytics analytics = new KycAnalytics();
}
