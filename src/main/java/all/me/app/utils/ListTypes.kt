/*
 * Matches list names by exact, case-sensitive equality; null matches neither name.
 */
package all.me.app.utils

object ListTypes {

    @JvmStatic
    fun isUsers(listName: String?): Boolean {
        return listName == "users"
    }

    @JvmStatic
    fun isMagazines(listName: String?): Boolean {
        return listName == "magazines"
    }
}
