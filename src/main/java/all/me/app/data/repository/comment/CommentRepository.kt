/*
 * Sets out the comment operations callers use. The loads take only a post id, while fetch, create
 * and delete also take parentId and collection, which the remote calls in CommentRepositoryImpl
 * need. fetchComments emits paging metadata rather than the comments.
 */
package all.me.app.data.repository.comment

import all.me.app.db_entity.CommentEntity
import all.me.app.net.model.user.CreateCommentRequest
import all.me.core.db_entity.MetaEntity2
import io.reactivex.Observable

interface CommentRepository {
    fun loadComments(postId: String): Observable<List<CommentEntity>>

    fun loadCommentsPage(postId: String, offset: Int, size: Int): Observable<List<CommentEntity>>

    fun fetchComments(parentId: String, postId: String, collection: String, offsetId: String?, limit: Int, clean: Boolean): Observable<MetaEntity2>

    fun createComment(parentId: String, postId: String, collection: String, targetId: String?, body: CreateCommentRequest): Observable<Boolean>

    fun deleteComment(parentId: String, postId: String, collection: String, commentId: String): Observable<Boolean>
}
