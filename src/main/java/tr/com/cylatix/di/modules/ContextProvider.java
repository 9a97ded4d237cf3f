package tr.com.cylatix.di.modules;

import android.content.Context;

import f.a.a;

/**
 * Supplies the ActivityContext's Context. get() just calls provideContext, which also works
 * without a provider instance.
 */
public final class ContextProvider implements a {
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
    return e.a.d_2.e(instance.getContext());
  }
}
