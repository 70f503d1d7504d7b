/*
 * Builds Retrofit calls for each global data step and queues them. getServerRequestForStep chooses
 * a DiffDataApi method from the step. The version step calls getGlobalVersions, typed to
 * GlobalVersionData. Every other step calls getGlobalData, typed to GlobalDiffData. Both calls
 * pass the step's category and the caller's query map. The call is wrapped as an APP_REQUEST
 * together with the caller's listener. getApiCallForStep builds that wrapper and enqueues it on
 * the RequestManager singleton.
 */
package com.draviria.joyride.diff.global.handlers;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.diff.global.enums.GlobalDataStep;
import com.draviria.joyride.diff.global.models.GlobalDiffData;
import com.draviria.joyride.diff.global.models.GlobalVersionData;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.DiffDataApi;

import java.util.Map;

import app.network.request.RetrofitProvider;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;

import kotlin.NoWhenBranchMatchedException;

import retrofit2.Call;

public final class GlobalDataApiHandler {
    /**
     * Builds and sends in one step; call getServerRequestForStep directly when the wrapper is
     * needed without enqueueing it.
     */
    public final <T> void getApiCallForStep(GlobalDataStep globalDataStep, Map<String, ? extends Object> map, IResponseListener<T> iResponseListener) {
        RequestManager.getInstance().enqueue(getServerRequestForStep(globalDataStep, map, iResponseListener));
    }

    public final <T> RequestWrapper getServerRequestForStep(GlobalDataStep globalDataStep, Map<String, ? extends Object> map, IResponseListener<T> iResponseListener) {
        RequestWrapper requestWrapper;
        switch (globalDataStep) {
            case APP_PARAMS:
            case CURRENCY:
            case TRANSLATIONS:
            case GIFTS:
            case EXTRAS:
            case GEOS: {
                AppManager instance = AppManager.getInstance();
                RetrofitProvider apiClient = instance.getCallbackHolder();
                // For GEOS the category passed is "geoGroups". All six content steps share this
                // endpoint and the GlobalDiffData response type.
                Call<GlobalDiffData> call = apiClient.retrofit.create(DiffDataApi.class).getGlobalData(globalDataStep.getCategory(), (Map<String, Object>) map);
                requestWrapper = new RequestWrapper(call, null, iResponseListener, RequestWrapper.RequestType.APP_REQUEST);
                break;
            }
            case GLOBAL_VERSION: {
                AppManager instance2 = AppManager.getInstance();
                RetrofitProvider apiClient2 = instance2.getCallbackHolder();
                // Only the version step expects GlobalVersionData, whose per-category version map
                // comes from the staticDataVersions key.
                Call<GlobalVersionData> call = apiClient2.retrofit.create(DiffDataApi.class).getGlobalVersions(globalDataStep.getCategory(), (Map<String, Object>) map);
                requestWrapper = new RequestWrapper(call, null, iResponseListener, RequestWrapper.RequestType.APP_REQUEST);
                break;
            }
            // Every constant has a case above, so this branch is reached only if a constant is
            // added to GlobalDataStep without a case here.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return requestWrapper;
    }
}
