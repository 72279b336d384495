/*
 * Triggers a sync of one magazine and reports it as true; only the observe scheduler is set here,
 * and the other is left to UseCase2.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class SyncMagazineUseCase(
	schedulerProvider: RxDataSource,
	private val magazineRepository: IMagazineRepository
) : UseCase2<Boolean, SyncMagazineUseCase.SyncMagazineParams>(observeScheduler = schedulerProvider.loadItems()) {

	override fun buildUseCaseObservable(params: SyncMagazineParams): Observable<Boolean> {
		return magazineRepository.syncMagazine(params.magazineId, params.userId)
			.map {
				true
			}
	}

	/**
	 * userId defaults to null, so callers may pass only the magazine id.
	 */
	class SyncMagazineParams(val magazineId: String, val userId: String? = null)
}
