/*
 * Turns a Target into its configured GalleryParams subclass and passes the target into the
 * constructor, so getTarget echoes it. createParams builds a new instance on each call, which
 * keeps a selection from one picker session out of the next.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.model

object GalleryParamsFactory {

    enum class Target {
        POST_CREATE_USER, POST_CREATE_MAGAZINE, AVATAR, PROFILE_COVER, MAGAZINE_COVER, COVER_CONVERSATION, ATTACHMENT_CONVERSATION, ATTACHMENT_COMMENT, ATTACHMENT_REVIEW, ATTACHMENT_PRODUCT
    }

    fun createParams(target: Target): GalleryParams {
        // The when has no else branch, so a new Target constant fails to compile until it is
        // mapped here. COVER_CONVERSATION deliberately reuses the avatar-style conversation
        // params.
        return when (target) {
            Target.POST_CREATE_USER -> PostCreateUserGalleryParams(target)
            Target.POST_CREATE_MAGAZINE -> PostCreateMagazineGalleryParams(target)
            Target.AVATAR -> AvatarGalleryParams(target)
            Target.PROFILE_COVER -> ProfileCoverGalleryParams(target)
            Target.MAGAZINE_COVER -> MagazineCoverGalleryParams(target)
            Target.COVER_CONVERSATION -> AvatarConversationGalleryParams(target)
            Target.ATTACHMENT_CONVERSATION -> AttachmentConversationGalleryParams(target)
            Target.ATTACHMENT_COMMENT -> AttachmentCommentGalleryParams(target)
            Target.ATTACHMENT_REVIEW -> AttachmentReviewsGalleryParams(target)
            Target.ATTACHMENT_PRODUCT -> AttachmentProductGalleryParams(target)
        }
    }
}
