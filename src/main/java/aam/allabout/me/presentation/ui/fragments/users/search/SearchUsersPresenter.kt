/*
 * Runs the users search list on top of BaseUsersPresenter. On attach it copies the view's query
 * and sets the analytics place. It puts an invite-from-contacts row at the top of root-level
 * results, and it sends clicks on that row to the recommendations screen instead of the base click
 * handling.
 */
package aam.allabout.me.presentation.ui.fragments.users.search

import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.invite.InviteFromContacts
import all.me.app.analytics.place.params.SearchType
import all.me.app.domain.usecase.user.SearchUsersUseCase
import all.me.app.domain.usecase.user.SyncUsersUseCase
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick

class SearchUsersPresenter(syncUsersCase: SyncUsersUseCase, loadUsersUseCase: SearchUsersUseCase) : BaseUsersPresenter<SearchUsersContract.View>(syncUsersCase, loadUsersUseCase), SearchUsersContract.Presenter {

    protected override val logTag: String = TAG

    override fun isHostActivity(): Boolean {
        return false
    }

    /**
     * searchQuery is set before super.attachView, so the base attach already sees this view's
     * query.
     */
    public override fun attachView(view: SearchUsersContract.View) {
        searchQuery = view.query
        observeSearchText()
        super.attachView(view)
    }

    /**
     * Changes the given list in place when parentId is empty, so [a, b] becomes [invite, a, b];
     * with a non-empty parentId the list is returned untouched.
     */
    protected override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
        if (parentId.isEmpty()) {
            data.add(0, InviteFromContacts())
        }
        return data
    }

    public override fun onItemClick(itemClick: ItemClick) {
        // 901 is sent by the invite-from-contacts row
        if (itemClick.id != 901) {
            super.onItemClick(itemClick)
        } else {
            router.navigateTo("tag_screen_recommendations")
        }
    }

    /**
     * Tracks the analytics place for a users search from searchQuery.
     */
    private fun observeSearchText() {
        // Runs once per attach with the query held at that moment; it does not subscribe to later
        // text changes.
        val searchQuery = this.searchQuery
        tracker.setCurrentPlace(placeAnalytics.determineAppPlace(searchQuery, searchType = SearchType.USERS))
    }

    companion object {

        private const val TAG = "SearchUsersPresenter"
    }
}
