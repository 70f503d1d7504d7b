/*
 * Keeps a set of app-wide server data in sync by running a chain of steps held in the steps list.
 * synchronisedAllSteps refills the list with every GlobalDataStep and fetches GLOBAL_VERSION
 * first. That reply stores server versions, which then decide, for APP_PARAMS and the five steps
 * after it, whether data is fetched from the server or reloaded from local storage. Every server
 * reply passes through notifyOnCompletion into completionListener, which sends it to a per-step
 * handler that stores the data, records its version, applies side effects in updateResources and
 * removes the step. Once APP_PARAMS is applied the remaining steps start, and when the list
 * empties onStepsCompleted schedules BI flush work and reports DataSteps.GLOBAL.
 */
package com.draviria.joyride.diff.global.handlers;

import android.text.TextUtils;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.diff.DataSteps;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.diff.global.enums.GlobalDataStep;
import com.draviria.joyride.diff.global.enums.GlobalDataStepKt;
import com.draviria.joyride.diff.global.models.GlobalDiffData;
import com.draviria.joyride.diff.global.models.GlobalVersionData;
import com.draviria.joyride.diff.global.repository.ExtrasDataRepository;
import com.draviria.joyride.diff.global.repository.GeoGroupRepository;
import com.draviria.joyride.diff.global.repository.GiftsRepository;
import com.draviria.joyride.diff.global.repository.VersionRepository;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.CountryGroup;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.workmanager.workers.FlushBiEventWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import k.a.a.abtest.AbTestHelper;
import app.currency.CurrencyManager;
import app.engage.core.LazyFactory;
import app.language.LanguageGroupResolver;
import app.location.LocationService;
import app.matchmaking.geo.GeoGroups;
import app.metrics.StartupTimer;
import app.metrics.TimingEvent;
import app.network.request.RequestManager;
import app.notification.NotificationHandler;
import app.quest.UserService;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.workscheduler.WorkSchedulerHolder;
import app.workscheduler.WorkSchedulerTags;
import localization.LocaleManager;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Global Data Handler : keeps all the Global Data updated with server.
 */
public final class GlobalDataHandler
{
    // Steps still to be synced; once it is empty the global sync is complete.
    public final List<GlobalDataStep> steps;

    /**
     * Lazy holders for the repositories, each built by its no-argument constructor through
     * LazyFactory and reached only through the matching getter below, so a repository is created
     * the first time some step needs it.
     */
    public final Lazy giftsRepository$delegate;

    public final Lazy extrasDataRepository$delegate;

    public final Lazy geoGroupRepository$delegate;

    /**
     * Holds the local and server version of each step; getCommonParams, the step handlers and
     * synchronisedParticularStep all read or write it, and reset clears its server versions.
     */
    public final Lazy versionRepository$delegate;

    /**
     * Builds the network calls for a step: handleServerCallForStep sends a first request through
     * getApiCallForStep, and handleFailureResponse hands the request from getServerRequestForStep
     * to RequestManager for another attempt.
     */
    public final GlobalDataApiHandler globalDataApiHandler;

    /**
     * Told DataSteps.GLOBAL by onStepsCompleted after the removal that leaves steps empty.
     */
    public final Function1<DataSteps, Unit> stepCompletionListener;

    /**
     * Called with each step at the start of updateResources, so listeners hear about a step when
     * its data is applied, whether it came from the server or from local storage, and before the
     * step is removed from steps.
     */
    public final Function1<GlobalDataStep, Unit> globalStepPartialCompletionListener;

    /**
     * Single sink for every server reply; assigned in the constructor, it takes this handler's
     * lock, routes a successful reply to the step's handler and marks the diff as needing another
     * call when the reply fails or cannot be applied.
     */
    public Function1<? super ApiResponse<Pair<GlobalDataStep, Object>>, Unit> completionListener;

    /**
     * Each of these getters unwraps its Lazy, so the first call constructs the repository and
     * later calls return that same instance.
     */
    public final VersionRepository getVersionRepository()
    {
        Lazy lazy = this.versionRepository$delegate;
        return (VersionRepository)lazy.getValue();
    }

    public final GiftsRepository getGiftsRepository()
    {
        Lazy lazy = this.giftsRepository$delegate;
        return (GiftsRepository)lazy.getValue();
    }

    public final ExtrasDataRepository getExtrasDataRepository()
    {
        Lazy lazy = this.extrasDataRepository$delegate;
        return (ExtrasDataRepository)lazy.getValue();
    }

    public final GeoGroupRepository getGeoGroupRepository()
    {
        Lazy lazy = this.geoGroupRepository$delegate;
        return (GeoGroupRepository)lazy.getValue();
    }

    /**
     * Called after every removal, so onStepsCompleted runs on the removal that leaves the list
     * empty.
     */
    private final void checkIfStepsIsEmpty()
    {
        if (this.steps.isEmpty())
        {
            onStepsCompleted();
        }
    }

    /**
     * Synchronized on this handler, the same lock completionListener takes, so a removal and the
     * emptiness check after it cannot interleave with another caller holding that lock; clearing a
     * step that is already gone still runs the check.
     */
    private final synchronized void clearAndCheckEmpty(GlobalDataStep step)
    {
        Logger.log(Log.INFO, "DataManager", "DM::GDH::clearAndCheckEmpty step::" + step.name());
        clearStep(step);
        checkIfStepsIsEmpty();
    }

    /**
     * List.remove(Object) drops the first equal element and leaves the list unchanged when the
     * step was already cleared.
     */
    private final void clearStep(GlobalDataStep step)
    {
        this.steps.remove(step);
    }

    private final Map<String, Object> getCommonParams(GlobalDataStep step)
    {
        // Builds the query map sent with every step request. version is the step's locally stored
        // version and refVersion the one last reported by the server; with a local GIFTS version
        // of 12 and a server version of 15, the map carries version 12 and refVersion 15.
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "Android");
        String geo = AppManager.getInstance().getContextHelper().getLanguageGroup();
        params.put("geo", geo);
        UserModel userModel = UserService.getInstance().getUserModel();
        String countryIsoCode;
        // The assignment inside the condition reads the country code once; a null user or a null
        // code both lead to the empty string.
        if (userModel == null || (countryIsoCode = userModel.countryIsoCode) == null)
        {
            countryIsoCode = "";
        }
        params.put("countryIsoCode", countryIsoCode);
        params.put("appVersion", "4.1.6");
        params.put("locale", LocaleManager.instance.getCurrentLanguage());
        UserModel walletOwner = UserService.getInstance().getUserModel();
        UserWallet userWallet;
        String currencyCode;
        // Walks user, wallet and currency code in turn and stops at the first null, so any missing
        // link sends USD.
        if (walletOwner == null || (userWallet = walletOwner.getUserWallet()) == null
                || (currencyCode = userWallet.getCurrencyCode()) == null)
        {
            currencyCode = "USD";
        }
        params.put("currency", currencyCode);
        params.put("version", getVersionRepository().getLocalVersion(step));
        params.put("refVersion", getVersionRepository().getServerVersion(step));
        params.put("isGuest", UserService.getInstance().isGuest());
        params.put("isAdmin", UserService.getInstance().isAdmin());
        return params;
    }

    /**
     * Applies an APP_PARAMS reply. It returns true only when the reply is a GlobalDiffData with
     * both a version and data and AppParamModel accepts the data's string form. Then the version
     * is stored locally, updateResources runs and starts the remaining steps, and the step is
     * removed. A reply with version 42 sets the local APP_PARAMS version to 42. A false return
     * makes completionListener request the step again.
     */
    private final boolean handleAppParamStep(GlobalDataStep step, Object data)
    {
        GlobalDiffData diffData = data instanceof GlobalDiffData ? (GlobalDiffData)data : null;
        if (diffData != null)
        {
            Number version = diffData.getVersion();
            Object json = diffData.getData();
            String jsonString = json != null ? json.toString() : null;
            if (version != null && jsonString != null)
            {
                // Converted only after both null checks, so a missing version never reaches
                // longValue.
                long longValue = version.longValue();
                if (AppParamModel.getInstance().update(jsonString))
                {
                    getVersionRepository().updateLocalVersions(step, longValue);
                    updateResources(step);
                    clearAndCheckEmpty(step);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same flow as handleAppParamStep, with CurrencyManager taking the rates; updateResources has
     * no CURRENCY case, so only the partial completion listener reacts.
     */
    private final boolean handleCurrencyStep(GlobalDataStep step, Object data)
    {
        GlobalDiffData diffData = data instanceof GlobalDiffData ? (GlobalDiffData)data : null;
        if (diffData != null)
        {
            Number version = diffData.getVersion();
            Object json = diffData.getData();
            String jsonString = json != null ? json.toString() : null;
            if (version != null && jsonString != null)
            {
                long longValue = version.longValue();
                if (CurrencyManager.getInstance().updateRates(jsonString))
                {
                    getVersionRepository().updateLocalVersions(step, longValue);
                    updateResources(step);
                    clearAndCheckEmpty(step);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same flow, with the extras repository taking the data; updateResources then hands the
     * repository's host ids to PartyRoomManager.
     */
    private final boolean handleExtrasStep(GlobalDataStep step, Object data)
    {
        GlobalDiffData diffData = data instanceof GlobalDiffData ? (GlobalDiffData)data : null;
        if (diffData != null)
        {
            Number version = diffData.getVersion();
            Object json = diffData.getData();
            String jsonString = json != null ? json.toString() : null;
            if (version != null && jsonString != null)
            {
                long longValue = version.longValue();
                if (getExtrasDataRepository().update(jsonString))
                {
                    getVersionRepository().updateLocalVersions(step, longValue);
                    updateResources(step);
                    clearAndCheckEmpty(step);
                    return true;
                }
            }
        }
        return false;
    }

    // Requests the data of the step again.
    private final void handleFailureResponse(final GlobalDataStep step)
    {
        // Builds the request the same way handleServerCallForStep does, with common params rebuilt
        // from the current versions, but passes it to RequestManager.handleFailure instead of
        // sending it directly. Both listener shapes feed back into notifyOnCompletion, so a
        // retried reply goes through completionListener again. Steps without a case are not
        // retried.
        Logger.log(Log.INFO, "DataManager", "DM::GDH::handleFailureResponse step::" + step.name());
        switch (step)
        {
        // GLOBAL_VERSION replies are GlobalVersionData, while every other step expects
        // GlobalDiffData, hence the two listener types.
        case GLOBAL_VERSION:
            RequestManager.getInstance().handleFailure(this.globalDataApiHandler.getServerRequestForStep(step, getCommonParams(step), new IResponseListener<GlobalVersionData>()
            {
                @Override
                public void failure(Throwable e, String message)
                {
                    GlobalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(false), new Pair<GlobalDataStep, Object>(step, null)));
                }

                @Override
                public void success(GlobalVersionData data)
                {
                    GlobalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(true), new Pair<GlobalDataStep, Object>(step, data)));
                }
            }), null, null);
            break;
        case APP_PARAMS:
        case CURRENCY:
        case TRANSLATIONS:
        case GIFTS:
        case EXTRAS:
        case GEOS:
            RequestManager.getInstance().handleFailure(this.globalDataApiHandler.getServerRequestForStep(step, getCommonParams(step), new IResponseListener<GlobalDiffData>()
            {
                @Override
                public void failure(Throwable e, String message)
                {
                    GlobalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(false), new Pair<GlobalDataStep, Object>(step, null)));
                }

                @Override
                public void success(GlobalDiffData data)
                {
                    GlobalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(true), new Pair<GlobalDataStep, Object>(step, data)));
                }
            }), null, null);
            break;
        default:
            break;
        }
    }

    /**
     * Same flow with the gifts repository; GIFTS has no case in updateResources, so only the
     * partial completion listener reacts.
     */
    private final boolean handleGiftsStep(GlobalDataStep step, Object data)
    {
        GlobalDiffData diffData = data instanceof GlobalDiffData ? (GlobalDiffData)data : null;
        if (diffData != null)
        {
            Number version = diffData.getVersion();
            Object json = diffData.getData();
            String jsonString = json != null ? json.toString() : null;
            if (version != null && jsonString != null)
            {
                long longValue = version.longValue();
                if (getGiftsRepository().update(jsonString))
                {
                    getVersionRepository().updateLocalVersions(step, longValue);
                    updateResources(step);
                    clearAndCheckEmpty(step);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the GLOBAL_VERSION reply, a map from step keys to server versions. Keys that
     * getGlobalStep does not map are skipped and the rest become server versions; an entry whose
     * key maps to GIFTS with value 15 sets the GIFTS server version to 15, which the version
     * repository later uses when GIFTS is synced. A null map returns false, so the version fetch
     * is requested again.
     */
    private final boolean handleGlobalVersionStep(GlobalDataStep step, Object data)
    {
        GlobalVersionData versionData = data instanceof GlobalVersionData ? (GlobalVersionData)data : null;
        if (versionData != null)
        {
            Map<String, Long> versions = versionData.getData();
            if (versions != null)
            {
                for (Map.Entry<String, Long> entry : versions.entrySet())
                {
                    GlobalDataStep globalStep = GlobalDataStepKt.getGlobalStep(entry.getKey());
                    if (globalStep != null) {
                        getVersionRepository().updateServerVersions(globalStep, ((Number)entry.getValue()).longValue());
                    }
                }
                Logger.log(Log.INFO, "DataManager", "DM::handleGlobalVersionStep Keys::" + versions.keySet() + " Values::" + versions.values() + '}');
                // APP_PARAMS is started before GLOBAL_VERSION is removed. While later steps are
                // served from local storage, the list still holds GLOBAL_VERSION and cannot empty
                // early; the clear below then triggers completion if nothing else remains.
                synchronisedParticularStep(GlobalDataStep.APP_PARAMS, this.completionListener);
                clearAndCheckEmpty(step);
                return true;
            }
        }
        return false;
    }

    /**
     * Handles GEOS with the same flow and the geo group repository; updateResources then installs
     * the group list and checks the saved language group against it.
     */
    private final boolean handleLanguageGroupStep(GlobalDataStep step, Object data)
    {
        GlobalDiffData diffData = data instanceof GlobalDiffData ? (GlobalDiffData)data : null;
        if (diffData != null)
        {
            Number version = diffData.getVersion();
            Object json = diffData.getData();
            String jsonString = json != null ? json.toString() : null;
            if (version != null && jsonString != null)
            {
                long longValue = version.longValue();
                if (getGeoGroupRepository().update(jsonString))
                {
                    getVersionRepository().updateLocalVersions(step, longValue);
                    updateResources(step);
                    clearAndCheckEmpty(step);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Local path for a step whose version needs no server check. The stored copy is reloaded, then
     * the same resource updates run as after a download, so APP_PARAMS loaded locally still starts
     * the remaining steps.
     */
    private final void handleLocalUpdateForStep(GlobalDataStep step)
    {
        updateRepositories(step);
        updateResources(step);
    }

    /**
     * Sends the first network request for a step. Every reply goes through notifyOnCompletion and
     * so into completionListener, with the step carried in the Pair so the right handler runs. A
     * failed call reports success false with null data.
     */
    private final void handleServerCallForStep(final GlobalDataStep step, Function1<? super ApiResponse<Pair<GlobalDataStep, Object>>, Unit> function)
    {
        Logger.log(Log.INFO, "DataManager", "DM::GDH::handleServerCallForStep step::" + step.name());
        switch (step)
        {
        case GLOBAL_VERSION:
            this.globalDataApiHandler.getApiCallForStep(step, getCommonParams(step), new IResponseListener<GlobalVersionData>()
            {
                @Override
                public void failure(Throwable e, String message)
                {
                    GlobalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(false), new Pair<GlobalDataStep, Object>(step, null)));
                }

                @Override
                public void success(GlobalVersionData data)
                {
                    GlobalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(true), new Pair<GlobalDataStep, Object>(step, data)));
                }
            });
            break;
        case EXTRAS:
        case CURRENCY:
        case APP_PARAMS:
        case GIFTS:
        case TRANSLATIONS:
        case GEOS:
            this.globalDataApiHandler.getApiCallForStep(step, getCommonParams(step), new IResponseListener<GlobalDiffData>()
            {
                @Override
                public void failure(Throwable e, String message)
                {
                    GlobalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(false), new Pair<GlobalDataStep, Object>(step, null)));
                }

                @Override
                public void success(GlobalDiffData data)
                {
                    GlobalDataHandler.this.notifyOnCompletion(new ApiResponse<>(Boolean.valueOf(true), new Pair<GlobalDataStep, Object>(step, data)));
                }
            });
            break;
        default:
            break;
        }
    }

    /**
     * Same flow with LocaleManager taking the translations; updateResources then lets
     * LocaleManager track the language selection.
     */
    private final boolean handleTranslationsStep(GlobalDataStep step, Object data)
    {
        GlobalDiffData diffData = data instanceof GlobalDiffData ? (GlobalDiffData)data : null;
        if (diffData != null)
        {
            Number version = diffData.getVersion();
            Object json = diffData.getData();
            String jsonString = json != null ? json.toString() : null;
            if (version != null && jsonString != null)
            {
                long longValue = version.longValue();
                if (LocaleManager.instance.updateTranslations(jsonString))
                {
                    getVersionRepository().updateLocalVersions(step, longValue);
                    updateResources(step);
                    clearAndCheckEmpty(step);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs the step name, or null when the reply carries no step, and forwards the reply unchanged
     * to completionListener; every listener in handleServerCallForStep and handleFailureResponse
     * comes through here.
     */
    private final void notifyOnCompletion(ApiResponse<Pair<GlobalDataStep, Object>> response)
    {
        Pair<GlobalDataStep, Object> responseData = response.getResponseData();
        GlobalDataStep step;
        String stepName;
        if (responseData != null && (step = responseData.getFirst()) != null) {
            stepName = step.name();
        } else {
            stepName = null;
        }
        Logger.log(Log.INFO, "DataManager", "DM::GDH::notifyOnCompletion step::" + stepName);
        this.completionListener.invoke(response);
    }

    /**
     * Runs after the last step is removed. It calls AbTestHelper.computeVariant and schedules
     * engagement notifications. It queues BI flush work only while the stored flag is unset.
     * Finally it reports DataSteps.GLOBAL and marks the end of the global diff timing.
     */
    private final void onStepsCompleted()
    {
        Logger.log(Log.INFO, "DataManager", "DM::GDH::onStepsCompleted");
        AbTestHelper.computeVariant("guest_user_login_Abtest", "guest_login");
        NotificationHandler.getInstance().parser.scheduleEngagementNotifications();
        WorkSchedulerHolder holder = WorkSchedulerHolder.Companion.getInstance();
        if (holder != null)
        {
            WorkSchedulerTags scheduler = (WorkSchedulerTags)holder.workScheduler$delegate.getValue();
            if (scheduler != null)
            {
                Logger.log(Log.INFO, scheduler.tag, "scheduleWorkToFlushBiEvents(): init");
                // The flag is written before any work is queued, so later completions skip
                // scheduling even when AppParamModel returns no durations.
                if (!PreferenceStore.getBoolean(scheduler.flushScheduledKey, false))
                {
                    Logger.log(Log.INFO, scheduler.tag, "scheduleWorkToFlushBiEvents(): scheduling work...");
                    PreferenceStore.putBoolean(scheduler.flushScheduledKey, true);
                    Iterable<Long> oneTimeDurations = AppParamModel.getInstance().getFlushBiEventOneTimeWorkInMinutes();
                    if (oneTimeDurations != null)
                    {
                        // Each configured duration becomes its own one-time request with that many
                        // minutes of delay and a tag holding the duration; durations of 15 and 60
                        // give two requests tagged FlushBiEventWorker-one-time-15 and
                        // FlushBiEventWorker-one-time-60.
                        for (Long duration : oneTimeDurations)
                        {
                            Logger.log(Log.INFO, scheduler.tag, "scheduleWorkToFlushBiEvents(): scheduling one time work with duration - " + duration);
                            long delay = duration;
                            // The flush work runs only while the device has a connected network.
                            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FlushBiEventWorker.class)
                                    .setInitialDelay(delay, TimeUnit.MINUTES)
                                    .addTag(FlushBiEventWorker.class.getSimpleName() + "-one-time-" + delay)
                                    .setConstraints(constraints)
                                    .build();
                            WorkManager.getInstance().enqueue(request);
                            Logger.log(Log.INFO, scheduler.tag, "scheduleWork(): one time work scheduled with duration - " + delay);
                        }
                    }
                    Number periodicDuration = AppParamModel.getInstance().getFlushBiEventPeriodicWorkInMinutes();
                    if (periodicDuration != null)
                    {
                        long interval = periodicDuration.longValue();
                        Logger.log(Log.INFO, scheduler.tag, "scheduleWorkToFlushBiEvents(): scheduling periodic work with duration - " + interval);
                        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                        // Repeats every interval minutes with a flex of 300000 ms, that is 5
                        // minutes, so WorkManager may run each period's work within its last 5
                        // minutes; WorkManager raises intervals below its 15 minute minimum.
                        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(FlushBiEventWorker.class, interval, TimeUnit.MINUTES, 300000L, TimeUnit.MILLISECONDS)
                                .addTag(FlushBiEventWorker.class.getSimpleName() + "-periodic")
                                .setConstraints(constraints)
                                .build();
                        WorkManager.getInstance().enqueue(request);
                        Logger.log(Log.INFO, scheduler.tag, "scheduleWork(): periodic work scheduled with duration - " + interval);
                    }
                }
            }
        }
        // Reported after the scheduling above, so listeners see GLOBAL only once the flush work
        // has been queued.
        this.stepCompletionListener.invoke(DataSteps.GLOBAL);
        StartupTimer.getInstance().markEvent(TimingEvent.DataGlobalDiffEnd);
    }

    /**
     * Clears the server versions and refills steps with every GlobalDataStep value, so a new full
     * sync starts with nothing marked done; local versions are not cleared here.
     */
    private final void reset()
    {
        getVersionRepository().clearServerVersions();
        this.steps.clear();
        Collections.addAll(this.steps, GlobalDataStep.values());
    }

    /**
     * Starts the five steps that wait only on APP_PARAMS. Each may finish at once from storage or
     * send a request whose reply can come back in any order, so completion is judged by the steps
     * list and not by call order.
     */
    private final void syncIndependentSteps()
    {
        Logger.log(Log.INFO, "DataManager", "DM::GDH::syncIndependentSteps");
        synchronisedParticularStep(GlobalDataStep.CURRENCY, this.completionListener);
        synchronisedParticularStep(GlobalDataStep.TRANSLATIONS, this.completionListener);
        synchronisedParticularStep(GlobalDataStep.GIFTS, this.completionListener);
        synchronisedParticularStep(GlobalDataStep.EXTRAS, this.completionListener);
        synchronisedParticularStep(GlobalDataStep.GEOS, this.completionListener);
    }

    /**
     * Chooses between the server and local storage for one step. GLOBAL_VERSION always goes to the
     * server. For the other listed steps shouldCheckForUpdate only adds a log line, while
     * shouldCheckForVersion decides: false reloads the stored copy and removes the step at once,
     * and true sends a request whose reply is handled later.
     */
    private final void synchronisedParticularStep(GlobalDataStep step, Function1<? super ApiResponse<Pair<GlobalDataStep, Object>>, Unit> function)
    {
        Logger.log(Log.INFO, "DataManager", "DM::GDH::synchronisedParticularStep step::" + step.name());
        switch (step)
        {
        case GLOBAL_VERSION:
            handleServerCallForStep(step, function);
            break;
        case EXTRAS:
        case CURRENCY:
        case APP_PARAMS:
        case GIFTS:
        case TRANSLATIONS:
        case GEOS:
            if (getVersionRepository().shouldCheckForUpdate(step)) {
                Logger.log(Log.INFO, "DataManager", "DM::GDH::handleServerCallForStep step::" + step.name() + " shouldCheckForUpdate");
            }
            if (!getVersionRepository().shouldCheckForVersion(step))
            {
                // The local data is current, so it is loaded from storage instead of the server.
                Logger.log(Log.INFO, "DataManager", "DM::GDH::handleServerCallForStep step::" + step.name() + " shouldCheckForVersion");
                handleLocalUpdateForStep(step);
                clearAndCheckEmpty(step);
                return;
            }
            handleServerCallForStep(step, function);
            break;
        default:
            break;
        }
    }

    /**
     * Reloads stored data for one step; GLOBAL_VERSION and CURRENCY fall to the default and reload
     * nothing here.
     */
    private final void updateRepositories(GlobalDataStep step)
    {
        switch (step)
        {
        case APP_PARAMS:
            AppParamModel.getInstance().updateFromLocalStorage();
            break;
        case GIFTS:
            getGiftsRepository().updateFromLocalStorage();
            break;
        case EXTRAS:
            getExtrasDataRepository().updateFromLocalStorage();
            break;
        case TRANSLATIONS:
            LocaleManager.instance.reloadTranslations();
            break;
        case GEOS:
            getGeoGroupRepository().updateFromLocalStorage();
            break;
        default:
            break;
        }
    }

    /**
     * Applies the side effects of a step whose data was just stored or reloaded, after telling the
     * partial completion listener. Only the APP_PARAMS case continues the chain, by calling
     * syncIndependentSteps.
     */
    private final void updateResources(GlobalDataStep step)
    {
        this.globalStepPartialCompletionListener.invoke(step);
        switch (step)
        {
        case APP_PARAMS:
        {
            // These run on every APP_PARAMS apply, whether the data came from the server or from
            // storage.
            AppManager.getInstance().markStarted();
            AbTestHelper.enabled = true;
            UserGroup.setPriorityOrderForCountOfUsers();
            // Spaces are stripped and single quotes become double quotes so Gson can read the
            // value as JSON: {'EU': ['DE']} becomes {"EU":["DE"]}.
            String geoGroupsConfig = AppParamModel.getInstance().getStringValue("GEO_GROUPS", "").replace(" ", "").replace("'", "\"");
            // An empty GEO_GROUPS value clears the group map, while the default country and geo
            // group keep their earlier values.
            if (geoGroupsConfig.length() == 0) {
                GeoGroups.geoGroups = null;
            } else {
                // defaultGeoGroup is resolved again after geoGroups is replaced, so its final
                // value comes from a call made with the new map in place, while defaultCountry is
                // resolved before the map changes.
                GeoGroups.defaultCountry = GeoGroups.resolveRegion(LocationService.getInstance().getCountryCode());
                GeoGroups.defaultGeoGroup = GeoGroups.resolveGeoGroup(LocationService.getInstance().getCountryCode());
                GeoGroups.geoGroups = GsonParser.getInstance().gson.fromJson(geoGroupsConfig, Map.class);
                GeoGroups.defaultGeoGroup = GeoGroups.resolveGeoGroup(LocationService.getInstance().getCountryCode());
            }
            StartupTimer.getInstance().markEvent(TimingEvent.DataGlobalAppParamLoaded);
            // Starting the other steps here, before APP_PARAMS is removed, keeps the list from
            // emptying until all of them have been started.
            syncIndependentSteps();
            break;
        }
        case EXTRAS:
            // Replaces PartyRoomManager's user id list with the extras repository's host ids each
            // time extras are applied.
            PartyRoomManager.getInstance().userIds = getExtrasDataRepository().getHostIds();
            break;
        case GEOS:
        {
            LanguageGroupResolver languageManager = AppManager.getInstance().getContextHelper();
            // The new group list is installed first, so the saved selection below is checked
            // against it.
            languageManager.countryGroups = getGeoGroupRepository().getGeoGroupList();
            String selectedLanguageGroup = PreferenceStore.getString("USER_CURRENT_LANGUAGE_GROUP", "");
            // An empty saved group means there is nothing to check; a saved id is matched
            // case-insensitively, so en finds a group whose id is EN.
            if (!TextUtils.isEmpty(selectedLanguageGroup))
            {
                List<CountryGroup> countryGroups = languageManager.countryGroups;
                if (countryGroups != null)
                {
                    CountryGroup selectedGroup = null;
                    for (CountryGroup group : countryGroups)
                    {
                        if (selectedLanguageGroup.equalsIgnoreCase(group.getGroupId()))
                        {
                            selectedGroup = group;
                            break;
                        }
                    }
                    // The saved language group is gone or has no countries, so the selection is reset.
                    if (selectedGroup == null || TextUtils.isEmpty(selectedGroup.getCountryCodeList()))
                    {
                        // After the saved group is cleared, the language group is read again, the
                        // push token is registered with the context held in contextRef, and a new
                        // game shows diff is requested.
                        languageManager.saveLanguageGroup("");
                        languageManager.getLanguageGroup();
                        UserService.getInstance().registerPushToken(languageManager.contextRef.get(), null);
                        DiffService.getInstance().getGameShowsDiff();
                    }
                }
            }
            break;
        }
        case TRANSLATIONS:
            // Runs whenever translations are applied, from the server or from storage.
            LocaleManager.instance.trackLanguageSelection();
            break;
        default:
            break;
        }
    }

    public final Function1<DataSteps, Unit> getStepCompletionListener()
    {
        return this.stepCompletionListener;
    }

    public final Function1<GlobalDataStep, Unit> getGlobalStepPartialCompletionListener()
    {
        return this.globalStepPartialCompletionListener;
    }

    /**
     * Entry point for a full sync: marks the timing start, resets the step list and server
     * versions, then fetches GLOBAL_VERSION, whose reply starts everything else.
     */
    public final void synchronisedAllSteps()
    {
        StartupTimer.getInstance().markEvent(TimingEvent.DataGlobalDiffStart);
        Logger.log(Log.INFO, "DataManager", "DM::GDH::synchronisedAllSteps");
        reset();
        synchronisedParticularStep(GlobalDataStep.GLOBAL_VERSION, this.completionListener);
    }

    /**
     * Only wires fields and creates the lazy repositories; no step runs until synchronisedAllSteps
     * is called. The casts drop the wildcard bounds so the fields can be invoked with DataSteps
     * and GlobalDataStep values.
     */
    public GlobalDataHandler(Function1<? super DataSteps, Unit> stepCompletionListener, Function1<? super GlobalDataStep, Unit> globalStepPartialCompletionListener)
    {
        this.stepCompletionListener = (Function1<DataSteps, Unit>)stepCompletionListener;
        this.globalStepPartialCompletionListener = (Function1<GlobalDataStep, Unit>)globalStepPartialCompletionListener;
        this.steps = new ArrayList<>();
        this.globalDataApiHandler = new GlobalDataApiHandler();
        this.giftsRepository$delegate = LazyFactory.create(GiftsRepository::new);
        this.extrasDataRepository$delegate = LazyFactory.create(ExtrasDataRepository::new);
        this.geoGroupRepository$delegate = LazyFactory.create(GeoGroupRepository::new);
        this.versionRepository$delegate = LazyFactory.create(VersionRepository::new);
        // Holds this handler's lock for the whole dispatch, so handler work, version writes and
        // step removals for different replies do not overlap; clearAndCheckEmpty takes the same
        // lock again, which Java monitors allow.
        this.completionListener = response -> {
            synchronized (this)
            {
                Pair<GlobalDataStep, Object> responseData = response.getResponseData();
                GlobalDataStep respondedStep;
                String stepName;
                if (responseData != null && (respondedStep = responseData.getFirst()) != null) {
                    stepName = respondedStep.name();
                } else {
                    stepName = null;
                }
                Logger.log(Log.INFO, "DataManager", "DM::GDH::completionListener isSuccessful::" + Boolean.TRUE.equals(response.isSuccessful()) + " step::" + stepName);
                // Boolean.TRUE.equals treats a null success flag as a failure.
                if (Boolean.TRUE.equals(response.isSuccessful()))
                {
                    // Every successful reply built in the listeners above carries a Pair whose
                    // first element is the step, so the step is read without a null check.
                    GlobalDataStep step = response.getResponseData().getFirst();
                    Pair<GlobalDataStep, Object> stepData = response.getResponseData();
                    Object data = stepData != null ? stepData.getSecond() : null;
                    boolean handled;
                    switch (step)
                    {
                    case GLOBAL_VERSION:
                        handled = handleGlobalVersionStep(step, data);
                        break;
                    case APP_PARAMS:
                        handled = handleAppParamStep(step, data);
                        break;
                    case CURRENCY:
                        handled = handleCurrencyStep(step, data);
                        break;
                    case TRANSLATIONS:
                        handled = handleTranslationsStep(step, data);
                        break;
                    case GIFTS:
                        handled = handleGiftsStep(step, data);
                        break;
                    case EXTRAS:
                        handled = handleExtrasStep(step, data);
                        break;
                    case GEOS:
                        handled = handleLanguageGroupStep(step, data);
                        break;
                    default:
                        handled = false;
                        break;
                    }
                    // A reply that arrived but could not be applied is requested again and the
                    // diff is marked as needing another call; the step stays in steps, so
                    // completion waits for a later success.
                    if (!handled)
                    {
                        handleFailureResponse(step);
                        DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
                    }
                }
                else
                {
                    // A failed reply only marks the diff as needing another call; nothing is
                    // retried here and the step stays listed, so onStepsCompleted does not run.
                    DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.NeedToCallDiff);
                }
            }
            return Unit.INSTANCE;
        };
    }
}
