/*
 * Presenter for the post likes list, using the likes sync and load use cases on top of the shared
 * users presenter. The fragment sets authorId and collection. fillBuilder adds them to each query
 * as parent id and collection, and getScreenParams packs them into viewer params.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer.likes

import aam.allabout.me.presentation.ui.fragments.posts.viewer.OpenPostViewerParams
import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.user.LoadPostLikesUseCase
import all.me.app.domain.usecase.user.SyncPostLikesUseCase
import all.me.core.ad.Entity
import app.allabout.me.R

class PostLikesPresenter(
        syncUsersCase: SyncPostLikesUseCase,
        loadUsersUseCase: LoadPostLikesUseCase
) : BaseUsersPresenter<LikesContract.LikesView>(
        syncUsersCase,
        loadUsersUseCase
), LikesContract.LikesPresenterContract {

    companion object {}

    override val logTag: String = "PostLikesPresenter"
    /**
     * Each empty state gets its own string here, unlike in the connects presenter.
     */
    override fun getEmptyTextRes() = R.string.post_tab_no_likes
    override fun getEmptySearchTextRes() = R.string.post_tab_no_likes_yet
    override fun getEmptyOtherTextRes() = R.string.post_tab_no_likes_yet_hint
    override fun getEmptyIcon() = R.drawable.ic_no_likes

    /**
     * Both fields are lateinit, so reading them before the fragment's onInit assigns them throws.
     */
    override lateinit var collection: String
    override lateinit var authorId: String

    override fun getScreenParams(): Any = OpenPostViewerParams(
            authorId,
            filterKey,
            collection,
            false,
            null
    )

    override fun fillBuilder(builder: QueryRequestParams.QueryRequestParamsBuilder): QueryRequestParams.QueryRequestParamsBuilder = builder
            .setParentId(authorId)
            .collection(collection)

    /**
     * Returns the input list itself, unchanged.
     */
    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
        return data
    }

}
