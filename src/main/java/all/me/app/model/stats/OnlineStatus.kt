/*
 * An immutable pair of an online flag and a last-active time, compared by both fields.
 */
package all.me.app.model.stats

data class OnlineStatus(
    val online: Boolean,
    val lastActiveAt: Long
)
