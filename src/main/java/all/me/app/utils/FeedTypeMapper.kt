package all.me.app.utils

object FeedTypeMapper {

    /**
     * Maps a type string to its numeric id, 0 if unknown.
     */
    fun typeToId(type: String): Int {
        // Matching is exact and case-sensitive, so "Likes" gives 0. Both mappings must list the
        // same pairs to stay inverse, for example "likes" to 2 and back.
        return when (type) {
            "all" -> 1
            "likes" -> 2
            "comments" -> 3
            "subscriptions" -> 4
            "private_messages" -> 5
            "group_chats" -> 6
            "magazines" -> 7
            "ad_campaigns" -> 8
            "moderator_actions" -> 9
            "me_market" -> 10
            "me_wallet" -> 11
            else -> 0
        }
    }

    /**
     * Maps a numeric id to its type string, empty if unknown.
     */
    fun idToType(id: Int): String {
        // 0 and any id outside 1 to 11 fall to the else branch.
        return when (id) {
            1 -> "all"
            2 -> "likes"
            3 -> "comments"
            4 -> "subscriptions"
            5 -> "private_messages"
            6 -> "group_chats"
            7 -> "magazines"
            8 -> "ad_campaigns"
            9 -> "moderator_actions"
            10 -> "me_market"
            11 -> "me_wallet"
            else -> ""
        }
    }
}
