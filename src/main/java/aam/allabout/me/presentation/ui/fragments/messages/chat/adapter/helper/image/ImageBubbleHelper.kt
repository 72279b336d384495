/*
 * Sizes and fills an image chat bubble. bind takes the current photo from ChatPhotoHolder and
 * moves a guideline to set how wide the bubble can grow. It then fixes the container's aspect
 * ratio and loads the thumbnail. When there is no current photo, none of the views is touched.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.image

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper.ChatPhotoHolder
import aam.allabout.me.util.aspect.AspectRatio
import all.me.app.model.chat.ChatMessage
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.applyAspectRatio
import all.me.core.utils.ObjectWrapper
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.allabout.me.R
import com.bumptech.glide.RequestManager
import io.reactivex.subjects.PublishSubject

open class ImageBubbleHelper(imageView: ImageView,
                             private val imageContainer: ConstraintLayout,
                             private val bubbleGuideline: Guideline,
                             private val isOutgoing: Boolean,
                             messageWrapper: ObjectWrapper<ChatMessage>,
                             requestManager: RequestManager?,
                             subject: PublishSubject<ItemClick>?) : ChatPhotoHolder(imageView,
        requestManager, messageWrapper, 0, subject) {

    override fun bind() {
        currentPhoto?.let {
            val ratio = it.originalAspectRatio

            // Photos with a ratio of 1 or more get the wider split: 0.8 for outgoing and 0.2 for
            // incoming. Narrower photos get 0.6 and 0.4. For example, an incoming photo with ratio
            // 0.75 fails the first three branches and lands on 0.4.
            val guidelinePercent = when {
                ratio >= 1f && isOutgoing -> 0.8f
                ratio >= 1f && !isOutgoing -> 0.2f
                ratio < 1f && isOutgoing -> 0.6f
                else -> 0.4f
            }
            bubbleGuideline.setGuidelinePercent(guidelinePercent)

            // The guideline choice above used the raw ratio, but the container is sized with the
            // ratio after AspectRatio.clampAspectRatio.
            imageContainer.applyAspectRatio(R.id.imageContainer, AspectRatio.clampAspectRatio(ratio))

            // Only the thumbnail URL is loaded, through the inherited loadUrl.
            val url = it.thumbnailUrl
            loadUrl(url)
        }
    }

    companion object
}
