/*
 * Shows one conversation's messages in a reversed list and acts as the presenter's View. Input,
 * toolbar and swipe events are exposed as observables or passed on as presenter calls, and the
 * presenter drives the toolbar, input panel and selection mode back through the View methods. The
 * selectionEnabled flag, set only in setSelectionEnabled, controls the options menu,
 * auto-scrolling and the selected-count title. A bubble tap opens OptionsMenuDialogFragment, and
 * the choice comes back through onActivityResult as an option id plus a message id. Uploads in
 * flight are kept in a companion map keyed by conversation, so they survive this fragment being
 * recreated.
 */
package allabout.me.presentation.ui.fragments.messages.chat

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.model.MessageTarget
import aam.allabout.me.presentation.ui.fragments.messages.chat.optionsmenu.MessageOption
import aam.allabout.me.presentation.ui.fragments.messages.chat.optionsmenu.OptionsMenuDialogFragment
import aam.allabout.me.presentation.ui.fragments.messages.chat.reply.ReplyMessage
import aam.allabout.me.presentation.ui.fragments.messages.chat.reply.ReplySwipeCallback
import all.me.app.model.chat.ChatMessage
import all.me.app.model.chat.Conversation
import all.me.app.model.utils.canForward
import all.me.app.model.utils.name
import all.me.app.ui.widgets.edittext.EditingData
import all.me.app.ui.widgets.edittext.MessageEditText
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.app.ui.widgets.uibox.UiBoxBuilder
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import all.me.core.utils.ResourceUtils
import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import app.allabout.me.presentation.ui.fragments.messages.chat.adapter.MessageAdapter
import app.allabout.me.presentation.ui.fragments.messages.chat.adapter.MessageItemDecoration
import app.allabout.me.presentation.ui.fragments.messages.chat.adapter.MessagesAdapter
import app.allabout.me.presentation.ui.fragments.messages.chat.adapter.MessagesDiffCallback
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

/**
 * The chat screen: messages of one conversation, the input with attachments and voice recording,
 * reply, selection (delete, forward) and the conference menu.
 */
class ChatMessagesFragment :
    MvpListFragment<MessagesContract.View, MessagesContract.Presenter, MessagesAdapter, MessageAdapter>(),
    MessagesContract.View {

    /**
     * Cleared in onDestroyView, so every later toolbar update goes through ?. and is skipped once
     * the view is gone.
     */
    private var chatToolbar: ChatToolbar? = null
    /**
     * One instance for the fragment's whole life. setupRecyclerView gives it the touch helper and
     * the vibrator, setRecordingState locks swiping, and its replySubject feeds observeReplySwipe.
     */
    private val replySwipeCallback = ReplySwipeCallback()
    /**
     * Fed by the toolbar's left text item and read by the presenter through
     * observeCancelSelectionClicks.
     */
    private val cancelSelectionClicks = PublishSubject.create<Any>()
    private val replyClicks = PublishSubject.create<ReplyMessage>()
    /**
     * Mirrors the last setSelectionEnabled call. While it is true, bubble taps open no options,
     * scrollToBottom does nothing and setSelectedCount writes the title.
     */
    private var selectionEnabled = false

    override val presenterClass: KClass<MessagesContract.Presenter> = MessagesContract.Presenter::class

    override fun getLayoutId(): Int = R.layout.fragment_chat_messages

    override fun shouldShowBottomNavigation() = false

    override fun createAdapter(): MessagesAdapter = MessagesAdapter()

    /**
     * Gives the item factory this fragment's Glide request manager, which is bound to the
     * fragment's lifecycle, and the base's shared itemClickSubject.
     */
    override fun setFilter(factory: MessageAdapter) {
        factory.glide = Glide.with(this)
        factory.clickSubject = itemClickSubject
    }

    override fun bindAdapter(adapter: MessagesAdapter) {}

    /**
     * MessagesDiffCallback compares the old and new item lists, so the base applies only the
     * changed rows instead of rebinding the whole list.
     */
    override fun createDiffCallback(oldItems: List<Entity>, newItems: List<Entity>): DiffUtil.Callback =
        MessagesDiffCallback(oldItems, newItems)

    /**
     * Both gaps are given in dp and converted to pixels for the screen density before the
     * decoration receives them.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration =
        MessageItemDecoration(ResourceUtils.dpToPxInt(2), ResourceUtils.dpToPxInt(8))

    // Newest messages are at position 0, at the bottom of the screen.
    override fun setupRecyclerView(view: RecyclerView) {
        // The third argument reverses the layout. Both scrollToBottom's scrollToPosition(0) and
        // the visible range used in setSelectionEnabled depend on this indexing.
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        val touchHelper = ItemTouchHelper(replySwipeCallback)
        // The callback gets the helper that drives it. Attaching comes last, so the callback
        // already has its helper and vibrator when the first swipe arrives.
        replySwipeCallback.setItemTouchHelper(touchHelper)
        replySwipeCallback.setVibrateService(presenter.getVibrator())
        touchHelper.attachToRecyclerView(view)
    }

    override fun onInit() {
        super.onInit()
        // requireArguments throws if the fragment was built without arguments; newInstance always
        // sets them.
        val args = requireArguments()
        // A missing conversation id leaves the presenter's non-null property unchanged. The user
        // id is copied even when it is null.
        args.getString(ARG_CONVERSATION_ID)?.let { presenter.conversationId = it }
        presenter.userId = args.getString(ARG_USER_ID)
    }

    // The views are wired before super attaches the presenter, which may set the title at once.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        chatToolbar = ChatToolbar(
            rootView = requireView().findViewById(R.id.toolbar),
            homeDrawableRes = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            rightMenuDrawableRes = ToolbarRightIconType.ICON_THREE_DOTS
        )
        // The three-dots item and the avatar container both call onToolbarClick, so the presenter
        // can't tell which of the two was tapped.
        requireView().findViewById<View>(R.id.toolbarRightMenuItem).setOnClickListener { presenter.onToolbarClick() }
        requireView().findViewById<View>(R.id.toolbarAvatarContainer).setOnClickListener { presenter.onToolbarClick() }
        // Emits Unit, and the presenter, subscribed through observeCancelSelectionClicks, decides
        // how selection ends.
        requireView().findViewById<View>(R.id.leftMenuTextView).setOnClickListener { cancelSelectionClicks.onNext(Unit) }
        // Back is handled by the activity, not by the presenter.
        requireView().findViewById<View>(R.id.toolbarHomeItem).setOnClickListener { activity?.onBackPressed() }
        // Delete and forward act on whatever the presenter has selected. onActivityResult reuses
        // these same calls after selecting a single message.
        requireView().findViewById<View>(R.id.deleteButton).setOnClickListener { presenter.onDeleteClick() }
        requireView().findViewById<View>(R.id.forwardButton).setOnClickListener { presenter.onForwardClick() }

        postingView.setAddAttachmentClickListener { presenter.onAttachClick() }
        // Each tap on record first goes through requestRecording, which lets the widget record
        // only once RECORD_AUDIO is granted.
        postingView.onTryClickRecordObservable.subscribe { requestRecording() }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The base resumes first, then the presenter is told.
        presenter.onResume()
    }

    override fun onDestroyView() {
        // The presenter is told first, while the view and toolbar still exist. The toolbar
        // reference is then dropped so that nothing keeps the old view.
        presenter.onViewDestroyed()
        chatToolbar = null
        super.onDestroyView()
    }

    /**
     * Looked up on every access instead of being cached, so it always matches the current view.
     * requireView throws when there is no view, for example after onDestroyView.
     */
    private val postingView: MessageEditText
        get() = requireView().findViewById(R.id.postingView)

    // A tap on a bubble (603) opens the message options; other clicks go to the presenter.
    override fun onItemClick(event: ItemClick): Boolean {
        // Only MessageTarget params count. Any other param leaves target null, and the tap does
        // nothing here.
        val target = event.param as? MessageTarget
        if (event.id == 603 && target != null && !selectionEnabled) {
            showOptions(target)
        }
        // Returns false for every click, including one that opened the menu.
        return false
    }

    private fun showOptions(target: MessageTarget) {
        val message = target.message
        // Reply, copy and select are always offered, and forward only when canForward allows it.
        // Delete is always added last and tinted with the error color.
        val options = arrayListOf(
            MessageOption(OPTION_REPLY, R.drawable.ic_message_option_reply, R.string.chat_message_menu_reply),
            MessageOption(OPTION_COPY, R.drawable.ic_message_option_copy, R.string.conversation_copy_message),
            MessageOption(OPTION_SELECT, R.drawable.ic_message_option_select, R.string.chat_dialog_select_all)
        )
        if (message.canForward()) {
            options.add(MessageOption(OPTION_FORWARD, R.drawable.ic_message_option_forward, R.string.chat_message_menu_forward))
        }
        options.add(MessageOption(OPTION_DELETE, R.drawable.ic_message_option_delete, R.string.general_delete, R.color.alerts_error))

        // Both rects are in screen coordinates: the bubble's bounds and the list's visible area.
        // They are passed with this fragment, and the chosen option returns through
        // onActivityResult.
        val bounds = Rect().also { target.targetView.getGlobalVisibleRect(it) }
        // With no recyclerView the rect stays at its default all-zero bounds.
        val visible = Rect().also { recyclerView?.getGlobalVisibleRect(it) }
        OptionsMenuDialogFragment.newInstance(options, message.id, RectF(bounds), RectF(visible), message.isOwn, this)
            .show(requireFragmentManager(), "OptionsMenuDialogFragment")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Anything other than an OK result from the options dialog that carries data goes to the
        // default handling.
        if (requestCode != OptionsMenuDialogFragment.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        val messageId = data.getStringExtra(OptionsMenuDialogFragment.EXTRA_MESSAGE_ID)
        // The message is looked up again by id among the current items. If it has been removed in
        // the meantime, the choice is dropped.
        val message = getItems().firstOrNull { it is ChatMessage && it.id == messageId } as? ChatMessage ?: return
        // -1 matches no option, so a missing option id does nothing.
        when (data.getIntExtra(OptionsMenuDialogFragment.EXTRA_OPTION_ID, -1)) {
            OPTION_REPLY -> showReply(message)
            OPTION_COPY -> copyText(message)
            // Select starts selection mode with this message, animated. Forward and delete select
            // it without animation and then run the same action as the selection panel buttons.
            OPTION_SELECT -> presenter.setSelectionEnabled(true, message.id, true, 0)
            OPTION_FORWARD -> {
                presenter.setSelectionEnabled(true, message.id, false, 0)
                presenter.onForwardClick()
            }
            OPTION_DELETE -> {
                presenter.setSelectionEnabled(true, message.id, false, 0)
                presenter.onDeleteClick()
            }
        }
    }

    private fun copyText(message: ChatMessage) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text is replaced with an empty string before copying.
        clipboard.setPrimaryClip(ClipData.newPlainText("message", message.text ?: ""))
        Toast.makeText(requireContext(), LocaleUtils.getString(R.string.chat_message_copied), Toast.LENGTH_SHORT).show()
    }

    private fun requestRecording() {
        // If the permission is granted, the widget may record at once. Otherwise the system prompt
        // is shown, and recording is allowed only from onRequestPermissionsResult after the user
        // approves.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            postingView.allowRecordClick()
        } else {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked because a single permission was requested. A denial, or
        // an empty result when the prompt is cancelled, does nothing.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            postingView.allowRecordClick()
        }
    }

    //=============================== MessagesContract.View ====================================

    override fun observeSendClicks(): Observable<Any> = postingView.sendClickObservable

    override fun observeInput(): Observable<String> = postingView.textChangeObservable

    override fun observeCancelSelectionClicks(): Observable<Any> = cancelSelectionClicks

    /**
     * The onToolbarClick call runs inside the stream, so it happens only while something is
     * subscribed to this observable.
     */
    override fun observeAvatarClicks(): Observable<Any> = requireView().findViewById<View>(R.id.toolbarAvatar).clicks()
        .doOnNext { presenter.onToolbarClick() }

    override fun observeRecordingStarted(): Observable<Unit> = postingView.onRecordingStartedObservable

    override fun observeRecordingComplete(): Observable<Boolean> = postingView.onRecordingCompleteObservable

    override fun observeRecordingHint(): Observable<Unit> = postingView.onRecordingHintObservable

    override fun observeReplyClose(): Observable<Any> = requireView().findViewById<View>(R.id.replyToName).clicks()

    override fun observeReplyClick(): Observable<ReplyMessage> = replyClicks

    /**
     * Hands out the swipe callback's subject, so a swipe-to-reply reaches the presenter as the
     * swiped message.
     */
    override fun observeReplySwipe(): Observable<ChatMessage>? = replySwipeCallback.replySubject

    /**
     * Returns an empty list when nothing is pending for this conversation. Entries come in
     * insertion order, and because they are cached, subscribing again continues or replays an
     * upload instead of restarting it.
     */
    override fun getPendingUploads(conversationId: String): List<Observable<String>> =
        pendingUploads[conversationId]?.values?.toList() ?: emptyList()

    // cache() keeps the send running when the presenter detaches; the next attach subscribes
    // again through getPendingUploads.
    override fun addPendingUpload(conversationId: String, messageId: String, upload: Observable<String>): Observable<String> {
        // doFinally sits before cache, so the entry leaves the map when the upload itself
        // completes or fails, however many screens subscribed to it.
        val pending = upload
            .doFinally { pendingUploads[conversationId]?.remove(messageId) }
            .cache()
        // A second upload with the same message id replaces the earlier entry. A conversation gets
        // its inner map on first use.
        pendingUploads.getOrPut(conversationId) { LinkedHashMap() }[messageId] = pending
        return pending
    }

    override fun removePendingUpload(conversationId: String, messageId: String) {
        // Only the map entry is removed. An upload that cache() has already started is not stopped
        // by this.
        pendingUploads[conversationId]?.remove(messageId)
    }

    /**
     * Read from the input's editing data, which showReply sets and clearReply clears.
     */
    override fun getReplyMessageId(): String? = postingView.getData().replyCommentId

    override fun getEditingData(): EditingData = postingView.getData()

    override fun clearInput() {
        postingView.clearInput()
    }

    override fun setDraft(text: String) {
        postingView.setText(text)
    }

    override fun setTitle(title: String) {
        chatToolbar?.setTitle(title)
        // The avatar is requested from the presenter on every title change. When it is null or
        // empty, the avatar view is hidden and nothing is loaded.
        val avatar = presenter.getConversationAvatar()
        val avatarView = requireView().findViewById<View>(R.id.toolbarAvatar)
        avatarView.setVisible(!avatar.isNullOrEmpty())
        if (!avatar.isNullOrEmpty()) {
            // circleCrop makes the avatar round, and Glide.with(this) ties the load to this
            // fragment's lifecycle.
            Glide.with(this).load(avatar).circleCrop().into(requireView().findViewById(R.id.toolbarAvatar))
        }
    }

    override fun showTitle(subtitle: String) {
        chatToolbar?.showCustomStatus(subtitle)
    }

    // Shows whose message a reply goes to.
    override fun scrollToMessage(id: String) {
        // Unknown ids, and items that aren't a ChatMessage, make this a no-op.
        val message = getItems().firstOrNull { it is ChatMessage && it.id == id } as? ChatMessage ?: return
        val position = getItems().indexOf(message)
        if (position >= 0) recyclerView?.scrollToPosition(position)
    }

    override fun updateAttachmentsButton(isPrivateChat: Boolean) {
        // Private chats hide the attachments button; all other chats show it.
        postingView.setAttachmentsButtonVisible(!isPrivateChat)
    }

    override fun updateTargetState(isPrivateChat: Boolean, blocked: Boolean, deleted: Boolean) {
        // Either blocked or deleted puts the input into blocked mode.
        postingView.setBlockedMode(blocked || deleted)
    }

    override fun updateToolbarStatus(online: Boolean, offline: Boolean, typing: Boolean, recording: Boolean, title: String) {
        val toolbar = chatToolbar ?: return
        // Priority is typing, then recording, then offline. Anything else, including all flags
        // false, shows online. title is used only by the typing and recording statuses.
        when {
            typing -> toolbar.showWritingStatus(title)
            recording -> toolbar.showRecordingStatus(title)
            offline -> toolbar.showOfflineStatus()
            else -> toolbar.showOnlineStatus()
        }
    }

    override fun scrollToBottom() {
        // Position 0 is the newest message, at the bottom. While selecting, the list stays where
        // it is.
        if (!selectionEnabled) recyclerView?.scrollToPosition(0)
    }

    override fun showLoadingIndicator() {
        showProgress()
    }

    override fun hideLoadingIndicator() {
        onLoadingStarted()
    }

    override fun clearReply() {
        // Both reply fields are cleared, then the input is redrawn with its current text, so
        // whatever was typed is kept.
        val data = postingView.getData()
        data.replyCommentId = null
        data.replyText = null
        postingView.setText(data.text)
    }

    // Sets the message the next text answers.
    override fun showReply(message: ChatMessage) {
        // Uses the same mutate-then-setText steps as clearReply. message.name becomes the reply
        // label, and the keyboard opens for the answer.
        val data = postingView.getData()
        data.replyCommentId = message.id
        data.replyText = message.name
        postingView.setText(data.text)
        postingView.showKeyboard()
    }

    override fun setRecordingState(recording: Boolean) {
        // Swipe-to-reply is locked while a voice message is being recorded.
        replySwipeCallback.swipeLocked = recording
    }

    override fun showRecording() {
        postingView.startRecording()
    }

    override fun showRecordingHint() {
        Toast.makeText(requireContext(), LocaleUtils.getString(R.string.chat_voice_message_early_hint), Toast.LENGTH_SHORT).show()
    }

    override fun setRecordTimer(duration: String) {
        postingView.setRecordTimer(duration)
    }

    override fun toggleMessageCheckbox(message: ChatMessage) {
        // Only the adapter row changes here; the presenter keeps the selection itself.
        adapter?.switchMessageCheckbox(message)
    }

    override fun setSelectedCount(count: Int) {
        if (selectionEnabled) {
            // count is the argument of the localized format string. Outside selection mode the
            // call is ignored, so the conversation title stays in place.
            chatToolbar?.setTitle(String.format(LocaleUtils.getString(R.string.chat_conversation_participants_selected_android), count))
        }
    }

    override fun setSelectionEnabled(enabled: Boolean, messageId: String?, animate: Boolean, index: Int) {
        // Set first, so that setSelectedCount, scrollToBottom and later taps already see the new
        // mode.
        selectionEnabled = enabled
        // Only the rows visible right now get the change; with no list or layout manager the range
        // is empty. For example, rows 4 to 12 on screen give 4..12.
        val range = (recyclerView?.layoutManager as? LinearLayoutManager)
            ?.run { findFirstVisibleItemPosition()..findLastVisibleItemPosition() }
            ?: IntRange.EMPTY
        adapter?.updateSelection(enabled, range, messageId, index)
        // The selection panel and the input swap visibility, and the toolbar switches between its
        // text menu and icon menu to match.
        requireView().findViewById<View>(R.id.selectionPanel).setVisible(enabled)
        postingView.setVisible(!enabled)
        if (enabled) chatToolbar?.showTextMenu() else chatToolbar?.showIconMenu()
    }

    override fun showDeleteMessagesDialog(canDeleteForAll: Boolean) {
        // Every action click calls deleteMessages, and only DELETE_MESSAGES_FOR_ALL_MEMBERS passes
        // true.
        UiBoxBuilder(requireContext())
            .bindDeleteMessages(canDeleteForAll)
            .withCancelable(true)
            .withActionClickListener { _, actionType ->
                presenter.deleteMessages(actionType == UiBoxActionType.DELETE_MESSAGES_FOR_ALL_MEMBERS)
            }
            .build()
    }

    override fun showConversationMenu(conversation: Conversation) {
        UiBoxBuilder(requireContext())
            .bindConversation(conversation)
            .withCancelable(true)
            .withActionClickListener { _, actionType ->
                when (actionType) {
                    UiBoxActionType.GROUP_CHAT_INFO -> presenter.onOpenChatInfo()
                    UiBoxActionType.EDIT_CONVERSATION -> presenter.onOpenChatSettings()
                    UiBoxActionType.LEAVE_GROUP_CHAT -> presenter.leaveConversation()
                    else -> Unit
                }
            }
            .build()
    }

    override fun onMessagesRead() {
        // Rebinds every row instead of diffing the lists.
        adapter?.notifyDataSetChanged()
    }

    override fun showError(error: NetworkException) {
        onError(error)
    }

    override fun onShareDismissed() {
        // Selection mode is ended through the presenter, not by the view alone.
        presenter.setSelectionEnabled(false, null, false, 0)
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "arg_conversation_id"
        private const val ARG_USER_ID = "arg_user_id"
        /**
         * Request code of the RECORD_AUDIO prompt, matched in onRequestPermissionsResult.
         */
        private const val REQUEST_RECORD_AUDIO = 2344

        /**
         * Option ids sent to OptionsMenuDialogFragment and read back from EXTRA_OPTION_ID in
         * onActivityResult. They must stay distinct from each other and from -1.
         */
        private const val OPTION_REPLY = 1
        private const val OPTION_COPY = 2
        private const val OPTION_SELECT = 3
        private const val OPTION_FORWARD = 4
        private const val OPTION_DELETE = 5

        /** Uploads still being sent, by conversation and message id; they outlive the screen. */
        private val pendingUploads = HashMap<String, LinkedHashMap<String, Observable<String>>>()

        /** Either id may be null: with only a user id the presenter finds or creates the dialog. */
        fun newInstance(conversationId: String?, userId: String?): ChatMessagesFragment =
            ChatMessagesFragment().withArguments(ARG_CONVERSATION_ID to conversationId, ARG_USER_ID to userId)
    }
}
