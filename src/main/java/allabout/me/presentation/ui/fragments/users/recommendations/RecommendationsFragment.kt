/*
 * Renders the recommendations list and acts as the View of the contract: the presenter pushes a
 * RecommendationsScreenState and entities into showScreenState. That method rebuilds the adapter's
 * items as a header, then a placeholder for the state, then the given entities. User input flows
 * back through the toolbar refresh item, the search view's text observable and follow-button
 * clicks. The share helper is registered in onViewCreated and unregistered in onDestroyView. The
 * same is true of the user dialog: it is held in uiBox and dismissed when the view is destroyed.
 */
package allabout.me.presentation.ui.fragments.users.recommendations

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.RecommendationsAdapter
import aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.RecommendationsDiffCallback
import aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.RecommendationsViewFactory
import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactsPermissionRequest
import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactsRequestProcessed
import aam.allabout.me.util.TrackingProvider
import all.me.app.model.contact.Contact
import all.me.app.model.stats.User
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.visible
import all.me.core.ui.recyclerview.SnackbarHelper
import all.me.core.ui.widgets.SearchViewOld
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import all.me.core.utils.PermissionRequester
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import app.allabout.me.R
import com.bumptech.glide.Glide
import io.reactivex.Observable
import kotlin.reflect.KClass

class RecommendationsFragment : MvpListFragment<RecommendationsContract.View, RecommendationsContract.Presenter, RecommendationsAdapter, RecommendationsViewFactory>(),
        RecommendationsContract.View {
    override val presenterClass: KClass<RecommendationsContract.Presenter> = RecommendationsContract.Presenter::class

    override fun getLayoutId(): Int
        = R.layout.fragment_base_list_search

    /**
     * Subclass hook with no default work; bindAdapter calls it with the adapter.
     */
    protected open fun onAdapterCreated(adapter: RecommendationsAdapter) = Unit

    /**
     * Keeps only Contact items, so the header, the permission request, the processed notice and
     * the empty placeholders that showScreenState adds are never returned.
     */
    override val contacts: List<Contact>
        get() = super.getItems().filterIsInstance<Contact>()

    /**
     * Uses view!!, so it throws if it is called before onViewCreated or after the view is
     * destroyed; setSearchText, getSearchTextChanges and clearSearch share this precondition.
     */
    private fun searchView(): SearchViewOld = view!!.findViewById(R.id.searchView)

    protected open fun createRecommendationsAdapter(): RecommendationsAdapter = RecommendationsAdapter()

    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): DiffUtil.Callback =
            RecommendationsDiffCallback(old, new)

    /**
     * Public pass-through that returns the same RecommendationsDiffCallback as createDiffCallback.
     */
    fun dispatchDiff(old: List<Entity>, new: List<Entity>): DiffUtil.Callback =
            createDiffCallback(old, new)

    protected open fun setupFactory(factory: RecommendationsViewFactory) {
        factory.glide = Glide.with(this)
    }

    /**
     * Routes the factory to setupFactory, which gives it a Glide request manager bound to this
     * fragment.
     */
    override fun setFilter(factory: RecommendationsViewFactory) {
        setupFactory(factory as RecommendationsViewFactory)
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {

    }

    /**
     * Delegates to an open method so that subclasses can supply their own adapter.
     */
    override fun createAdapter(): RecommendationsAdapter {
        return createRecommendationsAdapter()
    }

    override fun bindAdapter(adapter: RecommendationsAdapter) {
        onAdapterCreated(adapter as RecommendationsAdapter)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * The right icon is the refresh item; taps on it reach onToolbarItemSelected and then
     * presenter.onRefreshClicked.
     */
    override fun createToolbar() = ToolbarConfig(
            toolbar = view!!.findViewById(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            rightMenuDrawableRes = ToolbarRightIconType.ICON_REFRESH,
            titleRes = R.string.recommend_title
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With ADJUST_PAN the window pans instead of resizing when the keyboard opens over the
        // search field.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        presenter.getShareHelper().register(context)
    }

    override fun onDestroyView() {
        // Undoes the registration from onViewCreated before the view goes away. It also dismisses
        // and drops the dialog so that it does not outlive the view.
        presenter.getShareHelper().unregister()
        uiBox?.dismiss()
        uiBox = null
        super.onDestroyView()
    }

    override fun hideRightMenuItem() {
        view!!.findViewById<ImageView>(R.id.toolbarRightMenuItem).gone()
    }

    override fun showRightMenuItem() {
        view!!.findViewById<ImageView>(R.id.toolbarRightMenuItem).visible()
    }

    /**
     * Adapter calls here and in setHasUsersForSubscription and updateUserCount are safe calls, so
     * they do nothing while no adapter exists.
     */
    override fun removeRequestProcessed() {
        (adapter as RecommendationsAdapter?)?.removeRequestProcessed()
    }

    override fun shouldShowBottomNavigation() = false

    override fun onToolbarItemSelected(itemId: Int) {
        when (itemId) {
            R.id.toolbarRightMenuItem -> presenter.onRefreshClicked()
            else -> super.onToolbarItemSelected(itemId)
        }
    }

    override fun setSearchText(searchText: String) {
        searchView().setQuery(searchText)
    }

    override fun showProcessingMessage() {
        // Does nothing when the fragment is not attached to an activity; the snackbar goes into
        // the activity's place_snack_bar view.
        activity?.let {
            val title = LocaleUtils2.getLocalizedString(R.string.recommend_find_all_processsing)
            SnackbarHelper.showSuccess(
                it,
                it.findViewById(R.id.place_snack_bar),
                title,
                -1
            )
        }
    }

    override fun getSearchTextChanges(): Observable<String> = searchView().getTextChangesObservable()

    override fun createPermissionsWrapper(): PermissionRequester = TrackingProvider.create(this)

    override fun setHasUsersForSubscription(hasUsers: Boolean) {
        (adapter as RecommendationsAdapter?)?.setHasUsersForSubscription(hasUsers)
    }

    override fun updateUserCount() {
        (adapter as RecommendationsAdapter?)?.updateUserCount()
    }

    /**
     * emitterEnabled is turned off only around the reset and is then set to true, so it ends
     * enabled even if it was false before the call.
     */
    override fun clearSearch() {
        searchView().emitterEnabled = false
        searchView().setQuery("")
        searchView().emitterEnabled = true
    }

    /**
     * Builds the full item list from scratch: the header first, then the item for the state, then
     * the list. For example, CONTACTS_FOUND with an empty list gives [header, EmptyItem()].
     * CONTACTS_FOUND with three contacts gives [header, c1, c2, c3]. NEED_PERMISSIONS with a null
     * list gives [header, ContactsPermissionRequest]. The method returns early while there is no
     * adapter.
     */
    override fun showScreenState(state: RecommendationsScreenState, list: List<Entity>?) {
        if (adapter == null) return
        val data = mutableListOf<Entity>()
        // Pull-to-refresh is off by default; only CONTACTS_FOUND and CONTACTS_NOT_FOUND turn it
        // back on.
        swipeRefreshLayout?.setEnabled(false)
        // The adapter's existing header object is reused and changed in place, so each branch must
        // set subscribeAllVisible.
        val headerItem = (adapter as RecommendationsAdapter).headerState
        data.add(headerItem)

        when (state) {
            RecommendationsScreenState.NEED_PERMISSIONS -> {
                headerItem.subscribeAllVisible = false
                data.add(ContactsPermissionRequest())
            }
            RecommendationsScreenState.CONTACTS_FOUND -> {
                headerItem.subscribeAllVisible = true
                swipeRefreshLayout?.setEnabled(true)
                if (list.isNullOrEmpty()) {
                    data.add(EmptyItem())
                }
            }
            RecommendationsScreenState.CONTACTS_NOT_FOUND -> {
                headerItem.subscribeAllVisible = false
                swipeRefreshLayout?.setEnabled(true)

                data.add(EmptyItem(
                        R.string.recommend_find_noone_title,
                        R.string.recommend_find_noone,
                        R.drawable.ic_empty_contacts))
            }
            RecommendationsScreenState.CONTACTS_REQUEST_PROCESSED -> {
                headerItem.subscribeAllVisible = false
                data.add(ContactsRequestProcessed())
            }
            else -> {
                com.orhanobut.logger.Logger.e("RecommendationsFragment.setScreenState: unknown state=$state")
            }
        }

        (adapter as RecommendationsAdapter).headerState = headerItem
        // The list is appended after the placeholder for every state, including NEED_PERMISSIONS
        // and CONTACTS_REQUEST_PROCESSED.
        if (list != null) {
            data.addAll(list)
        }

        showItems(data)
    }

    override fun onItemClick(itemClick: ItemClick): Boolean {
        // For id 100 the param must be a MeFollowButton.State, or the cast throws. The click is
        // consumed only when shouldOpenUnsubscribeDialog is set; every other click goes to the
        // base handler.
        if (itemClick.id == 100) {
            val state = itemClick.param as MeFollowButton.State
            if (state.shouldOpenUnsubscribeDialog) {
                val state = itemClick.param as MeFollowButton.State
                showUserDialog(state.user)
                return true
            }
        }
        return super.onItemClick(itemClick)
    }

    /**
     * Does nothing without a context. The dialog is kept in uiBox so that onDestroyView can
     * dismiss it.
     */
    private fun showUserDialog(user: User) {
        context?.let {
            uiBox =
                UiBoxBuilder(it)
                    .bindUser(user, true)
                    .withCancelable(true)
                    .withActionClickListener { _, _ ->
                        val state = MeFollowButton.State(user)
                        // The action builds a fresh State from the user and sends the presenter
                        // the same id-100 click that the follow button produces.
                        presenter.onItemClick(ItemClick(state, 100))
                    }.build()
        }
    }

    companion object
}
