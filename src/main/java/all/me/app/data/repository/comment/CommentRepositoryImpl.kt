/*
 * Pairs a remote and a local comment store. Each write goes to the remote store first, and flatMap
 * applies the matching local change only after the remote call emits, so an error from the network
 * call never reaches the database. Reads go straight to the local store and never call the server.
 */
package all.me.app.data.repository.comment

import all.me.app.db_entity.CommentEntity
import all.me.app.net.model.user.CreateCommentRequest
import all.me.core.db_entity.MetaEntity2
import io.reactivex.Observable

class CommentRepositoryImpl(private val localDataStore: CommentLocalDataStore, private val remoteDataStore: RemoteCommentDataStore) : CommentRepository {
    override fun createComment(parentId: String, postId: String, collection: String, targetId: String?, body: CreateCommentRequest): Observable<Boolean> {
        // The comment entity returned by the server is saved under postId, and the emitted Boolean
        // tells whether that post was found locally and its counter raised.
        return remoteDataStore.createComment(parentId, postId, collection, targetId, body).flatMap { localDataStore.saveComment(it, postId) }
    }

    override fun deleteComment(parentId: String, postId: String, collection: String, commentId: String): Observable<Boolean> {
        // The local delete runs for any value the remote call emits, true or false.
        return remoteDataStore.deleteComment(parentId, postId, collection, commentId).flatMap { localDataStore.deleteComment(commentId, postId) }
    }

    override fun fetchComments(parentId: String, postId: String, collection: String, offsetId: String?, limit: Int, clean: Boolean): Observable<MetaEntity2> {
        // The response is split into comments and next, and the comments are stored under postId,
        // not parentId. clean is passed as replace. saveComments emits one Boolean per call, so
        // map turns it into a single emission of next.
        return remoteDataStore.fetchComments(parentId, postId, collection, offsetId, limit).flatMap { (comments, next) ->
            localDataStore.saveComments(postId, comments, clean).map { next }
        }
    }

    override fun loadComments(postId: String): Observable<List<CommentEntity>> = localDataStore.loadComments(postId)

    override fun loadCommentsPage(postId: String, offset: Int, size: Int): Observable<List<CommentEntity>> =
            localDataStore.loadCommentsPage(postId, offset, size)
}
