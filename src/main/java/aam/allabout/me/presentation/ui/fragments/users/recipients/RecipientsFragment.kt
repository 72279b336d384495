/*
 * Shows a user list from which one recipient is picked. Picking a User hides the keyboard and
 * returns RESULT_OK to the target fragment with the user's id, full name and small avatar URL. The
 * screen then closes, and other clicks fall through to the base users view. Bottom navigation is
 * hidden, and rows are separated by a divider drawable.
 */
package aam.allabout.me.presentation.ui.fragments.users.recipients

import aam.allabout.me.presentation.ui.fragments.users.adapter.UserListAdapter
import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import all.me.app.model.stats.User
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.decoration.SeparatorDecoration
import all.me.core.utils.KeyboardUtils
import all.me.core.utils.ResourceUtils
import android.app.Activity
import android.content.Intent
import app.allabout.me.R

class RecipientsFragment : AbstractUsersView<RecipientsContract.View, RecipientsContract.Presenter>(), RecipientsContract.View {
    companion object {}

    override val presenterClass = RecipientsContract.Presenter::class

    override val screenTag: String
        get() = "tag_screen_recipients"
    override fun getTitleRes(): Int =
        R.string.recipients_title_text

    override fun createItemDecoration(): SeparatorDecoration =
        SeparatorDecoration(ResourceUtils.getDrawable(R.drawable.notification_divider), arrayOf(200))

    /**
     * Each read of this property builds a new UserListAdapter with false.
     */
    override val analytics: UserListAdapter get() {
        val userListAdapter = UserListAdapter(false)
        return userListAdapter
    }

    /**
     * A target fragment must be set when a User is clicked, because the !! throws otherwise.
     */
    override fun onItemClick(itemClick: ItemClick): Boolean {
        if (itemClick.param is User) {
            val user = itemClick.param as User
            KeyboardUtils.hideKeyboard(activity)
            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK,
                Intent()
                    .putExtra("user_id", user.id)
                    .putExtra("user_full_name", user.fullName)
                    .putExtra("user_avatar", user.avatarSmallUrl)
            )
            // The target is cleared after delivery, so this fragment holds no reference to it when
            // onBackPressed leaves the screen.
            setTargetFragment(null, 0)
            onBackPressed()
            return true
        } else {
            return super.onItemClick(itemClick)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun shouldShowBottomNavigation() = false
}
