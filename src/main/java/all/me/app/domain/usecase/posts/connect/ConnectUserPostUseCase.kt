/*
 * Works the same way as ConnectMagazinePostUseCase but calls connectUserPost on the user extended
 * local data store instead of the magazine repository. It passes the same six parameters in the
 * same order and emits the same ConnectPostResult.
 */
package all.me.app.domain.usecase.posts.connect

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.mapper.PostMapper
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2

class ConnectUserPostUseCase(schedulerProvider: RxDataSource,
                             private val repository: IUserExtendedLocalDataStore)
    : UseCase2<ConnectPostResult, ConnectUserPostUseCase.ConnectPostParams>(schedulerProvider.loadCount()) {
    /**
     * The first element of the emitted pair becomes the Post and the second becomes remoteSuccess;
     * a null in either fails the stream through the !! assertions.
     */
    override fun buildUseCaseObservable(params: ConnectPostParams) = repository
            .connectUserPost(
                    params.targetPostId,
                    params.requestUserId,
                    params.requestPostId,
                    params.originId,
                    params.sourceId,
                    params.shouldNotify)
            .map { ConnectPostResult(PostMapper.toModel(it.first)!!, it.second!!) }

    /**
     * This nested class is separate from the magazine use case's ConnectPostParams, so one cannot
     * be passed where the other is expected.
     */
    class ConnectPostParams(val targetPostId: String,
                                    val requestUserId: String,
                                    val requestPostId: String,
                                    val originId: String,
                                    val sourceId: String?,
                                    val shouldNotify: Boolean)
}
