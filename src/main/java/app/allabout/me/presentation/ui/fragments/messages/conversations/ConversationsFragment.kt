/*
 * Shows the conversation list in a RecyclerView and implements ConversationsContract.View, turning
 * presenter calls into adapter selection changes, bottom navigation updates and warning dialogs.
 * Swiping a row left opens a delete dialog whose buttons call back into the presenter, and swiping
 * is blocked while selection mode is on. An adapter data observer scrolls to the top when the
 * first rows change and the presenter asks for it. The swipe helper and the observer are created
 * with the view and released in onDestroyView before the base class tears down.
 */
package app.allabout.me.presentation.ui.fragments.messages.conversations

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.activities.ActivitiesFragment
import aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter.ConversationDiffCallback
import aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter.ConversationsListAdapter
import aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter.holder.ConversationHolderFactory
import aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter.holder.ConversationViewHolder
import aam.allabout.me.presentation.ui.home.HomeActivity
import all.me.app.model.chat.Conversation
import all.me.app.ui.widgets.MeBottomNavigationBar
import all.me.app.ui.widgets.buttons.ButtonStyle
import all.me.app.ui.widgets.dialog.WarningDialog
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.decoration.SeparatorDecoration
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationController
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationItemType
import all.me.core.utils.ResourceUtils
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide
import io.reactivex.Observable
import kotlin.reflect.KClass

class ConversationsFragment : MvpListFragment<ConversationsContract.View, ConversationsContract.Presenter, ConversationsListAdapter, ConversationHolderFactory>(),
    ConversationsContract.View {

    override val presenterClass: KClass<ConversationsContract.Presenter> = ConversationsContract.Presenter::class
    override fun getScreenName(): String = "ConversationsFragment"
    override fun getLayoutId(): Int = R.layout.fragment_base_list_no_toolbar

    override fun createAdapter() = ConversationsListAdapter()

    override fun createItemDecoration() =
        SeparatorDecoration(ResourceUtils.getDrawable(R.drawable.conversation_divider), arrayOf(400))

    /**
     * Public pass-through to createDiffCallback, so outside callers get the same
     * ConversationDiffCallback the base class uses.
     */
    fun computeDiff(old: List<Entity>, new: List<Entity>): DiffUtil.Callback = createDiffCallback(old, new)

    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): DiffUtil.Callback = ConversationDiffCallback(old, new)

    override fun bindAdapter(adapter: ConversationsListAdapter) {
        setupAdapter(adapter)
    }

    /**
     * Kept so onDestroyView can unregister the very observer that setupAdapter registered.
     */
    private var adapterDataObserver: RecyclerView.AdapterDataObserver? = null


    protected fun setupAdapter(adapter: ConversationsListAdapter) {
        adapterDataObserver = createDataObserver()
        // The !! cannot fail because the field was assigned on the line above.
        adapter.registerAdapterDataObserver(adapterDataObserver!!)
    }

    override fun setFilter(factory: ConversationHolderFactory) {
        // Glide is bound to this fragment so row image loads follow its lifecycle, and rows push
        // taps into the base class's itemClickSubject.
        factory.glide = Glide.with(this)
        factory.clickSubject = itemClickSubject
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        with(recyclerView) {
            val itemAnimator = DefaultItemAnimator()
            // Without change animations, rows don't cross-fade each time a selection update
            // redraws them.
            itemAnimator.supportsChangeAnimations = false
            setItemAnimator(itemAnimator)
            setHasFixedSize(true)
            // Kept in a field so onSwiped and onDestroyView can detach it later.
            itemTouchHelper = createItemTouchHelper()
            itemTouchHelper?.attachToRecyclerView(this@ConversationsFragment.recyclerView)
        }
    }

    private var itemTouchHelper: ItemTouchHelper? = null
    private fun createItemTouchHelper(): ItemTouchHelper {
        // The constructor allows left swipes for every row, but getMovementFlags below narrows
        // that per holder.
        return ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT, ItemTouchHelper.LEFT) {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return ItemTouchHelper.Callback.makeMovementFlags(
                    0,
                    if (viewHolder.canSwipe) ItemTouchHelper.LEFT else 0
                )
            }

            // With no drag flags this never reorders anything; false reports that no move
            // happened.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // If the item at this position is not a Conversation, the safe cast yields null
                // and no dialog opens.
                val position = viewHolder.adapterPosition
                val listAdapter = adapter ?: return
                val conversation = listAdapter.getItemAt(position) as? Conversation
                // Posted so separators around the swiped row are recomputed on the next frame.
                recyclerView?.post { recyclerView?.invalidateItemDecorations() }
                // Re-attaching the helper drops its hold on the swiped row, which it would keep
                // drawing swiped out, so the row is back in place while the dialog asks.
                itemTouchHelper?.attachToRecyclerView(null)
                itemTouchHelper?.attachToRecyclerView(recyclerView)
                conversation?.let { buildDeleteDialog(it).show() }
            }

            private val RecyclerView.ViewHolder.canSwipe: Boolean
                get() = !isSelectionEnabled && this is ConversationViewHolder
        })
    }

    override fun onDestroyView() {
        // Detached before super so no swipe callbacks or observer calls reach this fragment after
        // its view is gone.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = null
        adapter?.let {
            adapterDataObserver?.let { observer -> it.unregisterAdapterDataObserver(observer) }
            adapterDataObserver = null
        }
        super.onDestroyView()
    }

    /**
     * Unlike the other activity lookups this is a hard cast and throws if the host is not a
     * BottomNavigationController.
     */
    override fun observeBottomNavigation(): Observable<BottomNavigationItemType> = (activity as BottomNavigationController).observeSelection()

    override fun syncCounters() {
        (activity as? HomeActivity)?.presenter?.syncCounters()
    }

    override fun setSelectedBottomItem(position: Int) {
        (activity as? BottomNavigationController)
            ?.setSelectedPosition(position)
    }

    /**
     * Not cached: each read asks the presenter, so it always matches the current selection state.
     */
    val isSelectionEnabled: Boolean
        get() = presenter.isSelectionEnabled()

    override fun confirmDeleteSelected() {
        buildDeleteMultipleDialog().show()
    }

    override fun setDeleteEnabled(enabled: Boolean) {
        (activity as? BottomNavigationController)?.setItemEnabled(MeBottomNavigationBar.ItemType.TYPE_CHAT_ACTION_DELETE, enabled)
    }

    /**
     * Whether or not the adapter is touched, the host HomeActivity switches its bottom bar into
     * chat mode and a parent ActivitiesFragment's pager is disabled while selection is enabled.
     */
    override fun updateSelectionState(
        enabled: Boolean,
        conversationId: String?,
        disableSelectionMode: Boolean,
        showBottomBar: Boolean?
    ) {
        // With disableSelectionMode true the adapter is left untouched and only the bottom bar and pager are
        // toggled.
        if (!disableSelectionMode) {
            // Example: with rows 3 to 9 on screen the adapter gets 3..9; without a
            // LinearLayoutManager it gets 0..itemCount, or 0..0 with no adapter.
            val range = (layoutManager as? LinearLayoutManager)
                ?.run { findFirstVisibleItemPosition()..findLastVisibleItemPosition() }
                ?: 0..(adapter?.itemCount ?: 0)

            adapter?.enableSelection(
                enabled,
                range,
                conversationId,
                showBottomBar
            )
            // Posted so decorations are recomputed after the adapter has applied the selection
            // change.
            recyclerView?.post { recyclerView?.invalidateItemDecorations() }
        }

        (activity as? HomeActivity)?.setBottomBarChatMode(enabled)
        (parentFragment as? ActivitiesFragment)?.setPagerEnabled(!enabled)
    }

    override fun setSelectAllEnabled(enabled: Boolean) {
        adapter?.selectAll(enabled)
    }

    override fun setSelectAllLabel(selected: Boolean) {
        // The label names the next action: unselect all once everything is selected, select all
        // otherwise.
        @StringRes val title =
            if (selected) R.string.chat_dialog_unselect_all else R.string.chat_dialog_select_all
        (activity as? BottomNavigationController)?.updateBadge(MeBottomNavigationBar.ItemType.TYPE_CHAT_ACTION_SELECT_ALL, title)
    }

    override fun toggleSelection(conversation: Conversation) {
        adapter?.toggleSelection(conversation)
    }


    /**
     * Conference rows get their own title and message. Cancel turns selection off with
     * disableSelectionMode and showBottomBar true, resetting only the bottom bar and pager;
     * dismissing does the same only when something is selected, then clears every selection.
     */
    private fun buildDeleteDialog(conversation: Conversation): WarningDialog =
        buildDialog(
            titleRes = if (conversation.isConference) R.string.conversation_delete_warning_title
            else R.string.dialog_delete_warning_title,
            descRes = if (conversation.isConference) R.string.conversation_delete_warning
            else R.string.dialog_delete_warning,
            onPositive = { presenter.leaveConversation(conversation) },
            onNegative = { presenter.setSelectionEnabled(false, null, true, true) },
            onCancel = {
                if (!presenter.isSelectionEmpty()) presenter.setSelectionEnabled(false, null, true, true)
                presenter.setAllSelected(false)
            }
        )

    /**
     * Only confirm carries an action; cancel and dismiss pass no callbacks, so the current
     * selection stays as it was.
     */
    private fun buildDeleteMultipleDialog(): WarningDialog = buildDialog(
        R.string.dialog_delete_multiple_warning_title,
        R.string.dialog_delete_multiple_warning,
        onPositive = { presenter.deleteSelected() }
    )

    /**
     * Both buttons reuse the remove-post labels, with the warning style on the positive one; null
     * callbacks are passed to WarningDialog unchanged.
     */
    private fun buildDialog(
        @StringRes titleRes: Int,
        @StringRes descRes: Int,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ): WarningDialog = WarningDialog(requireContext())
        .setTitle(titleRes)
        .setMessage(descRes)
        .setOnCancel(onCancel)
        .setPositiveButton(R.string.action_remove_post, ButtonStyle.warning(), onPositive)
        .setNegativeButton(R.string.action_cancel_remove_post, ButtonStyle.plain(), onNegative)

    private fun createDataObserver(): RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            // Only changes starting at position 0 count: an update of rows 0..4 scrolls to the top
            // when the presenter agrees, one starting at row 2 never does.
            if (positionStart == 0 && presenter.shouldScrollToTop()) recyclerView?.smoothScrollToPosition(
                0
            )
        }
    }

    companion object {
    }
}
