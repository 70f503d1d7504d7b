/*
 * Turns a tap on a playground game into either a battle or the challenge-loading flow. joinGame
 * looks up the tapped genre in the requested mode, falls back to single player, and logs exactly
 * one of three analytics events. If the resolved mode is PVP_FREE, it runs a guest signup check,
 * then finds or builds a BattleEvent for the configured battle id and starts it on the logger
 * session. Any other outcome goes to loadChallenges. startBattle skips the lookup, uses the given
 * game and mode directly, and hands off through Utils.getManager. createLocalBattleEvent supplies
 * the fallback BattleEvent for both paths.
 */
package app.battle.join

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import app.adjust.request.EventRequest
import app.adjust.request.Notification
import app.fue.FueManager
import app.fue.FueStep
import app.fue.steps.PracticeWelcomeTip
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.playground.config.PlaygroundConfig
import app.quest.UserManager
import app.support.AppUtils
import app.util.Utils
import audition.cache.types.CurrencyType
import com.google.gson.reflect.TypeToken
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.models.ReleasePointItem
import com.draviria.joyride.models.user.UserSocialChallenge
import com.draviria.joyride.playground.models.PlaygroundGame
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

class BattleJoinViewModel : ViewModel() {
    fun joinGame(
        appCompatActivity: AppCompatActivity,
        playgroundGame: PlaygroundGame,
        gameMode: GameMode = GameMode.PVP_FREE,
        position: Int = -1,
        entryPoint: GameEntryPoint,
        challenge: UserSocialChallenge? = null
    ) {
        // Declared var because the fallback below may replace it; the final value is written onto
        // desiredGame, so later branching follows the resolved mode rather than the requested one.
        var mode: GameMode = gameMode
        val genre = playgroundGame.genre
        var desiredGame: PlaygroundGame? = AppManager.getInstance().getDataManager()
            .getLocalDataHandler()
            .getGameService()
            .getGameByIdAndMode(
                genre, mode
            )

        // Fall back to the single player variant when the requested mode is unavailable
        if (desiredGame == null && mode != GameMode.SINGLE_PLAYER) {
            // Example: a PVP_FREE request for a genre with no PvP variant is retried as
            // SINGLE_PLAYER. If that also misses, desiredGame stays null and the method ends in
            // loadChallenges. A request that was already SINGLE_PLAYER gets no retry.
            mode = GameMode.SINGLE_PLAYER
            desiredGame = AppManager.getInstance()
                .dataManager.localDataHandler.gameService.getGameByIdAndMode(
                    genre, mode
                )
        }

        // Both assignments are safe calls, so a missing game simply skips them. liveCount is
        // copied from the tapped game onto the looked-up one.
        desiredGame?.gameMode = mode
        desiredGame?.liveCount = playgroundGame.liveCount

        val welcomeTip = FueManager.getInstance()
            .getHandler(FueStep.WelcomePractice) as? PracticeWelcomeTip
        // Only one of the three analytics calls fires. The tip branch derives its source from the
        // tapped game's own mode, not the resolved one.
        if (welcomeTip != null && welcomeTip.showing) {
            // Example: a tapped PVP_FREE game gives "public rooms" and any other mode gives
            // "games"; a non-null challenge overrides both with "challenger_card".
            val screenContext = if (playgroundGame.gameMode == GameMode.PVP_FREE) "public rooms" else "games"
            val source = if (challenge != null) "challenger_card" else screenContext
            FueManager.getInstance().analytics.trackPlaygroundGameClick(
                "game_selected",
                source,
                playgroundGame,
                position
            )
        } else if(challenge != null){
            Utils.getFlow("AppManager.getInstance()")
                .playgroundBiEvents
                .logChallengerGameSelected(desiredGame, challenge)
        } else {
            Utils.getFlow("AppManager.getInstance()")
                .playgroundBiEvents
                .logGameSelected(desiredGame, position, entryPoint)
        }

        // This is null when neither lookup found a game, and then the battle branch is skipped.
        val desiredMode = desiredGame?.gameMode

        if (desiredMode != null) {
            when (desiredMode) {
                // Only PVP_FREE leads into a battle; every other mode falls through to the
                // challenges flow below.
                GameMode.PVP_FREE -> {
                    val guestLoginManager = GuestLoginManager.getInstance()
                    // When the popup is shown, the join is abandoned: no battle starts and no
                    // PlaygroundGameInit is posted.
                    if (guestLoginManager.showSignupPopup(
                            AppUtils.getCurrentActivity() as AppCompatActivity,
                            GuestRegistrationSource.BATTLE
                        )
                    ) {
                        return
                    }

                    // A BattleEvent the logger already knows for this id is reused; otherwise a
                    // local one is built with placeholder values.
                    val id = PlaygroundConfig.INSTANCE.battleId
                    val battleEvent = AppManager
                        .getInstance()
                        .logger
                        .findBattleById(id)
                        ?: createLocalBattleEvent(id)

                    // desiredGame cannot be null here, because desiredMode was read from it. The
                    // event's game list is replaced by this single game.
                    battleEvent.battleGamesList = listOf(desiredGame!!)
                    // Because session is a safe call, a missing session means no battle starts,
                    // yet the notification below is still posted.
                    AppManager
                        .getInstance()
                        .logger
                        .session
                        ?.startBattle(battleEvent, desiredGame, appCompatActivity)
                    EventBus.getDefault().post(
                        Notification.PlaygroundGameInit()
                    )
                    // Returning here keeps loadChallenges from also running for a PvP join.
                    return
                }
                else -> {}
            }
        }

        // This receives the originally tapped game, not the looked-up desiredGame.
        Utils.getFlow("AppManager.getInstance()").loadChallenges.begin(appCompatActivity, playgroundGame, challenge)
        EventBus.getDefault().post(
            Notification.PlaygroundGameInit()
        )
    }

    /**
     * Mutates the caller's playgroundGame by setting its mode. Unlike joinGame, there is no lookup
     * or fallback, and no PlaygroundGameInit is posted.
     */
    fun startBattle(
        appCompatActivity: AppCompatActivity,
        playgroundGame: PlaygroundGame,
        gameMode: GameMode,
        triggerSource: GameEntryPoint,
        challengeId: String?
    ) {
        playgroundGame.gameMode = gameMode

        val guestLoginManager = GuestLoginManager.getInstance()
        if (guestLoginManager.showSignupPopup(
                AppUtils.getCurrentActivity() as AppCompatActivity,
                GuestRegistrationSource.BATTLE
            )
        ) {
            return
        }

        val id = PlaygroundConfig.INSTANCE.battleId
        val battleEvent = AppManager
            .getInstance()
            .logger
            .findBattleById(id)
            ?: createLocalBattleEvent(id)

        battleEvent.battleGamesList = listOf(playgroundGame)

        // The popup-shown event is posted only when the logger session already holds a
        // battleEvent. The genre value may be null.
        if (AppManager.getInstance().logger.session.battleEvent != null) {
            val eventId: String = battleEvent.eventId
            val genre: String? = playgroundGame.genre

            val attributes =
                LinkedHashMap<String, String?>()
            attributes["popupType"] = "private_match"
            attributes["popupName"] = "private_match_join_game"
            attributes["extra_info_1"] = eventId
            attributes["extra_info_7"] = genre
            attributes["extraInfo"] = triggerSource.name
            EventBus.getDefault()
                .post(
                    EventRequest(
                        "NOTIFICATION_GENERIC_POP_SHOWN",
                        attributes
                    )
                )
        }

        // If getManager returns null, nothing is started and nothing is reported.
        val battleFlowHandler = Utils.getManager("AppManager.getInstance()")
        battleFlowHandler?.startBattle(battleEvent, playgroundGame, appCompatActivity, gameMode, challengeId);

    }

    /**
     * Builds a zero-amount CASH event. Its currency is the user's wallet code, or "USD" when the
     * user model, the wallet or the code is null.
     */
    fun createLocalBattleEvent(id: Long): BattleEvent {
        var state = "USD"

        val userModel = UserManager.getInstance().getUserModel()
        if (userModel != null) {
            val userWallet = userModel.userWallet

            if (userWallet != null) {
                val currencyCode = userWallet.currencyCode
                if (currencyCode != null) {
                    state = currencyCode
                }
            }
        }

        // The arguments are positional, so their order must match the BattleEvent constructor.
        val battleEvent = BattleEvent(
            id,
            CurrencyType.CASH.name,
            BigDecimal.ZERO,
            CurrencyType.CASH.name,
            BigDecimal.ZERO,
            2,
            state,
            0.0,
            0.0,
            0,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            0,
            false,
            0,
            null,
            null,
            0,
            null,
            null
        )

        // Parses the fixed rules JSON into a list of ReleasePointItem, using the TypeToken below
        // so that Gson knows the element type.
        battleEvent.rulesText =
            GsonParser.getInstance().gson.fromJson(
                "[{\"prefixView\":2,\"text\":\"Ensure that your internet connection is stable\"},{\"prefixView\":2,\"text\":\"If you exit early for any reason, you will lose the match\"},{\"prefixView\":2,\"text\":\"We will match you with an opponent of comparable skill\"},{\"prefixView\":2,\"text\":\"Cheating may get you banned\"}]",
                ReleasePointListType().type
            )

        battleEvent.endTime = 2845524071000L

        return battleEvent
    }

    /**
     * The anonymous subclass keeps the generic type List<ReleasePointItem?> available at runtime;
     * a plain class literal would lose it to erasure.
     */
    class ReleasePointListType : TypeToken<List<ReleasePointItem?>?>()
}
