package all.me.app.ui.widgets.uibox

import all.me.app.model.chat.Conversation
import all.me.app.model.comment.BaseComment
import all.me.app.model.magazine.Magazine
import all.me.app.model.post.Post
import all.me.app.model.product.Product
import all.me.app.model.stats.User
import all.me.core.ui.widgets.uibox.UiBoxMenuHelper

import android.content.Context

/**
 * Resolves through UiBoxActions, so every type set below must have a branch in resolveAction.
 */
class UiBoxBuilder(context: Context) : UiBoxMenuHelper.Builder(context, UiBoxActions) {

    fun bindUser(user: User, showSubscribe: Boolean): UiBoxBuilder {
        setTitle(user.mention)
        setActions(
            if (showSubscribe) UiBoxActions.getUserSubscribeActions(user)
            else UiBoxActions.getUserActions(user)
        )
        return this
    }

    /**
     * A restricted magazine always gets the general actions, even when showSubscribe is true.
     */
    fun bindMagazine(magazine: Magazine, showSubscribe: Boolean): UiBoxBuilder {
        setTitle(magazine.handle)
        setActions(
            if (magazine.isRestricted || !showSubscribe) UiBoxActions.getMagazineActions(magazine)
            else UiBoxActions.getMagazineSubscribeActions(magazine)
        )
        return this
    }

    /**
     * A null comment gives the post's own menu; otherwise the menu is for that comment under the
     * post.
     */
    fun bindPost(comment: BaseComment? = null, post: Post): UiBoxBuilder {
        setActions(
            if (comment == null) UiBoxActions.getPostActions(post)
            else UiBoxActions.getCommentActions(comment, post)
        )
        return this
    }

    fun bindProduct(comment: BaseComment? = null, product: Product): UiBoxBuilder {
        setActions(
            if (comment == null) UiBoxActions.getProductActions(product)
            else UiBoxActions.getProductCommentActions(comment, product)
        )
        return this
    }

    fun bindConversation(conversation: Conversation): UiBoxBuilder {
        setActions(UiBoxActions.getConversationActions(conversation))
        return this
    }

    fun bindEthWalletActions(): UiBoxBuilder {
        setActions(UiBoxActions.getEthWalletActions())
        return this
    }

    fun bindCameraActions(): UiBoxBuilder {
        setActions(UiBoxActions.getCameraActions())
        return this
    }

    fun bindDeleteMessages(deleteForAll: Boolean): UiBoxBuilder {
        setActions(UiBoxActions.getDeleteMessageActions(deleteForAll))
        return this
    }

}
