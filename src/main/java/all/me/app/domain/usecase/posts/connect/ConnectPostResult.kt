/*
 * Pairs a mapped post with the remoteSuccess flag from a connect call.
 */
package all.me.app.domain.usecase.posts.connect

import all.me.app.model.post.Post

class ConnectPostResult(val post: Post, val remoteSuccess: Boolean)
