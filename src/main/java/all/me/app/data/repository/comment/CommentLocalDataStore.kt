/*
 * Sets out the local comment storage contract, keyed by post id: a live list, a paged list, single
 * and batch saves, and delete, each as an Observable.
 */
package all.me.app.data.repository.comment

import all.me.app.db_entity.CommentEntity
import io.reactivex.Observable

interface CommentLocalDataStore {
    fun saveComment(comment: CommentEntity, postId: String): Observable<Boolean>

    fun loadComments(postId: String): Observable<List<CommentEntity>>

    fun loadCommentsPage(postId: String, skip: Int, limit: Int): Observable<List<CommentEntity>>

    fun saveComments(parentId: String, comments: List<CommentEntity>, replace: Boolean): Observable<Boolean>

    fun deleteComment(commentId: String, postId: String): Observable<Boolean>
}
