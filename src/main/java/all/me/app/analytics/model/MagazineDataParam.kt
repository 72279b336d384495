/*
 * Holds magazine post and subscriber counts plus creation, last-post and server times.
 */
package all.me.app.analytics.model

data class MagazineDataParam(
    val posts: Int,
    val subscribers: Int,
    val createMagazineTime: Long,
    val lastPostDate: Long?,
    val serverTime: Long
)
