/*
 * Enumerates corner-rounding choices, from a single corner through whole sides to all corners or
 * none.
 */
package all.me.app.model.adapter

enum class RoundCornerType {
    TYPE_LEFT,
    TYPE_RIGHT,
    TYPE_ALL,
    TYPE_TOP_LEFT,
    TYPE_BOTTOM_LEFT,
    TYPE_TOP_RIGHT,
    TYPE_BOTTOM_RIGHT,
    TYPE_NONE
}
