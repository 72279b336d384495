/*
 * Loads a magazine's posts in two ways: a paged read keyed by magazine id, skip and limit, and a
 * remote read keyed by the magazine id string alone. Both paths map post entities to Post models.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.db_entity.PostEntity
import all.me.app.domain.mapper.PostMapper
import all.me.app.model.post.Post
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.Observable

class MagazinePostsUseCase(
        schedulerProvider: RxDataSource,
        private val repository: IMagazineRepository
) : UseCase3<List<Post>, MagazinePostsUseCase.MagazinePostsParams, String>(schedulerProvider.loadCount()) {

    override fun buildObservable(params: MagazinePostsParams): Observable<List<Post>> = repository.getMagazinePosts(params.magazineId, params.skip, params.limit)
            .map { entity: List<PostEntity> -> PostMapper.toModels(entity)?.toMutableList() }

    override fun buildRegisterObservable(params: String): Observable<List<Post>> = repository.getMagazinePostsRemote(params)
            .map { entity: List<PostEntity> -> PostMapper.toModels(entity)?.toMutableList() }


    /**
     * Skip and limit are handed to the repository unchanged.
     */
    class MagazinePostsParams(val magazineId: String, val skip: Int, val limit: Int)
}
