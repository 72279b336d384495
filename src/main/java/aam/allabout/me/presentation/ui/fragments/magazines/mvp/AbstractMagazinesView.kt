/*
 * Fragment base that supplies the view side of a magazine list: layout, toolbar, search box,
 * adapter, spacing and diffing. fillArguments writes the id and full-screen flag into arguments.
 * onInit copies them into the presenter, and isFullScreen also decides layout, toolbar, swipe and
 * bottom navigation. Search text goes to the presenter as an observable. onDataShown scrolls back
 * to the top when the presenter's query has changed. Action callbacks show dialogs or copy links,
 * and UiBox action clicks go back to presenter.onMagazineAction.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.mvp

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import aam.allabout.me.presentation.mvp.base.MvpListFragment
import app.allabout.me.presentation.ui.fragments.magazines.adapter.MagazineAdapterProvider
import app.allabout.me.presentation.ui.fragments.magazines.adapter.MagazineDiffCallback
import app.allabout.me.presentation.ui.fragments.magazines.adapter.MagazineListAdapter
import aam.allabout.me.util.AppUtils
import all.me.app.model.magazine.Magazine
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.app.utils.ClipboardHelper
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ad.Entity
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.SearchViewOld
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import app.allabout.me.R
import com.bumptech.glide.Glide
import io.reactivex.Observable
import java.io.Serializable

/**
 * Base fragment for magazine lists. onInit passes the id and isFullScreen arguments to the
 * presenter.
 */
abstract class AbstractMagazinesView<V : MagazinesView, P : MagazinesPresenter<V>> :
        MvpListFragment<V, P, MagazineListAdapter, MagazineAdapterProvider>(), MagazinesView {

    /**
     * Subclasses can override this to hide the search box. It is applied in onViewCreated, so the
     * box stays in the layout.
     */
    protected open val isSearchEnabled: Boolean = true

    /**
     * Query of the last shown data, compared in onDataShown to detect a new search.
     */
    private var lastQuery = ""

    /**
     * Forwards to the setupAdapter hook, whose default does nothing.
     */
    override fun bindAdapter(adapter: MagazineListAdapter) {
        setupAdapter(adapter as MagazineListAdapter)
    }

    /**
     * Forwards to setupFactory, which gives the provider a Glide instance bound to this fragment.
     */
    override fun setFilter(factory: MagazineAdapterProvider) {
        setupFactory(factory as MagazineAdapterProvider)
    }

    override fun createAdapter(): MagazineListAdapter = createMagazineAdapter()
    override fun createItemDecoration(): RecyclerView.ItemDecoration = MagazineSpacingDecoration()
    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): DiffUtil.Callback = MagazineDiffCallback(old, new)

    /**
     * Looked up on every access and throws when the fragment has no view. It is null when the
     * layout lacks R.id.searchView, and then search calls do nothing.
     */
    private val searchView: SearchViewOld?
        get() = view!!.findViewById<SearchViewOld>(R.id.searchView)


    /**
     * When isFullScreen is true (the default), the layout has search and its own toolbar. Otherwise
     * there is no toolbar and createToolbar returns null.
     */
    override fun getLayoutId(): Int = if (isFullScreen()) R.layout.fragment_base_list_search
    else R.layout.fragment_base_list_no_toolbar

    override fun createToolbar(): ToolbarConfig? = if (isFullScreen()) ToolbarConfig(
            view?.findViewById(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT
    ) else null

    /**
     * Null without a search box, and then the presenter subscribes to nothing.
     */
    override fun observeSearchText(): Observable<String>? {
        return searchView?.getTextChangesObservable()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchView?.setVisible(isSearchEnabled)
    }

    protected open fun setupAdapter(adapter: MagazineListAdapter) {

    }

    protected open fun createMagazineAdapter() = MagazineListAdapter()

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setItemAnimator(DefaultItemAnimator())
    }

    protected open fun setupFactory(factory: MagazineAdapterProvider) {
        factory.glide = Glide.with(this)
    }

    /**
     * For example, lastQuery "" and a new query "abc" store "abc" and scroll to position 0. Later
     * pages for "abc" keep the scroll position.
     */
    override fun onDataShown(data: List<Entity>) {
        if ((presenter as P).searchQuery != lastQuery) {
            lastQuery = (presenter as P).searchQuery
            layoutManager?.scrollToPosition(0)
        }
    }

    /**
     * Replaces the whole arguments Bundle and returns this fragment cast to the caller's type.
     */
    protected fun <T : AbstractMagazinesView<V, P>> fillArguments(
            id: String?,
            isFullScreen: Boolean = true,
            params: Serializable? = null): T = apply {
        arguments = Bundle().apply {
            putString(KEY_ID, id)
            putBoolean(KEY_FULL_SCREEN, isFullScreen)
            putSerializable(KEY_PARAMS, params)
        }
    } as T

    /**
     * A missing or non-String id becomes "". These values must be in place before the presenter's
     * attachView, which loads by magazinesId.
     */
    override fun onInit() {
        super.onInit()
        (presenter as P).magazinesId = arguments?.get(KEY_ID) as? String ?: ""
        (presenter as P).fullScreen = isFullScreen()
    }

    override fun setQuery(query: String) {
        searchView?.setQuery(query)
    }

    override fun onComplainSuccess() {
        context?.let { AppUtils.showComplaintsSuccessDialog(it) }
    }

    override fun copyToClipboard(name: String) {
        context?.let {
            ClipboardHelper.copyUserLink(it, name, LocaleUtils.getString(R.string.link_saved_to_clipboard_toast))
        }
    }

    override fun showUnsubscribeDialog(magazine: Magazine, showSubscribe: Boolean) {
        // The keyboard is hidden before the cancelable UiBox appears, and its action clicks go
        // back through the presenter to the action handler.
        hideKeyboard()
        val builder = UiBoxBuilder(this.requireContext())
                .bindMagazine(magazine, showSubscribe)
                .withCancelable(true)
                .withActionClickListener { _, actionType ->
                    (presenter as P).onMagazineAction(magazine, actionType)
                }

        showUiBox(builder.build())
    }


    /**
     * Swipe works only in full-screen mode. Bottom navigation gets false in full-screen mode and
     * null otherwise.
     */
    override fun isSwipeEnabled() = isFullScreen()

    override fun shouldShowBottomNavigation() = if (isFullScreen()) false else null

    /**
     * A missing or non-Boolean flag defaults to true, which matches the fillArguments default.
     */
    protected fun isFullScreen(): Boolean = arguments?.get(KEY_FULL_SCREEN) as? Boolean ?: true

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Private, so only this class writes and reads these argument keys.
     */
    private companion object {
        const val KEY_ID = "AbstractMagazinesViewV2.id.arg"
        const val KEY_FULL_SCREEN = "AbstractMagazinesViewV2.full_screen.arg"
        const val KEY_PARAMS = "AbstractMagazinesViewV2.params.arg"
    }
}
