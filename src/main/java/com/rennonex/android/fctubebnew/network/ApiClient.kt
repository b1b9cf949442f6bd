/*
 * Builds the Retrofit client for the app's API calls: createRetrofit reads stored credentials
 * through PrefsHelper and wires them into an OkHttp client with 30-second connect and read
 * timeouts and an AuthInterceptor, paired with an RxJava2 call adapter and a lenient Gson
 * converter. The companion's mutable baseUrl is shared state, because createRetrofit reads it when
 * building and the interceptor reassigns it after an unknown-host or timeout failure before
 * retrying once. Every response that reaches the end of intercept is read fully, logged and
 * rewrapped in a new body.
 */
package com.rennonex.android.fctubebnew.network

import android.content.Context
import com.google.gson.GsonBuilder
import com.rennonex.android.fctubebnew.dao.PrefsHelper
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class ApiClient {
    companion object {
        // api URL
        var baseUrl = "https://edu-portal.example/ci_udirector/myphoto/"

        /**
         * Credentials are read once per call, so a Retrofit built before they are saved keeps
         * sending requests without them until createRetrofit is called again.
         */
        fun createRetrofit(context: Context): Retrofit {
            //shared preference
            val prefsHelper = PrefsHelper(context)
            // A missing key yields the empty-string default, which AuthInterceptor treats as
            // having no credentials.
            val apiKeyStr = prefsHelper.getValue(context,
                    "api_key", "")
            val apiPasswordStr = prefsHelper.getValue(context,
                    "api_password", "")

            //okHttp client
            val okHttpClient = OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(AuthInterceptor(apiKeyStr, apiPasswordStr)).build()

            //retrofit
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory
                            .create(GsonBuilder()
                                    .setLenient()
                                    .create()))
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .build()
        }
        class AuthInterceptor(private val apiKey: String, private val apiPassword: String) : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                val httpUrl = original.url()
                val builder = httpUrl.newBuilder()
                // Both values must be non-empty; if either is empty the request URL is left
                // unchanged.
                if(apiKey.isNotEmpty() && apiPassword.isNotEmpty()) {
                    builder.addQueryParameter("api_key", apiKey)
                            .addQueryParameter("api_pass", apiPassword)
                }
                val httpUrlNew = builder.build()
                val requestNew = original.newBuilder().url(httpUrlNew).build()

                // This is set by the request or by the retry below. Any other exception is rethrown.
                var response: Response? = null
                try {
                    response = chain.proceed(requestNew)
                } catch (unknownHostEx: UnknownHostException) {
                    // retry the request against the fallback base URL, keeping the last path segment
                    Timber.d("Api call old url : $baseUrl")
                    // Assigning the companion field changes what later createRetrofit calls use,
                    // while the retry below builds its own URL from it directly.
                    baseUrl =  "https://edu-portal.example/ci_udirector/myphoto/"
                    Timber.d("Api call New url : $baseUrl")
                    val originalNext = chain.request()
                    val httpUrlNext = originalNext.url().newBuilder()
                    // Keeps everything after the last slash of the incoming URL and appends it to
                    // baseUrl, so a request to .../myphoto/getkey becomes baseUrl followed by
                    // getkey; any query string is carried along, and a string that fails to parse
                    // throws on the !!.
                    val httpUrlNew = HttpUrl.parse("$baseUrl${httpUrlNext.toString().substring(httpUrlNext.toString().lastIndexOf("/") + 1, httpUrlNext.toString().length)}")!!.newBuilder()

                    // The retry starts from chain.request(), which lacks the parameters added
                    // above, so they are added again here.
                    if(apiKey.isNotEmpty() && apiPassword.isNotEmpty()) {
                        httpUrlNew.addQueryParameter("api_key", apiKey)
                                .addQueryParameter("api_pass", apiPassword)
                    }
                    val urlNew = httpUrlNew.build()
                    // Logs the retry URL with both credential parameters stripped.
                    Timber.d("Api New Call : %s", urlNew.newBuilder().removeAllQueryParameters("api_key").removeAllQueryParameters("api_pass").build())
                    // This second proceed is outside the try, so a failure here propagates out of
                    // intercept with no further retry.
                    response = chain.proceed(originalNext.newBuilder().url(urlNew).build())
                } catch (timeoutEx: SocketTimeoutException) {
                    // retry the request against the fallback base URL, keeping the last path segment
                    Timber.d("Api call old url : $baseUrl")
                    baseUrl =  "https://edu-portal.example/ci_udirector/myphoto/"
                    Timber.d("Api call New url : $baseUrl")
                    val originalNext = chain.request()
                    val httpUrlNext = originalNext.url().newBuilder()
                    // Same last-segment rebuild as in the unknown-host branch.
                    val httpUrlNew = HttpUrl.parse("$baseUrl${httpUrlNext.toString().substring(httpUrlNext.toString().lastIndexOf("/") + 1, httpUrlNext.toString().length)}")!!.newBuilder()

                    if(apiKey.isNotEmpty() && apiPassword.isNotEmpty()) {
                        httpUrlNew.addQueryParameter("api_key", apiKey)
                                .addQueryParameter("api_pass", apiPassword)
                    }
                    val urlNew = httpUrlNew.build()
                    Timber.d("Api New Call : %s", urlNew.newBuilder().removeAllQueryParameters("api_key").removeAllQueryParameters("api_pass").build())
                    response = chain.proceed(originalNext.newBuilder().url(urlNew).build())

                } catch (connectEx: ConnectException) {
                    // Refused connections are not retried; the exception is printed and rethrown
                    // to the caller.
                    connectEx.printStackTrace()
                    throw connectEx
                } catch (other: Exception) {
                    other.printStackTrace()
                    throw other
                }
                // bytes() consumes the one-shot body stream, which is why a fresh body is created
                // from the string before returning.
                val responseString = response!!.body()!!.bytes().toString(Charsets.UTF_8)
                Timber.d("Api Response: $responseString")
                // The new body keeps the original content type, so the Gson converter still sees
                // the same media type.
                return response.newBuilder().body(ResponseBody.create(response.body()!!.contentType(), responseString)).build()
            }
        }
    }
}
