package tr.com.cylatix.di.modules;

import androidx.fragment.app.FragmentManager;

import f.a.a;

/**
 * Supplies the ActivityContext's FragmentManager. Nothing is cached: each get() calls
 * getFragmentManager on the module again.
 */
public final class ActivityFragmentManagerProvider implements a {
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
    return e.a.d_2.e(instance.getFragmentManager());
  }
}
