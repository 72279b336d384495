/*
 * Reuses the users-list adapter but renders its rows through NewMessageItemAdapter.
 */
package aam.allabout.me.presentation.ui.fragments.users.newmessage.adapter

import aam.allabout.me.presentation.ui.fragments.users.adapter.UserListAdapter

class NewMessageAdapter : UserListAdapter() {

	override val adapter = NewMessageItemAdapter()
}
