/*
 * Orders share apps by popularity, highest first, by swapping the arguments to compareValues.
 */
package all.me.app.domain.usecase.user

import all.me.app.model.post.share.ShareAppItem

class ShareAppPriorityComparator : Comparator<ShareAppItem> {

    override fun compare(left: ShareAppItem, right: ShareAppItem): Int {
        return compareValues(right.popularity, left.popularity)
    }

}
