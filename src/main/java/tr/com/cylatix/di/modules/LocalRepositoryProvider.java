/*
 * Supplies the PreferenceStore from AppModule.provideSharedPreference, the same type that
 * InterceptorProvider and ApiServiceProvider take as input. Each get() calls the module again, and
 * a null store throws NullPointerException.
 */
package tr.com.cylatix.di.modules;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import tr.com.cylatix.data.local.PreferenceStore;

public final class LocalRepositoryProvider implements Provider<PreferenceStore> {
  private final AppModule module;

  public LocalRepositoryProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public PreferenceStore get() {
    return provideLocalRepository(module);
  }

  public static LocalRepositoryProvider create(AppModule module) {
    return new LocalRepositoryProvider(module);
  }

  public static PreferenceStore provideLocalRepository(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreference());
  }
}
