/*
 * Builds the application-wide graph that supplies ApiService, PreferenceStore and Notifier.
 * initialize wraps every module provider in DoubleCheck, so each object is created lazily on its
 * first get and then reused for the life of the AppComponentImpl. Preferences feed the request
 * interceptor, both interceptors feed the OkHttpClient, and the client plus preferences feed
 * ApiService.
 */
package tr.com.cylatix.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import tr.com.cylatix.data.local.PreferenceStore;
import tr.com.cylatix.di.modules.ApiServiceProvider;
import tr.com.cylatix.di.modules.AppModule;
import tr.com.cylatix.di.modules.FeedbackManagerProvider;
import tr.com.cylatix.di.modules.HttpLoggingInterceptorProvider;
import tr.com.cylatix.di.modules.InterceptorProvider;
import tr.com.cylatix.di.modules.LocalRepositoryProvider;
import tr.com.cylatix.di.modules.NetworkModule;
import tr.com.cylatix.di.modules.OkHttpClientProvider;
import tr.com.cylatix.api.ApiService;
import tr.com.cylatix.util.feedback.Notifier;

public final class DaggerAppComponent {
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    /**
     * The builder has no setter for this field, so build always falls back to a default
     * NetworkModule.
     */
    private NetworkModule networkModule;

    private AppModule appModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // A missing appModule raises an IllegalStateException here.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new AppComponentImpl(appModule, networkModule);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    private Provider<Interceptor> interceptorProvider;

    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<ApiService> apiServiceProvider;

    private Provider<PreferenceStore> provideSharedPreferenceProvider;

    private Provider<Notifier> notifierProvider;

    private AppComponentImpl(AppModule appModule, NetworkModule networkModule) {
      initialize(appModule, networkModule);
    }

    /**
     * Order matters: each provider is created after the providers passed into it, for example
     * preferences before the interceptor and the client before ApiService, because create receives
     * the field values as they are at that moment.
     */
    private void initialize(final AppModule appModule, final NetworkModule networkModule) {
      this.notifierProvider = DoubleCheck.provider(FeedbackManagerProvider.create(appModule));
      this.provideSharedPreferenceProvider = DoubleCheck.provider(LocalRepositoryProvider.create(appModule));
      this.interceptorProvider = DoubleCheck.provider(InterceptorProvider.create(networkModule, provideSharedPreferenceProvider));
      this.loggingInterceptorProvider = DoubleCheck.provider(HttpLoggingInterceptorProvider.create(networkModule));
      this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientProvider.create(networkModule, interceptorProvider, loggingInterceptorProvider));
      this.apiServiceProvider = DoubleCheck.provider(ApiServiceProvider.create(networkModule, okHttpClientProvider, provideSharedPreferenceProvider));
    }

    @Override
    public ApiService getApiService() {
      // Returns the same ApiService on every call because the provider is memoized, so activity
      // components built on this AppComponent share one instance.
      return apiServiceProvider.get();
    }

    @Override
    public PreferenceStore getPreferences() {
      return provideSharedPreferenceProvider.get();
    }

    @Override
    public Notifier getFeedback() {
      return notifierProvider.get();
    }
  }
}
