/*
 * Drives a single chat screen: it resolves or receives the conversation id, binds the view's
 * input, recording, reply and selection streams, and pushes conversation state and formatted
 * message lists back to the view. Startup runs attachView, then subscribeToUpdates, then
 * loadConversation; onResume defers loading through waitingForConversation until
 * onGetConversationNext has a conversation. Outgoing text and audio are first saved locally by
 * saveLocalMessageUseCase, then uploaded by sendMessage as pending uploads that the view keeps per
 * conversation. Selection state (selectedCount, selectionEnabled, selectionIndex) is shared by the
 * click handlers, the delete and forward actions and transformData2. Every subscription goes
 * through addDisposable, and detachView also tears down the recorder and the typing and recording
 * streams.
 */
package allabout.me.presentation.ui.fragments.messages.chat

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.AudioMessageListener
import aam.allabout.me.presentation.ui.fragments.messages.chat.reply.ReplyMessage
import aam.allabout.me.presentation.ui.fragments.messages.model.ChatDate
import aam.allabout.me.presentation.ui.fragments.messages.share.ShareMessagesOpenParams
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import aam.allabout.me.util.AppUtils
import aam.allabout.me.util.ImageUtils
import aam.allabout.me.util.audio.recorder.holder.AudioRecorderCallback
import aam.allabout.me.util.audio.recorder.holder.AudioRecorderHolder
import all.me.app.domain.usecase.messages.ClearMessagesUseCase
import all.me.app.domain.usecase.messages.LoadMessagesUseCase
import all.me.app.domain.usecase.messages.MarkReadMessagesUseCase
import all.me.app.domain.usecase.messages.GetDraftMessageUseCase
import all.me.app.domain.usecase.messages.MessagesSendUseCase
import all.me.app.domain.usecase.messages.MessagesUseCase
import all.me.app.domain.usecase.messages.SaveDraftMessageUseCase
import all.me.app.domain.usecase.messages.SendMessageUseCase
import all.me.app.domain.usecase.messages.SyncMessagesUseCase
import all.me.app.domain.usecase.messages.conversations.ConversationUseCase
import all.me.app.domain.usecase.messages.conversations.GetOrCreateDialogUseCase
import all.me.app.domain.usecase.messages.conversations.LeaveConversationUseCase
import all.me.app.domain.usecase.messages.conversations.SyncConversationInfoUseCase
import all.me.app.domain.usecase.messages.socket.SendUserActionUseCase
import all.me.app.domain.usecase.messages.socket.SetConversationActionUseCase
import all.me.app.model.chat.ChatMessage
import all.me.app.model.chat.Conversation
import all.me.app.model.post.Post
import all.me.app.model.utils.getActionTitleWithAction
import all.me.app.model.utils.isBlockedProfileShown
import all.me.app.model.utils.isDeletedProfileShown
import all.me.app.model.utils.isMagazinesCollection
import all.me.app.model.utils.isMe
import all.me.app.model.utils.isPrivateUserProfileShown
import all.me.app.model.utils.isSameUi
import all.me.app.model.utils.isUserType
import all.me.app.model.utils.isUsersCollection
import all.me.app.model.utils.isValid
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.utils.DateFormatterFactory
import all.me.app.utils.image.ImageSizeReader
import all.me.app.utils.vibrator.Vibration
import all.me.core.data.repository.MissingDataException
import all.me.core.locale.getString
import all.me.app.model.chat.ChatEntry
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.utils.MediaFileUtils
import all.me.core.utils.formatDuration
import androidx.fragment.app.Fragment
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Presenter for the chat screen. It needs either conversationId set before attachView or a
 * non-null userId, because attachView calls userId!! when the id is missing.
 */
class MessagesPresenter(private val getOrCreateDialogUseCase: GetOrCreateDialogUseCase,
                        private val getConversationUseCase: ConversationUseCase,
                        private val syncConversationInfoUseCase: SyncConversationInfoUseCase,
                        private val loadMessageUseCase: MessagesUseCase,
                        private val loadMessagesUseCase: LoadMessagesUseCase,
                        private val syncMessagesUseCase: SyncMessagesUseCase,
                        private val getDraftMessageUseCase: GetDraftMessageUseCase,
                        private val saveDraftMessageUseCase: SaveDraftMessageUseCase,
                        private val saveLocalMessageUseCase: MessagesSendUseCase,
                        private val sendMessageUseCase: SendMessageUseCase,
                        private val markReadMessagesUseCase: MarkReadMessagesUseCase,
                        private val clearMessagesUseCase: ClearMessagesUseCase,
                        private val leaveFromConversationsUseCase: LeaveConversationUseCase,
                        private val socketConversationsWatchUseCase: SetConversationActionUseCase,
                        private val socketConversationsSendUserActionUseCase: SendUserActionUseCase,
                        private val vibrateService: Vibration,
                        private val recorder: AudioRecorderHolder,
                        private val audioMessageManager: AudioMessageListener) :
    MvpListPresenter<MessagesContract.View>(), MessagesContract.Presenter {

    // Set from outside or by onGetOrCreateDialogNext; loadData and attachView test isInitialized
    // before using it.
    override lateinit var conversationId: String

    // Only read when conversationId is not yet initialized, to get or create the dialog with this
    // user.
    override var userId: String? = null

    // Null until onGetConversationNext receives a value; onResume treats null as not loaded yet
    // and defers loading.
    private var conversation: Conversation? = null

    // Number of checked messages. Set to 1 when selection starts, 0 when it ends, adjusted by
    // toggleMessageSelection and recomputed from the view in transformData2.
    private var selectedCount: Int = 0
    private var selectionEnabled: Boolean = false
    // A selectionIndex of 1 makes every message selectable in transformData, not just those
    // of user type (isUserType).
    private var selectionIndex: Int = 0

    // Set by onResume when no conversation is loaded; onGetConversationNext clears it and then
    // runs resumeLoading, so loading happens once the conversation arrives.
    private var waitingForConversation: Boolean = false

    private var recorderCallback: AudioRecorderCallback? = null
    // Read by onRecordingStopped to decide between sending the recorded file and deleting it.
    private var cancelRecording: Boolean = false
    // Repeating recording-started socket notices; disposed when recording completes and in
    // detachView.
    private var recordingSubscription: Disposable? = null
    // Kept apart from the general disposables so it can be disposed while a message is sent and
    // then rebuilt by subscribeTyping.
    private var typingSubscription: Disposable? = null

    override val logTag: String = TAG

    private val presenterRouter get() = mvpDelegate

    private fun showError(t: Throwable, tag: String) = onError(t, tag)

    // On a new view the recorder callback is always registered first. With a known conversation id
    // it subscribes at once; otherwise it shows the loading indicator and resolves the id from
    // userId.
    override fun attachView(view: MessagesContract.View) {
        super.attachView(view)

        initRecorderCallback()

        if (this::conversationId.isInitialized) {
            subscribeToUpdates()
            return
        }

        view.showLoadingIndicator()

        addDisposable(getOrCreateDialogUseCase.execute(userId!!)
            .subscribe(::onGetOrCreateDialogNext, ::onGetOrCreateDialogError))
    }

    private fun onGetOrCreateDialogNext(id: String) {
        Logger.d("$logTag.onGetOrCreateDialogNext, conversationId=$id")

        // Must be assigned before subscribeToUpdates, which uses conversationId in nearly every
        // subscription.
        conversationId = id

        subscribeToUpdates()
        // Usually only sets waitingForConversation here, because the conversation has not been
        // loaded yet.
        onResume()
    }

    private fun onGetOrCreateDialogError(t: Throwable) {
        Logger.e(t, "$logTag.onGetOrCreateDialogError")

        view?.hideLoadingIndicator()
        showError(t, "GetOrCreateDialogError")

        // Leaves the chat, since without a conversation id nothing on this screen can work.
        presenterRouter.openMainTab()
    }

    // Wires every view stream and data source for the current conversationId. Pending uploads kept
    // by the view are subscribed again so their results reach onSendMessageNext and
    // onSendMessageError after the view is recreated.
    private fun subscribeToUpdates() {

        subscribeUiChanges()

        for (upload in view.getPendingUploads(conversationId)) {
            addSendMessage(upload)
        }

        addDisposable(connectionChecker.observeConnectivity()
            .filter { it }
            .subscribe(
                {
                    Logger.d("$logTag.onWifiSocketConnectNext")
                    loadConversation()
                    loadData(0, false, 50, false)
                },
                { t ->
                    Logger.e(t, "$logTag.onWifiSocketConnectError:")
                })
        )

        // Drafts are saved once the input has been idle for 300 ms; typing "hi" quickly yields one
        // save of "hi" rather than two.
        val saveDraftDebounce = view.observeInput()
            .debounce(300, TimeUnit.MILLISECONDS)
            .flatMap { text ->
                saveDraftMessageUseCase.execute(SaveDraftMessageUseCase.Params(conversationId, text))
            }

        addDisposable(saveDraftDebounce
            .subscribe(::onSaveDraftMessageNext, ::onSaveDraftMessageError)
        )

        subscribeTyping()

        addDisposable(view.observeAvatarClicks().subscribe())

        addDisposable(view.observeRecordingStarted()
            .doOnNext { view.setRecordingState(true) }
            .doOnError { view.setRecordingState(false) }
            .subscribe(::onRecordingStartedNext, ::onRecordingStartedError)
        )

        addDisposable(view.observeRecordingComplete()
            .doOnEach { view.setRecordingState(false) }
            .doOnNext {
                // Tells the other side that recording stopped, whatever the outcome of the
                // recording itself.
                addDisposable(sendUserAction("conversation-user-recording-cancelled")
                    .subscribe(::onSocketSendUserActionNext, ::onSocketSendUserActionError))
            }
            .subscribe(::onRecordingCompleteNext, ::onRecordingCompleteError)
        )

        addDisposable(view.observeRecordingHint()
            .subscribe(::onRecordingHintNext, ::onRecordingHintError)
        )

        addDisposable(view.observeReplyClose()
            .subscribe(::onReplyCloseNext, ::onReplyCloseError)
        )

        addDisposable(view.observeReplyClick()
            .subscribe(::onReplyClickNext, ::onReplyClickError)
        )

        // observeReplySwipe may return null, in which case nothing is subscribed.
        view.observeReplySwipe()
            ?.subscribe(::onReplySwipeNext, ::onReplySwipeError)
            ?.let { addDisposable(it) }

        addDisposable(getDraftMessageUseCase.execute(conversationId)
            .subscribe(::onGetDraftMessageNext, ::onGetDraftMessageError)
        )

        addDisposable(getConversationUseCase.observe(conversationId)
            .subscribe(::onGetConversationNext, ::onGetConversationError)
        )

        // The local observe below keeps the list live, while loadConversation fetches and syncs
        // the conversation info.
        startWatchingConversation()

        subscribeLoad(loadMessagesUseCase.observe(conversationId))

        loadConversation()
    }

    // Rebuilds the typing-started stream. The previous one is disposed first so two streams never
    // send notices side by side.
    private fun subscribeTyping() {
        typingSubscription?.dispose()

        val newTypingSubscription = view.observeInput()
            .filter { s -> s.isNotEmpty() && !recorder.isRecording() }
            .share()
            .throttleLast(3, TimeUnit.SECONDS)
            .flatMap { sendUserAction("conversation-user-typing-started") }
            .subscribe(::onSocketSendUserActionNext, ::onSocketSendUserActionError)

        addDisposable(newTypingSubscription)
        typingSubscription = newTypingSubscription
    }

    // Called after the dialog id is resolved and by the view. With no conversation it only sets
    // the waiting flag.
    override fun onResume() {
        if (conversation == null) {
            waitingForConversation = true

            Logger.d("$logTag.onResume wait for conversation loading")
            return
        }

        resumeLoading()
    }

    override fun onReady() {
        audioMessageManager.release()
    }

    // With more history available it loads local messages and then syncs the first 50 from the
    // server; otherwise it falls back to refreshData.
    private fun resumeLoading() {
        if (getHasMore()) {
            loadData(0, false, -1, true)
            loadData(0, false, 50, false)
        } else {
            refreshData()
        }
    }

    private fun subscribeUiChanges() {
        addDisposable(view.observeSendClicks()
            .subscribe(
                { sendTextMessage() },
                ::onUiChangeError)
        )

        // The cancel button in the toolbar turns selection off.
        addDisposable(view.observeCancelSelectionClicks()
            .subscribe(
                { updateSelection(false, null, false) },
                ::onUiChangeError)
        )
    }

    // Asks the socket to watch this conversation. The call is made at once and then every 5 s;
    // errors turn into an empty stream, and take(1) ends polling after the first success.
    private fun startWatchingConversation() {
        addDisposable(Observable.interval(0, 5, TimeUnit.SECONDS)
            .flatMap {
                val params = SetConversationActionUseCase.Params(listOf(conversationId), "add")
                socketConversationsWatchUseCase.execute(params)
                    .onErrorResumeNext(Function { Observable.empty() })
            }
            .take(1)
            .subscribe(
                { Logger.d("$logTag.onWatchConversationNext") },
                { t -> Logger.e(t, "$logTag.onWatchConversationError") })
        )
    }

    // Local loads read stored messages; remote loads show loading and sync from the server with
    // the refresh flag. Bad arguments are only logged and the load still runs; a limit of -1
    // passes the check.
    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {

        Logger.d("$logTag.loadMessages skip=$skip, refresh=$refresh, limit=$limit, local=$local")

        if (skip < 0 || limit < -1) {
            val params = "Bad arguments skip=$skip, refresh=$refresh, limit=$limit, local=$local"
            Logger.e(IllegalArgumentException(params), "MessagesPresenter.loadMessages")
        }

        if (!this::conversationId.isInitialized) {
            Logger.d("$logTag.loadMessages mConversationId is null, skip load")
            return
        }

        if (local) {
            val p = LoadMessagesUseCase.Params(conversationId, skip, limit)
            subscribeLoad(loadMessagesUseCase.execute(p))
        } else {
            showLoading()

            subscribeSync(syncMessagesUseCase.execute(
                SyncMessagesUseCase.Params(conversationId, skip, limit, refresh)))
        }
    }

    // Subscribes to a one-shot read of the conversation and to a server sync of its info. The read
    // result goes to the same handler as the observe stream in subscribeToUpdates.
    private fun loadConversation() {
        val loadDisposable = getConversationUseCase.execute(conversationId)
            .subscribe(::onGetConversationNext, ::onGetConversationError)

        addDisposable(loadDisposable)

        val syncDisposable = syncConversationInfoUseCase.execute(conversationId)
            .subscribe(::onSyncConversationNext, ::onSyncConversationError)

        addDisposable(syncDisposable)
    }

    private fun onGetConversationNext(conversation: Conversation?) {
        Logger.d("$logTag.onGetConversationNext conversationId=${conversation?.id}")

        // Stored even when null, so a null result makes onResume wait again.
        this.conversation = conversation

        if (conversation == null) {
            return
        }

        val isPrivateChat = isPrivate(conversation)
        val blocked = isBlocked(conversation)
        val deleted = isDeleted(conversation)

        view.setTitle(conversation.title)
        view.updateAttachmentsButton(isPrivateChat)
        view.updateTargetState(isPrivateChat, blocked = blocked, deleted = deleted)
        // Refreshes title, attachment button and target state on every emission;
        // setSelectionEnabled also calls this to restore the toolbar after selection ends.
        view.scrollToBottom()

        updateConversationState(conversation)

        if (waitingForConversation) {
            Logger.d("$logTag.onGetConversationNext loadData")

            waitingForConversation = false
            resumeLoading()
        }
    }

    // Exactly one branch runs: a conference with no actions shows a member count, a dialog with no
    // actions shows online or offline, and any actions show typing or recording with the action
    // title.
    private fun updateConversationState(conversation: Conversation) {

        if (conversation.actions.isEmpty() && conversation.isConference) {

            view.showTitle(createSubtitle(conversation))

        } else if (conversation.actions.isEmpty() && !conversation.isConference) {

            // Online only if the first user for whom isOtherUser holds also passes isAllowed; with
            // no such user it is offline.
            val connect = conversation.users.firstOrNull { u -> u.isOtherUser() }?.isAllowed() ?: false
            view.updateToolbarStatus(online = connect, offline = !connect)

        } else if (conversation.actions.isNotEmpty()) {

            val pair = conversation.getActionTitleWithAction()

            view.updateToolbarStatus(
                typing = pair.second == "typing",
                recording = pair.second == "recording",
                title = pair.first)
        }
    }

    // Picks a plural form from the member count: 11 to 19 in the last two digits gives the many
    // form, otherwise a last digit of 1 gives one, 2 to 4 gives few, and the rest give many. With
    // 21 members the one form is used, with 12 the many form, with 23 the few form.
    private fun createSubtitle(conversation: Conversation) : String {
        return if (conversation.isConference) {
            val size = conversation.users.size
            val lastDigit = AppUtils.lastDigit(size)
            val lastTwoDigits = AppUtils.lastTwoDigits(size)

            val resId = if (11 <= lastTwoDigits && 19 >= lastTwoDigits) {
                R.string.chat_group_people_many_android
            } else if (lastDigit == 1) {
                R.string.chat_group_people_one_android
            } else if (lastDigit in 2..4) {
                R.string.chat_group_people_few_android
            } else {
                R.string.chat_group_people_many_android
            }

            String.format(resId.getString(), size)
        } else {
            ""
        }
    }

    // Conferences are never private; a dialog is private only when an interlocutor exists and its
    // profile check reports a private profile.
    private fun isPrivate(conversation: Conversation): Boolean {
        return if (conversation.isConference) {
            false
        } else {
            val interlocutor = conversation.users.firstOrNull { u -> u.isOtherUser() }
            interlocutor != null && interlocutor.isPrivateUserProfileShown()
        }
    }

    // Same interlocutor lookup as isPrivate; a missing interlocutor counts as not blocked.
    private fun isBlocked(conversation: Conversation): Boolean {
        return if (conversation.isConference) {
            false
        } else {
            val interlocutor = conversation.users.firstOrNull { u -> u.isOtherUser() }
            interlocutor?.let { u -> u.isBlockedProfileShown() } ?: false
        }
    }

    // Same interlocutor lookup; a missing interlocutor counts as not deleted.
    private fun isDeleted(conversation: Conversation): Boolean {
        return if (conversation.isConference) {
            false
        } else {
            val interlocutor = conversation.users.firstOrNull { u -> u.isOtherUser() }
            interlocutor?.let { u -> u.isDeletedProfileShown() } ?: false
        }
    }

    private fun onGetConversationError(t: Throwable) {
        Logger.e(t, "$logTag.onGetConversationError:")

        // A MissingDataException is only logged and not shown to the user.
        if (t !is MissingDataException) {
            showError(t, "GetConversationError")
        }
    }

    private fun onSyncConversationNext(result: Boolean) {
        Logger.d("$logTag.onSyncConversationNext: result=$result")
    }

    private fun onSyncConversationError(t: Throwable) {
        Logger.e(t, "$logTag.onSyncConversationError")

        showError(t, "SyncConversationError")
    }

    private fun onSocketSendUserActionNext(t: Unit) {
        Logger.d("$logTag.onSocketSendUserActionNext")
    }

    private fun onSocketSendUserActionError(t: Throwable) {
        Logger.e(t, "$logTag.onSocketSendUserActionError")
    }

    // An empty draft leaves the input untouched.
    private fun onGetDraftMessageNext(t: String) {
        Logger.d("$logTag.onGetDraftMessageNext text=$t")

        if (t.isNotEmpty()) {
            view?.setDraft(t)
        }
    }

    private fun onGetDraftMessageError(t: Throwable) {
        Logger.e(t, "$logTag.onGetDraftMessageError")
    }

    private fun onReplyCloseNext(item: Any) {
        Logger.d("$logTag.onReplyCloseNext")

        view.clearReply()
    }

    private fun onReplyCloseError(t: Throwable) {
        Logger.e(t, "$logTag.onReplyCloseError")
    }

    private fun onReplyClickNext(item: ReplyMessage) {
        Logger.d("$logTag.onReplyClickNext")

        view.scrollToMessage(item.userName)
    }

    private fun onReplyClickError(t: Throwable) {
        Logger.e(t, "$logTag.onReplyClickError")
    }

    private fun onReplySwipeNext(item: ChatMessage) {
        Logger.d("$logTag.onReplySwipeNext")

        view.showReply(item)
    }

    private fun onReplySwipeError(t: Throwable) {
        Logger.e(t, "$logTag.onReplySwipeError")
    }

    private fun onSaveDraftMessageNext(result: Boolean) {
        Logger.d("$logTag.onSaveDraftMessageNext result=$result")
    }

    private fun onSaveDraftMessageError(t: Throwable) {
        Logger.e(t, "$logTag.onSaveDraftMessageError")
    }

    // Sends a socket user action for this conversation. Failures become an empty stream, so a
    // failed notice never ends the stream that triggered it.
    private fun sendUserAction(action: String): Observable<Unit> {
        val params = SendUserActionUseCase.Params(action, conversationId = conversationId)

        return socketConversationsSendUserActionUseCase.execute(params)
            .onErrorResumeNext(Function { Observable.empty() })
    }

    // Starts repeating recording-started notices, first after 1 s and then every 3 s, until
    // onRecordingCompleteNext or detachView disposes them. The recorder then steps on its state: a
    // locked recorder stops, a running one pauses, and an idle one starts.
    private fun onRecordingStartedNext(item: Unit) {
        Logger.d("$logTag.onRecordingStartedNext")

        recordingSubscription?.dispose()

        recordingSubscription = Observable.interval(1, 3, TimeUnit.SECONDS)
            .flatMap { sendUserAction("conversation-user-recording-started") }
            .subscribe(::onSocketSendUserActionNext, ::onSocketSendUserActionError)

        audioMessageManager.release()
        vibrateService.vibrate()

        if (recorder.isLocked()) {
            recorder.stopRecording()
        } else if (recorder.isRecording()) {
            recorder.pauseRecording()
        } else {
            recorder.startRecording()
        }
    }

    private fun onRecordingStartedError(t: Throwable) {
        Logger.e(t, "$logTag.onRecordingStartedError")
    }

    // Only a running recorder is stopped. cancelRecording then tells onRecordingStopped whether to
    // send or delete the file.
    private fun onRecordingCompleteNext(deleteRecord: Boolean) {
        Logger.d("$logTag.onRecordingCompleteNext cancel=$deleteRecord")

        recordingSubscription?.dispose()

        if (recorder.isRecording()) {
            vibrateService.vibrate()
            recorder.stop()
            cancelRecording = deleteRecord
        }
    }

    private fun onRecordingCompleteError(t: Throwable) {
        Logger.e(t, "$logTag.onRecordingCompleteError")
    }

    private fun onRecordingHintNext(item: Unit) {
        Logger.d("$logTag.onRecordingHintNext")

        view.showRecordingHint()
    }

    private fun onRecordingHintError(t: Throwable) {
        Logger.e(t, "$logTag.onRecordingHintError")
    }

    // The count follows the message's state before the toggle. This method does not flip
    // isChecked.
    override fun toggleMessageSelection(chatMessage: ChatMessage) {
        if (!chatMessage.isChecked()) {
            selectedCount++
        } else {
            selectedCount--
        }

        view.scrollToBottom()
        view.toggleMessageCheckbox(chatMessage)
        view.setSelectedCount(selectedCount)
    }

    // Index 0 limits selection to user-type messages in transformData2.
    private fun updateSelection(enabled: Boolean, messageId: String?, animate: Boolean) {
        setSelectionEnabled(enabled, messageId, animate, 0)
    }

    // Starting selection counts one message, the one that started it; stopping resets the count to
    // 0. View updates happen only while a view is attached.
    override fun setSelectionEnabled(enabled: Boolean, messageId: String?, animate: Boolean, index: Int) {
        Logger.d("$logTag.setSelectionEnabled enabled=$enabled, messageId=$messageId")

        selectedCount = if (enabled) 1 else 0
        selectionEnabled = enabled
        selectionIndex = index

        if (hasView()) {
            if (!enabled) {
                // Re-applies the conversation to the view, restoring the title and toolbar status
                // after selection ends.
                onGetConversationNext(conversation)
            }

            view.setSelectionEnabled(enabled, messageId, animate, index)
            view.scrollToBottom()
        }
    }

    // Dispatches list clicks by their id. Branches that use message!! need the click param to be a
    // ChatMessage, and the post branches cast it to Post.
    override fun onItemClick(i: ItemClick) {
        super.onItemClick(i)

        val message = i.param as? ChatMessage
        when (i.id) {
            7, 601 -> { presenterRouter.openProfile(message!!.author.id) }
            1206 -> { presenterRouter.openPostViewer(i.param as Post) }
            1214 -> { openPostAuthor(i.param as Post) }
            600 -> { toggleMessageSelection(message!!) }
            602 -> { loadMessage(message!!.localId) }
            603 -> { audioMessageManager.release() }
            607 -> {
                val replyTo = message?.replyTo
                if (replyTo != null) {
                    view.scrollToMessage(replyTo.id)
                }
            }
            // An uploading attachment is cancelled and nothing else happens; otherwise a missing
            // connection shows the no-internet error.
            608 -> {
                val attachment = message?.attachment
                if (message != null && attachment != null && attachment.isUploading) {
                    cancelAudioUpload(message.id)
                    return
                }

                if (!AppUtils.isInternetConnected()) {
                    view?.showError(ErrorCode.NO_INTERNET_CONNECTION)
                }
            }
            609 -> { presenterRouter.openProfile(message!!.quoted!!.author.id) }
        }
    }

    // Only authors in the users or magazines collection open a screen; a null author or any other
    // kind does nothing.
    private fun openPostAuthor(post: Post) {
        val author = post.author
        if (author != null) {
            if (author.isUsersCollection) {
                presenterRouter.openScreen("tag_screen_profile", AppUtils.profileParams(post, post.origin?.id))
            } else if (author.isMagazinesCollection) {
                presenterRouter.openScreen("tag_screen_magazine", AppUtils.magazineParamsFromPost(post, post.origin?.id))
            }
        }
    }

    // Drops the pending upload from the view first, then clears the local message for this device
    // only, since the flag passed is false.
    private fun cancelAudioUpload(id: String) {
        view?.removePendingUpload(conversationId, id)

        val params = ClearMessagesUseCase.Params(conversationId, listOf(id), false)
        addDisposable(clearMessagesUseCase.execute(params)
            .subscribe(::onCancelAudioUploadNext, ::onCancelAudioUploadError)
        )
    }

    private fun onCancelAudioUploadNext(t: Unit) {
        Logger.d("MessagesPresenter.onCancelAudioUploadNext")
    }

    private fun onCancelAudioUploadError(t: Throwable) {
        Logger.e(t, "MessagesPresenter.onCancelAudioUploadError")
    }

    private fun sendAudioMessage(filePath: String) {
        Logger.d("$logTag.sendAudioMessage")

        // The answered message's id, if any, goes along with the audio as its parent.
        val replyMessageId = view.getReplyMessageId()

        // Typing notices stop while the message is saved; onSendLocalMessageNext resubscribes
        // them.
        typingSubscription?.dispose()

        addDisposable(sendUserAction("conversation-user-recording-cancelled")
            .subscribe(::onSocketSendUserActionNext, ::onSocketSendUserActionError)
        )

        // The recorded file path goes in as a file URI string along with the reply id.
        val params = MessagesSendUseCase.Params(
            conversationId, "audio", replyMessageId,
            audio = MediaFileUtils.toFileUriString(filePath))

        val send = saveLocalMessageUseCase.execute(params)
            .subscribe(::onSendLocalMessageNext, ::onSendLocalMessageError)

        addDisposable(send)
    }

    // Builds image upload info from the attachment list, reading each file's dimensions and aspect
    // ratio; any image makes the type images, otherwise text. The text is trimmed before saving.
    private fun sendTextMessage() {

        Logger.d("$logTag.sendMessage")

        val editingData = view.getEditingData()
        val replyMessageId = view.getReplyMessageId()

        val images = editingData.attachmentList.map {
            val file = File(it.uri)
            UploadImageInfo(it.uri, "post",
                ImageSizeReader.readDimensions(file),
                ImageSizeReader.readAspectRatio(file))
        }

        val type = if (images.isNotEmpty()) "images" else "text"

        typingSubscription?.dispose()

        addDisposable(sendUserAction("conversation-user-typing-cancelled")
            .subscribe(::onSocketSendUserActionNext, ::onSocketSendUserActionError)
        )

        val params = MessagesSendUseCase.Params(
            conversationId, type, replyMessageId, editingData.text?.trim(), images)

        addDisposable(
            saveLocalMessageUseCase.execute(params)
                .subscribe(::onSendLocalMessageNext, ::onSendLocalMessageError)
        )
    }

    // After the local save, input and reply are cleared, typing notices restart, and the saved
    // message is uploaded.
    private fun onSendLocalMessageNext(t: ChatMessage) {
        Logger.d("$logTag.onSendLocalMessageNext messageId=${t.id}")

        view?.clearInput()
        view?.clearReply()

        subscribeTyping()

        sendMessage(t)
    }

    private fun onSendLocalMessageError(t: Throwable) {
        Logger.e(t, "$logTag.onSendLocalMessageError")
    }

    // Reads a stored message by its local id and passes it to sendMessage for another upload.
    private fun loadMessage(messageId: String) {
        val disposable = loadMessageUseCase.execute(messageId)
            .subscribe(::sendMessage, ::onLoadMessageError)

        addDisposable(disposable)
    }

    private fun onLoadMessageError(t: Throwable) {
        Logger.e(t, "MessagesPresenter.onLoadMessageError")
    }

    // Uploads a locally saved message. Without a view it does nothing, since the upload has to be
    // registered with the view as a pending upload for this conversation.
    private fun sendMessage(message: ChatMessage) {
        val view = view ?: return

        val images = message.photos?.map {
            val file = File(it.originalUrl)
            UploadImageInfo(it.originalUrl, "post",
                ImageSizeReader.readDimensions(file),
                ImageSizeReader.readAspectRatio(file))
        }
        val attachmentType = message.attachment?.url
        val replyToId = message.replyTo?.id
        val params = SendMessageUseCase.RequestParams(
            conversationId, replyToId, message.id, message.text, images, attachmentType)

        val sendMessage = sendMessageUseCase.execute(params)

        // The observable the view returns is the one subscribed here, so the upload result reaches
        // onSendMessageNext or onSendMessageError.
        addSendMessage(view.addPendingUpload(conversationId, message.id, sendMessage))
    }

    private fun addSendMessage(sendMessage: Observable<String>) {
        val disposable = sendMessage
            .subscribe(::onSendMessageNext, ::onSendMessageError)

        addDisposable(disposable)
    }

    private fun onSendMessageNext(t: String) {
        Logger.d("$logTag.onSendMessageNext messageId=$t")
    }

    private fun onSendMessageError(t: Throwable) {
        Logger.e(t, "$logTag.onSendMessageError")
        view?.showError(ErrorMapper.getErrorCode(t, "MessagesPresenter", "SendMessage"))
    }

    override fun hasSelectedMessages(): Boolean = selectedCount != 0

    override fun isConference() : Boolean {
        return conversation?.isConference ?: false
    }

    // Returns the conversation subtitle, or null before a conversation is loaded.
    override fun getConversationAvatar(): String? = conversation?.subtitle

    // Conferences open the conversation menu; dialogs open the profile screen. Nothing happens
    // while the conversation is still null.
    override fun onToolbarClick() {
        val conversation = conversation

        if (conversation != null && conversation.isConference) {
            view.showConversationMenu(conversation)
        } else if (conversation != null) {
            presenterRouter.openScreen("tag_screen_profile", ChatMessageFormatter.createProfileParams(conversation))
        }
    }

    // Does nothing unless selection is on with at least one checked message.
    override fun onDeleteClick() {

        if (!selectionEnabled || selectedCount == 0) {
            return
        }

        val currentTime = System.currentTimeMillis()

        // deleting for all members is allowed only for own, delivered messages younger than an hour
        val canDeleteForAll = view.getItems()
            .filterIsInstance<ChatMessage>()
            .filter { m -> m.isChecked() }
            .all { message ->
                val delta = currentTime - message.time - (DateFormatterFactory.elapsedMillis ?: 0L)
                delta <= 3600000L && message.author.isMe && !message.isLocal && message.isSent
            }

        view.showDeleteMessagesDialog(canDeleteForAll)
    }

    // Collects the ids of checked messages and opens the share screen. The interlocutor id is set
    // only for dialogs, and the fragment is set only when the view is a Fragment.
    override fun onForwardClick() {

        if (!selectionEnabled || selectedCount == 0) {
            return
        }

        conversation?.let { c ->
            val ids = view.getItems()
                .filterIsInstance<ChatMessage>()
                .filter { m -> m.isChecked() }
                .map { m -> m.id }
                .toList()

            val interlocutorId = if (!c.isConference) c.users
                .firstOrNull { u -> u.isOtherUser() }?.id
            else null

            val params = ShareMessagesOpenParams(
                c.id, interlocutorId, ids)
            params.fragment = view as? Fragment

            presenterRouter.openScreen("tag_screen_share_messages_container", params)
        }
    }

    // Deletes every checked message in the view. The reply preview is cleared if it points at one
    // of them, and on success selection is turned off with animation.
    override fun deleteMessages(deleteForAllMembers: Boolean) {
        val deleteIds = view.getItems()
            .filter { it is ChatMessage && it.isChecked() }
            .map { it.id }

        if (view.getReplyMessageId() in deleteIds) {
            view.clearReply()
        }

        Logger.d("$logTag.deleteMessages deleteForAllMembers=$deleteForAllMembers deleteIds=$deleteIds")

        addDisposable(clearMessagesUseCase.execute(
            ClearMessagesUseCase.Params(conversationId, deleteIds, deleteForAllMembers))
            .subscribe(
                { onClearMessagesNext(deleteForAllMembers) },
                { t -> onClearMessagesError(t) })
        )
    }

    private fun onClearMessagesNext(deleteForAllMembers: Boolean) {
        Logger.d("$logTag.onClearMessagesNext deleteForAllMembers=$deleteForAllMembers")

        updateSelection(false, null, true)
    }

    private fun onClearMessagesError(t: Throwable) {
        Logger.e(t, "$logTag.onClearMessagesError")

        showError(t, "SyncMessages")
    }

    override fun onAttachClick() {

        val editingData = view.getEditingData()
        // The view must be a ChatMessagesFragment, or this cast throws.
        val fragment: Fragment = view as ChatMessagesFragment
        val router = presenterRouter
        val params = GalleryParamsFactory.createParams(GalleryParamsFactory.Target.ATTACHMENT_CONVERSATION)

        addDisposable(ImageUtils.requestPermissionAndOpen(fragment, router,
            params.setMediaUrls(editingData.attachmentList.map { a -> a.uri }.toMutableList())))
    }

    override fun onOpenChatInfo() {
        presenterRouter.openChatInfo(conversationId)
    }

    override fun onOpenChatSettings() {
        presenterRouter.openCreateConference(conversationId)
    }

    override fun leaveConversation() {
        val disposable = leaveFromConversationsUseCase.execute(listOf(conversationId))
            .subscribe(::onLeaveConversationNext, ::onLeaveConversationError)

        addDisposable(disposable)
    }

    private fun onLeaveConversationNext(result: Int) {
        Logger.d("$logTag.onLeaveConversationNext result=$result")

        presenterRouter.close()
    }

    private fun onLeaveConversationError(t: Throwable) {
        Logger.e(t, "$logTag.onLeaveConversationError")

        showError(t, "LeaveConversationError")
    }

    // Sends the read mark for this conversation with an empty list; the view is told on success.
    private fun markMessagesRead() {
        Logger.d("$logTag.requestMarkReadMessages conversationId=$conversationId")

        addDisposable(
            markReadMessagesUseCase.execute(MarkReadMessagesUseCase.Params(conversationId, emptyList()))
                .subscribe(::onMarkReadMessagesNext, ::onMarkReadMessagesError)
        )
    }

    private fun onMarkReadMessagesNext(result: Boolean) {
        Logger.d("$logTag.onMarkReadMessagesNext result=$result")

        view.onMessagesRead()
    }

    private fun onMarkReadMessagesError(t: Throwable) {
        Logger.e(t, "%s.onMarkReadMessagesError", "MessagesPresenter")

        val errorCode = ErrorMapper
                .getErrorCode(t, "MessagesPresenter", "onMarkReadMessagesError")

        // A missing dialog closes the screen; other errors are only logged.
        if (errorCode == ErrorCode.DIALOG_NOT_FOUND) {
            presenterRouter.close()
        }
    }

    private fun onUiChangeError(t: Throwable) {
        Logger.e(t, "$logTag.onUiChangeError")
    }

    // Runs after the base class has applied the page. The audio manager gets the new items, the
    // count is pushed to the view, and the messages are marked read.
    override fun onLoadDataNext(pair: Pair<Int, List<Entity>>) {
        super.onLoadDataNext(pair)

        audioMessageManager.onMessagesUpdated(pair.second)

        view.scrollToBottom()
        view.setSelectedCount(selectedCount)

        markMessagesRead()
    }

    // Drops invalid chat messages, marks selection state on each message, and inserts date
    // separators. selectedCount is recomputed from messages still checked in the view.
    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
        val transformed = ArrayList<Entity>(data.size)
        val filtered = data
            .filter { it !is ChatMessage || it.isValid }
        var counter = 0

        filtered.forEachIndexed { i, it ->
            val chatMessage = it as ChatMessage
            val next = filtered.getOrNull(i + 1) as ChatMessage?
            val selectable = selectionIndex == 1 || chatMessage.isUserType
            // isInSelection scans every item the view holds for each message, matching checked
            // messages by isSameUi.
            val isSelected = selectionEnabled && selectable && isInSelection(chatMessage)
            transformed.add(ChatMessageFormatter
                    .updateMessageState(chatMessage, next, selectionEnabled,
                        isSelected, isConference(), selectionIndex))

            if (isSelected) counter++

            // a date separator follows the last message of each day
            if (next != null) {
                if (chatMessage.displayDay != next.displayDay) {
                    transformed.add(ChatDate(chatMessage.displayDay))
                }
            } else {
                transformed.add(ChatDate(chatMessage.displayDay))
            }
        }

        selectedCount = counter
        return transformed
    }

    private fun isInSelection(message: ChatMessage): Boolean {
        return view.getItems()
            .any { it is ChatMessage && it.isChecked() && it
                .isSameUi(message) }
    }

    // Shown when the conversation has no messages.
    override fun createEmptyItem(): EmptyItem {
        return EmptyItem(R.string.conversation_no_messages)
    }

    // Creates the recorder callback that drives the recording UI, sends or discards the finished
    // file, and reports recorder errors.
    private fun initRecorderCallback() {
        Logger.d("$logTag.initRecorderCallback")

        recorderCallback = object : AudioRecorderCallback {

            override fun onRecordingStarted() {
                Logger.d("$logTag.onRecordingStarted")

                view.showRecording()
            }

            override fun onRecordingPaused() {
                Logger.d("$logTag.onRecordingPaused")
            }

            override fun onRecordProcessing() {
                Logger.d("$logTag.onRecordProcessing")
            }

            override fun onRecordFinishProcessing() {
                Logger.d("$logTag.onRecordFinishProcessing")

                view.setRecordTimer(formatDuration(0L))
            }

            // Sends the file as an audio message unless the completion asked for it to be deleted.
            override fun onRecordingStopped(id: Long, file: File) {
                Logger.d("$logTag.onRecordingStopped id=$id, file=${file.absolutePath}, " +
                    "deleteRecord=$cancelRecording")

                if (!cancelRecording) {
                    sendAudioMessage(file.absolutePath)
                } else {
                    file.delete()
                }
            }

            override fun onRecordingProgress(mills: Long) {
                Logger.d("$logTag.onRecordingProgress mills=$mills")

                view.setRecordTimer(formatDuration(mills))
            }

            override fun onError(throwable: Throwable) {
                Logger.e(throwable, "$logTag.onError in AppRecorderCallback")
                showError(throwable, "AppRecorderCallback")
            }
        }

        recorderCallback?.let { recorder.setCallback(it) }
    }

    // Removes the callback before releasing the recorder and disposes the recording and typing
    // streams, then lets the base class detach.
    override fun detachView() {
        recorder.removeCallback(recorderCallback)
        recorder.release()
        recordingSubscription?.dispose()
        recorderCallback = null
        typingSubscription?.dispose()
        typingSubscription = null

        super.detachView()
    }

    override fun getVibrator(): Vibration {
        return vibrateService
    }

    // Completes any running recording as cancelled, so its file is deleted rather than sent.
    override fun onViewDestroyed() {
        Logger.d("$logTag.handleOnBackPressed")
        onRecordingCompleteNext(true)
    }

    companion object {
        private const val TAG = "MessagesPresenter"
    }
}

// The upload finished: MessageEntity counts a null or 2 upload status as finished.
private val ChatMessage.isSent: Boolean
    get() = type == null || type == 2
