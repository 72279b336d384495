/*
 * Action for ATTACH_EMAIL that carries an optional EmailTransfer. Writing and reading agree on an
 * int presence flag, followed by the transfer's own fields.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer

import android.os.Parcel
import android.os.Parcelable

class AttachEmailAction(
    val email: EmailTransfer?
) : FeatureAction(PAFeature.ATTACH_EMAIL) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then the value itself when present
        if (email != null) {
            parcel.writeInt(1)
            // The transfer is written in place with no class name, so reading relies on
            // EmailTransfer.CREATOR and always gets back an EmailTransfer.
            email.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<AttachEmailAction> {
        override fun createFromParcel(parcel: Parcel): AttachEmailAction {
            return AttachEmailAction(
                if (parcel.readInt() != 0) {
                    EmailTransfer.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<out AttachEmailAction?> {
            return arrayOfNulls(size)
        }
    }
}
