/*
 * Shows the author avatar and name beside a chat message and turns taps on either view into an
 * ItemClick on a shared subject. The click stream is wired once in the constructor and reads the
 * wrapped message only at tap time, so bind() can be called again whenever the wrapper holds a new
 * message without rewiring anything. Taps pass only when the message is selected and its author is
 * neither Author.DEFAULT nor verified, which is the case in which bind() loads a real avatar and
 * shows the website text.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.helper

import all.me.app.model.Author
import all.me.app.model.chat.ChatMessage
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.utils.ObjectWrapper
import all.me.core.utils.ResourceUtils
import all.me.core.utils.mapIfNotNull
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject

class AuthorAvatarBinder(
        private val authorImageView: ImageView,
        private val authorNameView: TextView,
        private val requestManager: RequestManager?,
        private val messageWrapper: ObjectWrapper<ChatMessage>,
        subject: PublishSubject<ItemClick>?
) {
    init {
        subject?.let {
            // Both views feed one stream, so a tap on the name and a tap on the avatar produce the
            // same ItemClick with id 7.
            arrayOf(authorImageView, authorNameView).clicks()
                    .mapIfNotNull { messageWrapper.value }
                    .filter(AuthorVisibleFilter)
                    .map(AuthorItemMapper)
                    .subscribe(subject)
        }
    }

    fun bind() {
        messageWrapper.value?.let { message ->
            val author = message.author
            // A collapsed message drops the avatar with GONE, while an expanded but unselected one
            // uses INVISIBLE and keeps the avatar's layout space.
            authorImageView.visibility = when {
                !message.expanded -> View.GONE
                message.selected -> View.VISIBLE
                else -> View.INVISIBLE
            }
            if (message.selected) {
                authorNameView.text = if (author.isVerified) LocaleUtils.getString(R.string.profile_blocked_user_title) else author.website
                authorNameView.show()
                if (author.isVerified) {
                    authorImageView.setImageResource(R.drawable.ic_blocked_avatar)
                } else {
                    // Glide crops to fill the view before rounding the corners; with a null
                    // requestManager nothing is loaded and the view keeps whatever image it had.
                    requestManager?.load(author.avatar?.large)
                            ?.transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSuperTiny)))
                            ?.into(authorImageView)
                }
            } else {
                authorNameView.hide()
            }
        }
    }

    object AuthorVisibleFilter : Predicate<ChatMessage> {
        /**
         * Mirrors the non-verified branch of bind() and also excludes the default author, so taps
         * on the blocked placeholder are dropped.
         */
        override fun test(it: ChatMessage) = it.author != Author.DEFAULT && !it.author.isVerified && it.selected
    }

    object AuthorItemMapper : Function<ChatMessage, ItemClick> {
        override fun apply(it: ChatMessage): ItemClick {
            return ItemClick(param = it, id = 7)
        }
    }
}
