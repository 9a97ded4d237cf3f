package tr.com.cylatix.di.modules;

import f.a.a;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies NetworkModule's logging interceptor. It needs no other dependency, and each get() calls
 * provideLoggingInterceptor again.
 */
public final class HttpLoggingInterceptorProvider implements a {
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
    return e.a.d_2.e(instance.provideLoggingInterceptor());
  }
}
