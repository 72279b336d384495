/*
 * Carries a completion flag, an optional percentage and an optional payload for one progress
 * update.
 */
package all.me.app.net.download

class ProgressEvent<out R> constructor(val complete: Boolean, val percent: Int? = null, val data: R? = null) {


    // The payload is not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressEvent<*>) return false

        if (complete != other.complete) return false
        if (percent != other.percent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = complete.hashCode()
        // Hashes the same two fields that equals compares, so events differing only in data hash
        // alike.
        result = 31 * result + (percent?.hashCode() ?: 0)
        return result
    }


}
