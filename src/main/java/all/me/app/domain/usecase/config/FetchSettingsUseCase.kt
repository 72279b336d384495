/*
 * Fetches the app configuration. It takes Unit as its input and returns
 * ConfigClient.fetchConfig()'s ConfigResponse stream unchanged, observed on the scheduler returned
 * by loadItems().
 */
package all.me.app.domain.usecase.config

import all.me.app.net.api.config.ConfigClient
import all.me.app.net.model.config.ConfigResponse
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class FetchSettingsUseCase constructor(
	schedulerProvider: RxDataSource,
	private val apiService: ConfigClient
) : UseCase2<ConfigResponse, Unit>(observeScheduler = schedulerProvider.loadItems()) {

	override fun buildUseCaseObservable(params: Unit): Observable<ConfigResponse> {
		// The result is passed through with no mapping or error handling.
		return apiService.fetchConfig()
	}
}
