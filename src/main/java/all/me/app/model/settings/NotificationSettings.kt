/*
 * Holds push and email switches for one notification type, identified as an Entity by the type's
 * string, and passes through Android parcels.
 */
package all.me.app.model.settings

import all.me.core.ad.Entity
import android.os.Parcel
import android.os.Parcelable

class NotificationSettings(
    val type: Int,
    val pushEnabled: Boolean,
    val emailEnabled: Boolean
) : Entity(type.toString()), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        // Booleans go out as 1 or 0 in type, push, email order; createFromParcel reads the same
        // order and treats any nonzero as true.
        parcel.writeInt(if (pushEnabled) 1 else 0)
        parcel.writeInt(if (emailEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = NotificationSettingsCreator()
    }

    class NotificationSettingsCreator : Parcelable.Creator<NotificationSettings> {
        override fun createFromParcel(`in`: Parcel): NotificationSettings {
            return NotificationSettings(
                `in`.readInt(),
                `in`.readInt() != 0,
                `in`.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NotificationSettings?> = arrayOfNulls(size)
    }
}
