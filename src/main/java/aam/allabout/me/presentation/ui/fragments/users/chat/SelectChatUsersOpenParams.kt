/*
 * Carries the starting selection, an optional fragment to return results to, and its request code
 * into SelectChatUsersFragment.newInstance. The defaults are an empty insertion-ordered set, no
 * target and code 0.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat

import aam.allabout.me.presentation.mvp.FragmentProvider
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUser
import java.io.Serializable
import java.util.LinkedHashSet

class SelectChatUsersOpenParams(var selectedUsers: Set<SelectedUser> = LinkedHashSet(),
                                val target: FragmentProvider? = null, val requestCode: Int = 0) : Serializable
