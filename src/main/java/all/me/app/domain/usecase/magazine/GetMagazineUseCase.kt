/*
 * Loads one magazine from the repository and turns it into the app model, optionally holding it
 * back until a given post has been requested. The repository result passes through flatMap, where
 * a non-null post id chains a post fetch, and then through MagazineMapper. The loadCount and
 * loadItems schedulers from the provider are handed to the UseCase2 base.
 */
package all.me.app.domain.usecase.magazine

import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.domain.mapper.MagazineMapper
import all.me.app.model.magazine.Magazine
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class GetMagazineUseCase(
	schedulerProvider: RxDataSource,
	private val magazineRepository: IMagazineRepository,
	private val postRepository: IPostsQueryStore
) : UseCase2<Magazine, GetMagazineUseCase.GetMagazineParams>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

	public override fun buildUseCaseObservable(params: GetMagazineParams): Observable<Magazine> {
		return magazineRepository.getMagazine(params.magazineId, params.userId, params.refresh)
			.flatMap { magazine ->
				// with a post id, the magazine is emitted once the post request has emitted
				if (params.postId != null)
					// The magazine is re-emitted once per post emission, so a post stream that
					// emits twice yields two mapped magazines, and one that completes empty yields
					// none.
					postRepository.getPost(params.postId).map {
						magazine
					}
				else
					Observable.just(magazine)
			}
			.map {
				MagazineMapper.toModel(it)
			}
	}

	/**
	 * refresh is passed straight to getMagazine; userId and postId may be null.
	 */
	class GetMagazineParams(val magazineId: String,
							val userId: String?,
							val postId: String?,
							val refresh: Boolean)
}
