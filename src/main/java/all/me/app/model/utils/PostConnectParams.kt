/*
 * Bundles a post, the connect action to apply and a confirm flag.
 */
package all.me.app.model.utils

import all.me.app.model.post.Post

data class PostConnectParams(val post: Post, val action: PostConnectAction, val confirm: Boolean)
