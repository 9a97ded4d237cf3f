package tr.com.cylatix.di.modules

import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import tr.com.cylatix.BuildConfig
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.data.local.PreferenceStore
import tr.com.cylatix.data.model.BuildType
import tr.com.cylatix.data.model.response.BaseResponse

class NetworkModule {

    private fun getOkHttpClientBuilder(): OkHttpClient.Builder {
        try {
            return OkHttpClient.Builder()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }

    /**
     * Adds headers, then reads the whole response body to pull status.token and store it before
     * returning a rebuilt response.
     */
    private fun interceptRequest(sharedRepo: PreferenceStore, chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()


        // When a change area exists, only its header is sent. The fallback area and
        // authenticationToken headers are added only when it is blank.
        val area = AppPreferences.changeArea?.shortName.orEmpty()
        if (area.isNotBlank()) {
            newRequest.addHeader("area", area)
        } else {
            val defaultArea = AppPreferences.area?.shortName.orEmpty()
            if (defaultArea.isNotBlank()) {
                newRequest.addHeader("area", defaultArea)
            }
            val authenticationToken = AppPreferences.areaToken.orEmpty()
            if (authenticationToken.isNotBlank()) {
                newRequest.addHeader("authenticationToken", authenticationToken)
            }
        }
        newRequest.addHeader("version", "1.8.9")
        newRequest.addHeader("platform", "android")
        val response = chain.proceed(newRequest.build())
        // Buffers the entire body in memory. A missing body yields an empty string. An empty or
        // non-JSON body (no status to read) is passed on as it came.
        val bodyText = response.body()?.bytes()?.toString(Charsets.UTF_8).orEmpty()
        val baseResponse = runCatching { Gson().fromJson(bodyText, BaseResponse::class.java) }.getOrNull()
            ?: return response.newBuilder().body(ResponseBody.create(response.body()?.contentType(), bodyText)).build()
        val token = baseResponse.status?.token
        val changeArea = AppPreferences.changeArea?.shortName.orEmpty()

        // The token is saved per change area only when it is non-null and does not start with
        // "-". Otherwise setAreaToken applies it to the current area, where null removes the token.
        if (changeArea.isNotBlank() && token != null && !token.startsWith("-")) {
            sharedRepo.saveAreaToken(changeArea, token)
        } else {
            AppPreferences.setAreaToken(token)
        }
        // the body was consumed above, so it is rebuilt from the read text
        return response.newBuilder().body(ResponseBody.create(response.body()?.contentType(), bodyText)).build()
    }

    /**
     * Evaluated once, on first use. The staging build takes the configured base URL (the stored
     * endpoint, else BASE_URL); other builds always use BASE_URL.
     */
    private val baseUrl by lazy { if (BuildConfig.BUILD_TYPE == BuildType.staging.name) CylaTixApp.preferenceStore.getBaseUrl() else BASE_URL }

    fun provideRestApi(okHttpClient: OkHttpClient, sharedRepo: PreferenceStore): ApiService {
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .callFactory(okHttpClient)
                .build()

        return retrofit.create(ApiService::class.java)
    }

    fun provideInterceptor(sharedRepo: PreferenceStore): Interceptor {
        return Interceptor { chain -> interceptRequest(sharedRepo, chain) }
    }

    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        // Uses the same check as baseUrl: full body logging only in the staging build, otherwise
        // none.
        interceptor.level = if (BuildConfig.BUILD_TYPE == BuildType.staging.name) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return interceptor
    }

    /**
     * Every timeout is 600 seconds. The header interceptor is added first, so the logging
     * interceptor sees the added headers and the rebuilt body.
     */
    fun provideOkHttpClient(interceptor: Interceptor, httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        return getOkHttpClientBuilder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(httpLoggingInterceptor)
                .build()
    }

    companion object {
        const val BASE_URL = "https://mobile.example/API-GATEWAY/"
    }
}
