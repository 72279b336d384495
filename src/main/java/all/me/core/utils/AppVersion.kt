/*
 * Returns the app's build number and version name as fixed strings.
 */
package all.me.core.utils

object AppVersion {
    fun getBuildNumber(): String = 1738.toString()

    fun getVersionName(): String = "8.4.1"
}
