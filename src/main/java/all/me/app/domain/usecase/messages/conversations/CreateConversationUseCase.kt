/*
 * Creates a conversation, and uploads its avatar first through BaseUploadUseCase when one is
 * given. Params hands the avatar path to UploadRequestParams as the upload list. After the upload,
 * submit builds a CreateConversationRequest from Params and the uploaded image references, saves
 * it, and emits the new entity's id.
 */
package all.me.app.domain.usecase.messages.conversations

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.usecase.upload.BaseUploadUseCase
import all.me.app.domain.usecase.upload.BaseUploadUseCase.UploadedMedia
import all.me.app.domain.usecase.upload.UploadRequestParams
import all.me.app.net.model.chat.CreateConversationRequest
import all.me.app.net.model.reference.UploadImageInfo
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class CreateConversationUseCase(
    schedulerProvider: RxDataSource,
    private val repository: ChatLocalSource
) : BaseUploadUseCase<String, CreateConversationUseCase.Params>(schedulerProvider) {

    override fun submit(params: Params, uploadResult: UploadedMedia): Observable<String> =
        repository.saveConversation(params.toRequest(uploadResult.images)).map { entity -> entity.id }

    class Params(
        private val type: String,
        avatarPath: String,
        private val title: String?,
        private val users: Set<String>
    ) : UploadRequestParams(
        // The avatar is only uploaded when a path was given
        if (avatarPath.isNotEmpty()) {
            listOf(
                UploadImageInfo(avatarPath, "avatar")
            )
        } else {
            // An empty path passes null rather than an empty list as the upload list.
            null
        }
    ) {
        // Only the first uploaded image reference becomes the avatar, and a null or empty list
        // sends null. Users come from a set, so the list passed on has no duplicates.
        fun toRequest(images: List<String>?): CreateConversationRequest =
            CreateConversationRequest(type, images?.firstOrNull(), title, users.toMutableList())
    }
}
