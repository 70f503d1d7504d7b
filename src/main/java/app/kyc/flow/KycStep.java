/*
 * Steps of the KYC flow, from start and image upload to the pending, rejected or verified result.
 */
package app.kyc.flow;

public enum KycStep {
    KycStart,
    KycUploadImage,
    KycEnd,
    KycPending,
    KycRejected,
    KycVerified;

    private KycStep() {
    }
}
