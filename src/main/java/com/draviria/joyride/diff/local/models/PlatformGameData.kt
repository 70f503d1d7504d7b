/*
 * Holds one platform game's configuration, where most settings are nullable or defaulted so
 * partial records can still be built. The image getters scan imageDataList for the first entry of
 * a requested type and return its URL, or an empty string when nothing matches. isEnabled decides
 * visibility by combining the release state, whether the current user is an admin, and a minimum
 * app version check.
 */
package com.draviria.joyride.diff.local.models

import app.quest.UserService
import app.update.popup.AppUpdateManager
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.diff.local.enums.Orientation
import com.draviria.joyride.diff.local.enums.ReleaseState
import com.draviria.joyride.diff.local.enums.ScoringType
import com.draviria.joyride.diff.local.enums.Shape

/**
 * disconnectionBufferTime and tutorialData are vars, and as constructor properties they take part
 * in equals and hashCode, so changing them after the object is stored in a hash-based collection
 * changes its hash.
 */
data class PlatformGameData(
    val gameId : String,
    val engineData: EngineData? = null,
    val scoringType: ScoringType? = null,
    val displayName : String,
    val defaultPlayerCount : Int = 1,
    val releaseState : ReleaseState? = null,
    val autoStartGamePlay : Boolean? = null,
    val shouldHidePlayerInfoInNativeCode : Boolean? = null,
    val orientation : Orientation = Orientation.PORTRAIT,
    val updateScoreOnCallback: Boolean? = null,
    val resetAtStart : Boolean? = null,
    val scoreToCompleteFue : Int = Int.MAX_VALUE,
    val gameModeDataList: List<PlatformGameModeData>? =  null,
    val imageDataList : List<ImageData>? = null,
    val minAppVersion : String? = null,
    val shrinkShape : Shape = Shape.CIRCLE,
    val shrinkSize : List<Float>? = null,
    val webViewResolution : List<Float>? = null,
    val supportedPlayerCounts : List<Int>? = null,
    val acceptablePauseTime : Int? = null,
    var disconnectionBufferTime : Int? = null,
    val shouldHideMuteButton: Boolean = true,
    val gameSessionType : String = "IN_HOUSE",
    val enableInGameResultPopup: Boolean = true,
    var tutorialData : TutorialData? = null,
    val gameColor: String? = null
){
    /**
     * If several entries share the SQUARE type, the earliest one in the list wins, and a null list
     * gives an empty string just as a missing type does.
     */
    fun getGameImageURLString() : String {
        return imageDataList?.firstOrNull { it.type == ImageDataType.SQUARE }?.url ?: ""
    }
    fun getGameBannerImageURLString() : String {
        return imageDataList?.firstOrNull { it.type == ImageDataType.BANNER }?.url ?: ""
    }

    fun getRectGameImageURLString() : String {
        return imageDataList?.firstOrNull { it.type == ImageDataType.RECTANGLE }?.url ?: ""
    }

    fun getPvtGameBannerImageURLString(): String {
        return imageDataList?.firstOrNull { it.type == ImageDataType.BANNER_PVT }?.url ?: ""
    }

    fun getRectBwGameImageURLString() : String {
        return imageDataList?.firstOrNull {it.type == ImageDataType.BW_RECTANGLE}?.url ?: ""
    }

    /**
     * Unlike the image getters, this returns null rather than an empty value when the list is null
     * or no entry has the requested mode.
     */
    fun getPlatformGameModeData(gameMode: GameMode): PlatformGameModeData? {
        return gameModeDataList?.firstOrNull { it.gameMode == gameMode }
    }

    fun get5X4ImageURLString() : String {
        return imageDataList?.firstOrNull { it.type == ImageDataType.IMAGE_5x4 }?.url ?: ""
    }

    fun get1X3ImageURLString() : String {
        return imageDataList?.firstOrNull { it.type == ImageDataType.IMAGE_1x3 }?.url ?: ""
    }

    /**
     * A null releaseState fails both branches, so a game without a release state is never enabled,
     * even for an admin.
     */
    fun isEnabled(): Boolean {
        // Admins may also see games in the ADMIN release state
        val isReleaseStateValidForVersion  =  if (UserService.getInstance().isAdmin()) {
            releaseState == ReleaseState.LIVE || releaseState == ReleaseState.ADMIN
        } else {
            releaseState == ReleaseState.LIVE
        }
        // Both checks must pass: for example, an ADMIN-state game shown to an admin still stays
        // disabled unless the app version is at or above minAppVersion.
        return isReleaseStateValidForVersion &&
                (AppUpdateManager.getInstance().isAboveVersion(minAppVersion) ||
                        AppUpdateManager.getInstance().isCurrentVersion(minAppVersion))
    }
}
