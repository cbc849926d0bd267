package com.renranex.passenger.network

import android.content.Context
import com.renranex.passenger.util.getSharedPreferences
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The shared OkHttp client. It sends the stored login keys with each request, and the system
 * property passenger.server (e.g. "http://127.0.0.1:8089/") points every request at that server.
 */
object HttpFactory {

    private const val BASE_URL = "https://api.ridehail.example/server/mobile/"

    /** The app's context, whose stored login keys go with each request; PassengerApp sets it. */
    var context: Context? = null

    @JvmField
    val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder().url(redirect(request.url()))
            context?.let { getSharedPreferences(it) }?.apply {
                getString("user_id", null)?.let { builder.header("user_id", it) }
                getString("secret_key", null)?.let { builder.header("secret_key", it) }
            }
            chain.proceed(builder.build())
        }
        .build()

    /** The service behind getNetRepository. */
    val webService: WebService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WebService::class.java)
    }

    fun getClient() = client

    /** [address] as it is reached: on the passenger.server machine when that is set. */
    fun url(address: String) = redirect(HttpUrl.get(address)).toString()

    private fun redirect(url: HttpUrl): HttpUrl {
        val server = HttpUrl.get(System.getProperty("passenger.server") ?: return url)
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
    }
}
