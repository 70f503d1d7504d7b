/*
 * Keeps one achievements fetch in flight at a time. The loading flag is set before the request and
 * cleared by AchievementFetchCallback.
 */
package k.a.a.achievements;

public final class AchievementsState {
  public boolean loading;

  public final AchievementFetcher fetcher = new AchievementFetcher();

  public final void fetchAchievements() {
    if (!loading) {
      loading = true;
      fetcher.fetchAchievements2(new AchievementFetchCallback(this));
    }
  }
}
