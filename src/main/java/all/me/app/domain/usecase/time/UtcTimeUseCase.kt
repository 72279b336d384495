/*
 * Fetches the current UTC time from a world time service and maps it to epoch milliseconds through
 * UtcTimeMapper.
 */
package all.me.app.domain.usecase.time

import all.me.app.utils.ServerSettings
import all.me.core.domain.UseCase2
import all.me.core.utils.ObjectWrapper
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class UtcTimeUseCase : UseCase2<ObjectWrapper<Long?>, Unit>() {
    private val gson = GsonBuilder().create();
    /**
     * Built once per instance. When the configured endpoints are the local server, its API URL is
     * used with a slash appended, because Retrofit requires base URLs to end in one. Otherwise the
     * public world time service is used.
     */
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(if (ServerSettings.serverEndpoints == ServerSettings.LocalServer) ServerSettings.LocalServer.apiUrl + "/" else "http://worldtimeapi.org/api/")
        .build()
    private val apiService = retrofit.create(WorldTimeApi::class.java);

    override fun buildUseCaseObservable(params: Unit): Observable<ObjectWrapper<Long?>> {
        return apiService.getUtcTime()
            .map(UtcTimeMapper.instance)
    }
}
