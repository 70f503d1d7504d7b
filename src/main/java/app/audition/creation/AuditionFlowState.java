/*
 * Lists the steps of audition creation, which CreateAuditionController pushes onto its action
 * stack and then processes.
 */
package app.audition.creation;

public enum AuditionFlowState {
    SelectAuditionType,
    CreateAuditionFragment,
    CreateAuditionRulesPopup,
    CheckPermission,
    InitVideoRecorder,
    StartVideoRecorder,
    StopVideoRecorder,
    CleanResources,
    SubmissionPopup,
    RetakeVideo,
    AuditionCreationEnd,
    WalletDeductionFlow
}
