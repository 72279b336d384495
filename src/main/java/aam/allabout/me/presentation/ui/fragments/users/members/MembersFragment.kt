/*
 * Shows a magazine's members in the shared users-list screen, supplying a screen tag, title,
 * presenter type and row separator while the base view handles the rest.
 */
package aam.allabout.me.presentation.ui.fragments.users.members

import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import all.me.core.ui.base.list.adapter.decoration.SeparatorDecoration
import all.me.core.utils.ResourceUtils
import app.allabout.me.R

internal class MembersFragment : AbstractUsersView<MembersContract.View, MembersContract.Presenter>(), MembersContract.View {

	override val screenTag = "tag_screen_members"

	override fun getTitleRes() = R.string.members_title_text

	override val presenterClass = MembersContract.Presenter::class

	/**
	 * The array passed with the divider drawable holds 200, the same value NewMessageItemAdapter
	 * uses as the key for its user rows.
	 */
	override fun createItemDecoration() = SeparatorDecoration(ResourceUtils.getDrawable(R.drawable.notification_divider),
			arrayOf(200))

	companion object {
		// The result of withArguments is cast back to MembersFragment, and showHeader defaults to
		// true when callers pass only the magazine id.
		fun newInstance(magazineId: String, showHeader: Boolean = true): MembersFragment = MembersFragment().withArguments(magazineId, showHeader) as MembersFragment
	}
}
