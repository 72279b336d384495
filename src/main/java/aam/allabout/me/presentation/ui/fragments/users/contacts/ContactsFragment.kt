/*
 * Shows a magazine's contacts as a list screen. It reuses the shared users view and only supplies
 * its presenter type, screen tag, title and a divider between rows. The magazine id and the header
 * and search icon flags arrive as fragment arguments set in newInstance.
 */
package aam.allabout.me.presentation.ui.fragments.users.contacts

import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import all.me.core.ui.base.list.adapter.decoration.SeparatorDecoration
import all.me.core.utils.ResourceUtils
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R

class ContactsFragment : AbstractUsersView<ContactsContract2.View, ContactsContract2.Presenter>(), ContactsContract2.View {

    override val presenterClass = ContactsContract2.Presenter::class

    override val screenTag = "tag_screen_contacts"

    override fun createItemDecoration(): RecyclerView.ItemDecoration = createSeparatorDecoration()

    /**
     * Uses the notification divider drawable and passes the array to SeparatorDecoration as given.
     */
    protected fun createSeparatorDecoration() = SeparatorDecoration(ResourceUtils.getDrawable(R.drawable.notification_divider), arrayOf(200))

    override fun getTitleRes() = R.string.contacts_title_text

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        /**
         * Header and search icon default to shown; all three values are stored as arguments, so
         * they are kept when the fragment is recreated.
         */
        fun newInstance(magazineId: String, showHeader: Boolean = true, showSearchIcon: Boolean = true): ContactsFragment {
            return ContactsFragment().withArguments(magazineId, showHeader, showSearchIcon)
        }
    }

}
