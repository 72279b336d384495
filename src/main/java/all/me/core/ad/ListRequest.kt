/*
 * Paging parameters for a list: optional skip and offset, plus a limit and a loaded count that
 * both default to zero.
 */
package all.me.core.ad

data class ListRequest(val skip: Int? = null,
                       val offset: String? = null,
                       val limit: Int = 0,
                       val loadedCount: Int = 0)
