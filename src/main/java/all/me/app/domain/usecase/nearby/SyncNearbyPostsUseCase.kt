/*
 * Asks the posts query store to sync posts near a location and maps the returned MetaEntity2 to a
 * Meta through DataMapper.
 */
package all.me.app.domain.usecase.nearby

import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.domain.query.QueryRequestParams
import all.me.core.ad.Meta
import all.me.core.db_entity.MetaEntity2
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.functions.Function
import io.reactivex.Observable

class SyncNearbyPostsUseCase(private val postsRepository: IPostsQueryStore) :
        UseCase2<Meta, QueryRequestParams>() {

    /**
     * Unlike the nearby read path, the sync also sends params.latValue and params.lngValue
     * alongside parentId, skip and limit, and it passes no language.
     */
    override fun buildUseCaseObservable(params: QueryRequestParams): Observable<Meta> {
        return postsRepository.syncNearbyPosts(params.parentId, params.latValue, params.lngValue,
                params.skip, params.limit)
                .map(SyncNearbyMapper)
    }

    /**
     * A stateless mapper object, so one instance serves every sync.
     */
    object SyncNearbyMapper : Function<MetaEntity2, Meta> {
        override fun apply(it: MetaEntity2): Meta = toModel(it)

        fun toModel(it: MetaEntity2): Meta = DataMapper.toModel(it)
    }
}
