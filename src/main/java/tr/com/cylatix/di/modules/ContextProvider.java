/*
 * Supplies the Context held by an ActivityContext; every get() reads it again through
 * provideContext, and a null Context fails with NullPointerException instead of being returned.
 */
package tr.com.cylatix.di.modules;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ContextProvider implements Provider<Context> {
  private final ActivityContext module;

  public ContextProvider(ActivityContext module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextProvider create(ActivityContext module) {
    return new ContextProvider(module);
  }

  public static Context provideContext(ActivityContext instance) {
    return Preconditions.checkNotNullFromProvides(instance.getContext());
  }
}
