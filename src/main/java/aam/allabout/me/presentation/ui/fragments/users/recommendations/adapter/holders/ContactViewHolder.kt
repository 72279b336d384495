/*
 * Binds one phone-book contact row with its avatar, full name, phone-book name, phone or e-mail
 * line, and a follow button. bind stores the contact and then refreshes either every field or only
 * those named by payload keys. onLayoutChanged sends row clicks, carrying the contact, and
 * follow-button clicks, carrying the button's state, to the shared layoutChanges subject.
 */
package aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.holders

import all.me.app.model.contact.Contact
import all.me.app.model.stats.User
import all.me.app.ui.widgets.buttons.MeFollowButton
import all.me.app.utils.ValidationUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.view.View
import app.allabout.me.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ContactViewHolder(itemView: View) : BaseViewHolder<Contact>(itemView) {


    companion object {
        /**
         * Click codes that separate a tap on the row from a tap on the follow button.
         */
        private const val KEY_FOLLOW_CLICK = 100
        private const val KEY_CONTACT_CLICK = 1004
        /**
         * Payload keys. Note that KEY_INTERNAL_META refreshes the follow button, not the avatar.
         */
        private const val KEY_INTERNAL_NAME = "key_phone_name"
        private const val KEY_INTERNAL_AVATAR = "key_avatar"
        private const val KEY_INTERNAL_META = "key_meta"
        private const val KEY_INTERNAL_FULL_NAME = "key_name"
        private const val KEY_DATA = "key_contact_data"
    }


    private lateinit var contact: Contact

    override fun onLayoutChanged() {
        val subject = layoutChanges
        if (subject != null) {
            // The lambda reads contact when the click happens, so it reports the most recently
            // bound contact even after the holder is rebound.
            itemView.clicks()
                .map { ItemClick(contact, KEY_CONTACT_CLICK) }
                .subscribe(subject)

            itemView.findViewById<MeFollowButton>(R.id.followButton).clicks()
                .map { ItemClick(itemView.findViewById<MeFollowButton>(R.id.followButton).state, KEY_FOLLOW_CLICK) }
                .subscribe(subject)
        }
    }

    /**
     * A null payload list refreshes all five parts. Otherwise only matching keys are applied, in
     * list order, and unknown keys are skipped.
     */
    override fun bind(data: Contact, payloads: List<String>?) {
        this.contact = data
        if (payloads == null) {
            updateAvatar()
            updateName()
            updatePhoneName()
            updateContactData()
            updateFollowButton()
        } else {
            payloads.forEach {
                when (it) {
                    KEY_INTERNAL_NAME -> updatePhoneName()
                    KEY_INTERNAL_AVATAR -> updateAvatar()
                    KEY_INTERNAL_META -> updateFollowButton()
                    KEY_INTERNAL_FULL_NAME -> updateName()
                    KEY_DATA -> updateContactData()
                }
            }
        }
    }


    private fun updateAvatar() {
        withRequestManager {
            load(contact.getMetaName())
                .transform(
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    RoundedCorners(ResourceUtils.getDimenPixelSize(R.dimen.radiusCommon))
                )
                .into(itemView.findViewById<SafeImageView>(R.id.userImageView))
        }
    }

    private fun updateName() {
        itemView.findViewById<SafeTextView>(R.id.userFullName).text = contact.getFullName()
    }

    private fun updatePhoneName() {
        itemView.findViewById<SafeTextView>(R.id.userPhoneName).text = contact.name
    }

    // Shows the phone number when there is one, otherwise the e-mail
    private fun updateContactData() {
        itemView.findViewById<SafeTextView>(R.id.userContactData).text =
            if (!ValidationUtils.isEmpty(contact.phone)) "+" + contact.phone else contact.email
    }

    private fun updateFollowButton() {
        val contactMeta = contact.contactMeta
        // The follow button gets a User built from contactMeta's id, subscription statuses,
        // privacy and name.
        itemView.findViewById<MeFollowButton>(R.id.followButton).setUser(contactMeta.run {
            User(id).apply {
                subscriptions = contactMeta.subStatuses
                privacy = contactMeta.privacy
                username = contactMeta.name
            }
        })
    }

}
