/*
 * List adapter for chat user selection that delegates rows to a single ChatUserItemAdapter.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat.adapter

import aam.allabout.me.presentation.ui.fragments.users.adapter.UserListAdapter

class ChatUsersListAdapter : UserListAdapter() {

    /**
     * Created once with the list adapter and returned on every access to adapter.
     */
    private val itemAdapter = ChatUserItemAdapter()

    override val adapter: ChatUserItemAdapter get() = itemAdapter
}
