/*
 * Builds the model for a battle's result screen. It picks the heading, subtitle and localization
 * keys from the outcome, fills the wallet and winnings placeholders, then chooses the primary and
 * secondary buttons from the battle's expiry, game mode, wallet and game state.
 * getBattleStatusModel is the only public entry point. The private helpers supply the text models,
 * the placeholder maps and the yes/no checks. Each button gets a small nested Function0 that holds
 * this handler and, when pressed, forwards one call to iBattleStatusActionListener. The variant
 * pair, read once in the constructor, steers button order and color in the rematch states.
 */
package com.draviria.joyride.battle.model;

import android.util.Pair;

import k.a.a.abtest.AbTestHelper;
import app.battle.model.BattleOutcome;
import app.battle.model.BattleResultAction;
import app.currency.CurrencyManager;
import app.support.AppUtils;
import app.util.Utils;
import wallet.flow.WalletDeductionCalculator;
import app.domain.PopupType;
import com.draviria.joyride.R;
import com.draviria.joyride.battle.listener.IBattleStatusActionListener;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.wallet.model.WalletDeductionModel;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Between calls it keeps only the listener and the variant pair, and each getBattleStatusModel
 * call builds a fresh model. The button objects it puts into that model are the shared values held
 * in BattleResultAction's static fields, so listeners and colors set on them stay on those
 * objects.
 */
public final class BattleResultDataHandler {
    /**
     * The field is public and mutable. The callbacks read it when pressed, not when built, so
     * assigning a new listener redirects callbacks that are already attached. It is also called
     * directly while a model is built when the balance is short, so it must be non-null by then.
     */
    public IBattleStatusActionListener iBattleStatusActionListener;

    // A/B variant: 1 puts "challenge again" first, 2 colors the "challenge again" button green
    public final Pair<Integer, Boolean> brIconPair;

    public BattleResultDataHandler(IBattleStatusActionListener iListener) {
        iBattleStatusActionListener = iListener;
        // Resolved once per handler, so every model this handler builds uses the same layout. Only
        // the Integer part is checked here, against 1 and 2; a null value matches neither and
        // takes the default layout.
        brIconPair = AbTestHelper.resolveVariant("battle_results_sccreen_rematch_icon_Abtest", "BattleResultsIconAbTest");
    }

    /**
     * A null event counts as ended. Otherwise the battle has ended only when its end time is
     * strictly before server time. For example, with an end time of 1000 and a server time of 1000
     * it returns false, and with a server time of 1001 it returns true. It uses the server clock
     * rather than the device clock.
     */
    private final boolean checkIfBattleHasEnded(BattleEvent battleEvent) {
        long currentTimeMillis = AppUtils.getServerTimeMillis();
        if (battleEvent == null || battleEvent.getEndTime() < currentTimeMillis) {
            return true;
        }
        return false;
    }

    /**
     * Free PvP gets only the heading and its key. The paid layout adds the "Updated Wallet:
     * {total}" subtitle, its key and the placeholder map that fills {total}.
     */
    private final BattleResultModel getBattleResultModelInLose(BattleEvent battleEvent) {
        if (isInPvpFreeMode(battleEvent)) {
            return new BattleResultModel(null, null, "You Lost", null, null, null, "PvpBattleResultView_Loss_Label", null, null, null);
        }
        return new BattleResultModel(null, null, "You Lost", "Updated Wallet: {total}", null, null, "PvpBattleResultView_Loss_Label", "PvpBattleResultView_Loss_SubLabel", null, getUpdatedWalletBalanceAttrsMap());
    }

    /**
     * Same shape as the loss model, with the pending heading. In the paid layout the subtitle
     * again shows the updated wallet through the {total} map.
     */
    private final BattleResultModel getBattleResultModelInPending(BattleEvent battleEvent) {
        if (isInPvpFreeMode(battleEvent)) {
            return new BattleResultModel(null, null, "Waiting for Results", null, null, null, "PvpBattleResultView_Pending_Label", null, null, null);
        }
        return new BattleResultModel(null, null, "Waiting for Results", "Updated Wallet: {total}", null, null, "PvpBattleResultView_Pending_Label", "PvpBattleResultView_Loss_SubLabel", null, getUpdatedWalletBalanceAttrsMap());
    }

    /**
     * The paid tie subtitle contains no placeholder, so no map is passed for it, only the refund
     * text and its key.
     */
    private final BattleResultModel getBattleResultModelInTie(BattleEvent battleEvent) {
        if (isInPvpFreeMode(battleEvent)) {
            return new BattleResultModel(null, null, "It was a Tie", null, null, null, "PvpBattleResultView_Tie_Label", null, null, null);
        }
        return new BattleResultModel(null, null, "It was a Tie", "Entry Fee Refunded", null, null, "PvpBattleResultView_Tie_Label", "PvpBattleResultView_Tie_SubLabel", null, null);
    }

    /**
     * Only the paid win heading carries {winnings}, so only it gets a winnings map. The subtitle
     * still takes the wallet map.
     */
    private final BattleResultModel getBattleResultModelInWin(BattleEvent battleEvent) {
        if (isInPvpFreeMode(battleEvent)) {
            return new BattleResultModel(null, null, "You Won", null, null, null, "PvpBattleResultView_Win_Label", null, null, null);
        }
        return new BattleResultModel(null, null, "You Won {winnings}", "Updated Wallet: {total}", null, null, "PvpBattleResultView_Win_Label", "PvpBattleResultView_Win_SubLabel",
                getYouWonAttrsMap(battleEvent != null ? battleEvent.getRewardValue() : null, battleEvent != null ? battleEvent.getCurrencyCode() : null),
                getUpdatedWalletBalanceAttrsMap());
    }

    /**
     * Returns a one-entry map for {total}. The balance comes from the second wallet lookup and the
     * currency code from the first. A missing wallet or balance becomes zero, and a missing wallet
     * or code becomes "USD". For example, a wallet with balance 12.5 and no currency code is
     * formatted as 12.5 in USD.
     */
    private final Map<String, BaseSpanAttr> getUpdatedWalletBalanceAttrsMap() {
        String currencyCode;
        UserWallet userWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        Map<String, BaseSpanAttr> map = new LinkedHashMap<>();
        UserWallet userWallet2 = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        BigDecimal totalBalance = userWallet2 != null ? userWallet2.getTotalBalance() : null;
        // Ensures the formatter always gets a number, even with no wallet.
        if (totalBalance == null) {
            totalBalance = BigDecimal.ZERO;
        }
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        // The assignment inside the condition reads the code only when the first wallet exists. A
        // null result from either part falls back to the default.
        if (userWallet == null || (currencyCode = userWallet.getCurrencyCode()) == null) {
            currencyCode = "USD";
        }
        map.put("{total}", new NoSpanAttr(currencyManager.formatConverted(totalBalance, currencyCode)));
        return map;
    }

    /**
     * Returns a one-entry map whose key is the literal "{winnings}" used in the paid win heading.
     * The value is formatted with the event's own currency code, not the wallet's.
     */
    private final Map<String, BaseSpanAttr> getYouWonAttrsMap(BigDecimal winningValue, String currencyCode) {
        Map<String, BaseSpanAttr> map = new LinkedHashMap<>();
        map.put("{winnings}", new NoSpanAttr(CurrencyManager.getInstance().formatConverted(winningValue, currencyCode)));
        return map;
    }

    /**
     * Only the first game in the battle's list decides the mode. A null event, a null list or an
     * empty list all give false, which means the paid layout. For example, [PVP_FREE, other] gives
     * true, while [other, PVP_FREE] gives false.
     */
    private final boolean isInPvpFreeMode(BattleEvent battleEvent) {
        if (battleEvent == null) {
            return false;
        }
        List<PlaygroundGame> battleGamesList = battleEvent.getBattleGamesList();
        return battleGamesList != null && !battleGamesList.isEmpty() && battleGamesList.get(0).getGameMode() == GameMode.PVP_FREE;
    }

    /**
     * False for a null game. Otherwise it reports whether the game supports N players. In this
     * handler, true removes the secondary button and swaps rematch choices for NEW_GAME.
     */
    private final boolean isNEnabled(PlaygroundGame playgroundGame) {
        return playgroundGame != null && playgroundGame.isSupportingNPlayer();
    }

    /**
     * Builds a deduction request from the entry cost, currency and the maximum bonus and winnings
     * cut percentages. It passes the two popup types and the "BattleList" label as given, then
     * asks the shared WalletDeductionCalculator whether the cost can be taken. A null event gives
     * false.
     */
    private final boolean isWalletBalanceSufficient(BattleEvent battleEvent) {
        if (battleEvent != null) {
            return WalletDeductionCalculator.instance.canDeduct(new WalletDeductionModel(battleEvent.getEntryCostValue(), battleEvent.getCurrencyCode(), battleEvent.getMaxBonusCutPercentage(), battleEvent.getMaxWinningsCutPercentage(), null, "BattleList", false, PopupType.ResourceDeductionPopup, null, null, PopupType.DepositShortagePopup, null, null, true, null));
        }
        return false;
    }

    /**
     * The checks run in a fixed order, and the first that matches returns. A MATCH_NOT_FOUND
     * outcome comes first, then battle expiry, then a private game with a known self player, then
     * a short wallet, then the game state. For example, outcome "WIN" with the battle ended
     * returns the win model with the expired title and no buttons set here.
     */
    public final BattleResultModel getBattleStatusModel(BattleEvent battleEvent, String outcome, String gameState, GameSession gameSession) {
        boolean checkIfBattleHasEnded = checkIfBattleHasEnded(battleEvent);
        // Intrinsics.areEqual is null-safe equality. WIN, LOSE, PENDING and TIE get their own
        // models. MATCH_NOT_FOUND and UNDEFINED get an empty model. Any other value, null
        // included, gets the "Sorry!" battle-window-closed model.
        BattleResultModel battleStatusModel = Intrinsics.areEqual((Object) outcome, (Object) BattleOutcome.WIN.name()) ? getBattleResultModelInWin(battleEvent) : Intrinsics.areEqual((Object) outcome, (Object) BattleOutcome.LOSE.name()) ? getBattleResultModelInLose(battleEvent) : Intrinsics.areEqual((Object) outcome, (Object) BattleOutcome.PENDING.name()) ? getBattleResultModelInPending(battleEvent) : Intrinsics.areEqual((Object) outcome, (Object) BattleOutcome.TIE.name()) ? getBattleResultModelInTie(battleEvent) : (Intrinsics.areEqual((Object) outcome, (Object) BattleOutcome.MATCH_NOT_FOUND.name()) || Intrinsics.areEqual((Object) outcome, (Object) BattleOutcome.UNDEFINED.name())) ? new BattleResultModel(null, null, null, null, null, null, null, null, null, null) : new BattleResultModel(null, null, "Sorry!", "The battle window is closed", null, null, "PvpNoResultView_Sorry_Label", "PvpNoResultView_BattleWindowClosed_Label", null, null);
        // Handled before the expiry check, so the retry buttons appear even for a battle that has
        // already ended.
        if (Intrinsics.areEqual((Object) outcome, (Object) BattleOutcome.MATCH_NOT_FOUND.name())) {
            battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.RETRY);
            // The action is read back from the model so the listener is attached to the object the
            // model now holds.
            BattleResultAction primaryBattleResultAction = battleStatusModel.getPrimaryBattleResultAction();
            if (primaryBattleResultAction != null) {
                primaryBattleResultAction.setActionListener(new RetryMatchMakingAction(this));
            }
            // Only the solo state offers PLAY_SOLO as the second choice. Every other state, null
            // included, offers TRY_GAME.
            if (Intrinsics.areEqual((Object) gameState, (Object) "GAME_PLAY_SOLO")) {
                battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.PLAY_SOLO);
                BattleResultAction secondaryBattleResultAction = battleStatusModel.getSecondaryBattleResultAction();
                if (secondaryBattleResultAction != null) {
                    secondaryBattleResultAction.setActionListener(new PlaySoloAction(this));
                }
            } else {
                battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.TRY_GAME);
                BattleResultAction secondaryBattleResultAction2 = battleStatusModel.getSecondaryBattleResultAction();
                if (secondaryBattleResultAction2 != null) {
                    secondaryBattleResultAction2.setActionListener(new TryGameAction(this));
                }
            }
            return battleStatusModel;
        }
        // The expired title and its key replace the outcome heading. The subtitle stays as built
        // and no buttons are assigned here.
        if (checkIfBattleHasEnded) {
            battleStatusModel.setTitle(BattleResultAction.BATTLE_EXPIRED.getTitle());
            battleStatusModel.setTitleIdentifier(BattleResultAction.BATTLE_EXPIRED.getTitleIdentifier());
            return battleStatusModel;
        }
        PlaygroundGame currentGame = gameSession != null ? gameSession.getCurrentGame() : null;
        // True only when the current game's mode is PRIVATE_GAME. In that case currentGame came
        // from gameSession, so gameSession is non-null inside the branch.
        boolean isGarreVo = (currentGame != null ? currentGame.getGameMode() : null) == GameMode.PRIVATE_GAME;
        if (isGarreVo) {
            GameSessionPlayer selfPlayerState = gameSession.getSelfPlayerState();
            // A null self state skips the private-game layout and falls through to the wallet
            // check.
            if (selfPlayerState != null) {
                // A player who abandoned or disconnected is offered a new game via matchOthers.
                // Any other player state gets PLAY_AGAIN.
                if (selfPlayerState.getPlayerState() == GameSessionPlayer.State.ABANDONED || selfPlayerState.getPlayerState() == GameSessionPlayer.State.DISCONNECTED) {
                    battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_GAME);
                    BattleResultAction primaryBattleResultAction2 = battleStatusModel.getPrimaryBattleResultAction();
                    if (primaryBattleResultAction2 != null) {
                        primaryBattleResultAction2.setActionListener(new MatchOthersAction(this, battleStatusModel));
                    }
                } else {
                    battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.PLAY_AGAIN);
                    BattleResultAction primaryBattleResultAction3 = battleStatusModel.getPrimaryBattleResultAction();
                    if (primaryBattleResultAction3 != null) {
                        primaryBattleResultAction3.setActionListener(new PlayAgainAction(this, battleStatusModel));
                    }
                }
                // Private-game screens drop the subtitle, including the wallet line of the paid
                // models.
                battleStatusModel.setStatusSubtitle(null);
                return battleStatusModel;
            }
        }
        // This runs for every build with a short balance, so the listener's insufficientBalance is
        // called again each time the model is rebuilt, before the ADD_MONEY button is set.
        if (!isWalletBalanceSufficient(battleEvent)) {
            iBattleStatusActionListener.insufficientBalance();
            battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.ADD_MONEY);
            BattleResultAction primaryBattleResultAction4 = battleStatusModel.getPrimaryBattleResultAction();
            if (primaryBattleResultAction4 != null) {
                primaryBattleResultAction4.setActionListener(new AddMoneyAction(this));
            }
            return battleStatusModel;
        }
        // Some states return their own full layout. The break cases, and any unknown state,
        // continue to the shared tail after the switch, where the primary gets
        // MatchOthersFinalAction.
        if (gameState != null) {
            switch (gameState) {
                // A declined rematch shows NEW_OPPONENT and the decline marker. The tail supplies
                // the primary's callback and may drop the secondary for N-player games.
                case "GAME_REMATCH_DENIED":
                    battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                    battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.CHALLENGE_DECLINE);
                    break;
                // Replaces the heading with the solo-timeout title and returns before the tail.
                // Any secondary button the outcome model carried is left as is.
                case "GAME_PLAY_SOLO":
                    battleStatusModel.setTitle("Match taking too long?");
                    battleStatusModel.setTitleIdentifier("PvpFreePlaySoloTitle_Label");
                    battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.PLAY_SOLO);
                    BattleResultAction primaryBattleResultAction5 = battleStatusModel.getPrimaryBattleResultAction();
                    if (primaryBattleResultAction5 != null) {
                        primaryBattleResultAction5.setActionListener(new PlaySoloTimeoutAction(this));
                    }
                    return battleStatusModel;
                case "GAME_REMATCH_REQUEST_LOCALLY":
                    battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                    battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.CHALLENGED);
                    break;
                // With variant 1, challenge again comes first and new opponent second. Any other
                // value, null included, puts new opponent first.
                case "DISCONNECTED_MATCH_MAKING":
                    Integer first = brIconPair.first;
                    if (first != null && first.intValue() == 1) {
                        battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.CHALLENGE_AGAIN);
                        BattleResultAction primaryBattleResultAction6 = battleStatusModel.getPrimaryBattleResultAction();
                        if (primaryBattleResultAction6 != null) {
                            primaryBattleResultAction6.setActionListener(new ChallengeAgainPrimaryAction(this));
                        }
                        battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                        BattleResultAction secondaryBattleResultAction3 = battleStatusModel.getSecondaryBattleResultAction();
                        if (secondaryBattleResultAction3 != null) {
                            secondaryBattleResultAction3.setActionListener(new MatchOthersSecondaryFallbackAction(this));
                        }
                    } else {
                        battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                        BattleResultAction primaryBattleResultAction7 = battleStatusModel.getPrimaryBattleResultAction();
                        if (primaryBattleResultAction7 != null) {
                            primaryBattleResultAction7.setActionListener(new MatchOthersFallbackAction(this));
                        }
                        BattleResultAction battleResultAction = BattleResultAction.CHALLENGE_AGAIN;
                        Integer first2 = brIconPair.first;
                        // The color is set on the shared CHALLENGE_AGAIN object itself, so it
                        // applies wherever that object is shown. A value of 2 gives green;
                        // anything else, null included, gives pink.
                        battleResultAction.setBackgroundColor((first2 == null || first2.intValue() != 2) ? R.color.joyride_pink : R.color.joyride_green);
                        battleStatusModel.setSecondaryBattleResultAction(battleResultAction);
                        BattleResultAction secondaryBattleResultAction4 = battleStatusModel.getSecondaryBattleResultAction();
                        if (secondaryBattleResultAction4 != null) {
                            secondaryBattleResultAction4.setActionListener(new ChallengeAgainSecondaryAction(this));
                        }
                    }
                    return battleStatusModel;
                // N-player games get only NEW_GAME with the secondary removed. Other games keep
                // the disabled challenge button beside NEW_OPPONENT, ordered by variant.
                case "GAME_CHALLENGE_AGAIN_DISABLED":
                    if (isNEnabled(gameSession != null ? gameSession.getCurrentGame() : null)) {
                        battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_GAME);
                        BattleResultAction primaryBattleResultAction8 = battleStatusModel.getPrimaryBattleResultAction();
                        if (primaryBattleResultAction8 != null) {
                            primaryBattleResultAction8.setActionListener(new MatchOthersOnDisabledAction(this));
                        }
                        battleStatusModel.setSecondaryBattleResultAction(null);
                        BattleResultAction secondaryBattleResultAction5 = battleStatusModel.getSecondaryBattleResultAction();
                        if (secondaryBattleResultAction5 != null) {
                            secondaryBattleResultAction5.setActionListener(null);
                        }
                    } else {
                        Integer first3 = brIconPair.first;
                        // With variant 1, the disabled challenge button is primary and no callback
                        // is attached to it. The second slot takes NEW_OPPONENT.
                        if (first3 != null && first3.intValue() == 1) {
                            battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.CHALLENGE_AGAIN_DISABLED);
                            battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                            BattleResultAction secondaryBattleResultAction6 = battleStatusModel.getSecondaryBattleResultAction();
                            if (secondaryBattleResultAction6 != null) {
                                secondaryBattleResultAction6.setActionListener(new MatchOthersSecondaryAction(this));
                            }
                        } else {
                            battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                            BattleResultAction primaryBattleResultAction9 = battleStatusModel.getPrimaryBattleResultAction();
                            if (primaryBattleResultAction9 != null) {
                                primaryBattleResultAction9.setActionListener(new MatchOthersOnDisabledFallbackAction(this));
                            }
                            battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.CHALLENGE_AGAIN_DISABLED);
                        }
                    }
                    return battleStatusModel;
                // The rematch offer puts ACCEPT in the second slot with its own callback. It then
                // breaks to the tail, which gives the primary matchOthers and removes ACCEPT for
                // N-player games.
                case "GAME_REMATCH":
                    battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                    battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.ACCEPT);
                    BattleResultAction secondaryBattleResultAction7 = battleStatusModel.getSecondaryBattleResultAction();
                    if (secondaryBattleResultAction7 != null) {
                        secondaryBattleResultAction7.setActionListener(new ChallengeAcceptAction(this));
                    }
                    break;
                case "GAME_RESULT":
                    // N-player games get a single NEW_GAME button. Other games get new opponent
                    // plus challenge again, and this state does not depend on the variant.
                    if (isNEnabled(gameSession != null ? gameSession.getCurrentGame() : null)) {
                        battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_GAME);
                        BattleResultAction primaryBattleResultAction10 = battleStatusModel.getPrimaryBattleResultAction();
                        if (primaryBattleResultAction10 != null) {
                            primaryBattleResultAction10.setActionListener(new MatchOthersOnResultAction(this));
                        }
                    } else {
                        battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                        BattleResultAction primaryBattleResultAction11 = battleStatusModel.getPrimaryBattleResultAction();
                        if (primaryBattleResultAction11 != null) {
                            primaryBattleResultAction11.setActionListener(new MatchOthersOnNewOpponentAction(this));
                        }
                        battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.CHALLENGE_AGAIN);
                        BattleResultAction secondaryBattleResultAction8 = battleStatusModel.getSecondaryBattleResultAction();
                        if (secondaryBattleResultAction8 != null) {
                            secondaryBattleResultAction8.setActionListener(new ChallengeAgainAction(this));
                        }
                    }
                    return battleStatusModel;
                // Same variant-driven layout and callbacks as DISCONNECTED_MATCH_MAKING, including
                // the shared color change on CHALLENGE_AGAIN.
                case "GAME_INIT":
                    Integer first4 = brIconPair.first;
                    if (first4 != null && first4.intValue() == 1) {
                        battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.CHALLENGE_AGAIN);
                        BattleResultAction primaryBattleResultAction12 = battleStatusModel.getPrimaryBattleResultAction();
                        if (primaryBattleResultAction12 != null) {
                            primaryBattleResultAction12.setActionListener(new ChallengeAgainPrimaryAction(this));
                        }
                        battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                        BattleResultAction secondaryBattleResultAction9 = battleStatusModel.getSecondaryBattleResultAction();
                        if (secondaryBattleResultAction9 != null) {
                            secondaryBattleResultAction9.setActionListener(new MatchOthersSecondaryFallbackAction(this));
                        }
                    } else {
                        battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                        BattleResultAction primaryBattleResultAction13 = battleStatusModel.getPrimaryBattleResultAction();
                        if (primaryBattleResultAction13 != null) {
                            primaryBattleResultAction13.setActionListener(new MatchOthersFallbackAction(this));
                        }
                        BattleResultAction battleResultAction2 = BattleResultAction.CHALLENGE_AGAIN;
                        Integer first5 = brIconPair.first;
                        battleResultAction2.setBackgroundColor((first5 == null || first5.intValue() != 2) ? R.color.joyride_pink : R.color.joyride_green);
                        battleStatusModel.setSecondaryBattleResultAction(battleResultAction2);
                        BattleResultAction secondaryBattleResultAction10 = battleStatusModel.getSecondaryBattleResultAction();
                        if (secondaryBattleResultAction10 != null) {
                            secondaryBattleResultAction10.setActionListener(new ChallengeAgainSecondaryAction(this));
                        }
                    }
                    return battleStatusModel;
                // A decline sent from this device shows NEW_OPPONENT plus the local decline
                // marker. The tail then attaches the callback.
                case "GAME_REMATCH_DENIED_COMMAND_LOCALLY":
                    battleStatusModel.setPrimaryBattleResultAction(BattleResultAction.NEW_OPPONENT);
                    battleStatusModel.setSecondaryBattleResultAction(BattleResultAction.CHALLENGE_DECLINE_LOCALLY);
                    break;
                // Unknown states keep whatever buttons the outcome model was built with and go
                // through the tail.
                default:
                    break;
            }
            // N-player games never keep a second button in the break cases, so any rematch marker
            // or ACCEPT is removed.
            if (isNEnabled(gameSession != null ? gameSession.getCurrentGame() : null)) {
                battleStatusModel.setSecondaryBattleResultAction(null);
                BattleResultAction secondaryBattleResultAction11 = battleStatusModel.getSecondaryBattleResultAction();
                if (secondaryBattleResultAction11 != null) {
                    secondaryBattleResultAction11.setActionListener(null);
                }
            }
            // Overwrites any listener already on the primary with matchOthers. With no primary,
            // nothing is attached.
            BattleResultAction primaryBattleResultAction14 = battleStatusModel.getPrimaryBattleResultAction();
            if (primaryBattleResultAction14 != null) {
                primaryBattleResultAction14.setActionListener(new MatchOthersFinalAction(this));
            }
            return battleStatusModel;
        }
        // A null game state takes the same tail as the break cases: the secondary is dropped for
        // N-player games and the primary forwards to matchOthers.
        if (isNEnabled(gameSession != null ? gameSession.getCurrentGame() : null)) {
            battleStatusModel.setSecondaryBattleResultAction(null);
            BattleResultAction secondaryBattleResultAction12 = battleStatusModel.getSecondaryBattleResultAction();
            if (secondaryBattleResultAction12 != null) {
                secondaryBattleResultAction12.setActionListener(null);
            }
        }
        BattleResultAction primaryBattleResultAction15 = battleStatusModel.getPrimaryBattleResultAction();
        if (primaryBattleResultAction15 != null) {
            primaryBattleResultAction15.setActionListener(new MatchOthersFinalAction(this));
        }
        return battleStatusModel;
    }

    /**
     * Retry callback for the MATCH_NOT_FOUND primary. super(0) declares an arity of zero to
     * Kotlin's Lambda base, matching Function0.
     */
    private static final class RetryMatchMakingAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        RetryMatchMakingAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            // The listener is looked up on the handler at press time. Unit.INSTANCE is returned
            // because Function0 must yield a value.
            handler.iBattleStatusActionListener.retryMatchMaking();
            return Unit.INSTANCE;
        }
    }

    /**
     * Secondary callback when no match was found while in the solo state.
     */
    private static final class PlaySoloAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        PlaySoloAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            // Same listener call as PlaySoloTimeoutAction, reached from the no-match path instead.
            handler.iBattleStatusActionListener.playSolo();
            return Unit.INSTANCE;
        }
    }

    /**
     * Secondary callback when no match was found in any state other than solo.
     */
    private static final class TryGameAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        TryGameAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.tryGame();
            return Unit.INSTANCE;
        }
    }

    /**
     * Private-game primary for a player still connected and not abandoned.
     */
    private static final class PlayAgainAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;
        private final BattleResultModel battleResultModel;

        PlayAgainAction(BattleResultDataHandler handler, BattleResultModel battleResultModel) {
            super(0);
            this.handler = handler;
            this.battleResultModel = battleResultModel;
        }

        @Override
        public Object invoke() {
            // Only the listener is called. The model stored in this object plays no part in the
            // call.
            handler.iBattleStatusActionListener.playAgain();
            return Unit.INSTANCE;
        }
    }

    /**
     * Private-game primary after the player abandoned or disconnected.
     */
    private static final class MatchOthersAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;
        private final BattleResultModel battleResultModel;

        MatchOthersAction(BattleResultDataHandler handler, BattleResultModel battleResultModel) {
            super(0);
            this.handler = handler;
            this.battleResultModel = battleResultModel;
        }

        @Override
        public Object invoke() {
            // Forwards to the same listener method as the new-opponent callbacks.
            handler.iBattleStatusActionListener.matchOthers();
            return Unit.INSTANCE;
        }
    }

    /**
     * Primary callback set only when the wallet check fails. By the time it is pressed,
     * insufficientBalance has already been called during the build.
     */
    private static final class AddMoneyAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        AddMoneyAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.addMoney();
            return Unit.INSTANCE;
        }
    }

    /**
     * Primary callback for the solo-timeout layout, reached only after the expiry, private-game
     * and wallet checks pass.
     */
    private static final class PlaySoloTimeoutAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        PlaySoloTimeoutAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.playSolo();
            return Unit.INSTANCE;
        }
    }

    /**
     * Variant 1 primary in the DISCONNECTED_MATCH_MAKING and GAME_INIT states.
     */
    private static final class ChallengeAgainPrimaryAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        ChallengeAgainPrimaryAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            // Same listener call as ChallengeAgainSecondaryAction and ChallengeAgainAction. Only
            // the button slot differs.
            handler.iBattleStatusActionListener.challengeAgain();
            return Unit.INSTANCE;
        }
    }

    /**
     * Variant 1 secondary, NEW_OPPONENT, in the DISCONNECTED_MATCH_MAKING and GAME_INIT states.
     */
    private static final class MatchOthersSecondaryFallbackAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        MatchOthersSecondaryFallbackAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.matchOthers();
            return Unit.INSTANCE;
        }
    }

    /**
     * Default-variant primary, NEW_OPPONENT, in the DISCONNECTED_MATCH_MAKING and GAME_INIT
     * states.
     */
    private static final class MatchOthersFallbackAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        MatchOthersFallbackAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.matchOthers();
            return Unit.INSTANCE;
        }
    }

    /**
     * Default-variant secondary for the colored CHALLENGE_AGAIN button in those same two states.
     */
    private static final class ChallengeAgainSecondaryAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        ChallengeAgainSecondaryAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.challengeAgain();
            return Unit.INSTANCE;
        }
    }

    /**
     * NEW_GAME primary for N-player games when challenging again is disabled.
     */
    private static final class MatchOthersOnDisabledAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        MatchOthersOnDisabledAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.matchOthers();
            return Unit.INSTANCE;
        }
    }

    /**
     * Variant 1 secondary, NEW_OPPONENT, when challenging again is disabled for a game without
     * N-player support.
     */
    private static final class MatchOthersSecondaryAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        MatchOthersSecondaryAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.matchOthers();
            return Unit.INSTANCE;
        }
    }

    /**
     * Default-variant primary, NEW_OPPONENT, when challenging again is disabled. The disabled
     * challenge button beside it gets no callback.
     */
    private static final class MatchOthersOnDisabledFallbackAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        MatchOthersOnDisabledFallbackAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.matchOthers();
            return Unit.INSTANCE;
        }
    }

    /**
     * ACCEPT callback in the GAME_REMATCH state. It is the only callback here that forwards to
     * challengeAccept.
     */
    private static final class ChallengeAcceptAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        ChallengeAcceptAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            // For N-player games the tail removes the ACCEPT button from the model, so this
            // callback is then never shown.
            handler.iBattleStatusActionListener.challengeAccept();
            return Unit.INSTANCE;
        }
    }

    /**
     * NEW_GAME primary in the GAME_RESULT state for N-player games.
     */
    private static final class MatchOthersOnResultAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        MatchOthersOnResultAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.matchOthers();
            return Unit.INSTANCE;
        }
    }

    /**
     * NEW_OPPONENT primary in the GAME_RESULT state for games without N-player support.
     */
    private static final class MatchOthersOnNewOpponentAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        MatchOthersOnNewOpponentAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.matchOthers();
            return Unit.INSTANCE;
        }
    }

    /**
     * CHALLENGE_AGAIN secondary in the GAME_RESULT state. Unlike the rematch states, its color is
     * left unchanged.
     */
    private static final class ChallengeAgainAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        ChallengeAgainAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            handler.iBattleStatusActionListener.challengeAgain();
            return Unit.INSTANCE;
        }
    }

    /**
     * Tail callback for the break cases, unknown states and a null state. It replaces any listener
     * the primary already had.
     */
    private static final class MatchOthersFinalAction extends Lambda implements Function0 {
        private final BattleResultDataHandler handler;

        MatchOthersFinalAction(BattleResultDataHandler handler) {
            super(0);
            this.handler = handler;
        }

        @Override
        public Object invoke() {
            // Every path through the tail ends in matchOthers, whichever button the primary slot
            // holds.
            handler.iBattleStatusActionListener.matchOthers();
            return Unit.INSTANCE;
        }
    }
}
