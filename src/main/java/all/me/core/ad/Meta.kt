/*
 * Pairs the paging parameters of the current list page with those of the next; either may be null.
 */
package all.me.core.ad

data class Meta(val current: ListRequest? = null,
                val next: ListRequest? = null)
