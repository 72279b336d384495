/*
 * Exposes the wallet endpoints as Observables of plain values. Calls that return ApiResponse go
 * through appService.handleResponse, while the two GET calls whose body is an ErrorResponse go
 * through appService.parseCodeResponse and yield a String.
 */
package all.me.app.net.transactions

import all.me.app.db_entity.EthWalletInfo
import all.me.app.db_entity.WalletAddress
import all.me.app.net.api.AppService
import all.me.app.net.model.payment.DisconnectWalletRequest
import all.me.app.net.model.payment.WalletAmountRequest
import io.reactivex.Observable

class WalletRepository(private val appService: AppService) {

	/**
	 * The trailing slash keeps relative paths such as "info" under billing, giving
	 * baseUrl/billing/info; Retrofit rejects a base URL that lacks it.
	 */
	private val walletApi: WalletApi = appService.getRetrofit("${appService.baseUrl}/billing/")
			.create<WalletApi>(WalletApi::class.java)

	/**
	 * Issues POST "wallet" each time the returned Observable is subscribed.
	 */
	fun getWalletAddress(): Observable<WalletAddress> =
			walletApi.createWallet()
					.flatMap(appService::handleResponse)

	fun requestWithdraw(type: String, amount: String): Observable<String> =
			walletApi.requestWithdraw(type, amount)
					.flatMap(appService::parseCodeResponse)

	fun confirmWithdraw(body: WalletAmountRequest): Observable<Boolean> =
			walletApi.confirmWithdraw(body)
					.flatMap(appService::handleResponse)

	fun getEthWalletInfo(): Observable<EthWalletInfo> =
			walletApi.getEthWalletInfo()
					.flatMap(appService::handleResponse)

	fun requestDisconnect(type: String, address: String): Observable<String> =
			walletApi.requestDisconnect(type, address)
					.flatMap(appService::parseCodeResponse)

	fun performDisconnect(body: DisconnectWalletRequest): Observable<Boolean> =
			walletApi.performDisconnect(body)
					.flatMap(appService::handleResponse)
}
