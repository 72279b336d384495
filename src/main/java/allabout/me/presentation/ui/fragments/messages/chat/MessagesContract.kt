package allabout.me.presentation.ui.fragments.messages.chat

import aam.allabout.me.presentation.ui.fragments.messages.chat.reply.ReplyMessage
import all.me.app.model.chat.ChatMessage
import all.me.app.model.chat.Conversation
import all.me.app.ui.widgets.edittext.EditingData
import all.me.app.utils.vibrator.Vibration
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

/**
 * The chat screen (ChatMessagesFragment) and MessagesPresenter, as the presenter calls them.
 */
interface MessagesContract {

    interface Presenter : ListPresenter<View> {
        /** Set before attach when the chat is opened by conversation. */
        var conversationId: String

        /** Set before attach when the chat is opened by user; the dialog is then looked up. */
        var userId: String?

        fun onResume()

        fun toggleMessageSelection(chatMessage: ChatMessage)

        fun setSelectionEnabled(enabled: Boolean, messageId: String?, animate: Boolean, index: Int)

        fun hasSelectedMessages(): Boolean

        fun isConference(): Boolean

        fun getConversationAvatar(): String?

        fun onToolbarClick()

        fun onDeleteClick()

        fun onForwardClick()

        fun deleteMessages(deleteForAllMembers: Boolean)

        fun onAttachClick()

        fun onOpenChatInfo()

        fun onOpenChatSettings()

        fun leaveConversation()

        fun getVibrator(): Vibration

        fun onViewDestroyed()
    }

    interface View : ListView, ChatContract.ChatView {
        /** Text sent (send button) */
        fun observeSendClicks(): Observable<Any>

        /** Text typed in the input */
        fun observeInput(): Observable<String>

        /** Selection cancelled */
        fun observeCancelSelectionClicks(): Observable<Any>

        /** Taps on the toolbar avatar, handled by the view itself */
        fun observeAvatarClicks(): Observable<Any>

        /** Voice recording started (record button pressed) */
        fun observeRecordingStarted(): Observable<Unit>

        /** Voice recording ended: true when it was cancelled */
        fun observeRecordingComplete(): Observable<Boolean>

        /** Record button tapped too briefly */
        fun observeRecordingHint(): Observable<Unit>

        fun observeReplyClose(): Observable<Any>

        fun observeReplyClick(): Observable<ReplyMessage>

        /** Null when the list can't be swiped */
        fun observeReplySwipe(): Observable<ChatMessage>?

        fun getPendingUploads(conversationId: String): List<Observable<String>>

        fun addPendingUpload(conversationId: String, messageId: String, upload: Observable<String>): Observable<String>

        fun removePendingUpload(conversationId: String, messageId: String)

        fun getReplyMessageId(): String?

        fun getEditingData(): EditingData

        fun clearInput()

        fun setDraft(text: String)

        fun setTitle(title: String)

        fun scrollToMessage(id: String)

        fun updateAttachmentsButton(isPrivateChat: Boolean)

        fun updateTargetState(isPrivateChat: Boolean, blocked: Boolean = false, deleted: Boolean = false)

        fun updateToolbarStatus(
            online: Boolean = false,
            offline: Boolean = false,
            typing: Boolean = false,
            recording: Boolean = false,
            title: String = ""
        )

        fun scrollToBottom()

        fun showLoadingIndicator()

        fun hideLoadingIndicator()

        fun clearReply()

        fun showReply(message: ChatMessage)

        fun setRecordingState(recording: Boolean)

        fun showRecording()

        fun showRecordingHint()

        fun setRecordTimer(duration: String)

        fun toggleMessageCheckbox(message: ChatMessage)

        fun setSelectedCount(count: Int)

        fun setSelectionEnabled(enabled: Boolean, messageId: String?, animate: Boolean, index: Int)

        fun showDeleteMessagesDialog(canDeleteForAll: Boolean)

        fun showConversationMenu(conversation: Conversation)

        fun onMessagesRead()

        fun showError(error: NetworkException)
    }
}
