/*
 * Base fragment for screens that list users, built on the shared list fragment and paired with a
 * UsersPresenter. Callers set its arguments through withArguments before the fragment starts, and
 * onInit then copies them into the presenter. The fullscreen argument picks the layout and decides
 * the toolbar, bottom navigation and swipe behaviour. Search text goes to whichever widget sits
 * under the searchView id. When a new data set arrives with a different presenter parentId, the
 * list jumps back to the top.
 */
package aam.allabout.me.presentation.ui.fragments.users.mvp

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserAdapter
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserDiffCallback
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserListAdapter
import aam.allabout.me.presentation.ui.fragments.users.contacts.ContactsFragment
import aam.allabout.me.util.AppUtils
import all.me.app.model.stats.User
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.app.utils.ClipboardHelper
import all.me.core.locale.LocaleUtils
import all.me.core.ad.Entity
import all.me.core.ui.widgets.SearchViewOld
import all.me.core.ui.widgets.edittext.static_edittext.MeStaticEditText
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide
import io.reactivex.Observable
import java.io.Serializable

abstract class AbstractUsersView<V: UsersView, P: UsersPresenter<V>>: MvpListFragment<V, P, UserListAdapter, UserAdapter>(), UsersView {
    /**
     * The presenter parentId seen at the last data display, which onDataShown compares against to
     * detect a switch to another parent.
     */
    private var lastParentId: String = ""

    /**
     * Shortcut that keeps every other argument at its default: fullscreen, search icon shown, not
     * related to me, no params.
     */
    protected fun <T : AbstractUsersView<V, P>> withParentId(parentId: String?): T {
        return withArguments<T>(parentId = parentId)
    }

    /**
     * The cast returns this as the caller's T, so T must be the real class of this fragment or the
     * caller gets a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : AbstractUsersView<V, P>> withArguments(parentId: String?,
            fullscreen: Boolean = true,
            showSearchIcon: Boolean = true,
            isRelatedToMe: Boolean = false,
            params: Serializable? = null
    ): T {
        // Replaces the whole arguments bundle, so any argument set earlier under other keys is
        // dropped.
        arguments = Bundle().apply {
            putString(ARG_PARENT_ID, parentId)
            putBoolean(ARG_FULLSCREEN, fullscreen)
            putBoolean(ARG_SHOW_SEARCH_ICON, showSearchIcon)
            putBoolean(ARG_IS_RELATED_TO_ME, isRelatedToMe)
            putSerializable(ARG_PARAMS, params)
        }
        return this as T
    }

    override fun onInit() {
        super.onInit()
        // Both secondaryKey and filterKey get the parent id. A missing or non-String value falls
        // back to an empty string.
        presenter.secondaryKey = arguments?.get(ARG_PARENT_ID) as? String ?: ""
        presenter.filterKey = arguments?.get(ARG_PARENT_ID) as? String ?: ""
        presenter.relatedToMe = arguments?.get(ARG_IS_RELATED_TO_ME) as? Boolean ?: false
        // Taken from isFullscreen, which defaults to true when the argument is absent.
        presenter.fullscreen = isFullscreen
        presenter.showSearchIcon = arguments?.get(ARG_SHOW_SEARCH_ICON) as? Boolean ?: true
    }

    override fun setSearchText(text: String) {
        updateSearchQuery(text)
    }

    /**
     * Hook for subclasses, called from bindAdapter. By default it does nothing.
     */
    protected open fun setFilter(adapter: UserListAdapter) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onComplainSuccess() {
        context?.let {
            AppUtils.showComplaintsSuccessDialog(it)
        }
    }

    override fun copyToClipboard(name: String) {
        context?.let {
            ClipboardHelper.copyUserLink(it, name, LocaleUtils.getString(R.string.link_saved_to_clipboard_toast))
        }
    }

    /**
     * Binding the list adapter only forwards it to the setFilter hook.
     */
    override fun bindAdapter(adapter: UserListAdapter) {
        setFilter(adapter as UserListAdapter)
    }

    /**
     * Passes the item factory on to configureFactory, which subclasses may override.
     */
    override fun setFilter(factory: UserAdapter) {
        configureFactory(factory as UserAdapter)
    }

    /**
     * Uses the analytics property, which builds a fresh UserListAdapter on each read unless a
     * subclass overrides it.
     */
    override fun createAdapter(): UserListAdapter {
        return analytics
    }

    /**
     * Glide is tied to this fragment's lifecycle. Selection mode is on only when this instance is
     * a ContactsFragment.
     */
    protected open fun configureFactory(factory: UserAdapter) {
        factory.glide = Glide.with(this)
        factory.setSelectionMode(this is ContactsFragment)
    }

    open val subtitleRes: Int
        get() = 0

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override val title: String
        get() = LocaleUtils.getString(getTitleRes())

    override val searchTextChanges: Observable<String>?
        get() = searchView?.getTextChangesObservable()

    /**
     * Non-fullscreen screens get no toolbar config. The toolbar is looked up in the inflated view,
     * so it is null before the view exists.
     */
    override fun createToolbar(): ToolbarConfig? {
        if (!isFullscreen) {
            return null
        }
        return ToolbarConfig(view?.findViewById(R.id.toolbar), homeIconType = observeReplies(),
                titleRes = getTitleRes())
    }

    open fun observeReplies(): ToolbarHomeIconType {
        return ToolbarHomeIconType.ICON_CLOSE_DEFAULT
    }

    /**
     * Returns false in fullscreen and null otherwise.
     */
    override fun shouldShowBottomNavigation(): Boolean? {
        return if (isFullscreen) false else null
    }

    /**
     * Fullscreen uses the layout with the search toolbar, and other modes use the layout without a
     * toolbar.
     */
    protected override fun getLayoutId() = if (isFullscreen) R.layout.fragment_base_list_search else R.layout.fragment_base_list_no_toolbar

    private val isFullscreen: Boolean
        get() = arguments?.get(ARG_FULLSCREEN) as? Boolean ?: true

    /**
     * Tries SearchViewOld first and then MeStaticEditText under the same id. If neither is found,
     * the query is silently ignored.
     */
    private fun updateSearchQuery(query: String) {
        val view = searchView
        if (view != null) {
            view.setQuery(query)
        } else {
            pickAttachments()?.setText(query)
        }
    }

    private val searchView: SearchViewOld?
        get() = view?.findViewById<View>(R.id.searchView) as? SearchViewOld

    // The search field may be either widget type under the same id.
    private fun pickAttachments(): MeStaticEditText? {
        return view?.findViewById<View>(R.id.searchView) as? MeStaticEditText
    }

    /**
     * Calls onRetry first, then shows a cancelable UiBox for the user. Any chosen action goes back
     * to the presenter with performAction set to true.
     */
    override fun setUserBlockedState(user: User, isBlocked: Boolean) {
        onRetry()
        showUiBox(UiBoxBuilder(requireContext())
                .bindUser(user, isBlocked)
                .withCancelable(true)
                .withActionClickListener { _, actionType ->
                    presenter.onUserAction(user, actionType, true)
                }
                .build())
    }

    /**
     * Swiping is enabled only in fullscreen mode.
     */
    override fun isSwipeEnabled() = isFullscreen

    protected open val analytics: UserListAdapter
        get() = UserListAdapter()

    /**
     * Only the item animator is set here.
     */
    protected override fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * DiffUtil compares the old and new entity lists through UserDiffCallback.
     */
    protected override fun createDiffCallback(old: List<Entity>, list: List<Entity>): DiffUtil.Callback {
        return UserDiffCallback(old, list)
    }

    /**
     * If parentId changes, for example from "a" to "b", scrolling stops and the list moves to
     * position 0 with offset 0. A later refresh with "b" again keeps the scroll position. The
     * reset applies only to a LinearLayoutManager.
     */
    protected override fun onDataShown(data: List<Entity>) {
        if (presenter.parentId != lastParentId) {
            lastParentId = presenter.parentId
            recyclerView?.stopScroll()
            (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Bundle keys carry the class name as a prefix. ARG_PARAMS is protected so subclasses can read
     * their params.
     */
    companion object {
        private const val ARG_PARENT_ID = "AbstractUsersView.arg_parent_id"
        private const val ARG_FULLSCREEN = "AbstractUsersView.arg_fullscreen"
        private const val ARG_SHOW_SEARCH_ICON = "AbstractUsersView.arg_show_search_icon"
        private const val ARG_IS_RELATED_TO_ME = "AbstractUsersView.arg_is_related_to_me"
        protected const val ARG_PARAMS = "AbstractUsersView.arg_params"
    }
}
