/*
 * Defines how an ad state name becomes two objects. An AdState drives the post header and the
 * screen to open. An AdStateUi drives the review block's visibility, texts and button gating.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter

import all.me.app.model.post.Post
import all.me.core.locale.LocaleUtils
import app.allabout.me.R

interface AdStateResolver {
    fun stateFor(stateName: String): AdState
    fun uiFor(stateName: String): AdStateUi

    abstract class AdState {
        abstract fun visibility(): Int

        abstract fun headerText(post: Post): String

        /**
         * By default it pairs the advertising-stats tag with the post's ad id; states override it
         * to target other screens.
         */
        open fun pairFor(post: Post): Pair<String, Any> = statsPair(post)

        open fun moreInfoText():String = LocaleUtils.getString(R.string.post_ad_more_info)

        private fun statsPair(post: Post) =
            "tag_screen_advertising_stats" to post.acId
    }

    interface AdStateUi {
        fun visibility(): Int
        fun titleVisibility(): Int
        fun buttonVisibility(): Int

        fun buttonText(): String
        fun titleText(): String

        /**
         * Allows every flag unless an implementation overrides it.
         */
        fun isAllowed(flag: Boolean) = true
    }

}
