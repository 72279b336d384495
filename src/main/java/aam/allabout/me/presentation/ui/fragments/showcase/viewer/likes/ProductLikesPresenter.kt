/*
 * Feeds the product likes list through the shared users presenter, which gets the sync and load
 * use cases and has them set up here at construction. It supplies the empty-state texts and icon,
 * and passes the loaded entities on unchanged.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.likes

import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import all.me.app.domain.usecase.showcase.ProductUsersUseCase
import all.me.app.domain.usecase.showcase.SyncProductListUseCase
import all.me.core.ad.Entity

class ProductLikesPresenter(syncUsersUseCase: SyncProductListUseCase,
                            loadUsersUseCase: ProductUsersUseCase) : BaseUsersPresenter<LikesContract.View>(syncUsersUseCase, loadUsersUseCase),
                                                                   LikesContract.Presenter {

    companion object Factory

    /**
     * Runs after the base constructor has been given these use cases, so the settings made here
     * apply to the same objects the base class holds.
     */
    init {
        syncUsersUseCase.enabled = false
        loadUsersUseCase.setShort(false)
    }

    private val tag = "ProductLikesPresenter"

    override val logTag: String
        get() = tag

    override fun getEmptyTextRes(): Int =
        app.allabout.me.R.string.post_tab_no_likes

    override fun getEmptyIcon(): Int =
        app.allabout.me.R.drawable.ic_no_likes

    override fun getEmptySearchTextRes(): Int =
        app.allabout.me.R.string.post_tab_no_likes

    override fun getEmptySearchOtherTextRes(): Int =
        app.allabout.me.R.string.post_tab_no_likes_yet_hint

    /**
     * Returns the given list itself, with no filtering and no copy.
     */
    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> = data

}
