/*
 * Feeds a list of Attachment items into AttachmentViewHolder rows. ListAdapter diffs each
 * submitted list using AttachmentDiffCallback, and every new holder gets the same click listener.
 */
package all.me.app.ui.widgets.edittext.attachments

import all.me.app.ui.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class AttachmentsAdapter(
    private val itemClickListener: (View, Int, Int) -> Unit
) : ListAdapter<Attachment, AttachmentViewHolder>(AttachmentDiffCallback) {

    private object AttachmentDiffCallback : DiffUtil.ItemCallback<Attachment> () {
        /**
         * Identity needs both fields to be equal, so toggling showVideoIcon on the same uri counts
         * as a removal plus an insertion rather than a change.
         */
        override fun areItemsTheSame(old: Attachment, new: Attachment): Boolean {
            return old.uri == new.uri && old.showVideoIcon == new.showVideoIcon
        }

        override fun areContentsTheSame(old: Attachment, new: Attachment): Boolean {
            return old.uri == new.uri && old.showVideoIcon == new.showVideoIcon
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AttachmentViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.media_attachment_item, parent, false),
        itemClickListener
    )

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it)
        }
    }
}
