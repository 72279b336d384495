/*
 * Presenter for the post connects list, built on the shared users presenter with the connects sync
 * and load use cases. The fragment assigns authorId and collection. fillBuilder adds them to every
 * query, and getScreenParams packs them into viewer params.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer.connects

import aam.allabout.me.presentation.ui.fragments.posts.viewer.OpenPostViewerParams
import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.user.LoadPostConnectsUseCase
import all.me.app.domain.usecase.user.SyncPostConnectsUseCase
import all.me.core.ad.Entity
import app.allabout.me.R

class PostConnectsPresenter(
        syncUsersCase: SyncPostConnectsUseCase,
        loadUsersUseCase: LoadPostConnectsUseCase
) : BaseUsersPresenter<ConnectsContract.ConnectsView>(
        syncUsersCase,
        loadUsersUseCase
), ConnectsContract.ConnectsPresenterContract {

    companion object {}

    override val logTag: String = "PostConnectsPresenter"
    /**
     * The empty list and the empty search result show the same text.
     */
    override fun getEmptyTextRes() = R.string.post_tab_no_saves
    override fun getEmptySearchTextRes() = R.string.post_tab_no_saves
    override fun getEmptyOtherTextRes() = R.string.post_tab_no_saves_hint
    override fun getEmptyIcon() = R.drawable.ic_no_share

    /**
     * Both fields are lateinit, so reading either one before the fragment's onInit sets it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var collection: String

    override lateinit var authorId: String

    /**
     * A new params object is built on each call from the current authorId, filterKey and
     * collection.
     */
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
     * Returns the same list instance unchanged, so loaded entities pass through as they are.
     */
    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
        return data
    }

}
