/*
 * Binds a CreatePostAuthor to a list row: it shows the avatar, title and at-sign name, and reports
 * taps on the row as item clicks. bind stores the author first, because both the partial-update
 * helpers and the click mapping read that stored value rather than the argument. A null payload
 * list redraws all three parts, while a non-null list redraws only the parts whose keys it names.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.holder

import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.author.CreatePostAuthor
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R

class AuthorViewHolder(itemView: View) : BaseViewHolder<CreatePostAuthor>(itemView) {
    /**
     * Replaced on every bind and must be set before the first click arrives, since reading an
     * unset lateinit throws.
     */
    lateinit var author: CreatePostAuthor

    override fun onLayoutChanged() {
        // Nothing is subscribed while layoutChanges is null; otherwise every row click becomes an
        // ItemClick with code 1312.
        layoutChanges?.let { layoutChanges ->
            itemView.clicks().map { ItemClick(author, 1312) }.subscribe(layoutChanges)
        }
    }

    override fun bind(data: CreatePostAuthor, payloads: List<String>?) {
        author = data
        if (payloads == null) {
            loadAvatar()
            bindTitle()
            bindAtSignName()
        } else {
            // Keys that match none of the branches are skipped, so an unknown payload string
            // redraws nothing.
            payloads.forEach {
                when (it) {
                    AvatarKey -> loadAvatar()
                    TitleKey -> bindTitle()
                    AtSignNameKey -> bindAtSignName()
                }
            }
        }
    }

    private fun loadAvatar() = withRequestManager {
        // Glide applies the transforms in order, so the image is center-cropped first and the
        // small corner radius is then rounded onto the cropped bitmap.
        load(author.avatarUrl)
                .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        com.bumptech.glide.load.resource.bitmap.RoundedCorners(ResourceUtils.dimenPixelSize(R.dimen.radiusSmallest)))
                .into(itemView.findViewById<SafeImageView>(R.id.avatarView))
    }

    private fun bindTitle() {
        itemView.findViewById<SafeTextView>(R.id.titleView).setText(author.title)
    }

    private fun bindAtSignName() {
        itemView.findViewById<SafeTextView>(R.id.atSignNameView).setText(author.atSignName)
    }

    companion object {
        const val AtSignNameKey = "key_at_sign_name"
        private const val AvatarKey = "key_avatar"
        private const val TitleKey = "key_title"
    }
}
