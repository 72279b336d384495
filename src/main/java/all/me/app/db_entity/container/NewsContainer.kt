/*
 * Stores an ordered list of news ids under an integer container key; toString prints only the ids.
 */
package all.me.app.db_entity.container

import all.me.app.db_entity.BaseEntity

class NewsContainer : BaseEntity() {
    var containerId: Int = 0
    val newsIds: MutableList<Long> = mutableListOf()
    override fun toString(): String {
        return "NewsContainer(newsIds=$newsIds)"
    }
}
