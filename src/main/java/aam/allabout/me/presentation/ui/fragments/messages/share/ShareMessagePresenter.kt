/*
 * Shares chosen messages with recipients through the use case and, on success, closes the screen;
 * when the single recipient is not the chat the messages came from, it keeps a pending target that
 * saveResult later passes to navigation. setParams must run before sendToRecipients, because
 * params is lateinit.
 */
package aam.allabout.me.presentation.ui.fragments.messages.share

import aam.allabout.me.presentation.ui.fragments.messages.share.ShareMessagesContract.ShareMessagesPresenter
import aam.allabout.me.presentation.ui.fragments.messages.share.ShareMessagesContract.ShareMessagesView
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import allabout.me.presentation.ui.fragments.share.SharePostContainerPresenter
import all.me.app.domain.usecase.messages.MessageShareUseCase
import all.me.app.net.error.ErrorMapper
import all.me.app.net.model.share.ShareRecipient
import com.orhanobut.logger.Logger

class ShareMessagePresenter(private val shareMessagesUseCase: MessageShareUseCase)
    : SharePostContainerPresenter<ShareMessagesView>(), ShareMessagesPresenter {

    private lateinit var params: ShareMessagesOpenParams

    override fun setParams(params: ShareMessagesOpenParams) {
        this.params = params
    }

    override fun sendToRecipients(recipients: List<ShareRecipient>, shareText: String?) {
        Logger.d("ShareMessagesContainerPresenter.shareMessages recipients size=${recipients.size}")
        // Null or empty share text is sent as null, so the use case never gets an empty string.
        val params = MessageShareUseCase.Params(recipients, this.params.messageIds, if (shareText.isNullOrEmpty()) null else shareText)
        // The subscription is handed to addDisposable; both handlers hide loading.
        addDisposable(shareMessagesUseCase.execute(params)
                .subscribe(
                        { onMessagesShared(recipients) },
                        { onMessagesSharedError(it) }
                ))
    }

    private var pendingResult: ChatMessageFormatter.StringPair? = null

    private fun onMessagesShared(recipients: List<ShareRecipient>) {
        Logger.d("ShareMessagesContainerPresenter.onMessagesSharedNext recipients size=${recipients.size}")
        view.hideLoading()
        view.dismiss()
        if (recipients.size == 1) {
            recipients.first().let {
                // A user recipient is matched against originDialogUserId and any other type
                // against originConversationId; a match only goes back.
                if ((it.type == "user" && params.originDialogUserId == it.id)
                        || (it.type != "user" && params.originConversationId == it.id)) {
                    view.onBackPressed()
                } else {
                    // The first slot holds a non-user id and the second a user id: a user
                    // recipient u1 gives (null, u1), and a non-user recipient c1 gives (c1, null).
                    pendingResult = ChatMessageFormatter.StringPair(if (it.type == "user") null else it.id,
                            if (it.type == "user") it.id else null
                    )
                    view.onBackPressed()
                }
            }
        } else {
            // With zero or several recipients no target is stored; the view is marked done
            // instead.
            view.markPendingDone()
            view.onBackPressed()
        }
    }

    override fun saveResult() {
        // Does nothing unless a single-recipient share succeeded and set pendingResult.
        pendingResult?.let { navigateTo("tag_screen_messages", it) }
    }

    private fun onMessagesSharedError(e: Throwable) {
        view.hideLoading()
        onError(ErrorMapper.getErrorCode(e, "ShareMessagesContainerPresenter", "ShareMessages"))
    }

    companion object
}
