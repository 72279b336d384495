/*
 * Binds one conversation to a list row and turns clicks on the row into ItemClick events on the
 * layoutChanges subject. The bound conversation is kept in a field, so the click mappings read the
 * conversation bound last and check isStarred at click time. A full bind draws every part of the
 * row. A payload bind redraws only the parts named by the keys, so content that has not changed is
 * left alone.
 */
package aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter.holder

import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import all.me.app.model.chat.Conversation
import all.me.app.model.utils.getActionTitleWithAction
import all.me.app.model.utils.isOnline
import all.me.app.model.utils.TypeConstants
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.longClicks
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.safe.SafeCheckBox
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import all.me.core.utils.firstSymbol
import android.view.View
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * One row of the conversation list. A click opens the chat (200), or toggles the row while
 * selection is on (201); a long click starts selection (202).
 */
class ConversationViewHolder(itemView: View) : BaseConversationHolder<Conversation>(itemView) {

    /**
     * Assigned at the start of bind. The click mappings read it lazily, so it has to be bound
     * before any click is handled.
     */
    private lateinit var conversation: Conversation

    override fun onLayoutChanged() {
        // Without a subject, the row emits no clicks.
        layoutChanges?.let { subject ->
            itemView.clicks()
                .map { ItemClick(conversation, if (conversation.isStarred()) 201 else 200) }
                .subscribe(subject)
            // Long clicks are dropped while selection is on, so only a row outside selection emits
            // 202.
            itemView.longClicks()
                .filter { !conversation.isStarred() }
                .map { ItemClick(conversation, 202) }
                .subscribe(subject)
        }
    }

    /**
     * A null payload list binds everything; otherwise only the keys of ConversationDiffCallback.
     */
    override fun bind(data: Conversation, payloads: List<String>?) {
        conversation = data
        // Keys not matched below are ignored. A repeated key just redraws that part again, since
        // every bind step only sets views.
        if (payloads == null) {
            bindAvatar()
            bindTitle()
            bindLastMessage()
            bindDate()
            bindUnreadCount()
            bindSelection()
            bindOnlineStatus()
        } else for (key in payloads) {
            when (key) {
                "key_photo" -> bindAvatar()
                "key_name" -> bindTitle()
                "key_last_message", "key_action_change" -> bindLastMessage()
                "key_date" -> bindDate()
                "key_unread_count" -> bindUnreadCount()
                "key_message_selection" -> bindSelection()
                "key_online_status" -> bindOnlineStatus()
            }
        }
    }

    private fun bindAvatar() {
        val avatar = conversation.subtitle
        // Null and empty avatar values both count as no avatar. In that case the first-letter
        // placeholder is shown and the image is cleared, so a recycled row drops the previous
        // chat's picture.
        val hasAvatar = !avatar.isNullOrEmpty()
        val avatarView = itemView.findViewById<SafeImageView>(R.id.avatarView)
        itemView.findViewById<SafeTextView>(R.id.textFirstSymbol).run {
            setVisible(!hasAvatar)
            text = conversation.title.firstSymbol().toUpperCase()
        }
        if (hasAvatar) {
            // The image is centre-cropped and then given rounded corners of radiusCommon pixels.
            // With a null requestManager nothing is loaded.
            requestManager?.load(avatar)
                ?.transform(CenterCrop(), RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusCommon)))
                ?.into(avatarView)
        } else {
            avatarView.setImageDrawable(null)
        }
    }

    private fun bindTitle() {
        itemView.findViewById<SafeTextView>(R.id.titleTextView).text = conversation.title
    }

    // While someone types or records, that status replaces the last message.
    private fun bindLastMessage() {
        // The action title is computed only when actions exist. An empty status falls through to
        // the message branches.
        val status = if (conversation.actions.isNotEmpty()) conversation.getActionTitleWithAction().first else ""
        val message = conversation.lastMessage
        itemView.findViewById<SafeTextView>(R.id.messageTextView).text = when {
            status.isNotEmpty() -> status
            // A conversation with no last message shows an empty line.
            message == null -> ""
            // Messages whose index lies in TypeConstants.range are drawn as system messages; every
            // other message gets the normal preview.
            message.index in TypeConstants.range -> ChatMessageFormatter.buildSystemMessage(message)
            else -> ChatMessageFormatter.getPreviewText(message)
        }
    }

    private fun bindDate() {
        itemView.findViewById<SafeTextView>(R.id.dateTextView).text = conversation.displayDate
    }

    private fun bindUnreadCount() {
        val count = conversation.unreadCount
        itemView.findViewById<SafeTextView>(R.id.unreadCountView).run {
            // A count of zero or below hides the badge, but the text is still set; a count of 0
            // gives a hidden "0".
            setVisible(count > 0)
            text = count.toString()
        }
    }

    private fun bindSelection() {
        itemView.findViewById<SafeCheckBox>(R.id.dialogCheckBox).run {
            // The checkbox is visible only while selection is on. Its checked state is set either
            // way.
            setVisible(conversation.isStarred())
            isChecked = conversation.isChecked()
        }
    }

    private fun bindOnlineStatus() {
        itemView.findViewById<View>(R.id.onlineStatusView).setVisible(conversation.isOnline())
    }
}
