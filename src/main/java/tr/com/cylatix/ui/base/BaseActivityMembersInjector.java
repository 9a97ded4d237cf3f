package tr.com.cylatix.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import f.a.a;

/**
 * These static setters write BaseActivity fields directly, so viewModelFactory and fragmentManager
 * must stay visible within this package.
 */
public final class BaseActivityMembersInjector  {
  private a<ViewModelProvider.Factory> factoryProvider;
  private a<FragmentManager> fragmentManagerProvider;

  public static void injectFactory(BaseActivity instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }

  public static void injectFragmentManager(BaseActivity instance, FragmentManager fragmentManager) {
    instance.fragmentManager = fragmentManager;
  }
}
