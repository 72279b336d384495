/*
 * Shows a notifications list whose screen type is fixed at creation by newInstance and kept in the
 * fragment arguments. That screen type picks the layout and the toolbar, becomes the label on the
 * item factory, and is sent to the presenter in onInit to start loading. The presenter then drives
 * the screen through the NotificationsView calls: delete confirmation, paging through
 * SubscribersBoxAdapter, full refresh, counter sync on the home activity, and the user-action box
 * whose choices flow back to the presenter.
 */
package aam.allabout.me.presentation.ui.fragments.notifications

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.activities.ActivitiesFragment
import aam.allabout.me.presentation.ui.fragments.notifications.adapter.NotificationsAdapter
import aam.allabout.me.presentation.ui.fragments.notifications.adapter.NotificationsDiffCallback
import aam.allabout.me.presentation.ui.fragments.notifications.adapter.SubscribersBoxAdapter
import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.util.AppUtils
import all.me.app.model.stats.User
import all.me.app.ui.widgets.buttons.ButtonPresets
import all.me.app.ui.widgets.dialogs.DialogBuilder
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.app.utils.ClipboardHelper
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.decoration.SeparatorDecoration
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.ResourceUtils
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide

class NotificationsFragment : MvpListFragment<NotificationsContract.NotificationsView, NotificationsContract.NotificationsPresenter, SubscribersBoxAdapter, NotificationsAdapter>(), NotificationsContract.NotificationsView {
    override val presenterClass = NotificationsContract.NotificationsPresenter::class
    fun getCurrentAdapter(): BaseAdapter<NotificationsAdapter>? = adapter

    companion object {
        /**
         * The screen type is stored in arguments so the framework restores it when the fragment is
         * re-created.
         */
        fun newInstance(screenType: String): NotificationsFragment {
            val fragment = NotificationsFragment()
            val bundle = Bundle()
            bundle.putString("NotificationsFragment.arg.screenType", screenType)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun createItemDecoration() = createSeparatorDecoration()

    /**
     * Only "not_fixed" selects the layout without a toolbar, and every other value, "fixed"
     * included, uses the toolbar layout.
     */
    override fun getLayoutId() = if (getScreenType() == "not_fixed")
        R.layout.fragment_base_list_no_toolbar else R.layout.fragment_base_list_toolbar

    override fun createToolbar(): ToolbarConfig? {
        // Only the fixed screen type gets a toolbar config here
        if (getScreenType() == "fixed") {
            return ToolbarConfig(
                toolbar = view?.findViewById(R.id.toolbar),
                homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
                titleRes = R.string.subscribers_title_text
            )
        }

        // "not_fixed" and any unknown type end up here, so an unknown type gets the toolbar layout
        // from getLayoutId but no toolbar config.
        return null
    }

    override fun onInit() {
        super.onInit()
        // super.onInit runs first, and then the presenter is told which screen to load.
        presenter.loadScreen(getScreenType())
    }

    override fun createAdapter(): SubscribersBoxAdapter {
        return SubscribersBoxAdapter()
    }

    protected open fun createSeparatorDecoration(): SeparatorDecoration {
        val decoration = SeparatorDecoration(
            ResourceUtils.getDrawable(R.drawable.notification_divider),
            arrayOf(700, 701)
        )

        return decoration
    }

    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): DiffUtil.Callback =
        NotificationsDiffCallback(old, new)

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        val itemAnimator = DefaultItemAnimator()
        // With change animations off, items that the diff callback reports as changed rebind in
        // place rather than cross-fading.
        itemAnimator.supportsChangeAnimations = false
        recyclerView.itemAnimator = itemAnimator
    }

    override fun showDeleteConfirmation(onDelete: () -> Unit) {
        // Only the positive button runs onDelete, so cancelling or dismissing the dialog deletes
        // nothing.
        DialogBuilder(requireContext())
            .withTitleRes(R.string.notification_delete_title)
            .withDescriptionRes(R.string.notification_delete_text)
            .withNegativeButton(R.string.general_cancel)
            .withPositiveButton(R.string.settings_delete_button,
                style = ButtonPresets.commonPreset,
                listener = { onDelete() })
            .build().show()
    }

    /**
     * This is true outside an ActivitiesFragment, or inside one whose currentPage()
     * returns 0.
     */
    override fun isDefaultPage(): Boolean {
        val parent = parentFragment
        return parent !is ActivitiesFragment
                || parent.currentPage() == 0
    }

    fun onLoadNextPage() = presenter.onLoadNextPage()

    override fun refresh() {
        // Rebinds every row without a diff, and does nothing while the adapter is null.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Asks the host HomeActivity's presenter to sync counters, and nothing happens when the
     * fragment has no activity.
     */
    override fun prepareHomeProgress() {
        (activity as HomeActivity?)?.presenter?.syncCounters()
    }

    /**
     * Hands the position to SubscribersBoxAdapter.tryLoadMore, and nothing happens while there is
     * no adapter.
     */
    override fun loadMore(position: Int) {
        (getCurrentAdapter() as SubscribersBoxAdapter?)?.tryLoadMore(position)
    }

    override fun onComplainSuccess() {
        // context is null after detach, so the dialog is skipped instead of failing.
        context?.let { AppUtils.showComplaintsSuccessDialog(it) }
    }

    override fun copyToClipboard(name: String) {
        context?.let {
            ClipboardHelper.copyUserLink(it, name, LocaleUtils.getString(R.string.link_saved_to_clipboard_toast))
        }
    }

    override fun setUserBlockedState(user: User, blocked: Boolean) {
        // Any open box is dismissed first, so a new block state replaces it rather than stacking
        // on it.
        uiBox?.dismiss()
        // Choosing an action in the box sends the same user and the chosen item back to the
        // presenter.
        val box = UiBoxBuilder(requireContext())
                .bindUser(user, blocked)
                .withCancelable(true)
                .withActionClickListener { _, action -> presenter.onUserActionSelected(user, action) }
                .build()
        this.showUiBox(box)
    }

    /**
     * Throws if the fragment was not built by newInstance, because arguments!! fails on null and
     * the cast to a non-null String fails on a missing value.
     */
    private fun getScreenType() = arguments!!.get("NotificationsFragment.arg.screenType") as String

    override fun bindAdapter(adapter: SubscribersBoxAdapter) {
        // These are hooks for subclasses, and the base configureAdapter is empty.
        configureAdapter(adapter as SubscribersBoxAdapter)
    }

    protected open fun configureAdapter(adapter: SubscribersBoxAdapter) {

    }

    override fun setFilter(factory: NotificationsAdapter) {
        configureFactory(factory as NotificationsAdapter)
    }

    /**
     * The factory label becomes the screen type, and Glide.with(this) ties image loads to this
     * fragment's lifecycle.
     */
    protected open fun configureFactory(factory: NotificationsAdapter) {
        factory.label = getScreenType()
        factory.glide = Glide.with(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
