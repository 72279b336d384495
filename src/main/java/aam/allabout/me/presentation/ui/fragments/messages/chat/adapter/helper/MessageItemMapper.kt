/*
 * Wraps a chat message in an ItemClick with the code 607, so Rx streams can map messages to click
 * events.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.ItemClick
import io.reactivex.functions.Function

object MessageItemMapper : Function<ChatMessage, ItemClick> {
    override fun apply(t: ChatMessage) = ItemClick(t, 607)
}
