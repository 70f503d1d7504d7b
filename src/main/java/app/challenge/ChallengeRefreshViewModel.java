/*
 * Android ViewModel that refreshes the challenges of one entry through the social data handler.
 * Once that call fires its completion function, the ViewModel asks the playground object to post
 * its challenges. Both collaborators come from lazy holders built by LazyFactory from the two
 * getter singletons, so neither is looked up before first use. A static block records Kotlin
 * property references for the two lazy fields.
 */
package app.challenge;

import androidx.lifecycle.ViewModel;

import com.draviria.joyride.diff.social.SocialDataHandler;

import app.playground.flow.PlaygroundViewModel;
import app.engage.core.LazyFactory;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class ChallengeRefreshViewModel extends ViewModel {
  public final Lazy socialDataHandler =
      LazyFactory.lazyFactory(SocialDataHandlerGetter.INSTANCE);

  public final Lazy playgroundManager =
      LazyFactory.lazyFactory(PlaygroundManagerGetter.INSTANCE);

  /**
   * genreId must be non-null, and relativeId is passed through unchanged; SocialDataHandler
   * decides how the refresh is done and when the callback runs.
   */
  public final void refreshChallenges(String genreId, long relativeId) {
    // A null genreId makes the Kotlin check throw, so the handler is never fetched.
    if (genreId == null) {
      Intrinsics.checkParameterIsNotNull(null, "genreId");
      throw null;
    }
    SocialDataHandler handler = (SocialDataHandler) socialDataHandler.getValue();
    // Reloads the playground manager's challenges once the entry's challenges are refreshed.
    class ChallengeRefreshCallback extends Lambda implements Function0 {
      public ChallengeRefreshCallback() {
        // Arity 0 matches Function0, and invoke returns Unit because the lambda has no result.
        super(0);
      }

      @Override
      public Object invoke() {
        ((PlaygroundViewModel) playgroundManager.getValue()).postChallenges();
        return Unit.INSTANCE;
      }
    }
    handler.refreshChallengesForEntry(genreId, relativeId, new ChallengeRefreshCallback());
  }
  public static final KProperty[] delegatedProperties;

  static {
    PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChallengeRefreshViewModel.class), "socialDataHandler", "getSocialDataHandler()Lcom/draviria/joyride/diff/social/SocialDataHandler;");
    Reflection.property1(property);
    KProperty socialDataHandlerProperty = property;
    property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChallengeRefreshViewModel.class), "playgroundManager", "getPlaygroundManager()Lcom/draviria/joyride/playground/data/PlaygroundManager;");
    Reflection.property1(property);
    // The order matches the field declarations: socialDataHandler first, playgroundManager second.
    delegatedProperties = new KProperty[]{socialDataHandlerProperty, property};
  }
}
