/*
 * Lists place kinds with numeric codes that differ from ordinals; fromCode returns null for
 * unknown codes.
 */
package all.me.app.model.geo

enum class PlaceType(val code: Int) {
    SEARCH(-1),
    MAP(0),
    NEARBY(1),
    PLAIN(2),
    CURRENT(3);


    companion object {
        private val codeToType = PlaceType.values().associateBy { it.code }

        fun fromCode(code: Int) = codeToType[code]
    }
}
