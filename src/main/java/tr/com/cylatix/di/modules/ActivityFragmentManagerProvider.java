/*
 * Supplies the FragmentManager held by an ActivityContext, either as a Provider instance or
 * through the static provideFragmentManager. Each get() reads the context again without caching,
 * and a null manager throws NullPointerException in the null check.
 */
package tr.com.cylatix.di.modules;

import androidx.fragment.app.FragmentManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ActivityFragmentManagerProvider implements Provider<FragmentManager> {
  private final ActivityContext module;

  public ActivityFragmentManagerProvider(ActivityContext module) {
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager(module);
  }

  public static ActivityFragmentManagerProvider create(ActivityContext module) {
    return new ActivityFragmentManagerProvider(module);
  }

  public static FragmentManager provideFragmentManager(ActivityContext instance) {
    return Preconditions.checkNotNullFromProvides(instance.getFragmentManager());
  }
}
