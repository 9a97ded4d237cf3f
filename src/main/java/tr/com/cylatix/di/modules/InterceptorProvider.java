/*
 * Supplies an OkHttp Interceptor built by NetworkModule.provideInterceptor from a PreferenceStore.
 * The PreferenceStore is fetched from its provider on each get(), so the interceptor is built from
 * whatever that provider returns at that moment; a null interceptor throws NullPointerException.
 */
package tr.com.cylatix.di.modules;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import okhttp3.Interceptor;

import tr.com.cylatix.data.local.PreferenceStore;

public final class InterceptorProvider implements Provider<Interceptor> {
  private final NetworkModule module;

  private final Provider<PreferenceStore> sharedRepoProvider;

  public InterceptorProvider(NetworkModule module, Provider<PreferenceStore> sharedRepoProvider) {
    this.module = module;
    this.sharedRepoProvider = sharedRepoProvider;
  }

  @Override
  public Interceptor get() {
    return provideInterceptor(module, sharedRepoProvider.get());
  }

  public static InterceptorProvider create(NetworkModule module,
      Provider<PreferenceStore> sharedRepoProvider) {
    return new InterceptorProvider(module, sharedRepoProvider);
  }

  public static Interceptor provideInterceptor(NetworkModule instance,
      PreferenceStore sharedRepo) {
    return Preconditions.checkNotNullFromProvides(instance.provideInterceptor(sharedRepo));
  }
}
