/*
 * Shows a magazine's subscriber, post and staff counts as compact numbers and reports taps on each
 * counter block as ItemClick events with codes 301 to 303. bind either refreshes all three
 * counters or, when payloads are given, only those named by the KEY_ constants. This lets a
 * partial list update leave the other counters untouched. The click mappings read the magazine
 * stored by bind at tap time.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder

import aam.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineStats as StatsItem
import all.me.app.model.magazine.Magazine
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.CompactNumberFormatter
import android.view.View

class MagazineStatsHolder(itemView: View) : BaseViewHolder<StatsItem>(itemView) {

    lateinit var magazine: Magazine

    companion object {

        /**
         * Payload keys matched in bind; any other payload string is ignored there.
         */
        const val KEY_SUBSCRIBERS = "key_subscribers"
        const val KEY_POSTS = "key_posts"
        const val KEY_CONTACTS = "key_contacts"

    }

    override fun onLayoutChanged() {
        layoutChanges?.also { observer ->
            // click codes: 301 subscribers, 302 posts, 303 contacts
            itemView.findViewById<View>(ViewIds.subscribersLayout)
                .clicks()
                .map { ItemClick(magazine, 301) }
                .subscribeWith(observer)
            itemView.findViewById<View>(ViewIds.postsLayout)
                .clicks()
                .map { ItemClick(magazine, 302) }
                .subscribeWith(observer)
            itemView.findViewById<View>(ViewIds.contactsLayout)
                .clicks()
                .map { ItemClick(magazine, 303) }
                .subscribeWith(observer)
        }
    }

    override fun bind(data: StatsItem, payloads: List<String>?) {
        // Throws if the item carries no magazine; every counter update and click mapping below
        // relies on this value.
        magazine = data.magazine!!

        // Null payloads mean a full bind, while an empty list updates nothing. For payloads
        // [KEY_POSTS, KEY_POSTS] the posts counter is simply written twice.
        if (payloads == null) {
            updateSubscribersCount()
            updatePostsCount()
            updateContactsCount()
        } else payloads.forEach {
            when (it) {
                KEY_SUBSCRIBERS -> updateSubscribersCount()
                KEY_POSTS -> updatePostsCount()
                KEY_CONTACTS -> updateContactsCount()
            }
        }
    }

    private fun updateSubscribersCount() {
        itemView.findViewById<SafeTextView>(ViewIds.subscribersCounter).apply {
            text = CompactNumberFormatter.format(magazine.subscriberCount)
        }
    }

    private fun updatePostsCount() {
        itemView.findViewById<SafeTextView>(ViewIds.postsCounter).apply {
            text = CompactNumberFormatter.format(magazine.postCount)
        }
    }

    /**
     * The contacts counter is fed from staffCount.
     */
    private fun updateContactsCount() {
        itemView.findViewById<SafeTextView>(ViewIds.contactsCounter).apply {
            text = CompactNumberFormatter.format(magazine.staffCount)
        }
    }
}
