/*
 * Describes one app a post can be shared to, identified by its id string. Equality and hashing use
 * only the id, so two items with the same id but a different title or popularity count as the same
 * entry in sets and maps.
 */
package all.me.app.model.post.share

class ShareAppItem(val id: String, val title: String, val popularity: Int = 0) {

    val isKnownApp: Boolean
        get() = knownApps.contains(id)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass)
            return false
        val item = other as ShareAppItem
        return id == item.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "ShareAppItem(id=$id, title=$title, popularity=$popularity)"
    }

    companion object {
        val knownApps = listOf(
                "com.whatsapp",
                "com.instagram.android",
                "com.facebook.katana",
                "com.facebook.orca",
                "com.viber.voip",
                "com.twitter.android",
                "com.vkontakte.android",
                "org.telegram.messenger"
        )
    }
}
