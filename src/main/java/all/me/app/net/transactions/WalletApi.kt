/*
 * Billing endpoints whose relative paths resolve against the billing base URL built in
 * WalletRepository. Withdrawal and disconnection each use one path twice: a GET with query
 * parameters that returns an ErrorResponse, and a POST with a request object that returns a
 * Boolean.
 */
package all.me.app.net.transactions

import all.me.app.db_entity.EthWalletInfo
import all.me.app.db_entity.WalletAddress
import all.me.app.net.model.payment.DisconnectWalletRequest
import all.me.app.net.model.payment.WalletAmountRequest
import all.me.app.net.paging.ApiResponse
import all.me.app.net.paging.ErrorResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WalletApi {
	companion object

	@GET("info")
	fun getEthWalletInfo(): Observable<Response<ApiResponse<EthWalletInfo>>>

	@POST("wallet")
	fun createWallet(): Observable<Response<ApiResponse<WalletAddress>>>

	@GET("withdraw")
	fun requestWithdraw(@Query("type") type: String, @Query("amount") amount: String): Observable<Response<ErrorResponse>>

	@POST("withdraw")
	fun confirmWithdraw(@Body body: WalletAmountRequest): Observable<Response<ApiResponse<Boolean>>>

	@GET("wallet/delete")
	fun requestDisconnect(@Query("type") type: String, @Query("address") address: String): Observable<Response<ErrorResponse>>

	@POST("wallet/delete")
	fun performDisconnect(@Body body: DisconnectWalletRequest): Observable<Response<ApiResponse<Boolean>>>
}
