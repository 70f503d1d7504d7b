/*
 * Holds the game the Unity layer is currently working on and passes setup and download work to a
 * lazily created message listener and download handler. Each initGame or downloadGame call records
 * the game first. shouleHandle then checks later incoming scene names against that game's
 * addressable name. Device memory and disk figures are gathered once and reused by every CDN
 * analytics event. resetUnity discards them, together with the game and the state of both helpers.
 */
package com.draviria.joyride.unity

import app.analytics2.BiEventManager
import app.device.status.DeviceStatusProvider
import app.device.model.DeviceResourceData
import app.support.AppUtils
import com.draviria.joyride.playground.helper.webview.GameWebViewListener
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.unity.messaging.UnityMessageListener

class UnityManager {

    val unityMessageListener by lazy { UnityMessageListener() }
    val unityGameDownloadHandler by lazy { UnityGameDownloadHandler() }

    var game: PlaygroundGame? = null

    /**
     * Filled on the first getDeviceResourceData call and kept until resetUnity sets it back to
     * null.
     */
    private var _deviceResourceData: DeviceResourceData? = null
    /**
     * Server time in seconds of the last downloadProgress event that was logged. It starts at 0,
     * so the first progress event passes the throttle.
     */
    var lastDownloadProgressBiTS: Long = 0L

    // Memory figures are parsed from /proc/meminfo; a value that cannot be parsed counts as 0.
    private fun getDeviceResourceData(): DeviceResourceData? {
        if (_deviceResourceData == null) {
            val deviceStatusProvider = DeviceStatusProvider.instance
            val availableMemoryMatch = deviceStatusProvider.getMemoryStatusUtil().let {
                it.matchInFile("/proc/meminfo", it.availableMemoryPattern, 1000)
            }
            val availableMemory =
                try {
                    // A match is used only if it has at least one capture group. Group 1 is parsed
                    // as an Int, and a parse failure falls to the catch below.
                    if ((availableMemoryMatch?.groupCount() ?: 0) > 0 && availableMemoryMatch != null) {
                        availableMemoryMatch.group(1)?.toInt() ?: 0
                    } else {
                        0
                    }
                } catch (ex: Exception) {
                    0
                }
            val appMemoryUsageKb =
                deviceStatusProvider.getMemoryStatusUtil().getAppMemoryUsageKb()
            val totalMemoryMatch = deviceStatusProvider.getMemoryStatusUtil().let {
                it.matchInFile("/proc/meminfo", it.totalMemoryPattern, 1000)
            }
            val totalMemory =
                try {
                    if ((totalMemoryMatch?.groupCount() ?: 0) > 0 && totalMemoryMatch != null) {
                        totalMemoryMatch.group(1)?.toInt() ?: 0
                    } else {
                        0
                    }
                } catch (ex: Exception) {
                    0
                }
            val freeDiskSpace =
                deviceStatusProvider.getDiskStatusUtil().getFreeDiskSpaceKb()
            // Used space is derived as total minus free rather than read directly.
            val usedDiskSpace = deviceStatusProvider.getDiskStatusUtil().let {
                it.getTotalDiskSpaceKb() - it.getFreeDiskSpaceKb()
            }
            val totalDiskSpace = deviceStatusProvider.getDiskStatusUtil().getTotalDiskSpaceKb()
            _deviceResourceData =
                DeviceResourceData(availableMemory, appMemoryUsageKb, totalMemory, freeDiskSpace, usedDiskSpace, totalDiskSpace)
        }
        return _deviceResourceData
    }

    private fun initialize(game: PlaygroundGame?) {
        this.game = game
    }

    fun initGame(game: PlaygroundGame) {
        initialize(game)
        unityMessageListener.initGame(game)
    }

    fun initGame(
        gameWebViewListener: GameWebViewListener,
        game: PlaygroundGame,
    ) {
        initialize(game)
        unityMessageListener.initGame(gameWebViewListener, game)
    }

    /**
     * Builds the JSON by string interpolation. With no game set, both values become the text null
     * inside their quotes.
     */
    fun getPayload() = "{\"assetLocation\": \"${game?.getMainSceneAddressableUrl()}\",\"sceneAddress\":\"${game?.engineData?.assetData?.addressableName}\"}"

    /**
     * downloadProgress events are throttled: one is logged only when more than 3 server seconds
     * have passed since the last logged one. For example, after one logged at 100, a call at 103
     * is dropped and a call at 104 is logged. Every other action is logged without throttling.
     */
    fun fireCDNEvents(action: String, responseTimeInMs: Long, extraInfo: String = "") {
        if (action == "downloadProgress") {
            val currentTimeSec = AppUtils.getServerTimeSeconds()
            if (currentTimeSec - lastDownloadProgressBiTS > 3) {
                lastDownloadProgressBiTS = currentTimeSec
                BiEventManager.getDefaultInstance().logCdnAssetsDuration(game?.engineData?.assetData?.addressableName ?: "", action, responseTimeInMs, getDeviceResourceData(), extraInfo)
            }
        } else
            BiEventManager.getDefaultInstance().logCdnAssetsDuration(game?.engineData?.assetData?.addressableName ?: "", action, responseTimeInMs, getDeviceResourceData(), extraInfo)
    }

    /**
     * Accepts a null game, which clears the stored game before the handler is asked to download.
     */
    fun downloadGame(game: PlaygroundGame?, listener: UnityDownloadListener) {
        initialize(game)
        unityGameDownloadHandler.downloadGame(game, listener)
    }

    fun isGameDownloaded(game: PlaygroundGame?) = unityGameDownloadHandler.isGameDownloaded(game)

    fun resetUnity() {
        game = null
        _deviceResourceData = null
        unityMessageListener.resetUnity()
        unityGameDownloadHandler.resetUnity()
    }

    /**
     * True only when a game is set, it has an addressable name, and that name equals the given
     * scene. A null argument always gives false.
     */
    fun shouleHandle(addressToCheck: String?): Boolean {
        val currentAddress = game?.engineData?.assetData?.addressableName
        return currentAddress != null && currentAddress == addressToCheck
    }
}
