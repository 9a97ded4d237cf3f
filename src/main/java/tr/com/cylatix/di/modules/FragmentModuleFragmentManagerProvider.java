package tr.com.cylatix.di.modules;

import androidx.fragment.app.FragmentManager;

import f.a.a;

/**
 * Supplies the FragmentModule's FragmentManager. DaggerFragmentComponent wraps this provider with
 * e.a.b.a and injects the result as a fragment's child manager.
 */
public final class FragmentModuleFragmentManagerProvider implements a {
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
    return e.a.d_2.e(instance.getFragmentManager());
  }
}
