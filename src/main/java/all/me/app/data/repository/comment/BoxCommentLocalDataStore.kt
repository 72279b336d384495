/*
 * Stores comments in an object box and keeps each post's commentCount in step with local inserts
 * and deletes. Every method wraps its work in an Observable, so nothing touches the database until
 * someone subscribes. saveComment and deleteComment run inside boxStore.runInTx, so the comment
 * change and the counter change commit together, and saveComments does its writes in a transaction
 * as well. Reads go through buildCommentQuery. It picks comments linked to a target id and sorts
 * them by creation date, then returns either the change stream from onlyChangesObservable or one
 * page that EntityEmitters.emitPageFromEnd cuts from the full sorted result.
 */
package all.me.app.data.repository.comment

import all.me.app.data.BaseLocalDataStore
import all.me.app.db_entity.CommentEntity
import all.me.app.db_entity.CommentEntity_
import all.me.app.db_entity.PostEntity_
import all.me.app.db_entity.TargetEntity_
import all.me.core.data.repository.EntityEmitters
import all.me.core.data.repository.onlyChangesObservable
import all.me.core.data.wrapper.BoxWrapper
import all.me.core.data.wrapper.QueryWrapper
import io.reactivex.Observable

class BoxCommentLocalDataStore : BaseLocalDataStore(), CommentLocalDataStore {
    override fun loadComments(postId: String): Observable<List<CommentEntity>> {
        return buildCommentQuery(postId).onlyChangesObservable()
    }

    /**
     * Each subscription runs the whole query with find() and hands every match, plus skip and
     * limit, to emitPageFromEnd. That call emits on this emitter, and the string is only passed to
     * it as a tag.
     */
    override fun loadCommentsPage(postId: String, skip: Int, limit: Int): Observable<List<CommentEntity>> {
        return Observable.create {
            EntityEmitters.emitPageFromEnd("CommentsLocalDataStore", buildCommentQuery(postId).find(), skip, limit, it)
        }
    }

    override fun saveComment(comment: CommentEntity, postId: String): Observable<Boolean> {
        return Observable.create<Boolean> {
            // The comment is stored whether or not the post row exists, but the result is true
            // only when a post was found and its counter raised. A null commentCount is first set
            // to 0, so the first local comment leaves it at 1.
            boxStore.runInTx {
                commentWrapper().putAndGetId(prepareCommentEntity(comment))
                val postEntity = postBox().query().equalString(PostEntity_.idProperty, postId).build().findFirst()
                if (postEntity != null) {
                    if (postEntity.commentCount == null) {
                        postEntity.commentCount = 0
                    }
                    postEntity.commentCount = postEntity.commentCount!! + 1
                    postBox().putAndGetId(postEntity)
                }
                it.onNext(postEntity != null)
                it.onComplete()
            }
        }
    }

    override fun saveComments(parentId: String, comments: List<CommentEntity>, replace: Boolean): Observable<Boolean> {
        return Observable.create {
            // The shouldNotify result is emitted before the transaction runs. When it is false,
            // nothing is written, and subscribers get false and then completion.
            val notify = shouldNotify(comments, replace)
            it.onNext(notify)
            if (notify) {
                boxStore.runInTx {
                    if (replace) {
                        // With replace, every stored comment linked to parentId is removed before
                        // the new list is put, so a fresh first page does not mix with older rows.
                        buildCommentQuery(parentId).remove()
                    }
                    comments.forEach { prepareCommentEntity(it) }
                    commentWrapper().putAll(comments)
                    if (comments.isEmpty()) {
                        // A blank comment put and removed again: the change still reaches the
                        // comment queries, and no stored comment is overwritten.
                        val entity = CommentEntity()
                        commentWrapper().putAndGetId(entity)
                        commentWrapper().remove(entity)
                    }
                }
            }
            it.onComplete()
        }
    }

    override fun deleteComment(commentId: String, postId: String): Observable<Boolean> {
        return Observable.create {
            boxStore.runInTx {
                // remove() returns how many rows matched, and the counter only drops when that
                // count is non-zero and the post exists. A null counter is set to 1 first, so it
                // ends at 0; a counter of 5 becomes 4.
                val result = commentWrapper().query().equalString(CommentEntity_.idProperty, commentId).build().remove()
                val postEntity = postBox().query().equalString(PostEntity_.idProperty, postId).build().findFirst()
                if (postEntity != null && result != 0L) {
                    if (postEntity.commentCount == null) {
                        postEntity.commentCount = 1
                    }
                    postEntity.commentCount = postEntity.commentCount!! - 1
                    postBox().putAndGetId(postEntity)
                }
                it.onNext(result != 0L)
                it.onComplete()
            }
        }
    }

    private fun commentWrapper(): BoxWrapper<CommentEntity> = boxFor(CommentEntity::class.java)

    /**
     * Matches comments whose target link has id equal to postId, ordered by ascending
     * creation date.
     */
    private fun buildCommentQuery(postId: String): QueryWrapper<CommentEntity> {
        val query = commentWrapper().query()
        // the link condition is applied to the same builder that is ordered and built below
        query.link(CommentEntity_.targetRelation).equalString(TargetEntity_.idProperty, postId)
        return query
                .orderAsc(CommentEntity_.dateCreatedProperty)
                .build()
    }
}
