/*
 * Sends a chat message by filling in BaseUploadUseCase hooks: mark the local message, record
 * upload progress, build the CreateMessageRequest from uploaded media, and log failures. Every
 * hook keys its repository call on localMessageId.
 */
package all.me.app.domain.usecase.messages

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.usecase.upload.BaseUploadUseCase
import all.me.app.domain.usecase.upload.UploadRequestParams
import all.me.app.net.download.ProgressEvent
import all.me.app.net.model.chat.CreateMessageRequest
import all.me.app.net.model.reference.UploadImageInfo
import all.me.core.domain.RxDataSource
import io.reactivex.Observable

class SendMessageUseCase(schedulerProvider: RxDataSource, private val repository: ChatLocalSource) :
    BaseUploadUseCase<String, SendMessageUseCase.RequestParams>(schedulerProvider) {

    /**
     * Sets chat flag 1 on the local message; its result is replaced by Unit.
     */
    override fun emptyPreUpload(params: RequestParams): Observable<Unit> {
        return repository.setChatFlag(params.localMessageId, 1)
            .map { Unit }
    }

    override fun submit(params: RequestParams, uploadResult: UploadedMedia): Observable<String> {
        // Only the first uploaded audio is sent; with no audios the field is null.
        val request = CreateMessageRequest(
            params.conversationId,
            params.type,
            params.text,
            uploadResult.images,
            uploadResult.audios?.firstOrNull(),
            params.localMessageId
        )
        return repository.sendMessage(request)
    }

    override fun <T> wrapUploadInfo(
        params: RequestParams,
        uploadPath: String,
        uploadInfo: ProgressEvent<T>
    ): Observable<ProgressEvent<T>> {
        // Progress is saved for the local message and upload path, with a null percent saved as 0,
        // and the event itself is re-emitted.
        return repository.setTypingState(
            params.localMessageId,
            uploadPath,
            uploadInfo.complete,
            uploadInfo.percent ?: 0
        ).map { uploadInfo }
    }

    override fun onError(params: RequestParams, throwable: Throwable) {
        repository.logError(throwable, params.conversationId, params.localMessageId)
    }

    /**
     * A non-null tag becomes a one-element list, so "a" gives tags ["a"]; a null tag gives null
     * tags.
     */
    class RequestParams(val conversationId: String, val type: String?, val localMessageId: String, val text: String?, images: List<UploadImageInfo>?, tag: String?)
        : UploadRequestParams(images, tags = tag?.let { listOf(it) })
}
