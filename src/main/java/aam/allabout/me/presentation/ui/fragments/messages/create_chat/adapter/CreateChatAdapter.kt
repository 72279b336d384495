/*
 * Keeps the user list adapter's behaviour but builds its rows with a CreateChatUserAdapter.
 */
package aam.allabout.me.presentation.ui.fragments.messages.create_chat.adapter

import aam.allabout.me.presentation.ui.fragments.users.adapter.UserAdapter
import aam.allabout.me.presentation.ui.fragments.users.adapter.UserListAdapter

open class CreateChatAdapter : UserListAdapter() {

    override val factory: CreateChatUserAdapter = CreateChatUserAdapter()

    /**
     * Returns factory itself, so both properties always point to one object.
     */
    override val adapter: UserAdapter
        get() = factory
}
