/*
 * Syncs filtered news for a container through NewsDataSource and converts the returned MetaEntity2
 * into a Meta with DataMapper.
 */
package all.me.app.domain.usecase.nearby

import all.me.app.data.repository.news.NewsDataSource
import all.me.core.ad.Meta
import all.me.core.db_entity.MetaEntity2
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.functions.Function
import io.reactivex.Observable

class SyncNewsUseCase(private val newsRepository: NewsDataSource) :
        UseCase2<Meta, SyncNewsUseCase.SyncNewsParams>() {

    /**
     * Arguments go to searchNewsFiltered in the order containerId, cursorId, skip, limit, keyword,
     * refresh, which differs from the SyncNewsParams constructor order, so keep them matched by
     * name when editing.
     */
    override fun buildUseCaseObservable(params: SyncNewsParams): Observable<Meta> {
        return newsRepository.searchNewsFiltered(params.containerId, params.cursorId, params.skip, params.limit,
                params.keyword, params.refresh)
                .map(SyncNewsMapper)
    }

    /**
     * The defaults are limit 20, no cursor or keyword, and refresh false; SyncNewsParams(5, 20)
     * syncs container 5, skipping 20 items.
     */
    class SyncNewsParams(val containerId: Int, val skip: Int, val limit: Int = 20,
                         val cursorId: Int? = null,
                         val keyword: String? = null, val refresh: Boolean = false)

    object SyncNewsMapper : Function<MetaEntity2, Meta> {
        override fun apply(it: MetaEntity2): Meta = toModel(it)

        fun toModel(it: MetaEntity2): Meta = DataMapper.toModel(it)
    }
}
