/*
 * Event object carrying an ad id, with a readable toString.
 */
package aam.allabout.me.presentation.ui.fragments.posts.events

class TrackAd(val adId: String) {
    override fun toString(): String {
        return "TrackAd(adId='$adId')"
    }
}
