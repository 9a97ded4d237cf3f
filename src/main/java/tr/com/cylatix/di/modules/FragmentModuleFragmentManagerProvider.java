package tr.com.cylatix.di.modules;

import androidx.fragment.app.FragmentManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Supplies the FragmentModule's FragmentManager. DaggerFragmentComponent wraps this provider with
 * DoubleCheck and injects the result as a fragment's child manager.
 */
public final class FragmentModuleFragmentManagerProvider implements Provider<FragmentManager> {
  private final FragmentModule module;

  public FragmentModuleFragmentManagerProvider(FragmentModule module) {
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager(module);
  }

  public static FragmentModuleFragmentManagerProvider create(FragmentModule module) {
    return new FragmentModuleFragmentManagerProvider(module);
  }

  public static FragmentManager provideFragmentManager(FragmentModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getFragmentManager());
  }
}
