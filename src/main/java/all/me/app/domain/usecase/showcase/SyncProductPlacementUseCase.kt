/*
 * Syncs a page of products for an owner's placement through ShowcaseDataStore.fetchProductSync and
 * maps the MetaEntity2 result to Meta with DataMapper. A scheduler handed to setScheduler is kept
 * in a field and overrides the UseCase2 scheduling in execute, so it must be set before execute is
 * called to take effect.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.data.repository.showcase.products.ProductsSyncRequest
import all.me.core.ad.Meta
import all.me.core.db_entity.MetaEntity2
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class SyncProductPlacementUseCase(
    private val showcaseRepository: ShowcaseDataStore
) : UseCase2<Meta, SyncProductPlacementUseCase.SyncProductPlacementParams>() {

    private var executionScheduler: Scheduler? = null

    /**
     * The presenters set the scheduler the sync runs on; until one is set, UseCase2's defaults hold.
     */
    fun setScheduler(scheduler: Scheduler) {
        executionScheduler = scheduler
    }

    /**
     * With no scheduler set, this defers wholly to UseCase2.execute; otherwise the work subscribes
     * on the given scheduler and results arrive on the Android main thread.
     */
    override fun execute(params: SyncProductPlacementParams): Observable<Meta> {
        val scheduler = executionScheduler ?: return super.execute(params)
        return buildUseCaseObservable(params)
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun buildUseCaseObservable(params: SyncProductPlacementParams): Observable<Meta> {
        // ProductsSyncRequest takes limit before offset, unlike the params class, so reordering
        // either side swaps the two values.
        return showcaseRepository.fetchProductSync(
            params.ownerId, params.placementId, params.query, ProductsSyncRequest(
                params.count,
                params.cursor,
                params.limit,
                params.offset,
                params.flag,
                params.extra
            )
        )
            .map(ProductPlacementToModel)
    }

    class SyncProductPlacementParams(
        val ownerId: String,
        val placementId: String,
        val count: Int,
        val cursor: Int?,
        val query: String = "",
        val offset: Int,
        val limit: Int,
        val flag: Boolean,
        val extra: String? = null
    )

    object ProductPlacementToModel : Function<MetaEntity2, Meta> {

        override fun apply(entity: MetaEntity2): Meta {
            return DataMapper.toModel(entity)
        }
    }
}
