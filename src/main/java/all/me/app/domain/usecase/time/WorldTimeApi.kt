/*
 * Retrofit interface for one GET of a fixed time zone, of which only the UTC field is read.
 */
package all.me.app.domain.usecase.time

import io.reactivex.Observable
import retrofit2.http.GET

interface WorldTimeApi {

    @GET("timezone/Europe/London")
    fun getUtcTime(): Observable<UtcTimeResponse>;
}
