/*
 * Drives one round of syncing local game data with the server, step by step, and reports when
 * every step is done. synchronisedAllSteps resets the pending steps list and asks for
 * LOCAL_DATA_VERSION first. That answer records server versions and starts GAME_DATA, and handling
 * GAME_DATA in turn starts BATTLES, PRODUCTS and CONTESTS. Each step either calls the server or,
 * when the version handler says no check is needed, reloads its repository from local storage.
 * Server answers come back through notifyOnCompletion into the shared completionListener, which
 * applies the data and removes the step from steps; once steps is empty the step completion
 * listener is called.
 */
package com.draviria.joyride.diff.local.handlers;

import android.util.Log;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.diff.DataSteps;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.diff.local.GameService;
import com.draviria.joyride.diff.local.enums.LocalDataStep;
import com.draviria.joyride.diff.local.enums.LocalDataStepKt;
import com.draviria.joyride.diff.local.models.LocalDiffData;
import com.draviria.joyride.diff.local.models.LocalVersionData;
import com.draviria.joyride.diff.local.repository.BattleRepository;
import com.draviria.joyride.diff.local.repository.ContestRepository;
import com.draviria.joyride.diff.local.repository.GameConfigRepository;
import com.draviria.joyride.diff.local.repository.GameShowsRepository;
import com.draviria.joyride.diff.local.repository.ProductsRepository;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contest.ContestFlowController;
import app.launchpad.LaunchPadModel;
import localization.LocaleManager;
import app.metrics.StartupTimer;
import app.metrics.TimingEvent;
import app.network.request.RequestManager;
import app.playground.flow.PlaygroundRepository;
import app.support.GameShowManager;
import app.support.Logger;
import app.quest.UserManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.KotlinNullPointerException;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class LocalDataHandler {
    /**
     * Called with a step as soon as its server data is accepted as a success or it is chosen to
     * load locally, before the data is applied; a step whose server data later fails to apply has
     * already been reported here.
     */
    public final Function1<LocalDataStep, Unit> localStepPartialCompletionListener;
    public final LocalDataApiHandler localDataApiHandler;
    /**
     * The repositories and the game service are built by LazyKt.lazy on first use through their
     * getters, so constructing the handler creates none of them.
     */
    public final Lazy battleRepository$delegate;
    public final Lazy contestRepository$delegate;
    public final Lazy gameConfigRepository$delegate;
    public final Lazy gameShowsRepository$delegate;
    public final Lazy productsRepository$delegate;
    public final Lazy gameService$delegate;
    /**
     * Steps still pending in the current round: reset fills it with the supported steps,
     * clearAndCheckEmpty drains it, and the round completes when it becomes empty.
     */
    public final List<LocalDataStep> steps;
    /**
     * Receives every step result, from first calls and from requests passed to
     * handleFailureResponse alike; it is assignable, so replacing it changes how all later results
     * are handled.
     */
    public Function1<? super ApiResponse<Pair<LocalDataStep, Object>>, Unit> completionListener;
    /**
     * Holds the local and server version per step and the per-step category params that go into
     * each request.
     */
    public LocalDataVersionHandler localDataVersionHandler;
    /**
     * Invoked with DataSteps.LOCAL when the pending steps list empties.
     */
    public final Function1<DataSteps, Unit> stepCompletionListener;

    @SuppressWarnings("unchecked")
    public LocalDataHandler(Function1<? super DataSteps, Unit> stepCompletionListener, Function1<? super LocalDataStep, Unit> localStepPartialCompletionListener) {
        this.stepCompletionListener = (Function1<DataSteps, Unit>) stepCompletionListener;
        this.localStepPartialCompletionListener = (Function1<LocalDataStep, Unit>) localStepPartialCompletionListener;
        this.steps = new ArrayList<>();
        this.localDataApiHandler = new LocalDataApiHandler();
        this.localDataVersionHandler = new LocalDataVersionHandler();
        this.battleRepository$delegate = LazyKt.lazy(BattleRepository::new);
        this.contestRepository$delegate = LazyKt.lazy(ContestRepository::new);
        this.gameConfigRepository$delegate = LazyKt.lazy(GameConfigRepository::new);
        this.gameShowsRepository$delegate = LazyKt.lazy(GameShowsRepository::new);
        this.productsRepository$delegate = LazyKt.lazy(ProductsRepository::new);
        this.gameService$delegate = LazyKt.lazy(GameService::new);
        this.completionListener = new CompletionListener();
    }

    /**
     * Handles the result of a step's server call: applies the received data or
     * retries the step, and flags a new diff when the call failed.
     */
    final class CompletionListener implements Function1<ApiResponse<Pair<LocalDataStep, Object>>, Unit> {

        /**
         * Runs under the handler's lock, so results are applied one at a time even if callbacks
         * arrive on different threads. A successful result is dispatched on its step to the
         * matching handler; when that handler returns false, the step goes to
         * handleFailureResponse and the diff status is set to NeedToCallDiff. A failed result only
         * sets that status, so its step stays in steps and the round does not complete.
         */
        @Override
        public Unit invoke(ApiResponse<Pair<LocalDataStep, Object>> apiResponse) {
            synchronized (LocalDataHandler.this) {
                String stepName = null;
                LocalDataStep localDataStep;
                LocalDataHandler localDataHandler = LocalDataHandler.this;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("DM::LDH::completionListener isSuccessful::");
                // Boolean.TRUE.equals treats a null success flag as false, both here and in the
                // branch test below.
                stringBuilder.append(Boolean.TRUE.equals(apiResponse.isSuccessful()));
                stringBuilder.append(" step::");
                Pair responseData = apiResponse.getResponseData();
                // The step name is only for the log and stays null when the response has no pair
                // or the pair has no step.
                if (!(responseData == null || (localDataStep = (LocalDataStep) responseData.getFirst()) == null)) {
                    stepName = localDataStep.name();
                }
                stringBuilder.append(stepName);
                Logger.log(Log.INFO, "DataManager", stringBuilder.toString());
                if (Boolean.TRUE.equals(apiResponse.isSuccessful())) {
                    Object responseObject = apiResponse.getResponseData();
                    // A success response must carry its step pair; without it the step cannot be
                    // known, and a KotlinNullPointerException is thrown.
                    if (responseObject == null) {
                        throw new KotlinNullPointerException();
                    }
                    Pair pair = (Pair) responseObject;
                    LocalDataStep completedStep = (LocalDataStep) pair.getFirst();
                    localDataHandler.getLocalStepPartialCompletionListener().invoke(completedStep);
                    switch (completedStep) {
                        case LOCAL_DATA_VERSION:
                            Pair responseData3 = apiResponse.getResponseData();
                            // The pair's second item is the payload; a missing pair passes null,
                            // which the handler rejects by returning false.
                            if (!localDataHandler.handleLocalVersionStep(completedStep, responseData3 != null ? responseData3.getSecond() : null)) {
                                localDataHandler.handleFailureResponse(completedStep);
                                DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
                                break;
                            }
                            break;
                        case GAME_DATA:
                            Pair responseData4 = apiResponse.getResponseData();
                            if (!localDataHandler.handleGameDataStep(completedStep, responseData4 != null ? responseData4.getSecond() : null)) {
                                localDataHandler.handleFailureResponse(completedStep);
                                DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
                                break;
                            }
                            break;
                        case BATTLES:
                            Pair responseData5 = apiResponse.getResponseData();
                            if (!localDataHandler.handleBattlesStep(completedStep, responseData5 != null ? responseData5.getSecond() : null)) {
                                localDataHandler.handleFailureResponse(completedStep);
                                DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
                                break;
                            }
                            break;
                        case CONTESTS:
                            Pair responseData6 = apiResponse.getResponseData();
                            if (!localDataHandler.handleContestStep(completedStep, responseData6 != null ? responseData6.getSecond() : null)) {
                                localDataHandler.handleFailureResponse(completedStep);
                                DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
                                break;
                            }
                            break;
                        case GAME_SHOWS:
                            Pair responseData7 = apiResponse.getResponseData();
                            if (!localDataHandler.handleGameShowsStep(completedStep, responseData7 != null ? responseData7.getSecond() : null)) {
                                localDataHandler.handleFailureResponse(completedStep);
                                DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
                                break;
                            }
                            break;
                        case PRODUCTS:
                            Pair responseData8 = apiResponse.getResponseData();
                            if (!localDataHandler.handleProductsStep(completedStep, responseData8 != null ? responseData8.getSecond() : null)) {
                                localDataHandler.handleFailureResponse(completedStep);
                                DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
                                break;
                            }
                            break;
                        // Steps without a case of their own are treated as failing to apply.
                        default:
                            localDataHandler.handleFailureResponse(completedStep);
                            DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
                            break;
                    }
                } else {
                    DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Only called from clearAndCheckEmpty, so the emptiness test runs under the handler's lock.
     */
    private final void checkIfStepsIsEmpty() {
        if (this.steps.isEmpty()) {
            onStepsCompleted();
        }
    }

    /**
     * Removes the step and tests for completion inside one synchronized method, so no other
     * synchronized removal can run between the removal and the emptiness test.
     */
    private final synchronized void clearAndCheckEmpty(LocalDataStep localDataStep) {
        String tag = "DataManager";
        StringBuilder stringBuilder = new StringBuilder();
        String logPrefix = "DM::LDH::clearAndCheckEmpty step::";
        stringBuilder.append(logPrefix);
        stringBuilder.append(localDataStep.name());
        Logger.log(Log.INFO, tag, stringBuilder.toString());
        clearStep(localDataStep);
        checkIfStepsIsEmpty();
    }

    /**
     * Empties the stored data of every repository; LOCAL_DATA_VERSION falls to the no-op default
     * of the per-step overload.
     */
    private final void clearResources() {
        for (LocalDataStep step : LocalDataStep.values()) {
            clearResources(step);
        }
    }

    /**
     * Removing an enum value drops its first occurrence and does nothing when the step is absent,
     * as with GAME_SHOWS, which reset never adds.
     */
    private final void clearStep(LocalDataStep localDataStep) {
        this.steps.remove(localDataStep);
    }

    /**
     * These five steps make up a round; GAME_SHOWS is not among them, so server versions for it
     * are ignored and clearing it never affects completion.
     */
    private final List<LocalDataStep> getSupportedSteps() {
        return CollectionsKt.listOf(LocalDataStep.LOCAL_DATA_VERSION, LocalDataStep.GAME_DATA, LocalDataStep.BATTLES, LocalDataStep.PRODUCTS, LocalDataStep.CONTESTS);
    }

    /**
     * Accepts only a LocalDiffData payload that has both a version and data; the data is
     * serialised back to a JSON string for the repository. The version is saved as the local
     * version only when the repository accepts the data, so a rejected payload leaves the old
     * version in place. Example: version 12 with data the repository accepts records 12 for
     * BATTLES, refreshes the battle resources, then clears BATTLES from steps. Any other case
     * returns false, which sends the step to handleFailureResponse.
     */
    private final boolean handleBattlesStep(LocalDataStep localDataStep, Object responseData) {
        if (!(responseData instanceof LocalDiffData)) {
            responseData = null;
        }
        LocalDiffData localDiffData = (LocalDiffData) responseData;
        if (localDiffData != null) {
            Number version = localDiffData.getVersion();
            JsonElement data = localDiffData.getData();
            String jsonElement = data != null ? data.toString() : null;
            if (!(version == null || jsonElement == null)) {
                long longValue = version.longValue();
                if (getBattleRepository().update(jsonElement)) {
                    this.localDataVersionHandler.updateLocalVersion(localDataStep, longValue);
                    updateResources(localDataStep);
                    clearAndCheckEmpty(localDataStep);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same pattern as handleBattlesStep, writing to the contest repository and recording the
     * CONTESTS version only after that write succeeds.
     */
    private final boolean handleContestStep(LocalDataStep localDataStep, Object responseData) {
        if (!(responseData instanceof LocalDiffData)) {
            responseData = null;
        }
        LocalDiffData localDiffData = (LocalDiffData) responseData;
        if (localDiffData != null) {
            Number version = localDiffData.getVersion();
            JsonElement data = localDiffData.getData();
            String jsonElement = data != null ? data.toString() : null;
            if (!(version == null || jsonElement == null)) {
                long longValue = version.longValue();
                if (getContestRepository().update(jsonElement)) {
                    this.localDataVersionHandler.updateLocalVersion(localDataStep, longValue);
                    updateResources(localDataStep);
                    clearAndCheckEmpty(localDataStep);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the request for the step with fresh common params through getServerRequestForStep
     * and passes it to RequestManager.handleFailure. Its callbacks feed notifyOnCompletion just
     * like a first call, so the outcome comes back into completionListener and, if it fails to
     * apply again, back through this method. Steps without a case make no request.
     */
    private final void handleFailureResponse(final LocalDataStep localDataStep) {
        String tag = "DataManager";
        StringBuilder stringBuilder = new StringBuilder();
        String logPrefix = "DM::LDH::handleFailureResponse step::";
        stringBuilder.append(logPrefix);
        stringBuilder.append(localDataStep.name());
        Logger.log(Log.INFO, tag, stringBuilder.toString());
        switch (localDataStep) {
            case LOCAL_DATA_VERSION:
                // LOCAL_DATA_VERSION answers with a version map rather than a diff payload, so it
                // needs its own listener type.
                RequestManager.getInstance().handleFailure(this.localDataApiHandler.getServerRequestForStep(localDataStep, getCommonParams(localDataStep), new IResponseListener<LocalVersionData>() {
                    @Override
                    public void failure(Throwable throwable, String message) {
                        LocalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(false), new Pair<LocalDataStep, Object>(localDataStep, null)));
                    }

                    @Override
                    public void success(LocalVersionData data) {
                        LocalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(true), new Pair<LocalDataStep, Object>(localDataStep, data)));
                    }
                }), null, null);
                return;
            case GAME_DATA:
            case BATTLES:
            case CONTESTS:
            case GAME_SHOWS:
            case PRODUCTS:
                RequestManager.getInstance().handleFailure(this.localDataApiHandler.getServerRequestForStep(localDataStep, getCommonParams(localDataStep), new IResponseListener<LocalDiffData>() {
                    @Override
                    public void failure(Throwable throwable, String message) {
                        LocalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(false), new Pair<LocalDataStep, Object>(localDataStep, null)));
                    }

                    @Override
                    public void success(LocalDiffData data) {
                        LocalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(true), new Pair<LocalDataStep, Object>(localDataStep, data)));
                    }
                }), null, null);
                return;
            default:
                return;
        }
    }

    /**
     * After the game config repository accepts the data and the version is saved, updateResources
     * also starts the three independent steps. They start before GAME_DATA is cleared, so steps
     * cannot empty before this step's own removal at the end.
     */
    private final boolean handleGameDataStep(LocalDataStep localDataStep, Object responseData) {
        if (!(responseData instanceof LocalDiffData)) {
            responseData = null;
        }
        LocalDiffData localDiffData = (LocalDiffData) responseData;
        if (localDiffData != null) {
            Number version = localDiffData.getVersion();
            JsonElement data = localDiffData.getData();
            String jsonElement = data != null ? data.toString() : null;
            if (!(version == null || jsonElement == null)) {
                long longValue = version.longValue();
                if (getGameConfigRepository().update(jsonElement)) {
                    this.localDataVersionHandler.updateLocalVersion(localDataStep, longValue);
                    updateResources(localDataStep);
                    clearAndCheckEmpty(localDataStep);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same pattern for game shows; because GAME_SHOWS never sits in steps, its clear only re-tests
     * completion.
     */
    private final boolean handleGameShowsStep(LocalDataStep localDataStep, Object responseData) {
        if (!(responseData instanceof LocalDiffData)) {
            responseData = null;
        }
        LocalDiffData localDiffData = (LocalDiffData) responseData;
        if (localDiffData != null) {
            Number version = localDiffData.getVersion();
            JsonElement data = localDiffData.getData();
            String jsonElement = data != null ? data.toString() : null;
            if (!(version == null || jsonElement == null)) {
                long longValue = version.longValue();
                if (getGameShowsRepository().update(jsonElement)) {
                    this.localDataVersionHandler.updateLocalVersion(localDataStep, longValue);
                    updateResources(localDataStep);
                    clearAndCheckEmpty(localDataStep);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Local path for a step whose version needs no server check: reload its repository from
     * storage, then refresh the dependent app state just as a server update would.
     */
    private final void handleLocalUpdateForStep(LocalDataStep localDataStep) {
        updateRepositories(localDataStep);
        updateResources(localDataStep);
    }

    /**
     * Reads the server version map keyed by step name. Keys that map to no step, or to a step
     * outside the supported list, are skipped; each remaining value is stored as that step's
     * server version. Example: entries mapping to BATTLES with 7 and GAME_SHOWS with 3 store 7 for
     * BATTLES and drop GAME_SHOWS. A null map returns false; an empty one still succeeds and moves
     * on to GAME_DATA.
     */
    private final boolean handleLocalVersionStep(LocalDataStep localDataStep, Object responseData) {
        if (!(responseData instanceof LocalVersionData)) {
            responseData = null;
        }
        LocalVersionData localVersionData = (LocalVersionData) responseData;
        if (localVersionData != null) {
            Map<String, Long> data = localVersionData.getData();
            if (data != null) {
                for (Map.Entry<String, Long> entry : data.entrySet()) {
                    LocalDataStep localStep = LocalDataStepKt.getLocalStep(entry.getKey());
                    if (localStep != null && getSupportedSteps().contains(localStep)) {
                        this.localDataVersionHandler.updateServerDataVersion(localStep, ((Number) entry.getValue()).longValue());
                    }
                }
                Logger.log(Log.INFO, "DataManager", new StringBuilder("DM::handleLocalVersionStep Keys::").append(data.keySet()).append(" Values::").append(data.values()).append('}').toString());
                // GAME_DATA starts before LOCAL_DATA_VERSION is removed, so steps stays non-empty
                // while the rest of the round is dispatched, even if GAME_DATA resolves locally at
                // once.
                synchronisedParticularStep(LocalDataStep.GAME_DATA, this.completionListener);
                clearAndCheckEmpty(localDataStep);
                return true;
            }
            return false;
        }
        return false;
    }

    private final boolean handleProductsStep(LocalDataStep localDataStep, Object responseData) {
        if (!(responseData instanceof LocalDiffData)) {
            responseData = null;
        }
        LocalDiffData localDiffData = (LocalDiffData) responseData;
        if (localDiffData != null) {
            Number version = localDiffData.getVersion();
            JsonElement data = localDiffData.getData();
            String jsonElement = data != null ? data.toString() : null;
            if (!(version == null || jsonElement == null)) {
                long longValue = version.longValue();
                if (getProductsRepository().update(jsonElement)) {
                    this.localDataVersionHandler.updateLocalVersion(localDataStep, longValue);
                    updateResources(localDataStep);
                    clearAndCheckEmpty(localDataStep);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts the first server call for a step through getApiCallForStep. Both listener variants
     * report through notifyOnCompletion with the step in the pair: success carries the payload,
     * failure carries null.
     */
    private final void handleServerCallForStep(final LocalDataStep localDataStep, Function1<? super ApiResponse<Pair<LocalDataStep, Object>>, Unit> stepListener) {
        String tag = "DataManager";
        StringBuilder stringBuilder = new StringBuilder();
        String logPrefix = "DM::LDH::handleServerCallForStep step::";
        stringBuilder.append(logPrefix);
        stringBuilder.append(localDataStep.name());
        Logger.log(Log.INFO, tag, stringBuilder.toString());
        switch (localDataStep) {
            case LOCAL_DATA_VERSION:
                this.localDataApiHandler.getApiCallForStep(localDataStep, getCommonParams(localDataStep), new IResponseListener<LocalVersionData>() {
                    @Override
                    public void failure(Throwable throwable, String message) {
                        LocalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(false), new Pair<LocalDataStep, Object>(localDataStep, null)));
                    }

                    @Override
                    public void success(LocalVersionData data) {
                        LocalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(true), new Pair<LocalDataStep, Object>(localDataStep, data)));
                    }
                });
                return;
            case GAME_DATA:
            case BATTLES:
            case CONTESTS:
            case GAME_SHOWS:
            case PRODUCTS:
                this.localDataApiHandler.getApiCallForStep(localDataStep, getCommonParams(localDataStep), new IResponseListener<LocalDiffData>() {
                    @Override
                    public void failure(Throwable throwable, String message) {
                        LocalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(false), new Pair<LocalDataStep, Object>(localDataStep, null)));
                    }

                    @Override
                    public void success(LocalDiffData data) {
                        LocalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(true), new Pair<LocalDataStep, Object>(localDataStep, data)));
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Ends the round: tells the owner that the LOCAL data step is done and marks the end time.
     */
    private final void onStepsCompleted() {
        Logger.log(Log.INFO, "DataManager", "DM::LDH::onStepsCompleted");
        this.stepCompletionListener.invoke(DataSteps.LOCAL);
        StartupTimer.getInstance().markEvent(TimingEvent.DataLocalDiffEnd);
    }

    /**
     * Prepares a new round: clears the game service cache and the stored server versions, then
     * refills steps with exactly the supported steps, dropping any left over from an earlier
     * round.
     */
    private final void reset() {
        getGameService().clearCache();
        this.localDataVersionHandler.clearServerDataMap();
        this.steps.clear();
        this.steps.addAll(getSupportedSteps());
    }

    /**
     * Started only from the GAME_DATA resource update, after game data is in place.
     */
    private final void syncIndependentSteps() {
        Logger.log(Log.INFO, "DataManager", "DM::LDH::syncIndependentSteps");
        synchronisedParticularStep(LocalDataStep.BATTLES, this.completionListener);
        synchronisedParticularStep(LocalDataStep.PRODUCTS, this.completionListener);
        synchronisedParticularStep(LocalDataStep.CONTESTS, this.completionListener);
    }

    /**
     * Reloads the step's repository from local storage; LOCAL_DATA_VERSION has nothing to reload.
     */
    private final void updateRepositories(LocalDataStep localDataStep) {
        switch (localDataStep) {
            case GAME_DATA:
                getGameConfigRepository().updateFromLocalStorage();
                return;
            case BATTLES:
                getBattleRepository().updateFromLocalStorage();
                return;
            case CONTESTS:
                getContestRepository().updateFromLocalStorage();
                return;
            case GAME_SHOWS:
                getGameShowsRepository().updateFromLocalStorage();
                return;
            case PRODUCTS:
                getProductsRepository().updateFromLocalStorage();
                return;
            default:
                return;
        }
    }

    /**
     * Pushes a step's freshly stored data out to the rest of the app, after either a server or a
     * local update.
     */
    private final void updateResources(LocalDataStep localDataStep) {
        PlaygroundRepository playgroundRepository;
        LaunchPadModel p;
        switch (localDataStep) {
            case GAME_DATA:
                StartupTimer.getInstance().markEvent(TimingEvent.DataLocalGameDataLoaded);
                // Posts the cached games to the live data so its observers receive the new game
                // list.
                playgroundRepository = AppManager.getInstance().getRetentionHelper().challengesHolder;
                playgroundRepository.gamesLiveData.postValue(playgroundRepository.getCachedGames());
                this.localDataApiHandler.checkForGameData(getCommonParams(localDataStep));
                // GAME_DATA gates the other steps: BATTLES, PRODUCTS and CONTESTS start only once
                // it has been handled.
                syncIndependentSteps();
                return;
            case BATTLES:
                AppManager.getInstance().getLogger().replaceBattles(getBattleRepository().getBattleData());
                return;
            case CONTESTS:
                ContestFlowController.dismissDialog$default(AppManager.getInstance().getMatchDataHelper(), true, 0);
                return;
            case GAME_SHOWS:
                GameShowManager.getInstance().resetShows(getGameShowsRepository().getGameShowsData());
                // The launch pad refresh and global chat group creation happen only when a
                // presence client exists.
                IPresenceClient presenceClient = AppManager.getInstance().getPresenceClient();
                if (presenceClient != null) {
                    p = LaunchPadModel.getInstance();
                    p.refresh(true);
                    presenceClient.createGlobalChatGroup();
                    return;
                }
                return;
            case PRODUCTS:
                AppManager.getInstance().getDiscoveryHelper().updateProducts(getProductsRepository().getProductData());
                return;
            default:
                return;
        }
    }

    /**
     * Clears the version handler's data and then every repository, whether or not a round is in
     * progress.
     */
    public final void clealAllLocalData() {
        this.localDataVersionHandler.clealAllLocalData();
        clearResources();
    }

    /**
     * Builds the query map sent with each step request. A missing user country becomes an empty
     * string, and a missing wallet currency falls back to "USD". The server category params are
     * added last, so any of their keys that match a fixed key override it.
     */
    public final Map<String, Object> getCommonParams(LocalDataStep localDataStep) {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", "Android");
        String geo = AppManager.getInstance().getContextHelper().getLanguageGroup();
        map.put("geo", geo);
        UserModel userModel = UserManager.getInstance().getUserModel();
        String countryIsoCode;
        if (userModel == null || (countryIsoCode = userModel.countryIsoCode) == null) {
            countryIsoCode = "";
        }
        map.put("countryIsoCode", countryIsoCode);
        map.put("appVersion", "4.1.6");
        map.put("locale", LocaleManager.instance.getCurrentLanguage());
        UserModel userModel2 = UserManager.getInstance().getUserModel();
        UserWallet userWallet;
        String currencyCode;
        if (userModel2 == null || (userWallet = userModel2.getUserWallet()) == null || (currencyCode = userWallet.getCurrencyCode()) == null) {
            currencyCode = "USD";
        }
        map.put("currency", currencyCode);
        // version is the step's stored local version; refVersion is the server version recorded by
        // the LOCAL_DATA_VERSION step.
        map.put("version", this.localDataVersionHandler.getLocalDataVersion(localDataStep));
        map.put("refVersion", this.localDataVersionHandler.getServerDataVersion(localDataStep));
        map.put("isGuest", UserManager.getInstance().isGuest());
        map.put("isAdmin", UserManager.getInstance().isAdmin());
        map.putAll(this.localDataVersionHandler.getServercategoryQueryParamsMap(localDataStep));
        return map;
    }

    public final Function1<LocalDataStep, Unit> getLocalStepPartialCompletionListener() {
        return this.localStepPartialCompletionListener;
    }

    /**
     * Filter params for a step as last stored by updateServerParams, returned as a JSON object
     * rather than merged into getCommonParams.
     */
    public final JsonObject getServercategoryFilterParamsMap(LocalDataStep localDataStep) {
        return this.localDataVersionHandler.getServercategoryFilterParamsMap(localDataStep);
    }

    public final Function1<DataSteps, Unit> getStepCompletionListener() {
        return this.stepCompletionListener;
    }

    /**
     * Single entry point for every step result; it logs the step and passes the response to
     * completionListener on the calling thread.
     */
    public final void notifyOnCompletion(ApiResponse<Pair<LocalDataStep, Object>> apiResponse) {
        String stepName = null;
        StringBuilder stringBuilder = new StringBuilder();
        String logPrefix = "DM::LDH::notifyOnCompletion step::";
        stringBuilder.append(logPrefix);
        Pair responseData = apiResponse.getResponseData();
        if (!(responseData == null || responseData.getFirst() == null)) {
            stepName = ((LocalDataStep) responseData.getFirst()).name();
        }
        stringBuilder.append(stepName);
        Logger.log(Log.INFO, "DataManager", stringBuilder.toString());
        this.completionListener.invoke(apiResponse);
    }

    /**
     * Public start of a round: marks the start time, resets the pending steps, then asks for
     * LOCAL_DATA_VERSION, which later starts the remaining steps.
     */
    public final void synchronisedAllSteps() {
        StartupTimer.getInstance().markEvent(TimingEvent.DataLocalDiffStart);
        Logger.log(Log.INFO, "DataManager", "DM::LDH::synchronisedAllSteps");
        // reset must run first, because steps has to hold all supported steps before any step is
        // cleared and tested for completion.
        reset();
        synchronisedParticularStep(LocalDataStep.LOCAL_DATA_VERSION, this.completionListener);
    }

    /**
     * LOCAL_DATA_VERSION always goes to the server. Other steps go to the server only when
     * shouldCheckForVersion is true; otherwise they are reported to the partial listener, reloaded
     * from local storage and cleared at once. shouldCheckForUpdate only adds a log line and does
     * not change the path. Results still reach completionListener through notifyOnCompletion.
     */
    public final void synchronisedParticularStep(LocalDataStep localDataStep, Function1<? super ApiResponse<Pair<LocalDataStep, Object>>, Unit> stepListener) {
        String tag = "DataManager";
        StringBuilder stringBuilder = new StringBuilder();
        String logPrefix = "DM::LDH::synchronisedParticularStep step::";
        stringBuilder.append(logPrefix);
        stringBuilder.append(localDataStep.name());
        Logger.log(Log.INFO, tag, stringBuilder.toString());
        String stepTag;
        StringBuilder stepLog;
        switch (localDataStep) {
            case LOCAL_DATA_VERSION:
                handleServerCallForStep(localDataStep, stepListener);
                break;
            case GAME_DATA:
            case BATTLES:
            case CONTESTS:
            case GAME_SHOWS:
            case PRODUCTS:
                if (this.localDataVersionHandler.shouldCheckForUpdate(localDataStep)) {
                    stepTag = "DataManager";
                    stepLog = new StringBuilder();
                    stepLog.append("DM::LDHL::handleServerCallForStep step::");
                    stepLog.append(localDataStep.name());
                    stepLog.append(" shouldCheckForUpdate");
                    Logger.log(Log.INFO, stepTag, stepLog.toString());
                }
                if (this.localDataVersionHandler.shouldCheckForVersion(localDataStep)) {
                    handleServerCallForStep(localDataStep, stepListener);
                    return;
                }
                stepTag = "DataManager";
                stepLog = new StringBuilder();
                stepLog.append("DM::LDH::handleServerCallForStep step::");
                stepLog.append(localDataStep.name());
                stepLog.append(" shouldCheckForVersion");
                Logger.log(Log.INFO, stepTag, stepLog.toString());
                this.localStepPartialCompletionListener.invoke(localDataStep);
                handleLocalUpdateForStep(localDataStep);
                // Clearing comes after handleLocalUpdateForStep, so GAME_DATA stays pending while
                // it starts the independent steps.
                clearAndCheckEmpty(localDataStep);
                return;
            default:
                return;
        }
    }

    /**
     * Replaces the per-step category params. Both maps are cleared first, so a null argument
     * leaves that map empty and keys not sent again are dropped. Keys are converted to steps and
     * unknown ones are skipped; a filter entry with a null value is also skipped, while query
     * entries are stored whatever their value.
     */
    @SuppressWarnings("unchecked")
    public final void updateServerParams(Map<String, ? extends Map<String, String>> categoryQueryParams, Map<String, JsonObject> categoryFilterParams) {
        this.localDataVersionHandler.clearServerCategoryQueryParamMap();
        this.localDataVersionHandler.clearServerCategoryFilterParamMap();
        Logger.log(Log.INFO, "DataManager", new StringBuilder().append("DM::LDH::updateServerParams categoryQueryParams::").append(categoryQueryParams != null ? Integer.valueOf(categoryQueryParams.size()) : null).append(", categoryFilterParams::").append(categoryFilterParams != null ? Integer.valueOf(categoryFilterParams.size()) : null).toString());
        Iterable<Map.Entry> entrySet;
        if (categoryQueryParams != null) {
            entrySet = (Iterable) categoryQueryParams.entrySet();
            if (entrySet != null) {
                for (Map.Entry entry : entrySet) {
                    LocalDataStep localStep = LocalDataStepKt.getLocalStep((String) entry.getKey());
                    if (localStep != null) {
                        this.localDataVersionHandler.updateServercategoryQueryParamsMap(localStep, (Map) entry.getValue());
                    }
                }
            }
        }
        if (categoryFilterParams != null) {
            entrySet = (Iterable) categoryFilterParams.entrySet();
            if (entrySet != null) {
                for (Map.Entry entry : entrySet) {
                    LocalDataStep localStep = LocalDataStepKt.getLocalStep((String) entry.getKey());
                    Object value = entry.getValue();
                    if (!(localStep == null || value == null)) {
                        this.localDataVersionHandler.updateServercategoryFilterParamsMap(localStep, (JsonObject) value);
                    }
                }
            }
        }
    }

    /**
     * Empties one step's repository; steps without a repository fall to the no-op default.
     */
    private final void clearResources(LocalDataStep localDataStep) {
        switch (localDataStep) {
            case GAME_DATA:
                getGameConfigRepository().clearData();
                return;
            case BATTLES:
                getBattleRepository().clearData();
                return;
            case CONTESTS:
                getContestRepository().clearData();
                return;
            case GAME_SHOWS:
                getGameShowsRepository().clearData();
                return;
            case PRODUCTS:
                getProductsRepository().clearData();
                return;
            default:
                return;
        }
    }

    /**
     * Each getter creates its repository or service on the first call and returns that same
     * instance afterwards.
     */
    public final BattleRepository getBattleRepository() {
        return (BattleRepository) this.battleRepository$delegate.getValue();
    }

    public final ContestRepository getContestRepository() {
        return (ContestRepository) this.contestRepository$delegate.getValue();
    }

    public final GameConfigRepository getGameConfigRepository() {
        return (GameConfigRepository) this.gameConfigRepository$delegate.getValue();
    }

    public final GameService getGameService() {
        return (GameService) this.gameService$delegate.getValue();
    }

    public final GameShowsRepository getGameShowsRepository() {
        return (GameShowsRepository) this.gameShowsRepository$delegate.getValue();
    }

    public final ProductsRepository getProductsRepository() {
        return (ProductsRepository) this.productsRepository$delegate.getValue();
    }
}
