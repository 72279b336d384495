package all.me.app.model.utils

/**
 * range is inclusive, 6 through 11, and shares no value with types.
 */
object TypeConstants {
    // message types treated as user messages
    val types = arrayOf(
    0,
    1,
    3,
    4,
    5,
    12,
    13
    )

    // message types treated as service messages
    val range = 6..11
}
