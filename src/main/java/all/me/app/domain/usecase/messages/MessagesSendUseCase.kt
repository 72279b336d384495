/*
 * Creates a chat message through the chat source's createAudioMessage for every messageType, then
 * maps the result to a ChatMessage. The sender id comes from PrefUtils, not from Params, and
 * images and audio pass through their mappers first.
 */
package all.me.app.domain.usecase.messages

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.mapper.AudioMapper
import all.me.app.domain.mapper.MessageMapper
import all.me.app.domain.mapper.PhotoImageMapper
import all.me.app.model.chat.ChatMessage
import all.me.app.net.model.reference.UploadImageInfo
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class MessagesSendUseCase(schedulerProvider: RxDataSource, private val repository: ChatLocalSource) :
    UseCase2<ChatMessage, MessagesSendUseCase.Params>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Params): Observable<ChatMessage> {
        return repository.createAudioMessage(
            PrefUtils.getProfileIdOrEmpty(),
            params.conversationId,
            params.messageType,
            params.localId,
            params.text,
            PhotoImageMapper.toEntities(params.images),
            AudioMapper.fromPath(params.audio)
        ).map { MessageMapper.map(it) }
    }

    /**
     * Only conversationId, messageType and localId are required; text, images and audio default to
     * null. For example, a text-only message sends null images and null audio into the mappers.
     */
    class Params(
        val conversationId: String,
        val messageType: String,
        val localId: String?,
        val text: String? = null,
        val images: List<UploadImageInfo>? = null,
        val audio: String? = null
    )
}
