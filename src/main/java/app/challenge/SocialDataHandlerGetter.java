package app.challenge;

import com.draviria.joyride.AppManager;

import kotlin.jvm.functions.Function0;

import y0.n.b.Intrinsics;
import y0.n.b.Lambda;

/**
 * Stateless supplier for the lazy socialDataHandler. Each run reaches the handler through the
 * AppManager singleton and its data manager.
 */
public final class SocialDataHandlerGetter extends Lambda implements Function0 {
  public SocialDataHandlerGetter() {
    super(0);
  }
  @Override
  public Object invoke() {
    AppManager appManager = AppManager.getInstance();
    Intrinsics.a(appManager, "AppManager.getInstance()");
    return appManager.getDataManager().getSocialDataHandler();
  }

  public static final SocialDataHandlerGetter INSTANCE = new SocialDataHandlerGetter();
}
