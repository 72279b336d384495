/*
 * Wraps ShareApi, built from AppService's Retrofit, as Observable share operations. Every call
 * passes the raw Response to appService.handlePagedResponse. The two send methods then map that
 * result to Unit, so callers learn only whether the call succeeded or failed.
 */
package all.me.app.net.share

import all.me.app.db_entity.ShareItemEntity
import all.me.app.net.api.AppService
import all.me.app.net.model.share.ShareMessage
import all.me.app.net.model.share.ShareMessagesBody
import all.me.app.net.model.share.SharePostBody
import all.me.app.net.model.share.ShareRecipient
import all.me.app.net.paging.ListResponse
import io.reactivex.Observable

class ShareRepository(private val appService: AppService) {

    /**
     * The API is created once per repository, using the base URL that AppService reports at
     * construction time.
     */
    private val api = appService.getRetrofit(appService.baseUrl).create(ShareApi::class.java)

    fun getShareItems(query: String, skip: Int, limit: Int): Observable<ListResponse<ShareItemEntity>> {
        // An empty query is sent as no search filter at all
        return api.getShareItems(if (query.isEmpty()) null else query, skip, limit)
                .flatMap { appService.handlePagedResponse(it) }
    }

    fun sharePost(recipients: List<ShareRecipient>, postId: String, text: String?): Observable<Unit> {
        // The body's fields are set after construction, and a null text is passed through
        // unchanged.
        val body = SharePostBody().apply {
            this.recipients = recipients
            this.postId = postId
            this.text = text
        }
        // The List<Unit> payload goes through handlePagedResponse and is then dropped by the map
        // to Unit.
        return api.sharePost(body)
                .flatMap { appService.handlePagedResponse(it) }
                .map { }
    }

    fun shareMessages(recipients: List<ShareRecipient>, messageIds: List<String>, text: String?): Observable<Unit> {
        // Each message carries its position in the list as a string
        val mappedIds = messageIds.mapIndexed { index, s ->
            ShareMessage(s, index.toString())
        }
        val body = ShareMessagesBody(recipients, mappedIds, text)
        return api.shareMessages(body)
                .flatMap { appService.handlePagedResponse(it) }
                .map { }
    }
}
