/*
 * Holds a width and height pair as an immutable value with equality.
 */
package all.me.app.utils.image

data class Dimensions(val width: Int, val height: Int)
