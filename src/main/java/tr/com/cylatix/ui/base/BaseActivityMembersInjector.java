package tr.com.cylatix.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/**
 * These static setters write BaseActivity fields directly, so factory and fragmentManager
 * must stay visible within this package.
 */
public final class BaseActivityMembersInjector  {
  private Provider<ViewModelProvider.Factory> factoryProvider;
  private Provider<FragmentManager> fragmentManagerProvider;

  public static void injectFactory(BaseActivity instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  public static void injectFragmentManager(BaseActivity instance, FragmentManager fragmentManager) {
    instance.fragmentManager = fragmentManager;
  }
}
