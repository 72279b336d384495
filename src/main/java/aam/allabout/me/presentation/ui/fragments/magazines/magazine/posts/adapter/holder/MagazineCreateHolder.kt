/*
 * Binds the magazine "write" row of a posts list. It loads the magazine's small avatar into the
 * row and turns taps on the row root and on the create-article image into ItemClick events that
 * carry the magazine. bind stores the magazine that the click mappings read only when a tap
 * happens. A tap must therefore come after the first bind, since reading the unset lateinit
 * property throws.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder

import aam.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineWrite as WriteItem
import all.me.app.model.magazine.Magazine
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class MagazineCreateHolder(itemView: View) : BaseViewHolder<WriteItem>(itemView) {

    /**
     * Replaced on every bind and read inside the click mappings, so a recycled row reports the
     * item it was most recently bound to.
     */
    lateinit var magazine: Magazine

    override fun onLayoutChanged() {
        // When layoutChanges is null no click stream is subscribed, so taps on this row emit
        // nothing.
        layoutChanges?.also { observer ->
            // click codes: 304 write layout, 308 create article
            itemView.findViewById<ConstraintLayout>(ViewIds.magazine_write_layout_root)
                .clicks()
                .map { ItemClick(magazine, 304) }
                .subscribeWith(observer)
            itemView.findViewById<SafeImageView>(ViewIds.createArticle)
                .clicks()
                .map { ItemClick(magazine, 308) }
                .subscribeWith(observer)
        }
    }

    override fun bind(data: WriteItem, payloads: List<String>?) {
        magazine = data.magazine
        withRequestManager {
            load(magazine.avatar?.small)
                .apply(RequestOptions().placeholder(R.drawable.ic_app_magazine))
                .transform(CenterCrop(), RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSuperTiny)))
                .into(itemView.findViewById<SafeImageView>(ViewIds.avatarView))
        }
    }
}
