/*
 * Shows the base searchable user list plus a horizontal strip of already selected users above it.
 * The selection set lives in the presenter; the strip's contents come from toggleUser and setUsers
 * through diffed updates. The strip is shown only while the presenter's set is non-empty. The Next
 * action either hands a copy of the selection back to a target fragment, or opens the
 * create-conference screen with request code 101 and takes its returned selection. The strip
 * adapter is built before base view setup, released with the view and dropped on destroy.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat

import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateGroupChatOpenParams
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserListAdapter
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUser
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUserAdapter
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUserDiffCallback
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SpacingDecoration
import aam.allabout.me.presentation.ui.fragments.users.chat.adapter.ChatSpacingDecoration
import aam.allabout.me.presentation.ui.fragments.users.chat.adapter.ChatUsersListAdapter
import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import all.me.app.model.stats.User
import all.me.app.utils.PrefUtils
import all.me.app.utils.UrlUtils
import all.me.core.locale.LocaleUtils
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_select_chat_user.*
import java.io.Serializable
import kotlin.reflect.KClass

class SelectChatUsersFragment : AbstractUsersView<SelectChatUsersContract.SelectChatUsersView, SelectChatUsersContract.SelectChatUsersPresenter>(), SelectChatUsersContract.SelectChatUsersView {
    override fun getFragment(): Fragment = this

    /**
     * Clicks from the selected-user strip are pushed here by the adapter's factory and exposed to
     * the presenter through itemClicks().
     */
    private val itemClicks = PublishSubject.create<ItemClick>()
    override val screenTag = "tag_screen_new_message"
    /**
     * Created only when null, so it outlives view recreation; released in onDestroyView and set to
     * null in onDestroy.
     */
    private var attachmentAdapter: SelectedUserAdapter? = null

    override val presenterClass: KClass<SelectChatUsersContract.SelectChatUsersPresenter> = SelectChatUsersContract.SelectChatUsersPresenter::class

    override fun createToolbar() = ToolbarConfig(
            view!!.findViewById(R.id.toolbar), title = LocaleUtils.getString(R.string.members_title_text),
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            rightTextResId = R.string.next_title)

    override fun createAdapter() = ChatUsersListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so the strip adapter, its click subject and its
        // visibility are ready before the base class continues setup.
        getInputText()
        super.onViewCreated(view, savedInstanceState)
    }

    fun getSearchQuery(): String = screenTag

    override fun itemClicks(): Observable<ItemClick> = itemClicks

    override fun showUser(user: User) {
        ((adapter as UserListAdapter?)?.updateUser(user))
    }

    override fun setNextEnabled(enabled: Boolean) {
        view!!.findViewById<Button>(R.id.nextButton).isEnabled = enabled
    }

    override fun refreshTitle() {
        // The current user is left out of the count, so three selected entries that include the
        // current user give "2/24". The subtitle is shown only when the count is above zero.
        val count = presenter.selectedUsers.filter { !UrlUtils.isCurrentUser(it.id) }.size
        toolbar?.setSubTitle(count > 0, "$count/24")
    }

    override fun setSelectionMode(enabled: Boolean) {
        ((adapter as UserListAdapter?)?.applyEnabledState(enabled))
    }

    override fun onInit() {
        super.onInit()
        // Reads the set that newInstance stored through withArguments. The cast is unchecked, and
        // arguments must be non-null here.
        presenter.selectedUsers = arguments!!["AbstractUsersView.arg_params"] as MutableSet<SelectedUser>
    }

    override fun onToolbarItemSelected(id: Int) {
        when (id) {
            R.id.nextButton -> {
                clearInput()
            }
            else -> super.onToolbarItemSelected(id)
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return ChatSpacingDecoration()
    }

    /**
     * Entries match by id: toggling B on strip [A, B] gives [A], and toggling C gives [A, B, C].
     * This touches only the strip, not the presenter's set, and does nothing while the adapter is
     * null.
     */
    override fun toggleUser(user: SelectedUser) {
        attachmentAdapter?.let { adapter ->
            val items = adapter.items.toMutableList()
            val old = items.firstOrNull { it.id == user.id }
            if (old != null) {
                items.remove(old)
            } else {
                items.add(user)
            }
            updateItems(items)
        }
    }

    override fun setUsers(users: List<Entity>) {
        updateItems(users)
    }

    /**
     * Reuses an existing adapter but injects a fresh Glide request manager and the click subject
     * on every call. It then attaches a horizontal layout and spacing to the strip.
     */
    private fun getInputText() {
        if (attachmentAdapter == null) {
            attachmentAdapter = SelectedUserAdapter()
        }
        attachmentAdapter?.factory?.let { factory ->
            factory.glide = Glide.with(this)
            factory.clickSubject = itemClicks
        }
        attachmentRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = attachmentAdapter
            addItemDecoration(SpacingDecoration())
        }
        observeMessages()
    }

    private fun observeMessages() {
        // Visibility follows the presenter's set, not the strip's items. The main list's
        // decorations are invalidated so its spacing is recomputed after the strip appears or
        // hides.
        val isVisible = presenter.selectedUsers.isNotEmpty()
        attachmentRecyclerView.setVisible(isVisible)
        textLabel.setVisible(isVisible)
        recyclerView?.invalidateItemDecorations()
    }

    private fun updateItems(list: List<Entity>) {
        com.orhanobut.logger.Logger.d("SelectChatUsersFragment.updateItems size=" + list.size)
        attachmentAdapter?.let {
            // The diff compares the adapter's current items with the new list before they are
            // swapped in.
            it.setDataWithDiff(list.toMutableList(), SelectedUserDiffCallback(it.items, list))
            observeMessages()
        }
    }

    override fun onDestroyView() {
        attachmentAdapter?.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        attachmentAdapter?.clearAll()
        attachmentAdapter = null
        super.onDestroy()
    }

    /**
     * If a target fragment was set in newInstance, the selection goes back through that fragment's
     * onActivityResult with RESULT_OK, and this screen closes. Otherwise the create-conference
     * screen opens with this fragment as target, and it replies under request code 101.
     */
    private fun clearInput() {
        onRetry()
        // Copies the set, so the result no longer follows later changes to the presenter's
        // selection.
        val senders = presenter.selectedUsers.toMutableSet()
        val target = targetFragment
        if (target != null) {
            val intent = Intent().apply {
                putExtra("key_selected_users", senders as Serializable)
            }
            target.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            onBackPressed()
        } else {
            val params = CreateGroupChatOpenParams(id = null, selectedUsers = senders, requestCode = 101)
            params.target = this
            presenter.screenRouter.openScreen("tag_screen_create_conference", params)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("key_selected_users") as? MutableSet<SelectedUser>)?.let {
                presenter.selectedUsers = it
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_select_chat_user

    companion object {
        /**
         * Puts the initial selection into the arguments under the params slot, alongside the
         * profile id as parent. It sets a target fragment only when the params carry one, using
         * their requestCode.
         */
        fun newInstance(params: SelectChatUsersOpenParams): SelectChatUsersFragment {
            return SelectChatUsersFragment().withArguments<SelectChatUsersFragment>(
                    parentId = PrefUtils.getProfileIdOrEmpty(),
                    params = params.selectedUsers as Serializable).also { view ->
                params.target?.getFragment()?.let {
                    view.setTargetFragment(it, params.requestCode)
                }
            }
        }
    }
}
