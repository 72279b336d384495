package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import all.me.core.ad.Meta
import io.reactivex.Observable

/**
 * Interactor responsible for syncing seller info revision.
 *
 * @param repository Data store provider.
 */
class SyncSellerRevisionUseCase(private val repository: ShowcaseDataStore) :
        UseCase2<Meta, SyncSellerRevisionUseCase.SyncSellerRevisionParams>() {

    /**
     * Emits only the Meta derived from the fetched reviews page. Repository errors reach
     * subscribers unchanged, because map adds no handling.
     */
    override fun buildUseCaseObservable(params: SyncSellerRevisionParams): Observable<Meta> =
            params.run {
                // The arguments are positional, so their order must match the repository
                // signature.
                repository.fetchSellerReviewsPage(sellerId, revision, limit, forceSync)
            }.map { DataMapper.toMeta(it) }

    /**
     * Params for [SyncSellerRevisionUseCase].
     *
     * @property sellerId Seller identifier.
     * @property revision Revision identifier.
     * @property limit Page size.
     * @property forceSync If `true`, force sync of remote data.
     */
    class SyncSellerRevisionParams(val sellerId: String,
                                   val revision: Int,
                                   val limit: Int,
                                   val forceSync: Boolean)
}
