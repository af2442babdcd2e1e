/*
 * Derives a new OkHttp client from an existing one, adding fixed headers, request logging and
 * 60-second connect, read and write timeouts. Passing that client to api() builds the Retrofit
 * Service. The Service uses RxJava2 call adapters and scalar converters, so request and response
 * bodies travel as raw strings.
 */
package kt.api.client

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

fun OkHttpClient.client(
  headers: Map<String, String>,
  logLevel: HttpLoggingInterceptor.Level
): OkHttpClient =
  newBuilder()
    .let { addHeaders(it, headers) }
    .let { addLogger(it, logLevel) }
    .connectTimeout(60, TimeUnit.SECONDS)
    .readTimeout(60, TimeUnit.SECONDS)
    .writeTimeout(60, TimeUnit.SECONDS)
    .build()

fun api(client: OkHttpClient, url: String): Service =
  Retrofit.Builder()
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .addConverterFactory(ScalarsConverterFactory.create())
    .client(client)
    .baseUrl(url)
    .build()
    .create(Service::class.java)

private fun addLogger(builder: OkHttpClient.Builder, logLevel: HttpLoggingInterceptor.Level) =
  builder.apply {
    addInterceptor(HttpLoggingInterceptor().apply { setLevel(logLevel) })
  }

private fun addHeaders(builder: OkHttpClient.Builder, headers: Map<String, String>) =
  builder.apply {
    // The header interceptor is added before the logger, so logged requests already carry these
    // headers. addHeader appends, so a name the request already has gets a second value.
    addInterceptor { chain ->
      chain.proceed(
        chain.request()
          .newBuilder()
          .apply {
            for (header in headers) {
              addHeader(header.key, header.value)
            }
          }
          .build()
      )
    }
  }
