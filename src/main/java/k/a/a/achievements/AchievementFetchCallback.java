/*
 * Handles the end of an achievements fetch. It clears the owning state's loading flag and posts an
 * AchievementsDataFetched event that carries the success flag under "response".
 */
package k.a.a.achievements;

import java.util.HashMap;

import app.adjust.request.Notification.AchievementsDataFetched;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class AchievementFetchCallback extends Lambda implements Function1 {
  public final AchievementsState owner;

  @Override
  public Object invoke(Object result) {
    // The fetcher always invokes this with a Boolean.
    boolean response = (Boolean) result;
    // Cleared first, so AchievementsState.fetchAchievements can start another request.
    owner.loading = false;

    HashMap hashMap = new HashMap();
    hashMap.put("response", response);
    org.greenrobot.eventbus.EventBus.getDefault().post(new AchievementsDataFetched(hashMap));
    return Unit.INSTANCE;
  }

  public AchievementFetchCallback(AchievementsState achievementsState) {
    super(1);
    this.owner = achievementsState;
  }
}
