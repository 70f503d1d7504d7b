/*
 * Turns a LocalDataStep and its query parameters into a Retrofit call on DiffDataApi, wraps that
 * call in a RequestWrapper with the caller's listener, and queues it on RequestManager.
 * getApiCallForStep is the queuing entry point, while getServerRequestForStep only builds the
 * wrapper, so a caller can hold the wrapper or enqueue it itself. checkForGameData is a separate
 * fetch through GameDataDiffApi whose own listener parses the JSON response instead of handing it
 * to a caller.
 */
package com.draviria.joyride.diff.local.handlers;

import android.util.Log;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.diff.local.enums.LocalDataStep;
import com.draviria.joyride.diff.local.models.LocalDiffData;
import com.draviria.joyride.diff.local.models.LocalVersionData;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.DiffDataApi;
import com.draviria.joyride.remote.GameDataDiffApi;

import java.util.List;
import java.util.Map;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.network.request.RetrofitProvider;
import app.support.Logger;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import kotlin.NoWhenBranchMatchedException;

import retrofit2.Call;

import kotlin.jvm.internal.Intrinsics;

public final class LocalDataApiHandler {
   /**
    * A null step or null params fail the Kotlin parameter check before anything is queued.
    */
   public final <T> void getApiCallForStep(LocalDataStep step, Map<String, ? extends Object> params, IResponseListener<T> listener) {
      if(step != null) {
         if(params != null) {
            RequestManager.getInstance().enqueue(this.getServerRequestForStep(step, params, listener));
         } else {
            Intrinsics.checkParameterIsNotNull(null, "params");
            throw null;
         }
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   /**
    * The five data steps share one branch that asks for LocalDiffData, while LOCAL_DATA_VERSION
    * asks for LocalVersionData; in both branches the step's category and the params go straight
    * into the call.
    */
   public final <T> RequestWrapper getServerRequestForStep(LocalDataStep step, Map<String, ? extends Object> params, IResponseListener<T> listener) {
      if(step != null) {
         if(params != null) {
            RequestWrapper request;
            switch(step) {
            case GAME_DATA:
            case BATTLES:
            case PRODUCTS:
            case CONTESTS:
            case GAME_SHOWS:
               AppManager dataAppManager = AppManager.getInstance();
               Intrinsics.checkExpressionValueIsNotNull(dataAppManager, "AppManager.getInstance()");
               RetrofitProvider dataApiClient = dataAppManager.getCallbackHolder();
               Intrinsics.checkExpressionValueIsNotNull(dataApiClient, "AppManager.getInstance().apiClient");
               // The generic listener type T is not tied to LocalDiffData here, so the caller must
               // supply a listener that matches the response type this branch produces.
               Call<LocalDiffData> localDataCall = dataApiClient.retrofit.create(DiffDataApi.class).getLocalData(step.getCategory(), (Map<String, Object>) params);
               request = new RequestWrapper(localDataCall, null, listener, RequestWrapper.RequestType.APP_REQUEST);
               break;
            case LOCAL_DATA_VERSION:
               AppManager versionAppManager = AppManager.getInstance();
               Intrinsics.checkExpressionValueIsNotNull(versionAppManager, "AppManager.getInstance()");
               RetrofitProvider versionApiClient = versionAppManager.getCallbackHolder();
               Intrinsics.checkExpressionValueIsNotNull(versionApiClient, "AppManager.getInstance().apiClient");
               Call<LocalVersionData> localVersionsCall = versionApiClient.retrofit.create(DiffDataApi.class).getLocalVersions(step.getCategory(), (Map<String, Object>) params);
               request = new RequestWrapper(localVersionsCall, null, listener, RequestWrapper.RequestType.APP_REQUEST);
               break;
            // Every current constant has a case, so this throws only if a constant is added to
            // LocalDataStep without a matching branch here.
            default:
               throw new NoWhenBranchMatchedException();
            }

            return request;
         } else {
            Intrinsics.checkParameterIsNotNull(null, "params");
            throw null;
         }
      } else {
         Intrinsics.checkParameterIsNotNull(null, "step");
         throw null;
      }
   }

   /**
    * The in-call games' content (category "gameContent": quizzes, and headshot words with their
    * filters), read with the content adapter that GsonParser registers and sorted into the games'
    * books; a type with no content becomes unsupported.
    */
   public final void checkForGameData(Map<String, Object> params) {
      // Unlike the step requests, this call is tied to no LocalDataStep and to none of the version
      // checks, and its response arrives as a raw JsonObject.
      Call<JsonObject> call = AppManager.getInstance().getCallbackHolder().retrofit.create(GameDataDiffApi.class).checkForGameData("gameContent", params);
      RequestManager.getInstance().enqueue(new RequestWrapper<>(call, null, new IResponseListener<JsonObject>() {
         @Override
         public void success(JsonObject response) {
            // Expects the payload under data.gameContentList; the TypeToken keeps the element
            // type, so Gson deserialises a List of BaseGameContent rather than raw maps.
            List<BaseGameContent> contents = GsonParser.getInstance().getGson().fromJson(response.getAsJsonObject("data").get("gameContentList"),
                    new TypeToken<List<BaseGameContent>>() {}.getType());
            BaseGameContent.GameContentParser.parseContentMap(contents);
         }

         @Override
         public void failure(Throwable throwable, String message) {
            // A failed request is only logged at INFO level with its message; nothing is retried
            // and no content is parsed.
            Logger.log(Log.INFO, "DataManager", "DM::LDAH::checkForGameData failed::" + message);
         }
      }, RequestWrapper.RequestType.APP_REQUEST));
   }
}
