package tr.com.cylatix.di.modules;

import f.a.a;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds an OkHttpClient from NetworkModule.provideOkHttpClient, using one plain Interceptor and
 * one HttpLoggingInterceptor.
 */
public final class OkHttpClientProvider implements a {
  private final NetworkModule module;

  private final a<Interceptor> interceptorProvider;

  private final a<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public OkHttpClientProvider(NetworkModule module, a<Interceptor> interceptorProvider,
      a<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  /**
   * Both interceptors are pulled from their providers on every call. Unless those providers cache,
   * each new client also gets new interceptors.
   */
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, interceptorProvider.get(),
        httpLoggingInterceptorProvider.get());
  }

  public static OkHttpClientProvider create(NetworkModule module,
      a<Interceptor> interceptorProvider,
      a<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new OkHttpClientProvider(module, interceptorProvider, httpLoggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, Interceptor interceptor,
      HttpLoggingInterceptor loggingInterceptor) {
    return e.a.d_2.e(instance.provideOkHttpClient(interceptor, loggingInterceptor));
  }
}
