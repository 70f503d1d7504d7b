/*
 * Starts a fetch of a game-show question pool through the UsersApi Retrofit service. The result
 * goes to a caller-supplied function, wrapped in a PoolQuestionsListener that passes the list on
 * success and null on failure.
 */
package app.createshow;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.remote.UsersApi;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class GameShowQuestionLoader {
   public final void fetchGsPoolQuestions(String gameName, String poolName,
                                          Function1<? super List<? extends BaseGameContent>, Unit> responseListener) {
      if (gameName == null) {
         Intrinsics.checkParameterIsNotNull(null, "gameName");
         throw null;
      }
      if (responseListener == null) {
         Intrinsics.checkParameterIsNotNull(null, "responseListener");
         throw null;
      }
      // poolName is not checked and is passed to the API as given, so it may be null.
      PoolQuestionsListener listener = new PoolQuestionsListener(responseListener);
      Call<List<BaseGameContent>> allGSPoolQuestions = AppManager.getInstance().getCallbackHolder().apiClient
            .create(UsersApi.class).getAllGSPoolQuestions(gameName, poolName);
      // The call is handed to RequestManager and not executed in this method; the result arrives
      // only through the listener.
      RequestManager.getInstance().enqueue(new RequestWrapper(allGSPoolQuestions, null, listener,
            RequestWrapper.RequestType.ERROR_FREE_REQUEST));
   }
}
