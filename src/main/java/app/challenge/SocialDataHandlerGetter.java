/*
 * Zero-argument function whose shared INSTANCE feeds ChallengeRefreshViewModel's socialDataHandler
 * lazy field, reaching the handler through the AppManager singleton's data manager.
 */
package app.challenge;

import com.draviria.joyride.AppManager;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SocialDataHandlerGetter extends Lambda implements Function0 {
  public SocialDataHandlerGetter() {
    super(0);
  }
  @Override
  public Object invoke() {
    AppManager appManager = AppManager.getInstance();
    // A null AppManager instance throws here instead of failing later on getDataManager.
    Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
    return appManager.getDataManager().getSocialDataHandler();
  }

  public static final SocialDataHandlerGetter INSTANCE = new SocialDataHandlerGetter();
}
