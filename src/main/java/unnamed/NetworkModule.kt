/*
 * Wires the HTTP stack as Koin singletons. An OkHttpClient and a Gson with custom adapters feed
 * one Retrofit instance, which then creates the ApiService. The get() calls are resolved by type
 * within the same Koin application.
 */
package unnamed

import access.models.CustomerTabStateSourceEvent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit
import network.ApiService
import network.adapters.AccessCustomerTabStateSourceEventAdapter
import network.adapters.OffsetDateTimeAdapter
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {
    fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(
                CustomerTabStateSourceEvent::class.java,
                AccessCustomerTabStateSourceEventAdapter
            )
            .registerTypeAdapter(
                OffsetDateTime::class.java,
                OffsetDateTimeAdapter,
            )
            .create()
    }

    private fun createOkHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor().apply {
            // BODY level logs full request and response bodies. The Authorization header value is
            // masked in the log, so tokens passed to ApiService are not printed.
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("Authorization")
        }

        // Read and connect waits are capped at 60 seconds each, and other timeouts stay at OkHttp
        // defaults.
        return OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()
    }

    private fun createRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://api.dev.cobrowse.example")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    val networkModule = module {
        single { createOkHttpClient() }
        single { createGson() }
        single { createRetrofit(get(), get()) }
        single { get<Retrofit>().create(ApiService::class.java) }
    }
}
