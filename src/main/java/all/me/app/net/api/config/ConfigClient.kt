/*
 * Downloads the app configuration through its own Retrofit instance, built apart from AppService
 * so it needs no API setup first. The base URL is fixed once when the client is constructed, and
 * fetchConfig only relays the resulting Observable.
 */
package all.me.app.net.api.config

import all.me.app.net.model.config.ConfigResponse
import all.me.app.utils.ServerSettings
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ConfigClient {

    companion object

    /**
     * Retrofit requires a base URL that ends in a slash, so one is appended to the local server's
     * apiUrl.
     */
    private val baseUrl = if (ServerSettings.serverEndpoints == ServerSettings.LocalServer) ServerSettings.LocalServer.apiUrl + "/" else "https://settings.example/android/release/"

    /**
     * Property initializers run in declaration order, so baseUrl must stay above this builder or
     * it would be null here.
     */
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(baseUrl)
        .build()

    private val api = retrofit.create(ConfigApi::class.java)

    fun fetchConfig(): Observable<ConfigResponse> = api.fetchConfigJson()
}
