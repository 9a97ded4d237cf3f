/*
 * Supplies the logging interceptor from NetworkModule.provideLoggingInterceptor, the type
 * OkHttpClientProvider takes as its second dependency. Nothing is cached here, and a null
 * interceptor throws NullPointerException rather than being handed on.
 */
package tr.com.cylatix.di.modules;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingInterceptorProvider implements Provider<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public HttpLoggingInterceptorProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(module);
  }

  public static HttpLoggingInterceptorProvider create(NetworkModule module) {
    return new HttpLoggingInterceptorProvider(module);
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptor());
  }
}
