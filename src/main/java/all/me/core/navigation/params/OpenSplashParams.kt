/*
 * Parcelable holder of a user id and bearer token, written as two strings and read back in the
 * same order by ParamsCreator. The @JvmField makes CREATOR a static Java field, which is where
 * Android's Parcel machinery looks for the creator when rebuilding the object.
 */
package all.me.core.navigation.params

import android.os.Parcel
import android.os.Parcelable

data class OpenSplashParams(val userId: String, val bearerToken: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(bearerToken)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenSplashParams> = ParamsCreator()
    }

    class ParamsCreator : Parcelable.Creator<OpenSplashParams> {
        override fun createFromParcel(parcel: Parcel): OpenSplashParams {
            return OpenSplashParams(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<OpenSplashParams?> {
            return arrayOfNulls(size)
        }
    }
}
