package tr.com.cylatix.di.modules;

import f.a.a;

import tr.com.cylatix.data.local.PreferenceStore;

/**
 * Supplies the PreferenceStore from AppModule.provideSharedPreference. Every get() calls the
 * module again, so reuse depends on that method.
 */
public final class LocalRepositoryProvider implements a {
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
    return e.a.d_2.e(instance.provideSharedPreference());
  }
}
