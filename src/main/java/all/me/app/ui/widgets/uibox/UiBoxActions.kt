/*
 * Turns menu action types into display descriptors and decides which action types a menu should
 * offer for users, magazines, posts, comments, products, group chats, wallet and camera. Each list
 * method reads flags from the given model, plus UrlUtils.isCurrentUser for authorship, and appends
 * types in a fixed order, so menu order equals insertion order. UiBoxBuilder stores these lists
 * and hands this object to the core builder as its resolver, so every type a list method can
 * return needs a branch in resolveAction. Nothing is cached; each call recomputes from the model's
 * current state.
 */
package all.me.app.ui.widgets.uibox

import all.me.app.model.chat.Conversation
import all.me.app.model.comment.BaseComment
import all.me.app.model.magazine.Magazine
import all.me.app.model.post.Post
import all.me.app.model.product.Product
import all.me.app.model.stats.User
import all.me.app.model.utils.canComplain
import all.me.app.model.utils.canConnect
import all.me.app.model.utils.canDelete
import all.me.app.model.utils.canEdit
import all.me.app.model.utils.canRemoveComment
import all.me.app.model.utils.canSubscribe
import all.me.app.model.utils.canUnsubscribe
import all.me.app.model.utils.hasOwnerFlag
import all.me.app.model.utils.isDisableComments
import all.me.app.model.utils.isMagazineProduct
import all.me.app.model.utils.isMagazinesCollection
import all.me.app.model.utils.isMe
import all.me.app.model.utils.isMeBlacklistUser
import all.me.app.model.utils.isMeSubscribeUser
import all.me.app.model.utils.isMeSuspended
import all.me.app.model.utils.isModer
import all.me.app.model.utils.isOriginOwner
import all.me.app.model.utils.isUserBlacklistMe
import all.me.app.ui.AppResources.Colors
import all.me.app.ui.AppResources.Drawables
import all.me.app.ui.AppResources.Strings
import all.me.app.utils.UrlUtils
import all.me.core.ui.widgets.uibox.ActionResolver
import all.me.core.ui.widgets.uibox.UiBoxAction
import all.me.core.ui.widgets.uibox.UiBoxItem

object UiBoxActions : ActionResolver {

    /**
     * Maps each known type to a string, an icon and sometimes a colour; any type without a branch
     * throws IllegalArgumentException, so adding a type to a list method without a branch here
     * breaks at display time.
     */
    override fun resolveAction(type: UiBoxItem): UiBoxAction {
        return when (type) {

            UiBoxActionType.SUBSCRIBE ->
                UiBoxAction(Strings.user_menu_subscribe, Drawables.icon_follow)

            UiBoxActionType.ALLOW ->
                UiBoxAction(Strings.recommend_find_no_permission_button, Drawables.icon_follow)

            UiBoxActionType.UNSUBSCRIBE ->
                UiBoxAction(Strings.user_menu_unsubscribe, Drawables.icon_unfollow)

            UiBoxActionType.OPEN_UNSUBSCRIBE_DIALOG ->
                UiBoxAction(Strings.user_menu_unsubscribe, Drawables.icon_unfollow)

            UiBoxActionType.SEND_MESSAGE ->
                UiBoxAction(Strings.user_menu_write, Drawables.icon_send)

            UiBoxActionType.TRANSFER_TOKENS ->
                UiBoxAction(Strings.user_menu_transfer_tokens, Drawables.icon_transfer_token)

            UiBoxActionType.BLOCK ->
                UiBoxAction(Strings.user_menu_block, Drawables.icon_block)

            UiBoxActionType.UNBLOCK ->
                UiBoxAction(Strings.user_menu_unblock, Drawables.icon_unblock)

            UiBoxActionType.REPORT ->
                UiBoxAction(Strings.user_menu_report, Drawables.icon_report)

            UiBoxActionType.COPY_LINK ->
                UiBoxAction(Strings.user_menu_copy_link, Drawables.icon_copy)

            UiBoxActionType.EDIT -> UiBoxAction(Strings.menu_action_edit, Drawables.icon_edit)

            UiBoxActionType.EDIT_CONVERSATION ->
                UiBoxAction(Strings.group_chat_menu_edit, Drawables.icon_edit)

            // The two delete-message entries pass 0 where the others pass a drawable, and add the
            // red icon colour; LEAVE_GROUP_CHAT gets the same colour with a real icon.
            UiBoxActionType.DELETE_MESSAGES ->
                UiBoxAction(
                    Strings.chat_message_delete_me,
                    0,
                    Colors.uiBoxIconColorRed
                )

            UiBoxActionType.DELETE_MESSAGES_FOR_ALL_MEMBERS ->
                UiBoxAction(
                    Strings.chat_message_delete_all,
                    0,
                    Colors.uiBoxIconColorRed
                )

            UiBoxActionType.ME_MARKET ->
                UiBoxAction(Strings.shop_showcase, Drawables.icon_memarket)

            UiBoxActionType.MAKE_AVATAR ->
                UiBoxAction(Strings.menu_action_set_as_avatar, Drawables.ic_for_avatar)

            UiBoxActionType.MAKE_COVER ->
                UiBoxAction(Strings.menu_action_set_as_wallpaper, Drawables.ic_for_cover)

            UiBoxActionType.DELETE ->
                UiBoxAction(Strings.menu_action_remove, Drawables.icon_delete)

            UiBoxActionType.REPLY ->
                UiBoxAction(Strings.comment_response_action, Drawables.icon_reply)

            UiBoxActionType.GROUP_CHAT_INFO ->
                UiBoxAction(Strings.conversation_info, Drawables.ic_chat_info)

            UiBoxActionType.LEAVE_GROUP_CHAT ->
                UiBoxAction(
                    Strings.conversation_leave, Drawables.icon_leave_conversation,
                    Colors.uiBoxIconColorRed
                )

            UiBoxActionType.ETH_WALLET_INFO ->
                UiBoxAction(Strings.personal_ac_action_menu_info, Drawables.ic_battery)

            UiBoxActionType.COPY_ETH_WALLET_ADDRESS ->
                UiBoxAction(Strings.personal_ac_action_menu_copy, Drawables.ic_copy_without_bg)

            UiBoxActionType.CAMERA ->
                UiBoxAction(Strings.profile_action_camera, Drawables.icon_camera)

            UiBoxActionType.GALLERY ->
                UiBoxAction(Strings.profile_action_gallery, Drawables.icon_gallery)

            UiBoxActionType.VIDEO ->
                UiBoxAction(Strings.profile_action_video, Drawables.icon_video)

            UiBoxActionType.SETTINGS ->
                UiBoxAction(Strings.profile_menu_settings, Drawables.icon_settings)

            UiBoxActionType.LOGOUT ->
                UiBoxAction(Strings.settings_action_logout, Drawables.icon_logout)

            // These two entries also pass 0 in the drawable slot.
            UiBoxActionType.ADVERTISING_CAMPAIGNS -> UiBoxAction(Strings.profile_menu_ad_company, 0)

            UiBoxActionType.ME_WALLET -> UiBoxAction(Strings.general_mewallet, 0)

            UiBoxActionType.DOWNLOAD ->
                UiBoxAction(Strings.media_download, Drawables.icon_download)

            UiBoxActionType.SAVE ->
                UiBoxAction(Strings.post_actions_save, Drawables.ic_save)

            // REMOVE reuses the save icon and differs from SAVE only by its label.
            UiBoxActionType.REMOVE ->
                UiBoxAction(Strings.post_actions_saved, Drawables.ic_save)

            UiBoxActionType.OPEN_PROFILE -> UiBoxAction(
                Strings.shop_ad_to_owner,
                Drawables.icon_owner_account
            )

            else -> throw IllegalArgumentException("Unknown ui box action: $type")

        }.run {
            // Stamps the requested type onto the descriptor so the caller can tell which action
            // was built, whatever branch produced it.
            this.apply { item = type }
        }
    }

    /**
     * Returns at most one entry, SUBSCRIBE or UNSUBSCRIBE, or an empty list when either side has
     * blacklisted the other.
     */
    fun getUserSubscribeActions(user: User): List<UiBoxActionType> {
        return ArrayList<UiBoxActionType>().apply {

            val isUserDeleted = user.isDeleted
            val isMeBlacklistUser = user.isMeBlacklistUser
            val isUserBlacklistMe = user.isUserBlacklistMe
            val isMeSubscribeUser = user.isMeSubscribeUser
            val isMeSuspended = user.isMeSuspended
            val canSubscribeUser =
                !isMeBlacklistUser && !isUserBlacklistMe && !isMeSubscribeUser && !isMeSuspended && !isUserDeleted
            val canUnsubscribeUser =
                !isMeBlacklistUser && !isUserBlacklistMe && (isMeSubscribeUser || isMeSuspended)

            // Subscribe wins when both could hold; here they are exclusive anyway because
            // subscribe requires not subscribed and not suspended.
            if (canSubscribeUser) add(UiBoxActionType.SUBSCRIBE)
            else if (canUnsubscribeUser) add(UiBoxActionType.UNSUBSCRIBE)

        }
    }

    /**
     * DELETE_MESSAGES is always first; deleteForAll only appends the all-members option, giving
     * one or two entries.
     */
    fun getDeleteMessageActions(deleteForAll: Boolean): List<UiBoxActionType> {
        return ArrayList<UiBoxActionType>().apply {

            if (deleteForAll) {
                add(UiBoxActionType.DELETE_MESSAGES)
                add(UiBoxActionType.DELETE_MESSAGES_FOR_ALL_MEMBERS)
            } else add(UiBoxActionType.DELETE_MESSAGES)

        }
    }

    fun getUserActions(user: User): List<UiBoxActionType> {
        // The current user's own profile gets only EDIT and COPY_LINK, skipping every blacklist
        // and deletion check below.
        if (user.isCurrentUser) {
            return getEditAndCopyActions()
        }

        return ArrayList<UiBoxActionType>().apply {

            val isUserDeleted = user.isDeleted
            val isMeBlacklistUser = user.isMeBlacklistUser
            val isUserBlacklistMe = user.isUserBlacklistMe
            val isMeSubscribeUser = user.isMeSubscribeUser
            // A special user can be messaged only by subscribers; being blocked by them or their
            // deletion rules messaging out regardless.
            val canSendMessage =
                !isUserBlacklistMe && (!user.isSpecial || isMeSubscribeUser) && !isUserDeleted
            val canTransferTokens = !isUserDeleted && !user.isRemovedByAdmin

            if (canSendMessage) add(UiBoxActionType.SEND_MESSAGE)
            if (canTransferTokens) add(UiBoxActionType.TRANSFER_TOKENS)
            if (!isMeBlacklistUser && !isUserDeleted) add(UiBoxActionType.BLOCK)
            if (!isUserDeleted) add(UiBoxActionType.REPORT)
            // COPY_LINK is added unconditionally, so even a deleted user's menu has one entry.
            add(UiBoxActionType.COPY_LINK)

        }
    }

    private fun getEditAndCopyActions(): List<UiBoxActionType> {
        return listOf(UiBoxActionType.EDIT, UiBoxActionType.COPY_LINK)
    }

    /**
     * Relies entirely on the model's canSubscribe and canUnsubscribe; if both are false the list
     * is empty.
     */
    fun getMagazineSubscribeActions(magazine: Magazine): List<UiBoxActionType> =
        ArrayList<UiBoxActionType>().apply {

            val canSubscribeMagazine = magazine.canSubscribe
            val canUnsubscribeMagazine = magazine.canUnsubscribe

            if (canSubscribeMagazine) add(UiBoxActionType.SUBSCRIBE)
            else if (canUnsubscribeMagazine) add(UiBoxActionType.UNSUBSCRIBE)
        }

    fun getMagazineActions(magazine: Magazine): List<UiBoxActionType> =
        ArrayList<UiBoxActionType>().apply {

            val isSuspended = magazine.isSuspended
            val isFreezed = magazine.isFrozen
            val isActive = magazine.isActive
            // Flags combine so an active magazine gets only COPY_LINK; frozen and inactive gives
            // EDIT, ME_MARKET, COPY_LINK; suspended only gives ME_MARKET, COPY_LINK; no flags
            // gives REPORT, COPY_LINK.
            val canEdit = isFreezed && !isActive
            val canReport = !isSuspended && !isFreezed && !isActive
            val canOpenMagazineMarket = (isFreezed || isSuspended) && !isActive

            if (canEdit) add(UiBoxActionType.EDIT)
            if (canReport) add(UiBoxActionType.REPORT)
            if (canOpenMagazineMarket) add(UiBoxActionType.ME_MARKET)
            add(UiBoxActionType.COPY_LINK)

        }

    fun getPostActions(post: Post): List<UiBoxActionType> =
        ArrayList<UiBoxActionType>().apply {

            val canEdit = post.canEdit()
            // Avatar and cover need exactly one photo; zero or several photos hide both.
            val canSetAvatarAndCover = post.photos.size == 1
            val canDelete = post.canDelete() || post.hasOwnerFlag()
            val canReport = !post.isOriginOwner() && !post.isLiked

            if (canEdit) add(UiBoxActionType.EDIT)
            if (canSetAvatarAndCover) {
                add(UiBoxActionType.MAKE_AVATAR)
                add(UiBoxActionType.MAKE_COVER)
            }
            // DELETE and REPORT are exclusive, with DELETE preferred; a post the viewer liked or
            // originally owns gets neither when it cannot be deleted.
            if (canDelete) add(UiBoxActionType.DELETE)
            else if (canReport) add(UiBoxActionType.REPORT)

            val isShareAvailable = post.canShare()
            // The save entry appears only for shareable posts whose author is a magazine
            // collection; canConnect true offers SAVE, false offers REMOVE.
            if (isShareAvailable && post.author.isMagazinesCollection) {
                val isPostAdded = post.canConnect()
                add(if (isPostAdded) UiBoxActionType.SAVE else UiBoxActionType.REMOVE)
            }

            add(UiBoxActionType.COPY_LINK)

        }

    fun getCommentActions(comment: BaseComment, post: Post): MutableList<UiBoxActionType> {
        return ArrayList<UiBoxActionType>().apply {

            val canReply = canReply(comment, post)
            if (canReply) add(UiBoxActionType.REPLY)

            // Because && binds tighter than ||, this reads: own comment or own post, or
            // (magazine-collection post and moderator). A moderator on an ordinary post with
            // someone else's comment gets no DELETE.
            val canDelete = isMissingCommentOrAuthor(post, comment)
                    || post.author.isMagazinesCollection && post.isModer()
            if (canDelete) add(UiBoxActionType.DELETE)

            // For the viewer's own comment the result is at most DELETE, since both reply and
            // report exclude the comment's author.
            if (canReport(comment)) add(UiBoxActionType.REPORT)

        }
    }

    fun getProductCommentActions(comment: BaseComment, product: Product): List<UiBoxActionType> =
        ArrayList<UiBoxActionType>().apply {

            val isCurrentUser = UrlUtils.isCurrentUser(comment.authorId)
            val canReply = !isCurrentUser

            if (canReply) add(UiBoxActionType.REPLY)
            // Own comments are always deletable here; others need the product's remove-comment
            // permission.
            if (isCurrentUser || product.canRemoveComment()) add(UiBoxActionType.DELETE)
            if (canReport(comment)) add(UiBoxActionType.REPORT)

        }

    fun getProductActions(product: Product): List<UiBoxActionType> =
        ArrayList<UiBoxActionType>().apply {

            // OPEN_PROFILE is offered only for magazine products the viewer did not author.
            val canOpenProfile = product.isMagazineProduct() && !product.author.isMe
            val canDelete = product.canDelete()
            val canReport = product.canComplain()

            if (canOpenProfile) add(UiBoxActionType.OPEN_PROFILE)
            if (canDelete) add(UiBoxActionType.DELETE)
            if (canReport) add(UiBoxActionType.REPORT)

            add(UiBoxActionType.COPY_LINK)

        }

    fun getConversationActions(conversation: Conversation): List<UiBoxActionType> {
        return ArrayList<UiBoxActionType>().apply {

            // Author and non-author menus differ only in the first entry; LEAVE_GROUP_CHAT is
            // second in both.
            if (UrlUtils.isCurrentUser(conversation.author.id)) {
                add(UiBoxActionType.EDIT_CONVERSATION)
                add(UiBoxActionType.LEAVE_GROUP_CHAT)
            } else {
                add(UiBoxActionType.GROUP_CHAT_INFO)
                add(UiBoxActionType.LEAVE_GROUP_CHAT)
            }

        }
    }

    fun getEthWalletActions(): List<UiBoxActionType> {
        return listOf(
            UiBoxActionType.ETH_WALLET_INFO, UiBoxActionType.COPY_ETH_WALLET_ADDRESS
        )
    }

    fun getCameraActions(): List<UiBoxActionType> {
        return listOf(UiBoxActionType.CAMERA, UiBoxActionType.GALLERY)
    }

    // True when the current user wrote the comment or the post.
    private fun isMissingCommentOrAuthor(post: Post, comment: BaseComment): Boolean {
        // Passes a possibly null author id to isCurrentUser when the post has no author.
        val authorId = comment.authorId
        val postAuthorId = post.authorName()
        return UrlUtils.isCurrentUser(authorId) || UrlUtils.isCurrentUser(postAuthorId)
    }

    /**
     * Yields the author's id, not a display name, and null when author is null.
     */
    private fun Post.authorName(): String? {
        return author?.id
    }

    private fun canReply(comment: BaseComment, post: Post): Boolean {
        // Disabled comments block replies even to other people's comments.
        return !post.isDisableComments() && !UrlUtils.isCurrentUser(comment.authorId)
    }

    private fun canReport(comment: BaseComment): Boolean = !UrlUtils.isCurrentUser(comment.authorId)

}
