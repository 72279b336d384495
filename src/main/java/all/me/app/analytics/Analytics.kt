/*
 * Groups string constants used as analytics event parameter keys, screen and action names, and
 * screen route names, together with a session timeout value. Everything sits in nested singleton
 * objects, so callers write names such as Analytics.ProfileEventParams.type. Nothing here sends
 * events; the values only name what other code reports.
 */
package all.me.app.analytics

import java.util.concurrent.TimeUnit

object Analytics {
    /**
     * Parameter keys attached to profile, post and magazine events; only the public members can be
     * read from outside this object.
     */
    object ProfileEventParams {
        /**
         * Public members are plain vals, so they are read through getters, while the private const
         * members are compile-time constants.
         */
        val type = "type"
        val source = "source"
        val message = "message"
        val loginDays = "login_days"
        val addNickname = "add_nickname"
        val addDescription = "add_description"
        val addLocation = "add_location"
        val addWebsite = "add_website"
        val category = "category"
        val onComments = "on_comments"
        val isPublic = "is_public"
        val posts = "posts"
        val subscribers = "subscribers"
        val registerTime = "register_time"
        val lastPost = "last_post"
        val photo = "photo"
        val video = "video"
        val textOnly = "text_only"
        val symbols = "symbols"
        val links = "links"
        val location = "location"
        val action = "action"
        val place = "place"
        val updCover = "upd_cover"
        val updAvatar = "upd_avatar"
        val updDescription = "upd_description"
        private const val descrHashtagsQty = "descr_hashtags_qty"
        val descrLinksQty = "descr_links_qty"
        val cancel = "cancel"
        private const val status = "status"
        private const val name = "name"
        private const val nickname = "nickname"
        private const val birthdate = "bithdate"
        private const val gender = "gender"
    }

    /**
     * Screen and action names used as event values: source screens for new posts (gallery,
     * cameras, location, item) alongside profile menu entries such as market, settings and
     * sign_out.
     */
    object ScreenNames {
        val gallery = "gallery"
        val photoCamera = "photo_camera"
        val videoCamera = "video_camera"
        val location = "location"
        val item = "item"
        val camera = "camera"
        private const val posts = "posts"
        private const val followers = "followers"
        private const val subscriptions = "subscriptions"
        private const val magazines = "magazines"
        private const val add = "add"
        private const val update = "update"
        private const val upd = "upd"
        private const val delete = "delete"
        private const val publicProfile = "public"
        private const val privateProfile = "private"
        private const val personal = "personal"
        private const val business = "business"
        private const val success = "success"
        private const val fail = "fail"
        private const val enter = "enter"
        private const val joinReferral = "join_refferal"
        private const val joinProfile = "join_profile"
        private const val joinActivity = "join_activity"
        private const val joinRegular1 = "join_regular1"
        private const val cancelRegular1 = "cancel_regular1"
        val market = "market"
        val advertising = "advertising"
        val myMagazines = "my_magazines"
        val settings = "settings"
        val editProfile = "edit_profile"
        private const val wallet = "wallet"
        val copyLink = "copy_link"
        val signOut = "sign_out"
    }

    /**
     * Route names of the app's main screens, kept next to the session timeout.
     */
    object ScreenRoutes {
        /**
         * Ten minutes converted to milliseconds: 10 × 60 × 1000 = 600000.
         */
        val sessionTimeout = TimeUnit.MINUTES.toMillis(10)

        /**
         * Plain array of route strings, from the feeds through messaging, search, profiles and
         * settings to add_post.
         */
        val screens = arrayOf(
                "newsfeed",
                "hotfeed",
                "notifications",
                "messages",
                "chat_page",
                "search_users",
                "search_magazines",
                "search_items",
                "my_profile",
                "other_profile",
                "wallet",
                "edit_profile",
                "settings",
                "advertising",
                "add_post"
        )
    }
}
