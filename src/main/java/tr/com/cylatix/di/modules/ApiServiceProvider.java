/*
 * Builds an ApiService from a NetworkModule, pulling an OkHttpClient and a PreferenceStore from
 * their providers on each get(). The static provideApiService passes both to the module's
 * provideRestApi and rejects a null result with NullPointerException, so callers never receive
 * null.
 */
package tr.com.cylatix.di.modules;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import tr.com.cylatix.api.ApiService;
import tr.com.cylatix.data.local.PreferenceStore;

public final class ApiServiceProvider implements Provider<ApiService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<PreferenceStore> sharedRepoProvider;

  public ApiServiceProvider(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<PreferenceStore> sharedRepoProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sharedRepoProvider = sharedRepoProvider;
  }

  @Override
  public ApiService get() {
    // Nothing is cached here: each call fetches both dependencies and calls the module again, so
    // reuse depends only on what the supplied providers return.
    return provideApiService(module, okHttpClientProvider.get(), sharedRepoProvider.get());
  }

  public static ApiServiceProvider create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<PreferenceStore> sharedRepoProvider) {
    return new ApiServiceProvider(module, okHttpClientProvider, sharedRepoProvider);
  }

  public static ApiService provideApiService(NetworkModule instance, OkHttpClient okHttpClient,
      PreferenceStore sharedRepo) {
    return Preconditions.checkNotNullFromProvides(instance.provideRestApi(okHttpClient, sharedRepo));
  }
}
