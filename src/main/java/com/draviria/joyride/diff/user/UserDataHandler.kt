/*
 * Fetches the user diff from the server and holds any response until handlePendingDiffData allows
 * it to be handled. Then it logs a summary and passes the model to DiffService. PartialDiffService
 * calls back into success or failure. The three mutable fields are shared between those callbacks
 * and handlePendingDiffData. A response that comes in while canHandleResponse is false is stored
 * and overwrites any earlier stored one. Failure only resets the diff status and reports the
 * error, and it does not invoke the step listener.
 */
package com.draviria.joyride.diff.user

import app.crash.CrashHandler
import app.metrics.StartupTimer
import app.metrics.TimingEvent
import app.support.Logger
import com.draviria.joyride.diff.DataSteps
import com.draviria.joyride.diff.DiffService
import com.draviria.joyride.diff.PartialDiffService
import com.draviria.joyride.models.diff.UserDiffDataModel
import com.draviria.joyride.network.interfaces.IDiffServiceResponse
import android.util.Log

/**
 * stepCompletionListener is a lambda with a DataSteps receiver, and it is invoked with
 * DataSteps.USER passed as that receiver.
 */
class UserDataHandler(val stepCompletionListener : (DataSteps.() -> Unit)) : IDiffServiceResponse {
    /**
     * This field is not cleared after it is handled, so a second handlePendingDiffData call
     * forwards the same model again.
     */
    var diffDataToHandle: UserDiffDataModel? = null
    var responseTimeToHandle: Long? = null
    /**
     * Only handlePendingDiffData sets this, and nothing resets it, so from then on every response
     * is handled immediately.
     */
    var canHandleResponse = false

    fun getUserDataDiff() {
        StartupTimer.getInstance().markEvent(TimingEvent.DataUserDiffStart)
        Logger.log(Log.INFO, "DataManager", "DM::UDH::getUserDataDiff")
        // Passing this as the response listener routes the result to success or failure below.
        PartialDiffService.fireServerCallAndGetPartialDiffData(
            "userDiff", this, UserDiffDataModel::class.java
        )

    }

    fun handlePendingDiffData() {
        Logger.log(Log.INFO, "DataManager", "DM::UDH::handlePendingDiffData")
        canHandleResponse = true
        // If no response has arrived yet, nothing happens here, and the later response is handled
        // directly because the flag is now true.
        diffDataToHandle?.let{
            handleUserDataModelSuccess(it, responseTimeToHandle?: 0)
        }
    }

    fun handleUserDataModelSuccess(modelData:UserDiffDataModel?, responseTime: Long = 0){
        if (!canHandleResponse) {
            // Keep the data until handlePendingDiffData allows handling it
            diffDataToHandle = modelData
            responseTimeToHandle = responseTime
        } else {
            // The "NULL" fallbacks are used only in the log text.
            val currencyCode = modelData?.currencyCode?: "NULL"
            val winningsCashOutLimit = modelData?.winningsCashOutLimit?: "NULL"
            val earningsCashOutLimit = modelData?.earningsCashOutLimit?: "NULL"
            val kycStatus = modelData?.kycStatus?: "NULL"

            // isNewDevice is logged as true only when the field equals 1L, and list fields are
            // logged as their sizes.
            Logger.log(Log.INFO, "DataManager", "DM::UDH::handleUserDataModelSuccess" + " kiwiDeviceId::" + (modelData?.kiwiDeviceId?: "NULL") + ' ' +
                " isNewDevice::" + (modelData?.let{ it.isNewDevice == 1L} ?: false) +
                " isAdminUser::" + (modelData?.let{it.isAdminUser()} ?: false) +
                " fueRewardVariant::" + (modelData?.fueRewardVariant?: "NULL") +
                " currencyCode::" + currencyCode +
                " winningsCashOutLimit::" + winningsCashOutLimit +
                " earningsCashOutLimit::" + earningsCashOutLimit +
                " kycStatus::" + kycStatus +
                " UserPlaygroundGames::" + (modelData?.playgroundGameList?.size ?: "NULL") +
                " UserGameShowInfo::" + (modelData?.userGameShowsInfo?.size ?: "NULL") +
                " UserProducts::" + (modelData?.userProducts?.size ?: "NULL") +
                " UserEvents::" + (modelData?.events?.size ?: "NULL") +
                " UserAuditions::" + (modelData?.auditions?.size ?: "NULL") +
                " UserCategoryQueryParams::" + (modelData?.categoryQueryParams?.size ?: "NULL") +
                " UserCategoryFilterParams::" + (modelData?.categoryFilterParams?.size ?: "NULL"))

            // The trailing lambda is the completion callback, and it marks the timing end before
            // notifying the listener.
            DiffService.getInstance().handleUserDataModelSuccess(modelData, responseTime){
                StartupTimer.getInstance().markEvent(TimingEvent.DataUserDiffEnd)
                stepCompletionListener(DataSteps.USER)
            }
        }
    }

    override fun success(  model: UserDiffDataModel?) {
        Logger.log(Log.INFO, "DataManager", "DM::UDH::success")
        // The literal 0 is passed as a Long, so this call goes to the two-argument overload.
        success( model, 0)
    }

    override fun success(
            model: Any?, responseTime: Long
    ) {
        Logger.log(Log.INFO, "DataManager", "DM::UDH::success")
        // Nulls and models of any other type are dropped here with only the log line.
        if (model is UserDiffDataModel) {
            handleUserDataModelSuccess(model, responseTime)
        }

    }

    override fun failure(error: Throwable?, extraInfo: String?) {
        Logger.log(
            4,
            "DataManager",
            "DM::UDH::failure extraInfo:$extraInfo"
        )
        DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff)
        // A null error still resets the status but reports nothing.
        error?.let {
            CrashHandler.reportException(it)
        }
    }
}
