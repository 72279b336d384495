/*
 * Edits an existing conversation, and uploads a new avatar first when one is supplied. Params
 * passes the avatar to UploadRequestParams. submit then sends a ChangeConversationRequest built
 * from the upload result to editConversation under the conversation id, and emits the String the
 * repository returns.
 */
package all.me.app.domain.usecase.messages.conversations

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.usecase.upload.BaseUploadUseCase
import all.me.app.domain.usecase.upload.BaseUploadUseCase.UploadedMedia
import all.me.app.domain.usecase.upload.UploadRequestParams
import all.me.app.net.model.chat.ChangeConversationRequest
import all.me.app.net.model.reference.UploadImageInfo
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class EditConversationUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ChatLocalSource
) : BaseUploadUseCase<String, EditConversationUseCase.Params>(schedulerProvider) {

    override fun submit(params: Params, uploadResult: UploadedMedia): Observable<String> =
        repository.editConversation(params.conversationId, params.toRequest(uploadResult.images))

    class Params(
        val conversationId: String,
        avatarPath: String?,
        private val title: String?,
        private val inviteUsers: List<String>,
        private val excludeUsers: List<String>
    ) : UploadRequestParams(
        if (avatarPath != null) {
            listOf(
                UploadImageInfo(avatarPath, "avatar")
            )
        } else {
            null
        }
    ) {
        // The first uploaded image reference becomes the avatar, and it is null when there is
        // none. The users to invite and to exclude are passed on as given.
        fun toRequest(images: List<String>?): ChangeConversationRequest =
            ChangeConversationRequest(images?.firstOrNull(), title, inviteUsers, excludeUsers)
    }
}
