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
        fun observeReplies(): Observable<Any>

        /** Text typed in the input */
        fun observeInput(): Observable<String>

        /** Selection cancelled */
        fun observeScrollEnd(): Observable<Any>

        /** Toolbar and menu events, handled by the view itself */
        fun observeUiEvents(): Observable<Any>

        /** Voice recording started (record button pressed) */
        fun observeBackClicks(): Observable<Unit>

        /** Voice recording ended: true when it was cancelled */
        fun observeConnected(): Observable<Boolean>

        /** Record button tapped too briefly */
        fun observeAttachClicks(): Observable<Unit>

        fun observeReplyClose(): Observable<Any>

        fun observeReplyClick(): Observable<ReplyMessage>

        /** Null when the list can't be swiped */
        fun observeReplySwipe(): Observable<ChatMessage>?

        fun getPendingUploads(conversationId: String): List<Observable<String>>

        fun addPendingUpload(conversationId: String, messageId: String, upload: Observable<String>): Observable<String>

        fun removePendingUpload(conversationId: String, messageId: String)

        fun getInputText(): String?

        fun getEditingData(): EditingData

        fun clearInput()

        fun setDraft(text: String)

        fun setTitle(title: String)

        fun showStatus(id: String)

        fun setRefreshing(isPrivateChat: Boolean)

        fun updateTargetState(isPrivateChat: Boolean, blocked: Boolean = false, deleted: Boolean = false)

        fun updateInputState(
            secretChat: Boolean = false,
            blacklistChat: Boolean = false,
            typing: Boolean = false,
            recording: Boolean = false,
            title: String = ""
        )

        fun scrollToBottom()

        fun showLoadingIndicator()

        fun hideLoadingIndicator()

        fun hideAttachMenu()

        fun showForwardAction(message: ChatMessage)

        fun setRecordingState(recording: Boolean)

        fun showRecording()

        fun showRecordingHint()

        fun setProgress(duration: String)

        fun setMessage(message: ChatMessage)

        fun setSelectedCount(count: Int)

        fun setSelectionEnabled(enabled: Boolean, messageId: String?, animate: Boolean, index: Int)

        fun setRecordingHintVisible(canDeleteForAll: Boolean)

        fun openConversationInfo(conversation: Conversation)

        fun onMessagesRead()

        fun showError(error: NetworkException)
    }
}
