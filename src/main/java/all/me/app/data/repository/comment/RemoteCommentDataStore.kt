/*
 * Sets out the server-side comment calls. Each takes a parent id, a post id and a collection
 * string, and fetchComments pages by offsetId and limit.
 */
package all.me.app.data.repository.comment

import all.me.app.db_entity.CommentEntity
import all.me.app.net.model.user.CreateCommentRequest
import all.me.app.net.paging.ListResponse
import io.reactivex.Observable

interface RemoteCommentDataStore {
    fun fetchComments(parentId: String, postId: String, collection: String, offsetId: String?, limit: Int): Observable<ListResponse<CommentEntity>>

    fun createComment(parentId: String, postId: String, collection: String, targetId: String?, body: CreateCommentRequest): Observable<CommentEntity>

    fun deleteComment(parentId: String, postId: String, collection: String, commentId: String): Observable<Boolean>
}
