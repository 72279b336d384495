/*
 * Declares the network contract that API clients build on: where the API and config live, a
 * Retrofit factory for a given base URL, and helpers that turn raw Retrofit responses into
 * Observables of sessions, codes, single values or pages. Repositories such as ContactsRepository
 * get a Retrofit from getRetrofit(getApiUrl()) and pass each Response through one of the
 * handleResponse variants.
 */
package all.me.app.net.api

import all.me.app.net.model.auth.AuthSession
import all.me.app.net.model.push.AuthStatus
import all.me.app.net.paging.ApiResponse
import all.me.app.net.paging.ErrorResponse
import all.me.app.net.paging.Listable
import all.me.app.net.paging.ListResponse
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.UnsupportedEncodingException
import retrofit2.Response
import retrofit2.Retrofit

interface AppService {

    fun getApiUrl(): String

    val baseUrl: String

    fun getConfigUrl(): String

    fun parseCodeResponse(response: Response<ErrorResponse>): Observable<String>

    @Throws(UnsupportedEncodingException::class)
    fun parseAuthToken(status: AuthStatus): Observable<AuthSession>

    fun <T> parseAuthResponse(response: Response<ApiResponse<T>>): Observable<AuthSession>

    fun getRetrofit(baseUrl: String): Retrofit

    /**
     * This overload applies mapper to the Listable, so callers can pull one field out of a body
     * that is not a plain data wrapper.
     */
    fun <T, R> handleResponse(response: Response<out Listable<T>>, mapper: Function<Listable<T>, R>): Observable<R>

    fun <T> handleResponse(response: Response<out Listable<T>>): Observable<T>

    fun <T> handlePagedResponse(response: Response<out Listable<List<T>>>): Observable<ListResponse<T>>
}
