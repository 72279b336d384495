/*
 * Fills a chat row that shows a shared post with an author line, a status line and a date line,
 * followed by either media with link text or a blurred placeholder. The constructor styles three
 * badges with gradients once and wires the click streams. bind() reads the post from
 * messageWrapper again on every call, so the same binder can show whatever message the wrapper
 * currently holds. The order of steps in bind() matters, because bindDate reads the status text
 * that bindStatus has just written.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import all.me.app.model.chat.ChatMessage
import all.me.app.model.post.Post
import all.me.app.model.utils.isAdmin
import all.me.app.model.utils.isMagazinesCollection
import all.me.app.model.utils.isMe
import all.me.app.model.utils.isModer
import all.me.app.model.utils.isOwner
import all.me.app.model.utils.mySubStatus
import all.me.app.model.utils.isPrivate
import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.app.utils.BitFlags
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.mergedClicks
import all.me.core.ui.extensions.applyAspectRatio
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.setVisible
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import all.me.core.utils.formatDuration
import all.me.core.utils.secondsToMs
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.allabout.me.R
import jp.wasabeef.glide.transformations.BlurTransformation
import io.reactivex.subjects.PublishSubject

/**
 * The binder keeps no per-post state of its own. glideRequests and clickSubject may be null: a
 * null glideRequests skips every image load, and a null clickSubject leaves all click routing
 * unwired.
 */
class PostMessageBinder(
    private val layout: ConstraintLayout,
    private val glideRequests: com.bumptech.glide.RequestManager?,
    private val clickSubject: PublishSubject<ItemClick>?,
    private val messageWrapper: ObjectWrapper<ChatMessage>
) {
    /**
     * This is 8dp converted to pixels, and it is used only as the corner radius of the three badge
     * gradients in init.
     */
    private val avatarSize = ResourceUtils.dpToPxFloat(8)
    /**
     * This pixel radius is used for bottom-corner rounding on both the media image and the private
     * placeholder image.
     */
    private val cornerRadius = ResourceUtils.dpToPxInt(8)

    /**
     * The getter has no backing field, so every read goes back through the wrapper. It throws if
     * the wrapped message or its post is null.
     */
    private val post: Post
        get() = messageWrapper.value!!.post!!

    /**
     * One OrientationHelper is reused for all three gradients. Each createGradient call comes
     * right after its updateOrientation call, so keep each pair together and in this order.
     */
    init {
        val orientationHelper = OrientationHelper()
        val bgRadius = avatarSize
        // Gradient centre
        orientationHelper.updateOrientation(OrientationHelper.Orientation.CENTER)
        layout.findViewById<SafeImageView>(R.id.cameraView).background =
            orientationHelper.createGradient(ResourceUtils.getColor(R.color.primary_alpha_50), radius = bgRadius)

        // Gradient left
        orientationHelper.updateOrientation(OrientationHelper.Orientation.LEFT)
        layout.findViewById<SafeTextView>(R.id.videoTimeView).background =
            orientationHelper.createGradient(ResourceUtils.getColor(R.color.primary_alpha_50), radius = bgRadius)

        // Gradient right
        orientationHelper.updateOrientation(OrientationHelper.Orientation.RIGHT)
        layout.findViewById<SafeTextView>(R.id.mediaCountText).background =
            orientationHelper.createGradient(ResourceUtils.getColor(R.color.regular_alpha_60), radius = bgRadius)

        // The filter is evaluated at click time against the current post, so it follows the latest
        // message in the wrapper. The subscriptions made here are never disposed by this class.
        clickSubject?.let { subject ->
            // Clicks on the post itself are ignored while it is hidden
            layout.clicks()
                .filter { !post.isLiked && !isSubscriptionRestricted }
                .map { ItemClick(post, 1206) }
                .subscribe(subject)
            // Avatar and name clicks merge into one stream that emits code 1214. This stream has
            // no filter, so it fires even while the post is hidden.
            arrayOf<View>(
                layout.findViewById<SafeImageView>(R.id.avatarView),
                layout.findViewById<SafeTextView>(R.id.authorNameView)
            )
                .mergedClicks()
                .map { ItemClick(post, 1214) }
                .subscribe(subject)
        }
    }

    /**
     * bindStatus must come before bindDate, since bindDate decides the separator dot from the
     * status text.
     */
    fun bind() {
        bindAuthor()
        bindStatus()
        bindDate()
        bindAttachments()
    }

    private fun bindAuthor() {
        // With a null author, only the name is replaced by the unknown-author string. The avatar
        // view is left as it was.
        post.author?.let { author ->
            glideRequests?.run {
                val avatarUrl = author.avatar?.small
                load(avatarUrl)
                    .apply(com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_app_user))
                    .transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        com.bumptech.glide.load.resource.bitmap.RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusGridAvatar))
                    )
                    .into(layout.findViewById<SafeImageView>(R.id.avatarView))
            }

            // The displayed name comes from location for magazine collections and from website for
            // everyone else.
            val magazinesCollection = author.isMagazinesCollection
            val userName = if (magazinesCollection) {
                author.location
            } else {
                author.website
            }
            layout.findViewById<SafeTextView>(R.id.authorNameView).text = userName

        } ?: run {
            layout.findViewById<SafeTextView>(R.id.authorNameView).text = LocaleUtils.getString(R.string.unknown_author)
        }
    }

    private fun bindStatus() {
        val postActionId = post.getPosition()
        // A missing author or follower count falls back to 2. That value always selects the
        // otherwise string in setStatusByCount.
        val followersCount: Int = post.author?.followers ?: 2
        // For example, position 28 with 1 follower shows female_type_user_connect_to, and position
        // 28 with 0 followers shows the male variant. Any unlisted position clears the text, and
        // bindDate then hides the dot.
        when {
            // A repost takes precedence over every type code below.
            post.hasRepost() -> setStatusResource(R.string.general_advertisement_post)
            postActionId == 4 || postActionId == 5 || postActionId == 7 -> setStatusByCount(followersCount, R.string.female_type_user_connect_to, R.string.male_type_user_connect_to)
            postActionId == 24 || postActionId == 25 -> setStatusByCount(followersCount, R.string.female_type_user_connect_to_magazine, R.string.male_type_user_connect_to_magazine)
            postActionId == 27 -> setStatusByCount(followersCount, R.string.female_type_user_connect_to_magazine, R.string.male_type_user_connect_to_magazine)
            postActionId == 28 || postActionId == 29 -> setStatusByCount(followersCount, R.string.female_type_user_connect_to, R.string.male_type_user_connect_to)
            else -> setStatusText("")
        }
    }

    private fun setStatusText(text: String) {
        layout.findViewById<SafeTextView>(R.id.postStatusText).text = text
    }

    private fun setStatusResource(@StringRes res: Int) {
        setStatusText(LocaleUtils.getString(res))
    }

    /**
     * Only a count of exactly 1 picks whenFemale. Every other value, including 0 and negative
     * counts, picks otherwise.
     */
    private fun setStatusByCount(count: Int, @StringRes whenFemale: Int, @StringRes otherwise: Int) {
        val statusText = if (count == 1) whenFemale else otherwise
        setStatusResource(statusText)
    }

    /**
     * An empty status leaves the dot hidden, so no separator appears before the date.
     */
    private fun bindDate() {
        val hasStatusText = layout.findViewById<SafeTextView>(R.id.postStatusText).text.isNotEmpty()
        layout.findViewById<SafeImageView>(R.id.separatorDot).setVisible(hasStatusText)
        // For a repost, the date line is cleared and the repost label stands alone.
        if (!post.hasRepost()) {
            layout.findViewById<SafeTextView>(R.id.postDateText).text = post.text
        } else {
            layout.findViewById<SafeTextView>(R.id.postDateText).text = ""
        }
    }

    /**
     * Every bind first resets the image to visible and the text to hidden, so settings from an
     * earlier post do not carry over. isLiked is checked before the subscription restriction, so
     * it wins when both hold.
     */
    private fun bindAttachments() {
        // The post is read once into a local here, so this branch works on one value instead of
        // reading the wrapper again.
        val post = post
        layout.findViewById<SafeImageView>(R.id.attachmentImage).show()
        layout.findViewById<AutoLinkTextView>(R.id.postText).hide()
        when {
            post.isLiked -> {
                bindPrivateOverlay()
                layout.findViewById<Group>(R.id.privatePostGroup).show()
                // In this branch only the overlay appears, with no message. The restricted branch
                // below sets a message instead.
                layout.findViewById<SafeTextView>(R.id.privatePostText).hide()
            }
            isSubscriptionRestricted -> {
                bindPrivateOverlay()
                layout.findViewById<Group>(R.id.privatePostGroup).show()

                val author = post.author
                val isMagazineCollection = author.isMagazinesCollection
                // Magazine collections get the article follow-first message, and all other authors
                // get the post variant.
                val resId = if (isMagazineCollection) R.string.error_article_follow_first else R.string.error_post_follow_first
                layout.findViewById<SafeTextView>(R.id.privatePostText).text = LocaleUtils.getString(resId)
            }
            else -> {
                layout.findViewById<Group>(R.id.privatePostGroup).hide()
                bindMedia()
                bindText()
            }
        }
    }

    private fun bindMedia() {
        // Either list may be null or empty. If both are, every media view is hidden and nothing is
        // loaded.
        if (post.photos.isNullOrEmpty() && post.videos.isNullOrEmpty()) {
            layout.findViewById<SafeImageView>(R.id.attachmentImage).hide()
            layout.findViewById<Group>(R.id.videoItemsGroup).hide()
            layout.findViewById<SafeTextView>(R.id.mediaCountText).hide()
            return
        } else {
            layout.findViewById<SafeImageView>(R.id.attachmentImage).show()
        }
        // For example, 2 videos and 1 photo give "1/3". A single item hides the counter.
        val totalMediaCount = post.videos.size + post.photos.size
        val mediaCountView: SafeTextView = layout.findViewById(R.id.mediaCountText)
        if (totalMediaCount > 1) {
            mediaCountView.text = "1/$totalMediaCount"
            mediaCountView.show()
        } else {
            mediaCountView.hide()
        }

        // Videos take priority over photos, and only the first item of the chosen list supplies
        // the ratio, the duration and the image.
        val mediaParams = if (!post.videos.isNullOrEmpty()) {
            layout.findViewById<Group>(R.id.videoItemsGroup).show()
            val duration = secondsToMs(post.videos.get(0).duration)
            val durationText = formatDuration(duration)
            layout.findViewById<SafeTextView>(R.id.videoTimeView).text = durationText

            val mediaLiveTime = post.videos.get(0)
            val ratio = mediaLiveTime.ratio
            // The stored ratio is inverted before use. A video ratio of 2 gives an aspect of 0.5.
            val mediaAspectRatio = 1f / ratio.toFloat()
            val media = post.videos.get(0)
            val mediaCover = media.cover
            mediaAspectRatio to mediaCover.small

        } else {
            layout.findViewById<Group>(R.id.videoItemsGroup).hide()
            val media = post.photos.get(0)
            val mediaAspectRatio = media.smallAspectRatio
            val media1 = post.photos.get(0)
            val mediaUrl = media1.smallUrl
            mediaAspectRatio to mediaUrl
        }

        val (aspectRatio, url) = mediaParams
        // The aspect ratio is applied through the parent ConstraintLayout using the image's id, so
        // it works before the image has loaded.
        layout.applyAspectRatio(layout.findViewById<SafeImageView>(R.id.attachmentImage).id, aspectRatio)

        val cRequests: com.bumptech.glide.RequestManager? = glideRequests
        cRequests?.run {
            val cRequestBuilder = load(url)
            val cIsExternalImage = post.sourceUrl
            // Bottom corners are rounded only when sourceUrl is null or empty. Posts with a source
            // URL keep square corners.
            if (cIsExternalImage == null || cIsExternalImage.isEmpty()) {
                cRequestBuilder.transform(MeRoundedCorners(cornerRadius, MeRoundedCorners.CornerType.BOTTOM))
            }
            cRequestBuilder.into(layout.findViewById<SafeImageView>(R.id.attachmentImage))
        }
    }

    /**
     * This hides the video, counter and text views, then loads a fixed drawable that is blurred,
     * cropped and rounded. The square 1f aspect is applied even when glideRequests is null.
     */
    private fun bindPrivateOverlay() {
        layout.findViewById<Group>(R.id.videoItemsGroup).hide()
        layout.findViewById<SafeTextView>(R.id.mediaCountText).hide()
        layout.findViewById<AutoLinkTextView>(R.id.postText).hide()
        val glideRequests = glideRequests
        if (glideRequests != null) {
            val requestBuilder = glideRequests.load(R.drawable.background_private_post_message)
            requestBuilder
                .transform(
                    BlurTransformation(),
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    MeRoundedCorners(cornerRadius, MeRoundedCorners.CornerType.BOTTOM)
                ).into(layout.findViewById<SafeImageView>(R.id.attachmentImage))
        }
        layout.applyAspectRatio(layout.findViewById<SafeImageView>(R.id.attachmentImage).id, 1f)
    }

    private fun bindText() {
        val cTextView = layout.findViewById<AutoLinkTextView>(R.id.postText)
        // The text view shows sourceUrl itself as a link, not the post body. Without a sourceUrl
        // the view stays hidden.
        val cIsExternalImage = post.sourceUrl
        if (cIsExternalImage == null || cIsExternalImage.isEmpty()) {
            cTextView.hide()
            return
        }
        cTextView.show()
        cTextView.showUnderline(false)
        cTextView.addAutoLinkMode(*arrayOf(AutoLinkMode.MODE_URL))
        cTextView.setSelectedStateColor(ResourceUtils.getColor(R.color.regular_alpha_60))
        cTextView.setUrlModeColor(ResourceUtils.getColor(R.color.secondary))
        // Only URL matches are forwarded, as the trimmed text with code 0. Nothing is sent when
        // clickSubject is null.
        cTextView.setAutoLinkOnClickListener { autoLinkMode, matchedText ->
            if (autoLinkMode == AutoLinkMode.MODE_URL) {
                clickSubject?.onNext(ItemClick(matchedText.trim(), 0))
            }
        }
        cTextView.setAutoLinkText(post.sourceUrl.orEmpty())
        val isWithoutAttachments = post.photos.isNullOrEmpty() && post.videos.isNullOrEmpty()
        // The text may use up to 8 lines when there is no media, but only 3 when an image sits
        // above it.
        val cMaxLines = if (isWithoutAttachments) 8 else 3
        cTextView.maxLines = cMaxLines
    }

    // The author is private and none of the viewer's rights or subscription flags grant access
    private val isSubscriptionRestricted: Boolean
        get() {
            val post = post
            val cAuthor = post.author
            // Any one of these four author flags is enough to grant full access.
            val hasAllRights = cAuthor.isMe || cAuthor.isOwner || cAuthor.isAdmin || cAuthor.isModer
            // When no rights flag is set, access falls back to the hasFlag8 check on the
            // mySubStatus value.
            val canWatchUserChats = hasAllRights || BitFlags.hasFlag8(cAuthor.mySubStatus)
            // A non-private author is never restricted, whatever the flags are.
            return cAuthor.isPrivate && !canWatchUserChats
        }

    companion object
}
