/*
 * Maps each KycStatus and KycStep constant's ordinal to a fixed case number starting at 1, filled
 * once in the static initializer. For example, KycStep.KycEnd has ordinal 2 and maps to 3. Both
 * arrays are sized by values().length, so any constant not assigned below reads as 0.
 */
package app.kyc.flow;

// Ordinal lookup tables for switching over KycStatus and KycStep.
public final class KycStepSwitchMap {
    public static final int[] $SwitchMap$app$payout$kyc$flow$KycStatus = new int[KycStatus.values().length];
    public static final int[] $SwitchMap$app$payout$kyc$flow$KycStep;

    static {
        $SwitchMap$app$payout$kyc$flow$KycStatus[KycStatus.NotStarted.ordinal()] = 1;
        $SwitchMap$app$payout$kyc$flow$KycStatus[KycStatus.Pending.ordinal()] = 2;
        $SwitchMap$app$payout$kyc$flow$KycStatus[KycStatus.Rejected.ordinal()] = 3;
        $SwitchMap$app$payout$kyc$flow$KycStatus[KycStatus.Verified.ordinal()] = 4;
        $SwitchMap$app$payout$kyc$flow$KycStep = new int[KycStep.values().length];
        $SwitchMap$app$payout$kyc$flow$KycStep[KycStep.KycStart.ordinal()] = 1;
        $SwitchMap$app$payout$kyc$flow$KycStep[KycStep.KycUploadImage.ordinal()] = 2;
        $SwitchMap$app$payout$kyc$flow$KycStep[KycStep.KycEnd.ordinal()] = 3;
        $SwitchMap$app$payout$kyc$flow$KycStep[KycStep.KycPending.ordinal()] = 4;
        $SwitchMap$app$payout$kyc$flow$KycStep[KycStep.KycRejected.ordinal()] = 5;
        $SwitchMap$app$payout$kyc$flow$KycStep[KycStep.KycVerified.ordinal()] = 6;
    }
}
