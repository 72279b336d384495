package aam.allabout.me.presentation.ui.fragments.messages.chat_info.adapter

import aam.allabout.me.presentation.ui.fragments.users.adapter.UserListAdapter

/**
 * The member list of a group chat: users with their online status, without follow buttons.
 */
class ChatInfoAdapter : UserListAdapter(showFollow = false, showOnlineStatus = true)
