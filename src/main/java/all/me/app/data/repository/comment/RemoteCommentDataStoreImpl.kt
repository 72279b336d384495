/*
 * Routes every comment call to one of two APIs, chosen per call by ListTypes.isUsers(collection).
 * The user API service handles the call when that test is true and the magazine repository
 * otherwise, with the same arguments passed through. No state is kept between calls.
 */
package all.me.app.data.repository.comment

import all.me.app.db_entity.CommentEntity
import all.me.app.net.magazine.MagazineRepository
import all.me.app.net.user.UserApiService
import all.me.app.net.model.user.CreateCommentRequest
import all.me.app.net.paging.ListResponse
import all.me.app.utils.ListTypes
import io.reactivex.Observable

class RemoteCommentDataStoreImpl(private val userAPIService: UserApiService,
                                 private val magazineAPIService: MagazineRepository) : RemoteCommentDataStore {
    /**
     * Creation takes two requests: the value the create call emits is handed to getComment or
     * loadComment, which loads the full CommentEntity that the local store later saves.
     */
    override fun createComment(parentId: String, postId: String, collection: String, targetId: String?, body: CreateCommentRequest): Observable<CommentEntity> {
        return if (ListTypes.isUsers(collection)) {
            userAPIService.createComment(parentId, postId, targetId, body).flatMap { userAPIService.getComment(parentId, postId, it, null) }
        } else {
            magazineAPIService.createComment(parentId, postId, targetId, body).flatMap { magazineAPIService.loadComment(parentId, postId, it, null) }
        }
    }

    override fun deleteComment(parentId: String, postId: String, collection: String, commentId: String): Observable<Boolean> {
        return if (ListTypes.isUsers(collection)) {
            userAPIService.deleteComment(parentId, postId, commentId)
        } else {
            magazineAPIService.deleteComment(parentId, postId, commentId)
        }
    }

    /**
     * offsetId and limit go through unchanged, so a null offsetId reaches the API as null, and the
     * three other query arguments are always sent as null.
     */
    override fun fetchComments(parentId: String, postId: String, collection: String, offsetId: String?, limit: Int): Observable<ListResponse<CommentEntity>> {
        return if (ListTypes.isUsers(collection)) {
            userAPIService.getComments(parentId, postId, null, null, null, offsetId, limit)
        } else {
            magazineAPIService.loadComments(parentId, postId, null, null, null, offsetId, limit)
        }
    }
}
