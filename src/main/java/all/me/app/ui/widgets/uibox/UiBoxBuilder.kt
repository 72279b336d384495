/*
 * Binds a model to the core menu builder: each bind method sets the title and/or the action list
 * from UiBoxActions, which the core builder later resolves into descriptors. Methods return this
 * for chaining, and a later bind call replaces the actions set by an earlier one.
 */
package all.me.app.ui.widgets.uibox

import all.me.app.model.chat.Conversation
import all.me.app.model.comment.BaseComment
import all.me.app.model.magazine.Magazine
import all.me.app.model.post.Post
import all.me.app.model.product.Product
import all.me.app.model.stats.User
import all.me.core.ui.widgets.uibox.UiBoxMenuHelper

import android.content.Context

class UiBoxBuilder(context: Context) : UiBoxMenuHelper.Builder(context, UiBoxActions) {

    /**
     * showSubscribe picks the one-entry subscribe menu instead of the full user menu.
     */
    fun bindUser(user: User, showSubscribe: Boolean): UiBoxBuilder {
        title = user.mention
        actions = (
            if (showSubscribe) UiBoxActions.getUserSubscribeActions(user)
            else UiBoxActions.getUserActions(user)
        )
        return this
    }

    fun bindMagazine(magazine: Magazine, showSubscribe: Boolean): UiBoxBuilder {
        title = magazine.handle
        // A restricted magazine always gets the full menu, even when showSubscribe is true.
        actions = (
            if (magazine.isRestricted || !showSubscribe) UiBoxActions.getMagazineActions(magazine)
            else UiBoxActions.getMagazineSubscribeActions(magazine)
        )
        return this
    }

    /**
     * comment comes first with a default, so callers pass post by name; a non-null comment
     * switches to the comment menu and sets no title.
     */
    fun bindPost(comment: BaseComment? = null, post: Post): UiBoxBuilder {
        actions = (
            if (comment == null) UiBoxActions.getPostActions(post)
            else UiBoxActions.getCommentActions(comment, post)
        )
        return this
    }

    /**
     * Same split as bindPost, using product rules for the comment case.
     */
    fun bindProduct(comment: BaseComment? = null, product: Product): UiBoxBuilder {
        actions = (
            if (comment == null) UiBoxActions.getProductActions(product)
            else UiBoxActions.getProductCommentActions(comment, product)
        )
        return this
    }

    fun bindConversation(conversation: Conversation): UiBoxBuilder {
        actions = UiBoxActions.getConversationActions(conversation)
        return this
    }

    fun bindEthWalletActions(): UiBoxBuilder {
        actions = UiBoxActions.getEthWalletActions()
        return this
    }

    fun bindCameraActions(): UiBoxBuilder {
        actions = UiBoxActions.getCameraActions()
        return this
    }

    fun bindDeleteMessages(deleteForAll: Boolean): UiBoxBuilder {
        actions = UiBoxActions.getDeleteMessageActions(deleteForAll)
        return this
    }

}
