/*
 * Renders one selected user as a row with a center-cropped, rounded avatar and a name. Taps on the
 * close icon become ItemClick events that carry the bound user. bind either draws everything or
 * redraws only the fields named by payload keys.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat.attachment

import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.ViewClicks
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlinx.android.synthetic.main.frame_selected_user.view.imageAttachment
import kotlinx.android.synthetic.main.frame_selected_user.view.imageCloseAttachment
import kotlinx.android.synthetic.main.frame_selected_user.view.textUserName

class SelectedUserViewHolder(itemView: View) : BaseViewHolder<SelectedUser>(itemView) {
    companion object

    /**
     * Set on every bind and read at tap time, so a reused holder reports the user it currently
     * shows.
     */
    private lateinit var user: SelectedUser

    /**
     * Close taps are forwarded only when a layoutChanges subject has been assigned before this
     * runs.
     */
    override fun onLayoutChanged() {
        val sub = layoutChanges
        if (sub != null) {
            val view = itemView.imageCloseAttachment
            ViewClicks.clicks(view)
                .map { ItemClick(user) }
                .subscribe(sub)
        }
    }

    override fun bind(data: SelectedUser, payloads: List<String>?) {
        user = data
        // Null payloads mean a full bind. Otherwise each known key redraws one field and unknown
        // keys are ignored, so an empty list redraws nothing.
        if (null == payloads) {
            loadAvatar()
            showName()
        } else
            // Payload keys are produced by SelectedUserDiffCallback
            for (payload in payloads)
                when (payload) {
                    "key_path" -> loadAvatar()
                    "key_name" -> showName()
                }
    }

    /**
     * Nothing loads while requestManager is null. The corner radius comes from the radiusSmaller
     * dimension.
     */
    private fun loadAvatar() {
        requestManager
            ?.load(user.avatar)
            ?.transform(
                CenterCrop(),
                RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusSmaller))
            )
            ?.into(itemView.imageAttachment)
    }

    private fun showName() {
        itemView.textUserName.text = user.name
    }
}
