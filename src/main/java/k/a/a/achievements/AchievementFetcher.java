/*
 * Fetches the signed-in user's achievements through the achievements API and keeps the list. It
 * reports the outcome to the given callback as true on success and false on failure. Guests and
 * sessions with no user get false at once, without a request.
 */
package k.a.a.achievements;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.achievements.model.AchievementDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.AchievementsApi;

import java.util.List;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;

import kotlin.jvm.functions.Function1;

import retrofit2.Call;

import kotlin.Unit;

public final class AchievementFetcher {

  /**
   * Set only on a successful response; a failure leaves the previous list in place.
   */
  public List<AchievementDetail> achievements;

  public final void fetchAchievements2(final Function1<? super Boolean, Unit> fn) {
    // A null callback throws through the Kotlin null check, so the throw null is never reached.
    if (fn == null) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "responseListener");
      throw null;
    }

    final IResponseListener responseLister = new IResponseListener() {
      @Override
      public void success(Object o) {
        // Stored before the callback runs, so handlers of the callback can read the new list.
        AchievementFetcher.this.achievements = (List<AchievementDetail>) o;
        fn.invoke(true);
      }
      @Override
      public void failure(Throwable throwable, String error) {
        fn.invoke(false);
      }
    };

    UserModel currentUser = UserManager.getInstance().getUserModel();
    // For guests or when no user is set, no request is made, so fn is invoked with false.
    boolean condition = currentUser != null && !currentUser.isGuestUser();
    if (condition) {
      String id = currentUser.getUserIdAsString();
      Call<List<AchievementDetail>> call = AppManager.getInstance().getCallbackHolder().retrofit
              .create(AchievementsApi.class).fetchAchievements(id);
      RequestManager.getInstance().enqueue(
              new RequestWrapper(call, null, responseLister, RequestWrapper.RequestType.ERROR_FREE_REQUEST)
      );
    } else {
      fn.invoke(false);
    }
  }
}
