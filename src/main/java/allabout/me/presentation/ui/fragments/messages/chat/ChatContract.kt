/*
 * Defines the contract of the chat screen between a list presenter and its view. The view exposes
 * user actions as RxJava Observables: typed input, send, attach, back, retry, scroll-end and title
 * clicks, plus connection changes. The presenter receives lifecycle, typing and voice recording
 * calls. The presenter pushes state back through the view's setters and update methods, which
 * cover drafts, statuses, loading indicators, uploads and input mode.
 */
package allabout.me.presentation.ui.fragments.messages.chat

import aam.allabout.me.presentation.ui.fragments.messages.chat.reply.ReplyMessage
import all.me.app.model.chat.ChatMessage
import all.me.app.model.chat.Conversation
import all.me.app.ui.widgets.edittext.EditingData
import all.me.app.utils.vibrator.Vibration
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

interface ChatContract {
    /**
     * The chat screen as the target of the forward screen, told when forwarding ends.
     */
    interface ChatView {
        fun onShareDismissed()
    }

    interface Presenter : ListPresenter<View> {
        fun getVibrator(): Vibration?

        fun onStart()

        fun onStop()

        fun onViewDestroyed()

        /**
         * Takes a nullable message, so an error can be reported without a message attached.
         */
        fun onError(originalTextMessage: ChatMessage?)

        fun onTextEntered(text: String)

        fun onRecordingChanged(isRecording: Boolean)

        /**
         * Has the same four parameters, in the same order, as View.updateInputState.
         */
        fun onVoiceStateChanged(
            isVoice: Boolean,
            inputText: String,
            isRecording: Boolean,
            recordingDuration: Int
        )

        fun isRecording(): Boolean

        fun isLocked(): Boolean

        /**
         * The result is nullable, so callers must handle the case where there is no path.
         */
        fun getRecordingPath(): String?

        fun onRecordStart()

        fun onRecordStop()

        fun onRecordCancel()

        fun onRecordLock()

        fun onSearchQuery(query: String)

        fun onRecordSend()
    }

    interface View : ListView {
        /**
         * The current text of the input field, read directly rather than through observeInput.
         */
        val inputText: String

        fun observeInput(): Observable<String>
        fun observeMessages(): Observable<ChatMessage>
        fun observeReplies(): Observable<ReplyMessage>
        fun observeAttachClicks(): Observable<Unit>
        fun observeSendClicks(): Observable<Unit>
        fun observeBackClicks(): Observable<Unit>
        fun observeConnected(): Observable<Boolean>
        fun observeRetries(): Observable<Unit>
        fun observeScrollEnd(): Observable<Any>
        fun observeTitleClicks(): Observable<Any>

        fun clearInput()

        fun setDraft(rawText: String?)
        fun setTyping(status: Boolean)
        fun setSending(b: Boolean)
        fun showErrorRes(res: Int)
        override fun showTitle(title: String)
        fun showStatus(status: String)
        fun showUserStatus(status: String?)
        /**
         * The result is nullable, so callers must handle a null EditingData.
         */
        fun pickAttachments(): EditingData?
        fun scrollToBottom()
        override fun removeLoadingItem()

        fun hideLoadingIndicator()
        fun hideSaving()
        fun hideAttachMenu()
        fun onErrorNotified(originalTextMessage: ChatMessage)
        fun onError(originalTextMessage: ChatMessage?)
        /**
         * Looks up upload subjects by watermark string; a null result is distinct from an empty
         * list, and callers must handle both.
         */
        fun getPendingUploads(waterMark: String): MutableList<PublishSubject<String>>?

        fun prepareUpload(
            waterMark: String,
            name: String,
            length: Observable<String>
        ): Observable<String>

        fun setFilter(item: Conversation?)

        fun showNotification(title: String, text: String)

        fun showLoadingIndicator()

        fun setRefreshing(status: Boolean)
        fun updateInputState(
            isVoiceMode: Boolean,
            inputText: String,
            isRecording: Boolean,
            recordingDuration: Int
        )

        /**
         * Every flag defaults to false and rightContent to an empty string, so callers name only
         * the options they change.
         */
        fun updateUserActions(
            isHintNext: Boolean = false,
            expandedMode: Boolean = false,
            isSaveMode: Boolean = false,
            isInactiveRecordingMode: Boolean = false,
            rightContent: String = ""
        )

        /**
         * All four flags default to false, so any omitted argument turns that state off for the
         * call.
         */
        fun updateTargetState(
            showRecordingAnimation: Boolean = false,
            showWritingAnimation: Boolean = false,
            hasErrorCallback: Boolean = false,
            hasRetryCallback: Boolean = false
        )
    }
}
