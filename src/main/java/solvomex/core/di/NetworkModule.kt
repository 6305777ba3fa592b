/*
 * Koin module that wires the backend client together: the token provider feeds the auth
 * interceptor, OkHttp runs that interceptor on every request, and Retrofit uses the client with a
 * Gson that has a date adapter and with RxJava 2 call adapters. Every definition is a single, so
 * the app shares one instance of each.
 */
package solvomex.core.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import solvomex.data.network.DateSerializer
import solvomex.data.network.interceptors.AuthInterceptor
import solvomex.data.network.interceptors.CognitoTokenProvider
import solvomex.data.network.interceptors.NoContentInterceptor
import solvomex.data.network.interceptors.TokenProvider

/**
 * The backend client: Retrofit on BACKEND_URL through one OkHttp client, whose calls time out after
 * NETWORK_TIMEOUT seconds, whose response cache holds CACHE_SIZE bytes, and which signs each call
 * with the token of the signed-in user.
 */
val networkModule = module {
    single<TokenProvider> { CognitoTokenProvider(secureUserDetails = get(), cognito = get()) }

    single { AuthInterceptor(tokenProvider = get()) }

    single<Gson> { GsonBuilder().registerTypeAdapter(Date::class.java, DateSerializer).create() }

    single<OkHttpClient> {
        // checkNotNull throws IllegalStateException when NETWORK_TIMEOUT or CACHE_SIZE is absent,
        // so a missing property fails when the client is first requested.
        val timeout: Long = checkNotNull(getKoin().getProperty("NETWORK_TIMEOUT"))
        val cacheSize: Long = checkNotNull(getKoin().getProperty("CACHE_SIZE"))
        // Interceptors run in the order they are added, so AuthInterceptor sees each request
        // before NoContentInterceptor.
        OkHttpClient.Builder()
            .cache(Cache(androidContext().cacheDir, cacheSize))
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .addInterceptor(get<AuthInterceptor>())
            .addInterceptor(NoContentInterceptor())
            .build()
    }

    single<Retrofit> {
        Retrofit.Builder()
            .baseUrl(getProperty("BACKEND_URL"))
            .client(get())
            .addConverterFactory(GsonConverterFactory.create(get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
