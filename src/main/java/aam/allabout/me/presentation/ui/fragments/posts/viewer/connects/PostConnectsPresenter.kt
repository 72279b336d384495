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

    companion object

    override val LOG_TAG: String = "PostConnectsPresenter"
    override val titleRes: Int = R.string.post_tab_no_saves
    override val messageRes: Int = R.string.post_tab_no_saves
    override val hintRes: Int = R.string.post_tab_no_saves_hint
    override val iconRes: Int = R.drawable.ic_no_share

    /**
     * Lateinit: reading it before the fragment's onInit assigns it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var collection: String

    /**
     * Reads authorId and collection, so both must be set before this runs.
     */
    override fun getFilterKeyValue(): Any = OpenPostViewerParams(
            authorId,
            filterKey,
            collection,
            false,
            null
    )

    /**
     * Scopes the query to this author and collection; uses the same fields as the filter key
     * above.
     */
    override fun configureBuilder(builder: QueryRequestParams.QueryRequestParamsBuilder): QueryRequestParams.QueryRequestParamsBuilder = builder
            .setParentId(authorId)
            .collection(collection)

    /**
     * Entities are passed through as loaded, with no filtering or reordering.
     */
    override fun transformData(data: List<Entity>): List<Entity> {
        return data
    }

}
