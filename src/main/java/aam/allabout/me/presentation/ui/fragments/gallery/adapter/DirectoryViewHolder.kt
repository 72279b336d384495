/*
 * Shows one gallery folder as a row with its name, its media count, a thumbnail of its first media
 * item and a video badge when that item is a video. Rows are recycled, so bind overwrites every
 * field on each call. Row clicks go to the shared subject as an ItemClick carrying whichever
 * folder is bound at the moment of the click.
 */
package aam.allabout.me.presentation.ui.fragments.gallery.adapter

import all.me.app.model.gallery.GalleryFolder
import all.me.app.model.isVideo
import all.me.app.model.path
import all.me.app.ui.widgets.imageview.mask.ShapeImageView
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeTextView
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import io.reactivex.subjects.PublishSubject
import java.io.File

class DirectoryViewHolder(itemView: View,
                          clickSubject: PublishSubject<ItemClick>?,
                          private val requestManager: RequestManager?) : RecyclerView.ViewHolder(itemView) {

    private lateinit var galleryFolder: GalleryFolder

    init {
        // The map reads galleryFolder when the click happens, not here, so bind must have run
        // before the first click. Without a subject the row emits nothing.
        clickSubject?.let {
            itemView.clicks()
                    .map { ItemClick(galleryFolder) }
                    .subscribe(it)
        }
    }

    fun bind(galleryFolder: GalleryFolder) {
        this.galleryFolder = galleryFolder
        bindName()
        bindCount()
        bindImage()
        bindVideoIcon()
    }

    private fun bindName() {
        val nameView = itemView.findViewById<SafeTextView>(R.id.directoryNameText)
        nameView.text = galleryFolder.displayName
    }

    private fun bindCount() {
        val countView = itemView.findViewById<SafeTextView>(R.id.itemCountText)
        countView.text = galleryFolder.media.size.toString()
    }

    private fun bindImage() {
        // Needs at least one media item in the folder, since media[0] throws on an empty list.
        // With no request manager the call chain stops and the image is left as it was.
        requestManager
                ?.load(Uri.fromFile(File(galleryFolder.media[0].path)))
                ?.transform(CenterCrop())
                ?.apply(RequestOptions()
                        .error(R.drawable.gallery_item_error_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                ?.transition(DrawableTransitionOptions().crossFade())
                ?.into(itemView.findViewById<ShapeImageView>(R.id.imageView))
    }

    private fun bindVideoIcon() {
        val videoIcon = itemView.findViewById<ImageView>(R.id.videoIcon)
        // Only the first item decides the badge, matching the thumbnail above.
        videoIcon.visibility = if (galleryFolder.media[0].isVideo) View.VISIBLE else View.GONE
    }
}
