/*
 * Binds one comment into a list row: the avatar, author name, date, text with an auto-linked
 * parent-author prefix and URLs, and up to two image thumbnails. `bind` stores the comment in a
 * field that every other method and click lambda reads. A null payload list rebinds everything;
 * otherwise only the keyed parts are rebound. `onLayoutChanged` pushes clicks into `layoutChanges`
 * as `ItemClick` values with numeric codes, and its show-all tap lifts the 140-character cap that
 * `bindText` applies. `setAutoPlay` starts or stops GIFs in both attachment views.
 */
package app.allabout.me.presentation.ui.fragments.comments.adapter.viewholder

import aam.allabout.me.presentation.mvp.comment.CommentImageClickParams
import all.me.app.model.comment.BaseComment
import all.me.app.ui.widgets.ToggleListener
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.clicksOf
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.longClicks
import all.me.core.ui.extensions.onClick
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.utils.ResourceUtils
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import kotlinx.android.synthetic.main.item_comment.view.*
import android.text.InputFilter
import android.view.View
import android.widget.ImageView
import java.util.regex.Pattern

class CommentViewHolder(itemView: View) : BaseViewHolder<BaseComment>(itemView), ToggleListener {

    /**
     * Click lambdas read this field when the click happens, so they report whichever comment is
     * bound at that moment. Reading it before the first bind throws, because it is lateinit.
     */
    lateinit var comment: BaseComment

    override fun bind(data: BaseComment, payloads: List<String>?) {
        comment = data
        // A non-null payload list rebinds only the keys it names, so an empty list changes
        // nothing, and unknown keys are ignored.
        if (payloads == null) {
            bindAvatar()
            bindDate()
            bindText()
            bindMediaAttachment(itemView.mediaAttachment1, 0)
            bindMediaAttachment(itemView.mediaAttachment2, 1)
            bindUserName()
        } else {
            payloads.forEach {
                when(it) {
                    "key_image_1" -> bindMediaAttachment(itemView.mediaAttachment1, 0)
                    "key_image_2" -> bindMediaAttachment(itemView.mediaAttachment2, 1)
                    "key_user_name" -> bindUserName()
                    "key_avatar" -> bindAvatar()
                    "key_date" ->  bindDate()
                    "key_text" ->  bindText()
                }
                }
            }
    }

    override fun onLayoutChanged() {
        itemView.textShowAll.onClick {
            // Clearing the filters removes the 140-character LengthFilter so the full text can be
            // shown.
            itemView.textContent.filters = emptyArray()
            val text = comment.text
            if (text.isNullOrEmpty().not()) {
                val parentName = comment.parentAuthorName
                // Rebuilds the same prefix that bindText uses, so the visible text stays
                // consistent: parent "Ann" and text "hi" give "Ann, hi".
                val userNameWithPrefix = parentName?.let { "$it, " } ?: ""
                val content = userNameWithPrefix + comment.text
                itemView.textContent.setAutoLinkText(content)
            }
            itemView.textShowAll.hide()
        }

        // Tapping the text is forwarded to the row, so it acts like a tap on the comment itself.
        itemView.textContent.onClick { itemView.performClick() }

        // Click codes: 0 link, 501 user, 502 attachment, 500 whole comment
        itemView.textContent.setAutoLinkOnClickListener { mode, matchedText ->
            when (mode) {
                AutoLinkMode.MODE_URL -> {
                    layoutChanges?.onNext(ItemClick(matchedText.trim(), 0))
                }
                AutoLinkMode.MODE_CUSTOM -> {
                    // The custom mode matches the parent-name prefix, so tapping it opens the
                    // parent author as a user click. Nothing is emitted when the parent id is
                    // null.
                    comment.parentAuthorId?.let {
                        layoutChanges?.onNext(ItemClick(it, 501))
                    }
                }
            }
        }

        // Subscriptions are made only if layoutChanges exists at this call. The authorId!! throws
        // at click time if the author id is null.
        layoutChanges?.let { l -> clicksOf(itemView.imageAvatar, itemView.textUserName)
                .map { ItemClick(comment.authorId!!, 501) }
                .subscribe(l)

            // The receiver gets the whole image list plus the tapped index, here 0 and 1 below.
            itemView.mediaAttachment1.clicks()
                    .map { ItemClick(CommentImageClickParams(comment.images, 0), 502) }
                    .subscribe(l)

            itemView.mediaAttachment2.clicks()
                    .map { ItemClick(CommentImageClickParams(comment.images, 1), 502) }
                    .subscribe(l)

            // A long press on the row or on either image emits the whole comment.
            longClicks(itemView, itemView.mediaAttachment1, itemView.mediaAttachment2)
                    .map { ItemClick(comment, 500) }
                    .subscribe(l)
        }
    }

    override fun setAutoPlay(canAutoplay: Boolean) {
        setGifPlaying(canAutoplay, itemView.mediaAttachment1)
        setGifPlaying(canAutoplay, itemView.mediaAttachment2)
    }

    /**
     * Only GifDrawable content is started or stopped; static images are left untouched.
     */
    private fun setGifPlaying(canAutoplay: Boolean, imageView: ImageView) {
        val drawable = imageView.drawable
        (drawable as? GifDrawable)?.apply {
            if (canAutoplay) start() else stop()
        }
    }

    private fun bindUserName() {
        itemView.textUserName.text = comment.authorName
    }

    private fun bindAvatar() {
        withRequestManager {
            // The image is center-cropped first, then its corners are rounded on the cropped
            // bounds.
            load(comment.authorAvatar?.small)
                    .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(ResourceUtils.getPixelSize(R.dimen.radiusSuperTiny)))
                    .into(itemView.imageAvatar)
        }
    }

    private fun bindDate() {
        itemView.textDate.text = comment.displayDate
    }

    private fun bindText() {
        var text: String
        val customText: Boolean
        val userName = comment.parentAuthorName
        if (userName != null) {
            // Pattern.quote makes characters in the name match literally, and "^" limits the match
            // to the start, so only the prefix links.
            itemView.textContent.setCustomRegex("^" + Pattern.quote(userName))
            // With no text of its own, the reply shows just the parent name, e.g. "Ann".
            text = comment.text.let { t -> if (t.isNullOrEmpty()) userName else "$userName, $t" }
            customText = true
        } else {
            text = comment.text ?: ""
            customText = false
        }

        if (text.isEmpty()) {
            itemView.textContent.hide()
            itemView.textShowAll.hide()
            return
        }

        itemView.textContent.show()

        // The length includes the prefix: "Ann, " (5 characters) plus 138 characters of text gives
        // 143, so the text is capped at 140 and show-all appears. A reply with no text of its own
        // is never capped.
        if (comment.text.isNullOrEmpty().not() && text.length > 140) {
            itemView.textContent.filters = arrayOf(InputFilter.LengthFilter(140))
            itemView.textShowAll.show()
        } else {
            itemView.textContent.filters = emptyArray()
            itemView.textShowAll.hide()
        }

        if (customText) {
            itemView.textContent.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM, AutoLinkMode.MODE_URL)
        } else {
            itemView.textContent.addAutoLinkMode(AutoLinkMode.MODE_URL)
        }
        // These colors replace the regular colors set in init every time text is bound.
        itemView.textContent.setCustomModeColor(ResourceUtils.getColor(R.color.secondary_80))
        itemView.textContent.setUrlModeColor(ResourceUtils.getColor(R.color.secondary_80))
        itemView.textContent.setAutoLinkText(text)
    }

    private fun bindMediaAttachment(imageView: ImageView, index: Int) {
        // getOrNull hides the view when the comment has fewer images than index+1 or the image has
        // no thumbnail URL.
        val url = comment.images.getOrNull(index)?.thumbnailUrl
        if (url == null) {
            imageView.hide()
        } else {
            imageView.show()
            // If requestManager is null, the view is shown but nothing is loaded into it.
            requestManager?.load(url)
                    ?.transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(ResourceUtils.getPixelSize(R.dimen.radiusSmallest)))
                    ?.into(imageView)
        }
    }

    init {
        itemView.textContent.apply {
            // The selected-state color is set only here, once per holder.
            setSelectedStateColor(ResourceUtils.getColor(R.color.regular_80))
            setUrlModeColor(ResourceUtils.getColor(R.color.regular))
            setCustomModeColor(ResourceUtils.getColor(R.color.regular))
        }
    }

    companion object
}
