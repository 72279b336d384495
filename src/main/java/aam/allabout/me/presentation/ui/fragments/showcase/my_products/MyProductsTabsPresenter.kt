/*
 * Keeps the search query and both ids, and loads the params needed to open a showcase. On attach,
 * it puts the query back into the view and loads either the current user, when the ids are equal,
 * or the magazine for placementId. A successful load stores the params and rebuilds the view's
 * toolbar. Errors are only logged, so params stays null and no showcase can be opened. The query
 * is also kept across state saves through the Bundle.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.my_products

import aam.allabout.me.presentation.mvp.base.MvpFragmentPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.presentation.ui.fragments.showcase.utils.ShowcaseUtils
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import all.me.app.model.magazine.Magazine
import all.me.app.model.stats.User
import all.me.core.utils.safeLet
import android.os.Bundle
import com.orhanobut.logger.Logger

class MyProductsTabsPresenter(
    private val loadMyUserUseCase: GetCurrentUserUseCase,
    private val loadMagazineUseCase: MagazineDetailUseCase
) : MvpFragmentPresenter<MyProductsContract.View>(), MyProductsContract.Presenter {

    companion object {

        private const val KEY_STATE_QUERY = "MyProductsTabsPresenter.key_state_query"
    }

    /**
     * Null until the fragment sets it in onInit.
     */
    override var ownerId: String? = null

    override var placementId: String? = null

    /**
     * Null until a load succeeds. openShowcase does nothing while it is null.
     */
    private var params: OpenShowcaseParams? = null

    override var query: String = ""

    /**
     * False when params is null, and also for a loaded magazine unless its params mark it as own.
     */
    override fun isShowcaseReady() = params?.isOwnUser == true

    override fun attachView(view: MyProductsContract.View) {
        super.attachView(view)
        view.setSearchQuery(query)

        // Loads the showcase params once both ids are known: own user's showcase or a magazine's.
        safeLet(ownerId, placementId) { ownerId, placementId ->
            if (ownerId == placementId) {
                // Each attach subscribes again. The disposable is registered so it can be released
                // with the presenter.
                addDisposable(loadMyUserUseCase.execute(Unit).subscribe({ onLoadMyUserNext(it!!) }, ::onLoadMyUserError))
            } else {
                addDisposable(loadMagazineUseCase.execute(placementId).subscribe(::onLoadMagazineNext, ::onLoadMagazineError))
            }
        }
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putString(KEY_STATE_QUERY, query)
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // Falls back to "" when no query was saved.
        query = state.getString(KEY_STATE_QUERY, "")
    }

    override fun openShowcase() {
        params?.let {
            // view!! throws if this is called while detached.
            ShowcaseUtils.openShowcase(view!!.getHostActivity(), it, mvpDelegate)
        }
    }

    private fun onLoadMyUserNext(user: User) {
        Logger.d("MyProductsTabsPresenter.onLoadMyUserNext")
        this.params = OpenShowcaseParams(user)
        // The view may have detached before the result arrives, hence the safe call.
        view?.recreateToolbarConfig()
    }

    private fun onLoadMyUserError(error: Throwable) {
        Logger.e(error, "MyProductsTabsPresenter.onLoadMyUserError")
    }

    private fun onLoadMagazineNext(magazine: Magazine) {
        Logger.d("MyProductsTabsPresenter.onLoadMagazineNext")
        this.params = OpenShowcaseParams(magazine)
        view?.recreateToolbarConfig()
    }

    /**
     * Loading failures leave params unchanged, so the plus icon never appears.
     */
    private fun onLoadMagazineError(error: Throwable) {
        Logger.e(error, "MyProductsTabsPresenter.onLoadMagazineError")
    }
}
