/*
 * Turns an ad into its origin post set as a repost, and an ad campaign into its post set as a
 * quote.
 */
package all.me.app.domain.usecase.ads

import all.me.app.model.ad.Ad
import all.me.app.model.ad.AdCampaign
import all.me.app.model.post.Post

fun Ad.toPost(): Post {
    return origin.post.apply { setRepost(this@toPost) }
}

fun AdCampaign.toPost(): Post {
    // Throws NullPointerException when the campaign has no post.
    return getPost()!!.apply { setQuote(this@toPost) }
}
