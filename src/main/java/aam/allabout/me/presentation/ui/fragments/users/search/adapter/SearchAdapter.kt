/*
 * Gives the user list adapter a SearchItemAdapter factory, so search results can also show invite
 * rows.
 */
package aam.allabout.me.presentation.ui.fragments.users.search.adapter

import aam.allabout.me.presentation.ui.fragments.users.adapter.UserListAdapter

class SearchAdapter : UserListAdapter() {

    override val factory: SearchItemAdapter = SearchItemAdapter()
}
