/*
 * Supplies the Notifier from AppModule.provideFeedback; each get() calls the module anew with no
 * caching here, and a null Notifier throws NullPointerException inside provideFeedbackManager.
 */
package tr.com.cylatix.di.modules;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import tr.com.cylatix.util.feedback.Notifier;

public final class FeedbackManagerProvider implements Provider<Notifier> {
  private final AppModule module;

  public FeedbackManagerProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Notifier get() {
    return provideFeedbackManager(module);
  }

  public static FeedbackManagerProvider create(AppModule module) {
    return new FeedbackManagerProvider(module);
  }

  public static Notifier provideFeedbackManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeedback());
  }
}
