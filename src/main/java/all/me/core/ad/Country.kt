/*
 * Holds a country's name, code and full name along with a mutable selection flag. It can be
 * written to a Parcel and read back through CREATOR, so it can pass between Android components.
 */
package all.me.core.ad

import android.os.Parcel
import android.os.Parcelable

/**
 * The name doubles as the inherited Entity id.
 */
class Country(val name: String, val code: String, val fullName: String) : Entity(name), Parcelable {

    private var selected = false
    fun setSelected(value: Boolean) {
        selected = value
    }

    fun isSelected() = selected

    /**
     * Prefixes the code with a plus sign, so code "44" gives "+44".
     */
    fun getDialCode() = "+$code"

    //Parcelable

    override fun describeContents() = 0

    /**
     * Only the three strings are written, so a restored copy starts unselected and enabled.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(fullName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Country> = CountryCreator()
    }

    class CountryCreator : Parcelable.Creator<Country> {
        override fun createFromParcel(source: Parcel): Country {
            // Reads the strings in the same order writeToParcel wrote them: name, code, fullName.
            return Country(source.readString(), source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls<Country>(size)
        }
    }
}
