/*
 * Triggers a sync of the hot feed through the posts query store and turns the returned MetaEntity2
 * into a Meta model via DataMapper. Callers describe the page with Params, while the language
 * always comes from LocaleUtils2.defaultLanguage.
 */
package all.me.app.domain.usecase.hot

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.core.ad.Meta
import all.me.core.db_entity.MetaEntity2
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import all.me.core.locale.LocaleUtils2
import io.reactivex.functions.Function
import io.reactivex.Observable

class SyncHotFeedUseCase(private val repository: IPostsQueryStore) :
        UseCase2<Meta, SyncHotFeedUseCase.Params>() {

    /**
     * Only skip is required. limit defaults to 20, cursorId and keyword to null, and refresh to
     * false, so Params(40) syncs with skip 40, limit 20, no cursor and no keyword.
     */
    class Params(val skip: Int, val limit: Int = 20,
                            val cursorId: Int? = null,
                            val keyword: String? = null,
                            val refresh: Boolean = false)

    override fun buildUseCaseObservable(params: Params): Observable<Meta> {
        return repository.syncHotFeed(params.skip, params.limit,
                params.cursorId, params.keyword,
                LocaleUtils2.defaultLanguage, params.refresh)
                .map(SyncHotFeedMapper)
    }

    /**
     * A stateless singleton, so the same Function instance is handed to map on every call; toModel
     * can also be called directly.
     */
    object SyncHotFeedMapper : Function<MetaEntity2, Meta> {
        override fun apply(it: MetaEntity2): Meta = toModel(it)

        fun toModel(it: MetaEntity2): Meta = DataMapper.toModel(it)
    }
}
