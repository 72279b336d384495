/*
 * Declares one Retrofit GET that downloads config.json as a ConfigResponse.
 */
package all.me.app.net.api.config

import all.me.app.net.model.config.ConfigResponse
import io.reactivex.Observable
import retrofit2.http.GET

interface ConfigApi {
    companion object

    @GET("config.json")
    fun fetchConfigJson(): Observable<ConfigResponse>

}
