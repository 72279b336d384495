/*
 * Shows one photo of a chat message, picked by imageIndex, in an ImageView through Glide, and
 * reports taps on it. Clicks are wired once at construction. bind loads the preview from whatever
 * message the shared wrapper holds when it is called, so the same holder can show different
 * messages.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.model.PhotoGroup
import all.me.app.model.chat.ChatMessage
import all.me.app.model.image.PhotoImage
import all.me.app.model.utils.photoAt
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.mapIfNotNull
import android.annotation.SuppressLint
import android.widget.ImageView
import app.allabout.me.R
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import io.reactivex.subjects.PublishSubject

open class ChatPhotoHolder(
    private val imageView: ImageView,
    private val requestManager: RequestManager?,
    private val messageWrapper: ObjectWrapper<ChatMessage>,
    private val imageIndex: Int,
    clicks: PublishSubject<ItemClick>?
) {
    /**
     * Taps while the wrapper is empty are dropped. Each other tap emits an ItemClick with the
     * message's full photo list and this holder's index, so the receiver knows which photo was
     * tapped.
     */
    init {
        clicks?.let {
            imageView
                .clicks()
                .mapIfNotNull { messageWrapper.value }
                .map { ItemClick(PhotoGroup(it.photos!!, imageIndex), 605) }
                .subscribe(it)
        }
    }

    open fun bind() {
        messageWrapper.value?.apply {
            loadUrl(photoAt(imageIndex).previewUrl)
        }
    }

    protected val currentPhoto: PhotoImage? get() = messageWrapper.value?.photoAt(imageIndex)

    @SuppressLint("CheckResult")
    protected fun loadUrl(url: String) {
        // Nothing loads without a RequestManager. Otherwise the placeholder shows until the image
        // arrives.
        requestManager?.load(url)?.apply(RequestOptions().placeholder(R.drawable.default_image_bg))?.into(imageView)
    }

}
